/*
 * Shows payment types as a row of fixed-size tappable cells and keeps one highlighted as the
 * selection. The index in selected_item drives onBindViewHolder: the selected cell gets the
 * bg_edit_profile background and the primary colour, and every other cell gets no background and
 * white. A tap in RowViewHolder stores the new position, reports the bean to the listener and
 * rebinds all rows. getObject reads the same index, so callers get the first item until a tap or
 * setSelectedItem moves it.
 */
package com.fenlero.client.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.List;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.util.SDUtil;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.estados.TipoPago;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class AdapterTipoPagoTaxiDirecto extends RecyclerView.Adapter {

    private SDCompactActivity context;
    /**
     * Index into beanList of the highlighted row; it starts at 0 and is not range-checked, so any
     * value given through setSelectedItem must be a valid position before getObject or a bind
     * reads it.
     */
    private int selected_item = 0;
    private OnItemSelectedListener onItemSelectedListener;

    /**
     * Pixel size applied to every cell body on each bind, as passed to the constructor.
     */
    private int width, height;
    private List<BeanTipoPago> beanList;

    public AdapterTipoPagoTaxiDirecto(List<BeanTipoPago> myDataset, SDCompactActivity context, int width, int height) {
        this.beanList = myDataset;
        this.setOnItemSelectedListener(onItemSelectedListener);
        this.context = context;

        this.width = width;
        this.height = height;
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i)
    {
        RowViewHolder holder = (RowViewHolder) viewHolder;
        final BeanTipoPago bean = beanList.get(i);
        // The label comes from TipoPago.subMetodoPagoName for the bean's id, not from a text field
        // on the bean.
        holder.itm_tsp_descripcion.setText(TipoPago.subMetodoPagoName(context, bean.getIdTipoPago()));
        // A new params object on every bind gives each cell the same fixed width and height
        // whatever the item layout declares.
        holder.itm_tsh_body.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        if (i == selected_item) {
            holder.itm_tsh_body.setBackground(SDUtil.getDrawable(context, R.drawable.bg_edit_profile));
            holder.itm_tsp_imagen.setColorFilter(context.getColor(context, R.color.colorPrimary));
            holder.itm_tsp_descripcion.setTextColor(context.getColor(context, R.color.colorPrimary));
        } else {
            // Clearing the background matters because holders are recycled: a view that last
            // showed the selected row would otherwise keep its highlight.
            holder.itm_tsh_body.setBackground(null);

            holder.itm_tsp_imagen.setColorFilter(context.getColor(context, R.color.md_white_1000));
            holder.itm_tsp_descripcion.setTextColor(context.getColor(context, R.color.md_white_1000));
        }

        // Mostrar el icono solo si idTipoPago es 7
        if(bean.getIdTipoPago() == 7){
            holder.itm_tsp_imagen.setVisibility(View.VISIBLE);
        } else {
            holder.itm_tsp_imagen.setVisibility(View.GONE);
        }

        // The click handler reads this field, so a tap reports the bean last bound to this holder.
        holder.bean = bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tipo_servicio_pago, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new RowViewHolder(view);
        return viewHolder;
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public View itm_tsh_body;
        public TextView itm_tsp_descripcion;
        public ImageView itm_tsp_imagen;
        public BeanTipoPago bean;

        public RowViewHolder(final View view) {
            super(view);
            this.itm_tsh_body = view.findViewById(R.id.itm_tsh_body);
            this.itm_tsp_imagen = view.findViewById(R.id.itm_tsh_imagen);
            this.itm_tsp_descripcion = view.findViewById(R.id.itm_tsh_descripcion);
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // getAdapterPosition can be NO_POSITION (-1) during a pending layout; such
                    // taps are ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Updating the index before the listener call means a listener that calls
                    // getObject already gets the tapped bean; notifyDataSetChanged then rebinds
                    // every row so the old highlight is repainted white.
                    selected_item = position;
                    // Called without a null check, so setOnItemSelectedListener must have been
                    // given a listener before the first tap.
                    onItemSelectedListener.onItemSelected(bean);
                    notifyDataSetChanged();
                }
            });
        }
    }

    public BeanTipoPago getObject(){
        // Throws IndexOutOfBoundsException on an empty list, even at the default index 0.
        return beanList.get(selected_item);
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Only stores the index; the caller has to notify the adapter for the highlight to move on
     * screen.
     */
    public void setSelectedItem(int position){
        selected_item = position;
    }
}
