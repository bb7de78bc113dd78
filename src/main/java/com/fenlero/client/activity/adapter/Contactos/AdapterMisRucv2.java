/*
 * Lists tax-registration entries (BeanFactura) with a select button and an edit button per row,
 * inflated from item_ruc_facturacion. Binding fills company name and number and stores the bean on
 * the holder. Each button records the row's adapter position in selected_item, reports the bean to
 * an OnItemSelectedMultiListener with action code 1 for select or 0 for edit, and then asks all
 * rows to rebind. swap refills the adapter's list in place and redraws.
 */
package com.fenlero.client.activity.adapter.Contactos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;
import java.util.List;

import pe.com.renlerel.bean.contacto.BeanFactura;
import pe.com.renlerel.experiment.SDRowViewHolder;
import pe.com.renlerel.listener.OnItemSelectedMultiListener;

public class AdapterMisRucv2 extends RecyclerView.Adapter {
    private List<BeanFactura> lstBean;
    public Context context;
    /**
     * Written by setSelectedItem and by both row buttons.
     */
    public int selected_item = 0;
    public OnItemSelectedMultiListener onItemSelectedListener;

    public AdapterMisRucv2(ArrayList<BeanFactura> lstBean, OnItemSelectedMultiListener onItemSelectedListener) {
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
        // Reset on every bind so a recycled row always shows its content block.
        rowviewholder.item_layout_item.setVisibility(View.VISIBLE);
        rowviewholder.bean = bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ruc_facturacion,parent,false);
        RowViewHolder rowviewholder = new RowViewHolder(view);
        this.context = parent.getContext();
        return rowviewholder;
    }

    public void setSelectedItem(int position) {
        this.selected_item = position;
    }


    /**
     * Clears and refills the constructor's list in place, so that caller's list changes too;
     * passing the same list instance here would end with it empty.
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
        public TextView item_seleccionar;
        public TextView item_edit;

        public RowViewHolder(View itemView) {
            super( itemView );
            item_razon_social = (TextView) itemView.findViewById(R.id.item_mr_txvRazonSocial);
            item_numero_ruc = (TextView) itemView.findViewById(R.id.item_mr_txvNumeroRuc);
            item_layout_item = (LinearLayout) itemView.findViewById(R.id.item_mr_lyRazonSocial);
            item_seleccionar = (TextView) itemView.findViewById(R.id.button_seleccionar_ruc);
            // Listeners are set once per holder and read bean when clicked, so they follow
            // rebinding.
            item_seleccionar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an update
                    // is pending, and that value would be stored as is.
                    selected_item = getAdapterPosition();
                    // Select reports action code 1, the same code onItemClick uses.
                    onItemSelectedListener.onItemSelected(1,bean);
                    // Full rebind runs after the listener is called, so anything the listener
                    // changes shows in the redraw.
                    notifyDataSetChanged();
                }
            });

            item_edit = (TextView) itemView.findViewById(R.id.button_edit_ruc);
            item_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected_item = getAdapterPosition();
                    // Edit reports action code 0.
                    onItemSelectedListener.onItemSelected(0,bean);
                    notifyDataSetChanged();
                }
            });
        }
        public void onItemClick(int position, View view){
            onItemSelectedListener.onItemSelected(1,bean);
        }
    }

}
