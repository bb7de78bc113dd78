/*
 * Shows service types in a horizontal strip where the selected cell grows and the others shrink
 * and fade. onBindViewHolder compares each position with getSelectedItem. The selected cell is
 * scaled to full size, coloured through TipoServicios.subBackgroundTipoServicioTaxiAlo45, and has
 * its container widened from INACT_WIDTH to ACT_WIDTH by updateWidth. Other cells are scaled to
 * 0.9, shifted down, dimmed and set straight to INACT_WIDTH. A tap stores the position through
 * setSelectedItem, calls the listener and rebinds all rows, so both the old and the new cell
 * animate.
 */
package com.fenlero.client.activity.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.List;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.estados.TipoServicios;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class AdapterTipoServicioHorizontal extends RecyclerView.Adapter {

    private SDCompactActivity context;
    private int selected_item = 0;
    private OnItemSelectedListener onItemSelectedListener;

    private List<BeanTipoServicio> beanList;
    /**
     * Container widths in pixels for the selected and the unselected cell; updateWidth rounds the
     * animated value to whole pixels.
     */
    float ACT_WIDTH, INACT_WIDTH;

    public AdapterTipoServicioHorizontal(List<BeanTipoServicio> myDataset, Context context, float ACT_WIDTH, float INACT_WIDTH) {
        this.beanList = myDataset;
        this.setOnItemSelectedListener(onItemSelectedListener);
        // The cast requires an SDCompactActivity; any other Context throws ClassCastException
        // here.
        this.context = (SDCompactActivity) context;

        this.ACT_WIDTH = ACT_WIDTH;
        this.INACT_WIDTH = INACT_WIDTH;
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        RowViewHolder holder = (RowViewHolder) viewHolder;
        final BeanTipoServicio bean = beanList.get(i);
        // The 150 ms property animations start on every bind, so each rebind after a tap animates
        // from the views' current scale and offset.
        if (i == getSelectedItem()) {
            holder.itm_tsp_imagen.setImageAlpha(255);
            configMain(holder.itm_tsp_main, true);
            holder.itm_tsp_descripcion.setTextColor(context.getColor(context, TipoServicios.subBackgroundTipoServicioTaxiAlo45(bean.getIdTipoServicio())));
            holder.itm_tsp_imagen.setColorFilter(context.getColor(context, TipoServicios.subBackgroundTipoServicioTaxiAlo45(bean.getIdTipoServicio())));
            holder.itm_tsp_imagen.animate().scaleX(1.0f).scaleY(1.0f).translationY(0.0f).setDuration(150).start();
            holder.itm_tsp_descripcion.animate().scaleX(1.0f).scaleY(1.0f).setDuration(150).start();
        } else {
            holder.itm_tsp_imagen.animate().scaleX(0.9f).scaleY(0.9f).translationY(15.0f).setDuration(150).start();
            holder.itm_tsp_descripcion.animate().scaleX(0.9f).scaleY(0.9f).setDuration(150).start();
            // An image alpha of 155 out of 255 dims unselected icons to about 61 percent opacity;
            // the selected branch sets 255 again because holders are recycled.
            holder.itm_tsp_imagen.setImageAlpha(155);
            // Unselected colour rule: a row with id 9 is always gray, and any other row turns
            // white when the selected row has id 9 and gray otherwise. For example, with the
            // selected row at id 9, an unselected row with id 4 is painted white.
            if(bean.getIdTipoServicio() == 9){
                holder.itm_tsp_descripcion.setTextColor(context.getColor(context, R.color.colorTextGray));
                holder.itm_tsp_imagen.setColorFilter(context.getColor(context, R.color.colorTextGray));
            } else {
                // Reads the selected bean, so selected_item must be a valid index whenever a
                // non-selected row is bound.
                if(beanList.get(getSelectedItem()).getIdTipoServicio() == 9){
                    holder.itm_tsp_descripcion.setTextColor(context.getColor(context, R.color.md_white_1000));
                    holder.itm_tsp_imagen.setColorFilter(context.getColor(context, R.color.md_white_1000));
                } else {
                    holder.itm_tsp_descripcion.setTextColor(context.getColor(context, R.color.colorTextGray));
                    holder.itm_tsp_imagen.setColorFilter(context.getColor(context, R.color.colorTextGray));
                }
            }
            configMain(holder.itm_tsp_main, false);
        }
        holder.itm_tsp_descripcion.setText(bean.getDescripcion());
        holder.bean = bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tipo_servicio_horizontal, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new RowViewHolder(view);
        return viewHolder;
    }

    private void configMain(View view, boolean bool) {
        if (bool) {
            // Animates from the inactive width upward, so a selected cell grows again each time it
            // is rebound, even when it was already selected.
            updateWidth(view, INACT_WIDTH, ACT_WIDTH);
        } else {
            // Writes into the existing params object with no animation, so a cell that loses the
            // selection snaps to the narrow width.
            view.getLayoutParams().width = (int) INACT_WIDTH;
        }
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public View itm_tsp_main;
        public ImageView itm_tsp_imagen;
        public TextView itm_tsp_descripcion;
        public BeanTipoServicio bean;

        public RowViewHolder(final View view) {
            super(view);
            this.itm_tsp_main = view.findViewById(R.id.lytMain);
            this.itm_tsp_imagen = view.findViewById(R.id.itm_tsh_imagen);
            this.itm_tsp_descripcion = view.findViewById(R.id.itm_tsh_descripcion);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Stored before the listener runs, so the listener can read the new index
                    // through getSelectedItem.
                    setSelectedItem(position);
                    // No null check: a listener has to be set before any tap.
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

    public int getSelectedItem() {
        return selected_item;
    }

    /**
     * Only stores the index; the strip keeps its current look until the adapter is notified.
     */
    public void setSelectedItem(int position) {
        selected_item = position;
    }


    private void updateWidth(final View view, float actualWidth, float finalWidth) {
        // Animates the width as a float over 150 ms, matching the scale animations; each frame's
        // value is rounded, so an animated 249.6 becomes a width of 250.
        ValueAnimator colorAnimation = ValueAnimator.ofFloat(actualWidth, finalWidth);
        colorAnimation.setDuration(150);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animator) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = Math.round((float) animator.getAnimatedValue());
                // Setting the params back on every frame requests a new layout, which is what
                // makes the width change visible.
                view.setLayoutParams(params);
            }
        });
        colorAnimation.start();
    }

}
