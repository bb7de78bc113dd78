/*
 * Lists reservations that can be edited, with each row showing the origin address and the service
 * date in upper case. Taps are reported with both the bean and its current adapter position. The
 * list is kept by reference, so removeAt and removeSelectedItem change the caller's own list.
 * selectedItem is an index set only from outside, defaults to 0, and is the row removeSelectedItem
 * deletes.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;

import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.listener.OnItemSelectedPositionListener;

public class AdapterEditarReservas extends RecyclerView.Adapter {


    public Context              context;
    public OnItemSelectedPositionListener onItemSelectedPositionListener;

    private ArrayList<BeanHistorialCarreraDet> lstBean;
    /**
     * Index read by removeSelectedItem. Neither taps nor removals update it, so it keeps whatever
     * value was last set through setSelectedItem.
     */
    private int selectedItem;

    public AdapterEditarReservas(ArrayList<BeanHistorialCarreraDet> lstBean, OnItemSelectedPositionListener onItemSelectedPositionLisze) {
        setLstBean(lstBean);
        this.onItemSelectedPositionListener = onItemSelectedPositionLisze;
    }

    @Override
    public int getItemCount() {
        return getLstBean().size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BeanHistorialCarreraDet bean = getLstBean().get( position );
        RowViewHolder rowViewHolder = (RowViewHolder) holder;

        rowViewHolder.item_reservas_origen.setText( bean.getDirOrigen().toUpperCase() );
        // Both fields are upper-cased directly, so a null origin or date makes binding throw.
        rowViewHolder.item_reservas_fecha.setText( bean.getDtfechaServicio().toUpperCase() );

        rowViewHolder.bean = bean;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_editar_reservas, parent, false);
        RowViewHolder rowViewHolder = new RowViewHolder(view);
        return rowViewHolder;
    }


    public ArrayList<BeanHistorialCarreraDet> getLstBean() {
        return lstBean;
    }

    public void setLstBean(ArrayList<BeanHistorialCarreraDet> lstBean) {
        this.lstBean = lstBean;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Removes the row and tells RecyclerView which rows shifted. With 5 items, removeAt(1) leaves
     * 4, announces the removal at 1, then reports a change starting at 1 that covers 4 rows so the
     * shifted rows rebind. An out-of-range index throws before anything changes, and the exception
     * is only printed.
     */
    public void removeAt(int position) {

        try{
            getLstBean().remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getLstBean().size());
        }catch(Exception e){
            e.printStackTrace();
        }

    }


    public void removeSelectedItem(){
        try{
            getLstBean().remove(selectedItem);
            notifyItemRemoved(selectedItem);
            notifyItemRangeChanged(selectedItem, getLstBean().size());
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    private class RowViewHolder extends RecyclerView.ViewHolder {

        public TextView item_reservas_origen;
        public TextView item_reservas_fecha;
        public BeanHistorialCarreraDet bean;


        public RowViewHolder(View view) {
            super(view);

            item_reservas_origen = (TextView) view.findViewById(R.id.item_reservas_origen);
            item_reservas_fecha  = (TextView) view.findViewById(R.id.item_reservas_fecha);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current place after earlier removals, not
                    // the place it had when it was bound.
                    onItemSelectedPositionListener.onItemSelected(bean, getAdapterPosition());
                }
            });


        }
    }
}
