/*
 * Shows ride reservations in a RecyclerView, one row per BeanHistorialCarreraDet, with origin,
 * destination, date and a coloured status dot. The adapter keeps the caller's list by reference,
 * so removals here also change that list. A row click first passes the row's bean to the listener
 * and then stores the row's adapter position as selectedItem. removeSelectedItem later removes the
 * row at that index. If no row has been clicked, selectedItem is still 0 and the first row is
 * removed.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import pe.com.selnelia.util.SDUtil;
import pe.com.renlerel.bean.BeanHistorialCarreraDet;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.UtilText;

/**
 * RecyclerView.Adapter para reservas
 */

public class AdapterReservas extends RecyclerView.Adapter {

    /**
     * The list passed in, kept without copying. getItemCount, binding and both remove methods all
     * read it.
     */
    private ArrayList<BeanHistorialCarreraDet> lstBean;
    /**
     * Adapter position of the last clicked row. It starts at 0 and changes only through
     * setSelectedItem or a click.
     */
    private int selectedItem;
    public OnItemSelectedListener onItemSelectedListener;
    public Context context;

    public AdapterReservas(ArrayList<BeanHistorialCarreraDet> lstBean, Context context,
                           OnItemSelectedListener onItemSelectedListener) {
        // The list goes through the setter, so the constructor and later swaps store it the same
        // way.
        setLstBean(lstBean);
        this.onItemSelectedListener = onItemSelectedListener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return getLstBean().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BeanHistorialCarreraDet mBean = getLstBean().get(position);
        RowViewHolder mHolder = ((RowViewHolder) holder);
        // Origin and date are shown in upper case. The destination is capitalised word by word,
        // using a space as the separator.
        mHolder.item_reservas_origen.setText(mBean.getDirOrigen().toUpperCase());
        mHolder.item_reservas_destino.setText(UtilText.capitalizeFully(mBean.getDirDestino(), ' '));
        mHolder.item_reservas_fecha.setText(mBean.getDtfechaServicio().toUpperCase());
        // El indicador de estado solo se muestra para las reservas no pendientes
        switch (mBean.getEstadoReserva()){
            // Status 0 hides the dot, and 1, 2 and 3 show it tinted grey, green and red. Any other
            // value leaves the dot as it was. A recycled holder would then keep the previous row's
            // visibility and tint.
            case 0:
                mHolder.item_estado_reserva.setVisibility(View.GONE);
                break;
            case 1:
                mHolder.item_estado_reserva.setVisibility(View.VISIBLE);
                mHolder.item_estado_reserva.setColorFilter(SDUtil.getColor(context,R.color.md_grey_700));
                break;
            case 2:
                mHolder.item_estado_reserva.setVisibility(View.VISIBLE);
                mHolder.item_estado_reserva.setColorFilter(SDUtil.getColor(context,R.color.md_green_700));
                break;
            case 3:
                mHolder.item_estado_reserva.setVisibility(View.VISIBLE);
                mHolder.item_estado_reserva.setColorFilter(SDUtil.getColor(context,R.color.md_red_700));
                break;
        }
        // The holder keeps the bound bean so that its click listener reports the data now shown,
        // not the data the holder was created with.
        mHolder.bean = mBean;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_reservas, parent, false);

        RowViewHolder mHolder = new RowViewHolder(view);
        // The parent's context replaces the one given to the constructor. SDUtil.getColor uses it
        // when tinting the status dot.
        context = parent.getContext();
        return mHolder;
    }

    public ArrayList<BeanHistorialCarreraDet> getLstBean() {
        return lstBean;
    }

    public void setLstBean(ArrayList<BeanHistorialCarreraDet> mLstBean) {
        lstBean = mLstBean;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Removes by index, then rebinds the rows from that position onward so their positions are
     * refreshed. An out-of-range index throws inside the try. The exception is printed and
     * ignored, and the list is left unchanged.
     */
    public void removeAt(int position) {
        try {
            getLstBean().remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getLstBean().size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Remover el item seleccionado
     */
    public void removeSelectedItem() {
        try {
            // getSelectedItem returns an int, so ArrayList.remove(int) removes by index rather
            // than by object.
            getLstBean().remove(getSelectedItem());
            notifyItemRemoved(getSelectedItem());
            notifyItemRangeChanged(getSelectedItem(), getLstBean().size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private class RowViewHolder extends RecyclerView.ViewHolder {

        public BeanHistorialCarreraDet bean;
        public TextView item_reservas_origen;
        public TextView item_reservas_destino;
        public TextView item_reservas_fecha;
        public CircleImageView item_estado_reserva;


        public RowViewHolder(@NonNull View pItemView) {
            super(pItemView);
            item_reservas_origen = pItemView.findViewById(R.id.item_reservas_origen);
            item_reservas_destino = pItemView.findViewById(R.id.item_reservas_destino);
            item_reservas_fecha = pItemView.findViewById(R.id.item_reservas_fecha);
            item_estado_reserva = pItemView.findViewById(R.id.item_estado_reserva);

            pItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener runs before the position is stored. During the callback,
                    // getSelectedItem still returns the previous selection.
                    onItemSelectedListener.onItemSelected(bean);
                    // getAdapterPosition can return -1 while a layout update is pending. A later
                    // removeSelectedItem then throws, and its catch block absorbs the exception.
                    setSelectedItem(getAdapterPosition());
                }
            });
        }


    }

}
