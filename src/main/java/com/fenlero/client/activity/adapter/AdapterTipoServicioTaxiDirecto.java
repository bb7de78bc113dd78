/*
 * Service-type picker for the direct-taxi screen. Each fixed-size cell shows an icon and a label;
 * the selected cell gets the bg_edit_profile background and the primary tint, while the others get
 * no background and white. selected_item drives both onBindViewHolder and getObject, and a tap
 * stores the new position, calls the listener and rebinds all rows. The constructor takes no
 * listener, so setOnItemSelectedListener must be called before the first tap.
 */
package com.fenlero.client.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.List;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.util.SDUtil;
import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.estados.TipoServicios;
import pe.com.renlerel.listener.OnItemSelectedListener;

public class AdapterTipoServicioTaxiDirecto extends RecyclerView.Adapter {

    private SDCompactActivity context;
    /**
     * Public and not range-checked; a value outside the list makes getObject throw, and getObject
     * returns the first item while it stays at 0.
     */
    public int selected_item = 0;
    private OnItemSelectedListener onItemSelectedListener;

    private int width, height;
    private List<BeanTipoServicio> beanList;

    public AdapterTipoServicioTaxiDirecto(List<BeanTipoServicio> myDataset, SDCompactActivity context, int width, int height) {
        this.beanList = myDataset;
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
        final BeanTipoServicio bean = beanList.get(i);
        // Icons come from TipoServicios.subTipoServicioIconTaxiDirecto, not from the lookup the
        // other service adapters use.
        holder.itm_tsp_imagen.setImageResource(TipoServicios.subTipoServicioIconTaxiDirecto(bean.getIdTipoServicio()));
        // Every cell body gets the width and height passed to the constructor, replacing the size
        // from the layout file.
        holder.itm_tsh_body.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        if (i == selected_item) {
            holder.itm_tsh_body.setBackground(SDUtil.getDrawable(context, R.drawable.bg_edit_profile));
            holder.itm_tsp_imagen.setTint(R.color.colorPrimary);
            holder.itm_tsp_descripcion.setTextColor(context.getColor(context, R.color.colorPrimary));
        } else {
            // Resetting the background and colours in this branch keeps recycled holders from
            // carrying an earlier highlight.
            holder.itm_tsh_body.setBackground(null);
            holder.itm_tsp_imagen.setTint(R.color.md_white_1000);
            holder.itm_tsp_descripcion.setTextColor(context.getColor(context, R.color.md_white_1000));
        }
        holder.itm_tsp_descripcion.setText(bean.getDescripcion());
        // The click handler reports this bean, which is the one last bound to the holder.
        holder.bean = bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tipo_servicio_horizontal, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new RowViewHolder(view);
        return viewHolder;
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public View itm_tsh_body;
        public SDImageViewCompat itm_tsp_imagen;
        public TextView itm_tsp_descripcion;
        public BeanTipoServicio bean;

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
                    // NO_POSITION (-1) is ignored, so getObject never reads index -1.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Set before the listener runs, so a listener calling getObject receives the
                    // tapped bean; the rebind then moves the highlight.
                    selected_item = position;
                    onItemSelectedListener.onItemSelected(bean);
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * On an empty list this throws, even at the default index 0.
     */
    public BeanTipoServicio getObject(){
        return beanList.get(selected_item);
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Does not rebind; call notifyDataSetChanged after it for the highlight to move.
     */
    public void setSelectedItem(int position){
        selected_item = position;
    }
}
