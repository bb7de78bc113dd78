/*
 * Lists the payment types, with an icon and a name for each, and highlights the row whose position
 * equals selected_item. The starting highlight comes from a stored preference index. A click
 * stores the row's position, calls the listener, then rebinds every row so the old highlight goes
 * and the new one appears. Icons and colours depend on which client the Client checks report. The
 * listener is not a constructor argument, so setOnItemSelectedListener must be called before any
 * click.
 */
package com.fenlero.client.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.List;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.estados.TipoPago;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.UtilClient;

/**
 * RecyclerView.Adapter para tipos de pagos
 */

public class AdapterTipoPago extends RecyclerView.Adapter {

    private List<BeanTipoPago> beanList;
    private SDCompactActivity context;
    /**
     * A position, not a payment id. If the list order changes, the highlight stays on the same
     * position. A value outside the list, such as -1, highlights no row.
     */
    public int selected_item;
    private OnItemSelectedListener onItemSelectedListener;

    public AdapterTipoPago(List<BeanTipoPago> beanList, SDCompactActivity context) {
        // Starts from the saved index, so the previously chosen payment type is highlighted when
        // the list opens.
        this.selected_item = UtilClient.fnPrefIndiceTipoPago();
        this.beanList = beanList;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RowViewHolder mHolder = (RowViewHolder) holder;
        BeanTipoPago bean = beanList.get(position);

        // The Alo45 client uses its own icon set, and every other client uses the default icons.
        if(Client.isTaxiAlo45(context)) {
            mHolder.itm_tsp_imagen.setImageResource(TipoPago.subMetodoPagoIconAlo45(bean.getIdTipoPago())) ;
        }else{
            mHolder.itm_tsp_imagen.setImageResource(TipoPago.subMetodoPagoIcon(bean.getIdTipoPago()));
        }
        mHolder.itm_tsp_descripcion.setText(TipoPago.subMetodoPagoName(context, bean.getIdTipoPago()));

        if(position == selected_item){
            if(Client.isTaxiAlo45(context)) {
                // Los tipos 27 y 28 conservan el color propio de su icono
                if (bean.getIdTipoPago() != 28 && bean.getIdTipoPago() != 27){
                    if (bean.getIdTipoPago() == 26){
                        mHolder.itm_tsp_imagen.setTint(R.color.md_deep_purple);
                    }else {
                        mHolder.itm_tsp_imagen.setTint(R.color.colorPrimary);
                    }
                }
                // The text colour comes from subMetodoPagoTextoColorFilter. For example, type 27
                // gives md_blue_900 and type 5 gives colorPrimary.
                mHolder.itm_tsp_descripcion.setTextColor(this.context.getColor(this.context,
                        subMetodoPagoTextoColorFilter(bean.getIdTipoPago())));

            }else {
                mHolder.itm_tsp_imagen.setTint(R.color.colorPrimary);
                mHolder.itm_tsp_descripcion.setTextColor(this.context.getColor(context,
                        R.color.colorPrimary));

            }
        }else{
            // Rows that are not selected are tinted colorDark for the Alo45 and MiTaxi clients,
            // and md_black_1000_50 for all others.
            if(Client.isTaxiAlo45(context) || Client.isMiTaxi(context)) {
                mHolder.itm_tsp_imagen.setTint(R.color.colorDark);
               mHolder.itm_tsp_descripcion.setTextColor(this.context.getColor(context, R.color.colorDark));
            }else {
                mHolder.itm_tsp_imagen.setTint(R.color.md_black_1000_50);
                mHolder.itm_tsp_descripcion.setTextColor(this.context.getColor(context, R.color.md_black_1000_50));
            }
        }

        mHolder.bean = bean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tipo_servicio_pago, parent, false);
        RowViewHolder mHolder = new RowViewHolder(mView);
        return mHolder;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }


    /**
     * Maps a payment type id to a text colour resource. Types 26, 27 and 28 have their own
     * colours, and every other id returns colorPrimary.
     */
    private static int subMetodoPagoTextoColorFilter(int idTipoPago){
        switch(idTipoPago){
            case 26:
                return R.color.md_deep_purple;
            case 27:
                return R.color.md_blue_900;
            case 28:
                return R.color.md_tunki;
            default:
                return R.color.colorPrimary;
        }
    }

    private class RowViewHolder extends RecyclerView.ViewHolder{

        public BeanTipoPago bean;
        public SDImageViewCompat itm_tsp_imagen;
        public TextView itm_tsp_descripcion;


        public RowViewHolder(@NonNull View itemView) {
            super(itemView);
            itm_tsp_imagen = itemView.findViewById(R.id.itm_tsh_imagen);
            itm_tsp_descripcion= itemView.findViewById(R.id.itm_tsh_descripcion);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is stored before the listener runs, so the listener already
                    // sees the new selection in selected_item. notifyDataSetChanged then redraws
                    // both the old and the new highlighted rows.
                    selected_item = getAdapterPosition();
                    onItemSelectedListener.onItemSelected(bean);
                        notifyDataSetChanged();
                }
            });
        }
    }
}
