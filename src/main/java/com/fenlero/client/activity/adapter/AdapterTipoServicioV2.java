/*
 * Binds a list of fare groups into selectable service cards. Each card shows the icon, name and
 * fare of its group's first service detail, plus a struck-through original price when a discount
 * applies. One selected position, starting at 0, is shared by binding and the row click handler. A
 * click stores the row's position, passes that row's group to the listener and rebinds every row
 * so the highlight moves. When the constructor flag is set, cards past the fourth position are
 * hidden.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.fenlero.client.R;

import java.util.List;

import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.renlerel.bean.solicitarServicio.BeanDetalleTipoServicio;
import pe.com.renlerel.bean.tarifav2.BeanTarifaGrupo;
import pe.com.renlerel.estados.TipoServicios;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class AdapterTipoServicioV2 extends RecyclerView.Adapter {


    private OnItemSelectedListener onItemSelectedListener;
    private List<BeanTarifaGrupo> beanList;
    /**
     * Overwritten on every bind with the detail list of the group being bound, so outside binding
     * it holds the last group bound.
     */
    private List<BeanDetalleTipoServicio> beanDetalleTipoServicios;
    private Context context;
    private int selected_item = 0;

    public AdapterTipoServicioV2(List<BeanTarifaGrupo> beanLst, Context ctx, boolean lmt) {
        beanList = beanLst;
        // Clicks call the listener without a null check, so setOnItemSelectedListener must be
        // given a listener before rows can be tapped.
        this.setOnItemSelectedListener(onItemSelectedListener);
        this.context = ctx;
        ocultar = lmt;
    }

    /**
     * When true, onBindViewHolder hides every card past position 3.
     */
    private boolean ocultar;

    @Override
    public int getItemCount() {
        return beanList.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowViewHolder rowHolder = (RowViewHolder) holder;
        BeanTarifaGrupo beanTarifaGrupo = (BeanTarifaGrupo) beanList.get(position);
        beanDetalleTipoServicios = beanTarifaGrupo.getListTipoVehServicio();

        // Only index 0 of each group's detail list is read here and below, so each group needs at
        // least one detail entry or get(0) throws.
        rowHolder.itm_tsp_imagen.setImageResource(TipoServicios.subTipoServicioIcon(beanDetalleTipoServicios.get(0).getIdTipoServicio()));
        String descuento = beanDetalleTipoServicios.get(0).getDescuento();
        String tarifa = beanDetalleTipoServicios.get(0).getTarifa();
        String symbol_money = context.getResources().getString(R.string.ms_money);
        // tarifa must be numeric text: Double.parseDouble throws NumberFormatException on other
        // text and NullPointerException on null. The undiscounted fare is built once because both
        // branches display it.
        String fare_normal =  symbol_money + Utilitario.fnFormatDecimal(Double.parseDouble(tarifa), 2);
        // A discount of null, empty, "0.00" or "0" counts as none; any other text is parsed as a
        // number in the else branch.
        if (descuento == null || descuento.isEmpty() || descuento.equals("0.00") || descuento.equals("0")) {
            rowHolder.itm_tsh_tarifa_descuento.setVisibility(View.GONE);
            rowHolder.itm_tsh_tarifa.setText(fare_normal);
        } else {

            // Example: tarifa "25.50" and descuento "5.00" give 20.5 in the main fare view, while
            // the 25.50 fare goes to the discount view with a strike-through.
            Double fare_tax = (Double.parseDouble(tarifa) - Double.parseDouble(descuento));
            String fare_with_tax = symbol_money + Utilitario.fnFormatDecimal(fare_tax, 2);
            rowHolder.itm_tsh_tarifa.setText(fare_with_tax);

            rowHolder.itm_tsh_tarifa_descuento.setVisibility(View.VISIBLE);
            rowHolder.itm_tsh_tarifa_descuento.setText(fare_normal);
            // The strike-through is OR-ed into the existing paint flags and not cleared in the
            // no-discount branch, where the view is hidden instead.
            rowHolder.itm_tsh_tarifa_descuento.setPaintFlags(rowHolder.itm_tsh_tarifa_descuento.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Highlight the selected item
        if (position == selected_item) {
            rowHolder.itm_tsp_imagen.setTint(R.color.colorPrimary);
            rowHolder.itm_tsp_descripcion.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            rowHolder.itm_tsh_tarifa.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            rowHolder.itm_tsh_tarifa_descuento.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            rowHolder.itm_ts_cv_servs.setStrokeColor(ContextCompat.getColor(context, R.color.colorPrimary));

        } else {
            // Every styled view is reset here too, because a recycled holder may still carry the
            // selected colours from an earlier bind.
            rowHolder.itm_tsp_imagen.setTint(R.color.md_black_1000_50);
            rowHolder.itm_tsp_descripcion.setTextColor(ContextCompat.getColor(context, R.color.md_black_1000_50));
            rowHolder.itm_tsh_tarifa.setTextColor(ContextCompat.getColor(context, R.color.md_black_1000_50));
            rowHolder.itm_tsh_tarifa_descuento.setTextColor(ContextCompat.getColor(context, R.color.md_black_1000_50));
            rowHolder.itm_ts_cv_servs.setStrokeColor(ContextCompat.getColor(context, R.color.background_white));

        }

        rowHolder.itm_tsp_descripcion.setText(beanDetalleTipoServicios.get(0).getNomServicio());
        // Visibility is touched only while ocultar is true: positions 0 to 3 show and 4 onward are
        // gone, so at most four cards appear. With the flag false the card keeps whatever
        // visibility it had.
        if (ocultar) {
            if (position > 3) {
                rowHolder.itm_ts_cv_servs.setVisibility(View.GONE);
            } else {
                rowHolder.itm_ts_cv_servs.setVisibility(View.VISIBLE);
            }
        }

        // Stores the bound group on the holder so the click handler reports the group currently
        // shown in that row.
        rowHolder.bean = beanTarifaGrupo;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_tipo_servicio_fichas, parent, false);
        RecyclerView.ViewHolder holder = new RowViewHolder(view);
        return holder;
    }


    private class RowViewHolder extends RecyclerView.ViewHolder {
        public BeanTarifaGrupo bean;
        public SDImageViewCompat itm_tsp_imagen;
        public TextView itm_tsp_descripcion;
        public TextView itm_tsh_tarifa;
        public TextView itm_tsh_tarifa_descuento;
        public MaterialCardView itm_ts_cv_servs;

        public RowViewHolder(View rowView) {
            super(rowView);
            itm_tsp_imagen = (SDImageViewCompat) rowView.findViewById(R.id.itm_tsh_imagen);
            itm_tsp_descripcion = (TextView) rowView.findViewById(R.id.itm_tsh_descripcion);
            itm_tsh_tarifa = (TextView) rowView.findViewById(R.id.itm_tsh_tarifa);
            itm_ts_cv_servs = (MaterialCardView) rowView.findViewById(R.id.itm_ts_cv_servs);
            itm_tsh_tarifa_descuento = rowView.findViewById(R.id.itm_tsh_tarifa_descuento);
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: tapping the third card stores 2, and notifyDataSetChanged rebinds
                    // all rows, painting position 2 in the primary colour and resetting the old
                    // highlight.
                    selected_item = getAdapterPosition();
                    onItemSelectedListener.onItemSelected(bean);
                    notifyDataSetChanged();
                }
            });


        }

    }


    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Only stores the position; the adapter must be refreshed before the new highlight is drawn.
     */
    public void setSelectedItem(int selectedItem) {
        selected_item = selectedItem;
    }

    public int getSelected_item() {
        return selected_item;
    }


}
