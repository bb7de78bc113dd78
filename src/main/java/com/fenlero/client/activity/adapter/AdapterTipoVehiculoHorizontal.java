/*
 * Lays out vehicle types as a horizontal strip in which one selected row is drawn full size,
 * opaque, tinted with its type's colour and widened by animation. The other rows shrink, fade and
 * turn gray. The selected position starts at 0. A row click stores its position, passes the row's
 * bean to the listener and rebinds every row. The caller's active and inactive widths drive both
 * the widening animation and the width written for unselected rows.
 */
package com.fenlero.client.activity.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.List;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.renlerel.bean.BeanTipoVehiculo;
import pe.com.renlerel.estados.TipoVehiculo;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class AdapterTipoVehiculoHorizontal extends RecyclerView.Adapter {

    private OnItemSelectedListener onItemSelectedListener;
    private List<BeanTipoVehiculo> beanList;
    /**
     * Widths in pixels from the constructor: ACT_WIDTH for the selected row, and INACT_WIDTH for
     * the others and as the start of the widening animation.
     */
    float ACT_WIDTH;
    float INACT_WIDTH;

    private SDCompactActivity context;
    private int selected_item = 0;


    public AdapterTipoVehiculoHorizontal(List<BeanTipoVehiculo> beanLst, Context ctx, float ACT_WIDTH, float INACT_WIDTH) {
        beanList = beanLst;
        this.setOnItemSelectedListener(onItemSelectedListener);
        // ctx must be an SDCompactActivity, otherwise this cast throws ClassCastException.
        this.context = (SDCompactActivity) ctx;
        this.ACT_WIDTH = ACT_WIDTH;
        this.INACT_WIDTH = INACT_WIDTH;
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowViewHolder rowHolder = (RowViewHolder) holder;
        BeanTipoVehiculo beanTipoVehiculo = (BeanTipoVehiculo) beanList.get(position);

        if (position == getSelectedItem()) {
            rowHolder.itm_tvp_imagen.setImageAlpha(255);
            // Every bind of the selected position restarts the widening from INACT_WIDTH,
            // including the rebind caused by a click on another row.
            configMain(rowHolder.itm_tvp_main,true);
            rowHolder.itm_tvp_descripcion.setTextColor(context.getColor(context, TipoVehiculo.subTpVhColor(beanTipoVehiculo.getIdTipoVehiculo())));
            rowHolder.itm_tvp_imagen.setTint(TipoVehiculo.subTpVhColor(beanTipoVehiculo.getIdTipoVehiculo()));
            rowHolder.itm_tvp_imagen.animate().scaleX(1f).scaleY(1f).translationY(0f).setDuration(150).start();
            rowHolder.itm_tvp_descripcion.animate().scaleX(1f).scaleY(1f).setDuration(150).start();

        } else {
            // Unselected rows shrink to 90% and move 10 px down over 150 ms. The selected branch
            // animates back to scale 1 and offset 0, so a recycled holder always ends in the state
            // of its current position.
            rowHolder.itm_tvp_imagen.animate().scaleX(0.9f).scaleY(0.9f).translationY(10F).setDuration(150).start();
            rowHolder.itm_tvp_descripcion.animate().scaleX(0.9f).scaleY(0.9f).setDuration(150).start();
            rowHolder.itm_tvp_imagen.setImageAlpha(155);
            rowHolder.itm_tvp_descripcion.setTextColor(context.getColor(context, R.color.colorTextGray));
            rowHolder.itm_tvp_imagen.setTint(R.color.colorTextGray);
            configMain(rowHolder.itm_tvp_main,false);
        }

        rowHolder.itm_tvp_descripcion.setText(beanTipoVehiculo.getDescripcion());
        rowHolder.bean = beanTipoVehiculo;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_tipo_vehiculo_horizontal, parent, false);
        RecyclerView.ViewHolder holder = new RowViewHolder(view);
        return holder;
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public BeanTipoVehiculo bean;
        public SDImageViewCompat itm_tvp_imagen;
        public TextView itm_tvp_descripcion;
        public View itm_tvp_main;

        public RowViewHolder(View rowView) {
            super(rowView);
            itm_tvp_main = rowView.findViewById(R.id.lytMain);
            itm_tvp_imagen = rowView.findViewById(R.id.itm_tvh_imagen);
            itm_tvp_descripcion = rowView.findViewById(R.id.itm_tvh_descripcion);
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectedItem(getAdapterPosition());
                    // Clicks call the listener without a null check, so setOnItemSelectedListener
                    // must be called before rows can be tapped.
                    onItemSelectedListener.onItemSelected(bean);
                    notifyDataSetChanged();
                }
            });
        }

    }


    /**
     * Selected rows grow from INACT_WIDTH to ACT_WIDTH through updateWidth; others get INACT_WIDTH
     * written straight into their current layout params, without animation.
     */
    private void configMain(View layout,boolean act){
        if(act)
            updateWidth(layout,INACT_WIDTH,ACT_WIDTH);
        else
            layout.getLayoutParams().width= (int) INACT_WIDTH;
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

    public void setSelectedItem(int selectedItem) {
        this.selected_item = selectedItem;
    }

    /**
     * Each animation frame rounds the animated float to an int width and reassigns the params so
     * the view is laid out again. Example: from 80 to 120, the frame halfway through sets width
     * 100.
     */
    private void updateWidth(final View view, float from, float to) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(150);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = Math.round((float)animation.getAnimatedValue());
                view.setLayoutParams(params);
            }
        });
        valueAnimator.start();
    }

}
