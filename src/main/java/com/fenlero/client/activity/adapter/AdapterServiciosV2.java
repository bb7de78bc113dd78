/*
 * Shows a compact list of services, with the destination as the title and the status description
 * as the subtitle. New data arrives through swap, which empties the constructor's list and refills
 * it in place before every row is redrawn. A row click passes the row's bean to the listener and
 * then redraws every row. No selected position is stored.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;

import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.estados.EstadoServicios;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class AdapterServiciosV2 extends RecyclerView.Adapter {

    /**
     * Kept by reference. swap clears and refills it, so the list object the caller passed in
     * changes too.
     */
    private ArrayList<BeanServicioEnCurso> beanList;
    private Context context;
    private OnItemSelectedListener onItemSelectedListener;


    public AdapterServiciosV2(ArrayList<BeanServicioEnCurso> beanList, Context context,
                              OnItemSelectedListener onItemSelectedListener) {
        this.beanList = beanList;
        this.onItemSelectedListener = onItemSelectedListener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RowViewHolder RowViewHolder = (RowViewHolder) holder;

        BeanServicioEnCurso bean = beanList.get(position);

        RowViewHolder.is_titulo.setText(bean.getDirDestino());
        // The status text comes from the numeric flag, through a lookup that uses the context set
        // in onCreateViewHolder.
        RowViewHolder.is_subtitulo.setText(EstadoServicios.subEstadoServicio(context, bean.getFlagEstado()));

        RowViewHolder.bean = bean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_servicios, parent, false);
        RowViewHolder mHolder = new RowViewHolder(mView);
        context = parent.getContext();
        return mHolder;
    }

    /**
     * Clearing comes before copying. If datas is the same object as beanList, the list ends up
     * empty.
     */
    public void swap(ArrayList<BeanServicioEnCurso> datas){
        beanList.clear();
        beanList.addAll(datas);
        notifyDataSetChanged();
    }

    private class RowViewHolder extends  RecyclerView.ViewHolder{

        public BeanServicioEnCurso bean;

        public TextView is_titulo;
        public TextView is_subtitulo;
        public ImageView is_actual;
        public CardView is_nuevo;

        public RowViewHolder(@NonNull View itemView) {
            super(itemView);
            is_titulo = itemView.findViewById(R.id.is_titulo);
            is_subtitulo = itemView.findViewById(R.id.is_subtitulo);
            is_actual = itemView.findViewById(R.id.is_actual);
            is_nuevo = itemView.findViewById(R.id.is_nuevo);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelectedListener.onItemSelected(bean);
                    // Every row is rebound after the listener returns, so any changes the listener
                    // made to the beans show up.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
