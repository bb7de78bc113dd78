/*
 * Lists payment types and highlights the selected one with the primary-colour tint and text.
 * Selection begins at position 0, so the first type is highlighted before any tap. A tap stores
 * the row position, tells the listener set through setOnItemSelectedListener and rebinds all rows
 * so the highlight moves. That listener has to be set before the first tap.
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
import pe.com.renlerel.listener.OnItemSelectedListener;

public class AdapterPrice extends RecyclerView.Adapter{

    private List<BeanTipoPago> beanList;
    private SDCompactActivity context;
    /**
     * Starts at 0 rather than -1, so the first payment type looks selected until the user picks
     * another.
     */
    public int selected_item = 0;
    private OnItemSelectedListener onItemSelectedListener;

    public AdapterPrice(List<BeanTipoPago> beanList, final SDCompactActivity context){
        this.beanList = beanList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.beanList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final RowViewHolder rowViewHolder = (RowViewHolder) holder;
        final BeanTipoPago bean = beanList.get(position);

        rowViewHolder.itm_tsp_descripcion.setText(bean.getDescripcion());

        // Both branches set the tint and the text colour, because recycled holders keep whatever
        // colours they last had.
        if (position == selected_item) {
            rowViewHolder.itm_tsp_imagen.setTint(R.color.colorPrimary);
            rowViewHolder.itm_tsp_descripcion.setTextColor(context.getColor(context, R.color.colorPrimary));
        } else {
            rowViewHolder.itm_tsp_imagen.setTint(R.color.md_black_1000_50);
            rowViewHolder.itm_tsp_descripcion.setTextColor(context.getColor(context, R.color.md_black_1000_50));
        }

        // The holder stores the bean so that its click handler reports the item shown in this
        // recycled view.
        rowViewHolder.bean = bean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tipo_servicio_pago, parent, false);
        RowViewHolder rowViewHolder = new RowViewHolder(view);
        return rowViewHolder;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {

        public SDImageViewCompat itm_tsp_imagen;
        public TextView itm_tsp_descripcion;

        public BeanTipoPago bean;

        public RowViewHolder(final View itemView) {
            super(itemView);

            itm_tsp_imagen = (SDImageViewCompat) itemView.findViewById(R.id.itm_tsh_imagen);
            itm_tsp_descripcion = (TextView) itemView.findViewById(R.id.itm_tsh_descripcion);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    selected_item = getAdapterPosition();
                    // The listener gets the bean before the rebind; the highlight changes only
                    // when notifyDataSetChanged redraws the rows.
                    onItemSelectedListener.onItemSelected(bean);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
