/*
 * Lists passengers by full name and reports the tapped passenger to a listener given to the
 * constructor. A tap records the position in selected_item and rebinds the list before the
 * listener is called. swap replaces the data with a private copy and clears the selection, so
 * later changes to the caller's list do not affect what is shown.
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

import java.util.ArrayList;
import java.util.List;

import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.renlerel.bean.BeanPasajero;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class AdapterPasajero extends RecyclerView.Adapter{

    private List<BeanPasajero> beanList;
    private Context context;
    /**
     * Set by taps and reset by swap, but onBindViewHolder does not read it, so rows look the same
     * whether or not they are selected.
     */
    public int selected_item = -1;
    private OnItemSelectedListener onItemSelectedListener;

    public AdapterPasajero(List<BeanPasajero> beanList, final Context context, OnItemSelectedListener onItemSelectedListener){
        this.beanList = beanList;
        this.context = context;
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RowViewHolder rowViewHolder = (RowViewHolder) holder;
        BeanPasajero bean =  beanList.get(position);

        rowViewHolder.iccNombrePasajero.setText(bean.getNombreCompleto());

        // The holder stores the bean so that its click handler reports the passenger shown in this
        // recycled view.
        rowViewHolder.bean = bean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pasajero, parent, false);
        RowViewHolder rowViewHolder = new RowViewHolder(view);
        return rowViewHolder;
    }


    private class RowViewHolder extends RecyclerView.ViewHolder{

        public SDImageViewCompat iccImagen;
        public TextView iccNombrePasajero;

        public BeanPasajero bean;

        public RowViewHolder(View itemView) {
            super(itemView);

            iccImagen = itemView.findViewById(R.id.item_icc_imagen);
            iccNombrePasajero = itemView.findViewById(R.id.item_icc_nombrePasajero);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected_item = getAdapterPosition();
                    notifyDataSetChanged();

                    // The bean is captured before the listener runs, so the passenger reported is
                    // the one displayed when the tap happened.
                    onItemSelectedListener.onItemSelected(bean);
                }
            });
        }
    }

    public void swap(final List<BeanPasajero> beanPasajero) {
        // The list is copied into a new ArrayList, so clearing or editing the argument afterwards
        // leaves the adapter untouched.
        this.beanList = new ArrayList<>();
        this.beanList.addAll(beanPasajero);
        // Positions from the old list mean nothing in the new one, so the selection goes back to
        // none.
        this.selected_item = -1;
        notifyDataSetChanged();
    }
}
