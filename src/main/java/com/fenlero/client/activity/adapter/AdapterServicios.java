/*
 * Shows services that are requested or in progress, one row per BeanServicioEnCurso. Each row
 * shows addresses, vehicle, colour, plate, driver name, rating, status, service type, payment
 * type, date, time and a driver photo. The photo URL is built during binding from the configured
 * server and the driver id, and Glide loads it. The context field is set only in
 * onCreateViewHolder, and binding depends on it for the URL, image loading and the text lookups.
 * Selection works as in the reservations adapter: a click reports the bean and then stores the
 * adapter position that removeSelectedItem uses.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import pe.com.selnelia.GlideApp;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.estados.EstadoServicios;
import pe.com.renlerel.estados.TipoPago;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilDatetime;
import pe.com.renlerel.util.UtilText;

/**
 * RecyclerView.Adapter para Servicios solicitados por el cliente y los que se encuentran en curso
 */

public class AdapterServicios extends RecyclerView.Adapter {

    private String urlPhoto;
    private ArrayList<BeanServicioEnCurso> lstBean;
    private int selectedItem;

    /**
     * Null until the first onCreateViewHolder, which sets it from the parent. RecyclerView creates
     * a holder before binding it, so onBindViewHolder sees it set.
     */
    public Context context;

    public OnItemSelectedListener onItemSelectedListener;


    public AdapterServicios(ArrayList<BeanServicioEnCurso> lstBean,
                            OnItemSelectedListener onItemSelectedListener, String url) {

        Log.e(getClass().getSimpleName(), "<urlPhoto>: "+url);
        this.setLstBean(lstBean);
        this.onItemSelectedListener = onItemSelectedListener;
        this.urlPhoto = url;

    }

    @Override
    public int getItemCount() {
        return getLstBean().size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BeanServicioEnCurso mBean = getLstBean().get(position);
        RowViewHolder mHolder = ((RowViewHolder) holder);

        mHolder.item_servicio_origen.setText(mBean.getDirOrigen().toUpperCase());
        mHolder.item_servicio_destino.setText(UtilText.capitalizeFully(mBean.getDirDestino(), ' '));
        mHolder.item_servicio_color.setText(mBean.getColor().toUpperCase());
        mHolder.item_servicio_vehiculo.setText(mBean.getTipovehiculo().toUpperCase());
        // Concatenating with an empty string turns the rating into text before it reaches setText.
        mHolder.item_servicio_rating.setText(""+mBean.getRating());
        mHolder.item_servicio_nombre.setText(mBean.getNombreCompleto().toUpperCase());


        // The server base is read again for every bound row, so a change to that setting applies
        // to rows bound afterwards.
        String server = Util.fnGetUrlServer(context, Enums.ParamProperties.SERVER);
        // The URL is the driver-photo base for the server, then the driver id, then ".jpg". For
        // driver id 57 it ends in "57.jpg".
        String url = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, server)+mBean.getIdConductor()+".jpg";

        Log.e("URL-FOTO", url);
        // Glide shows the holder drawable while the photo loads and also when loading fails.
        // Loading into a recycled view replaces that view's earlier request.
        GlideApp.with(context)
                .load(url)
                .error(R.drawable.vector_driver_holder)
                .placeholder(R.drawable.vector_driver_holder)
                .into(mHolder.item_servicio_foto);


        try {
        // The formatted value is expected to hold the date and the time separated by a comma. A
        // time part of " 14:30:00" trims and cuts to "14:30". Without a comma, or with a time
        // shorter than five characters, the lines below throw and the catch block takes over.
        String[] mFecha = UtilDatetime.getTime(context, mBean.getDtfechaServicio(), "dd/MM/yyyy HH:mm").split(",");
            mHolder.item_servicio_fecha.setText(mFecha[0].trim());
            mHolder.item_servicio_hora.setText(mFecha[1].trim().substring(0,5));
        } catch (Exception ex){
            ex.printStackTrace();

            // The fallback formats the date and the hour separately from the same raw value and
            // pattern.
            mHolder.item_servicio_fecha.setText(UtilDatetime.getDate(mBean.getDtfechaServicio(), "dd/MM/yyyy HH:mm"));
            mHolder.item_servicio_hora.setText(UtilDatetime.getHour(mBean.getDtfechaServicio(), "dd/MM/yyyy HH:mm"));
        }

