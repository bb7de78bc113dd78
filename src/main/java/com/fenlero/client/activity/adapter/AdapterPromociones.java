/*
 * Shows promotions as cards with name, description, expiry, value, code and an optional usage
 * counter, and reports taps to a listener given to the constructor. The Context used during
 * binding is taken from the parent in onCreateViewHolder, which always runs before a holder is
 * bound. A tap reports the bean first and then records its position as selectedItem, without
 * rebinding. The remove methods delete from the shared list and tell RecyclerView which positions
 * moved; removeSelectedItem acts on the last tapped position.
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

import pe.com.selnelia.util.SDMath;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.UtilDatetime;

public class AdapterPromociones extends RecyclerView.Adapter {

    public OnItemSelectedListener onItemSelectedListener;
    /**
     * Null until the first onCreateViewHolder; onBindViewHolder reads it for string resources.
     */
    public Context context;

    public AdapterPromociones(ArrayList<BeanPromocion> lstPromocion, OnItemSelectedListener onItemSelectedListener) {
        setLstBean(lstPromocion);
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public int getItemCount() {
        return getLstBean().size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        BeanPromocion bean = getLstBean().get(position);
        // Defaults are filled in on the bean before its fields are read; this changes the bean in
        // the shared list.
        bean.setDefaults();

        RowViewHolder rowViewHolder = (RowViewHolder) holder;
        rowViewHolder.item_promociones_nombre.setText(bean.getNombre());
        rowViewHolder.item_promociones_descripcion.setText(bean.getDescripcion());
        String date = UtilDatetime.getDateConcat2(bean.getFechaFin(), "yyyyMMdd kk:mm");
        // The localized "expires on" text, a space and the formatted end date are joined into one
        // line.
        rowViewHolder.item_promociones_fecha.setText(context.getString(R.string.mp_detalle_vence_el).concat(" ").concat(date));

        // A modality of 1 shows the value with the currency prefix; any other modality shows it
        // followed by a percent sign.
        if (bean.getI057_ModalidadPromocion() == 1) {
            String money = context.getString(R.string.ms_money);
            rowViewHolder.item_promociones_valor.setText(String.format("%s%s", money, SDMath.parseString(bean.getValorPromocion().doubleValue())));
        }else {
            rowViewHolder.item_promociones_valor.setText(SDMath.parseString(bean.getValorPromocion().doubleValue()).concat("%"));
        }

        // A quantity of 0 hides the whole counter block; VISIBLE is set again in the other branch
        // because recycled holders may have been hidden.
        if (bean.getCantidad() == 0) {
            rowViewHolder.item_promociones_view_cantidad.setVisibility(View.GONE);
        }
        else {
            rowViewHolder.item_promociones_view_cantidad.setVisibility(View.VISIBLE);
            rowViewHolder.item_promociones_cantidad.setText(String.valueOf(bean.getCantidad()));
            rowViewHolder.item_promociones_consumido.setText(String.valueOf(bean.getConsumido()));
        }

        rowViewHolder.item_promociones_codigo.setText(bean.getCodigo().toUpperCase());

        rowViewHolder.bean = bean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promocion, parent, false);
        RowViewHolder rowViewHolder = new RowViewHolder(view);
        // Kept for onBindViewHolder, which has no parent to take a Context from.
        context = parent.getContext();
        return rowViewHolder;
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {

        public TextView item_promociones_nombre;
        public TextView item_promociones_descripcion;
        public TextView item_promociones_fecha;
        public TextView item_promociones_codigo;
        public TextView item_promociones_valor;
        public View item_promociones_view_cantidad;
        public TextView item_promociones_cantidad;
        public TextView item_promociones_consumido;

        public BeanPromocion bean;

        public RowViewHolder(final View itemView) {
            super(itemView);

            item_promociones_nombre = itemView.findViewById(R.id.item_promociones_nombre);
            item_promociones_descripcion = itemView.findViewById(R.id.item_promociones_descripcion);
            item_promociones_fecha = itemView.findViewById(R.id.item_promociones_fecha);
            item_promociones_codigo = itemView.findViewById(R.id.item_promociones_codigo);
            item_promociones_valor = itemView.findViewById(R.id.item_promociones_valor);
            item_promociones_view_cantidad = itemView.findViewById(R.id.item_promociones_view_cantidad);
            item_promociones_cantidad = itemView.findViewById(R.id.item_promociones_cantidad);
            item_promociones_consumido = itemView.findViewById(R.id.item_promociones_consumido);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onItemSelectedListener.onItemSelected(bean);
                    // Only the index is stored; colours do not change, because nothing is redrawn.
                    setSelectedItem(getAdapterPosition());
                }
            });
        }
    }

    public ArrayList<BeanPromocion> getLstBean() {
        return lstBean;
    }

    public void setLstBean(ArrayList<BeanPromocion> lstBean) {
        this.lstBean = lstBean;
    }

    /**
     * The same list the caller passed in, so removals here also change the caller's list.
     */
    private ArrayList<BeanPromocion> lstBean;

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Defaults to 0, so removeSelectedItem removes the first promotion if no row has been tapped.
     */
    private int selectedItem;

    /**
     * Removing from the list before notifying keeps the adapter's count matching what RecyclerView
     * expects. An out-of-range position throws, which is caught and printed, and nothing else
     * changes.
     */
    public void removeAt(final int position) {
        try {
            getLstBean().remove(position);
            notifyItemRemoved(position);
            // Rebinds the rows from the removed position onward so that views holding positions
            // update their index; for 5 items with index 2 removed, this covers positions 2 to 5.
            notifyItemRangeChanged(position, getLstBean().size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * selectedItem is not changed after the removal, so it now points at the row that moved into
     * that position, or past the end if the last row was removed.
     */
    public void removeSelectedItem() {
        try {
            // getSelectedItem returns an int, so this calls remove by index, not remove by object.
            getLstBean().remove(getSelectedItem());
            notifyItemRemoved(getSelectedItem());
            notifyItemRangeChanged(getSelectedItem(), getLstBean().size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
