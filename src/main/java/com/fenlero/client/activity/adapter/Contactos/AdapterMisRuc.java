/*
 * Lists tax-registration entries (BeanFactura) as rows showing company name and number, inflated
 * from item_mis_ruc. Each bind stores its bean on the holder, and the holder reports user actions
 * to an OnItemSelectedMultiListener with an action code: 0 from the delete icon and 1 from
 * onItemClick, each carrying the bound bean. swap replaces the contents of the adapter's list in
 * place and redraws every row.
 */
package com.fenlero.client.activity.adapter.Contactos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;
import java.util.List;

import pe.com.renlerel.bean.contacto.BeanFactura;
import pe.com.renlerel.experiment.SDRowViewHolder;
import pe.com.renlerel.listener.OnItemSelectedMultiListener;

public class AdapterMisRuc extends RecyclerView.Adapter {
    private List<BeanFactura> lstBean;
    public Context context;
    /**
     * Position set through setSelectedItem; starts at the first row.
     */
    public int selected_item = 0;
    public OnItemSelectedMultiListener onItemSelectedListener;

    public AdapterMisRuc(ArrayList<BeanFactura> lstBean, OnItemSelectedMultiListener onItemSelectedListener) {
        this.lstBean = lstBean;
        this.onItemSelectedListener = onItemSelectedListener;
    }
    @Override
    public int getItemCount() {
        return lstBean.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        RecyclerView.ViewHolder vh = ((RecyclerView.ViewHolder) holder);
        RowViewHolder rowviewholder = (RowViewHolder) vh;
        BeanFactura bean = lstBean.get(position);
        rowviewholder.item_razon_social.setText(bean.getRazonSocial());
        rowviewholder.item_numero_ruc.setText(bean.getRuc());
        // Made visible on every bind, so a recycled row always shows its content block.
        rowviewholder.item_layout_item.setVisibility(View.VISIBLE);
        // Stored so the click handlers set up in the constructor report this row's current bean.
        rowviewholder.bean = bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mis_ruc,parent,false);
        RowViewHolder rowviewholder = new RowViewHolder(view);
        this.context = parent.getContext();
        return rowviewholder;
    }

    public void setSelectedItem(int position) {
        this.selected_item = position;
    }


    /**
     * Empties and refills the list given to the constructor rather than replacing it, so that
     * caller's list changes too; passing that same list here would leave it empty, since clear()
     * runs before addAll().
     */
    public void swap(ArrayList<BeanFactura> lstBean){
        this.lstBean.clear();
        this.lstBean.addAll( lstBean );
        notifyDataSetChanged();
    }

    private class RowViewHolder extends SDRowViewHolder {
        public BeanFactura bean;
        public TextView item_razon_social;
        public TextView item_numero_ruc;
        public LinearLayout item_layout_item;
        public ImageView item_delete;

        public RowViewHolder(View itemView) {
            super( itemView );
            item_razon_social = (TextView) itemView.findViewById(R.id.item_mr_txvRazonSocial);
            item_numero_ruc = (TextView) itemView.findViewById(R.id.item_mr_txvNumeroRuc);
            item_layout_item = (LinearLayout) itemView.findViewById(R.id.item_mr_lyRazonSocial);
            item_delete = (ImageView) itemView.findViewById(R.id.item_mr_ruc_delete);

            // Registered once per holder; it reads bean at click time, so it follows whatever row
            // the holder is bound to.
            item_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Action code 0 goes with the delete icon.
                    onItemSelectedListener.onItemSelected(0,bean);
                }
            });

        }
        public void onItemClick(int position, View view){
            // Action code 1 goes with a tap on the row itself.
            onItemSelectedListener.onItemSelected(1,bean);
        }
    }

}