        mHolder.item_servicio_placa.setText(mBean.getPlaca().toUpperCase());

        // Status, service type and payment method are numeric codes turned into display text by
        // lookups that need the context.
        mHolder.item_servicio_estado_servicio.setText(EstadoServicios.subEstadoServicio(context,mBean.getFlagEstado()));
        mHolder.item_servicio_tipo_servicio.setText(Util.fnGetDescriptionTipoServicio(context, mBean.getTipoServicio()));
        mHolder.item_servicio_tipo_pago.setText(TipoPago.subMetodoPagoName(context,mBean.getIdTipoPago()));

        mHolder.bean = mBean;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_servicio_curso,
                parent, false);
        RowViewHolder mHolder = new RowViewHolder(mView);
        context = parent.getContext();
        return mHolder;
    }

    public ArrayList<BeanServicioEnCurso> getLstBean() {
        return lstBean;
    }

    public void setLstBean(ArrayList<BeanServicioEnCurso> mLstBean) {
        lstBean = mLstBean;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Remover el item seleccionado
     */
    public void removeSelectedItem() {
        try {
            getLstBean().remove(getSelectedItem());
            notifyItemRemoved(getSelectedItem());
            notifyItemRangeChanged(getSelectedItem(), getLstBean().size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private class RowViewHolder extends RecyclerView.ViewHolder {

        public BeanServicioEnCurso bean;
        public TextView item_servicio_color;
        public TextView item_servicio_vehiculo;
        public TextView item_servicio_rating;
        public TextView item_servicio_nombre;
        public TextView item_servicio_origen;
        public TextView item_servicio_destino;
        public TextView item_servicio_fecha;
        public CircleImageView item_servicio_foto;
        public TextView item_servicio_placa;
        public TextView item_servicio_estado_servicio;
        public TextView item_servicio_hora;
        public TextView item_servicio_tipo_servicio;
        public TextView item_servicio_tipo_pago;



        public RowViewHolder(@NonNull View pItemView) {
            super(pItemView);
            item_servicio_color = pItemView.findViewById(R.id.item_servicio_color);
            item_servicio_vehiculo = pItemView.findViewById(R.id.item_servicio_vehiculo);
            item_servicio_rating = pItemView.findViewById(R.id.item_servicio_rating);
            item_servicio_nombre = pItemView.findViewById(R.id.item_servicio_nombre);
            item_servicio_origen = pItemView.findViewById(R.id.item_servicio_dir_origen);
            item_servicio_destino = pItemView.findViewById(R.id.item_servicio_dir_destino);
            item_servicio_fecha = pItemView.findViewById(R.id.item_servicio_fecha);
            item_servicio_foto = pItemView.findViewById(R.id.item_servicio_foto);
            item_servicio_placa = pItemView.findViewById(R.id.item_servicio_placa);
            item_servicio_estado_servicio = pItemView.findViewById(R.id.item_servicio_estado_servicio);
            item_servicio_hora = pItemView.findViewById(R.id.item_servicio_hora);
            item_servicio_tipo_servicio = pItemView.findViewById(R.id.item_servicio_tipo_servicio);
            item_servicio_tipo_pago = pItemView.findViewById(R.id.item_servicio_tipo_pago);

            pItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemSelectedListener.onItemSelected(bean);
                    // A click stores the position after the listener runs, as in the reservations
                    // adapter.
                    setSelectedItem(getAdapterPosition());
                }
            });
        }


    }

}
