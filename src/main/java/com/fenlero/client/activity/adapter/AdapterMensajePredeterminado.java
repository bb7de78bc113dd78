/*
 * Shows a list of description rows in which at most one row is highlighted in the primary colour.
 * A tap stores the row's position in selected_item, passes the bound bean to the listener and
 * redraws every row so the highlight moves to the tapped row. Each view holder keeps the bean it
 * last displayed, so the click handler reports the current item rather than a captured one. The
 * listener has to be set through setOnItemSelectedListener before the first tap.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.List;

import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.renlerel.bean.BeanMaestro;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class AdapterMensajePredeterminado extends RecyclerView.Adapter{

    private List<BeanMaestro> beanList;
    private Context context;
    /**
     * Position of the highlighted row, or -1 so that no row matches and none is highlighted at
     * first.
     */
    public int selected_item = -1;
    private OnItemSelectedListener onItemSelectedListener;

    public AdapterMensajePredeterminado(final List<BeanMaestro> beans, final Context context){
        this.beanList = beans;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.beanList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final RowViewHolder rowViewHolder = (RowViewHolder) holder;
        final BeanMaestro bean = beanList.get(position);

        rowViewHolder.itm_tsp_descripcion.setText(bean.getDescription());

        // Both branches set the tint and the text colour, because recycled holders keep whatever
        // colours they last had.
        if (position == selected_item) {
            rowViewHolder.itm_tsp_imagen.setTint(R.color.colorPrimary);
            rowViewHolder.itm_tsp_descripcion.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            rowViewHolder.itm_tsp_imagen.setTint(R.color.md_grey_900);
            rowViewHolder.itm_tsp_descripcion.setTextColor(Color.BLACK);
        }

        // The holder keeps the bean so that its click handler reports the item currently shown in
        // this recycled view.
        rowViewHolder.bean = bean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mensaje_predeterminado, parent, false);
        RowViewHolder rowViewHolder = new RowViewHolder(view);
        return rowViewHolder;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {

        public SDImageViewCompat itm_tsp_imagen;
        public TextView itm_tsp_descripcion;

        public BeanMaestro bean;

        public RowViewHolder(final View itemView) {
            super(itemView);

            itm_tsp_imagen = (SDImageViewCompat) itemView.findViewById(R.id.itm_tsp_imagen);
            itm_tsp_descripcion = (TextView) itemView.findViewById(R.id.itm_tsp_descripcion);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // getAdapterPosition can return -1 while the list is being laid out again; the
                    // -1 is stored as is and no row gets highlighted.
                    selected_item = getAdapterPosition();
                    onItemSelectedListener.onItemSelected(bean);
                    // A full rebind is needed because both the old row and the new row have to
                    // change colour.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
