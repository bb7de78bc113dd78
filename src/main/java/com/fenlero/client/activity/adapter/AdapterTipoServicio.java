/*
 * Lists service types with an icon and a label, tinting the selected one with the primary colour.
 * onBindViewHolder picks each row's icon, with two client-specific overrides checked before the
 * TipoServicios lookup, and also picks the unselected colour by client. A tap in RowViewHolder
 * writes the public selected_item, notifies the listener and rebinds all rows so the highlight
 * moves.
 */
package com.fenlero.client.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.List;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.view.SDImageViewCompat;
import pe.com.renlerel.bean.BeanTipoServicio;
import pe.com.renlerel.estados.TipoServicios;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Client;

public class AdapterTipoServicio extends RecyclerView.Adapter {

    private SDCompactActivity context;
    /**
     * Public, so callers may set it directly as well as through setSelectedItem; either way
     * nothing repaints until the adapter is notified.
     */
    public int selected_item = 0;
    private OnItemSelectedListener onItemSelectedListener;

    private List<BeanTipoServicio> beanList;

    public AdapterTipoServicio(List<BeanTipoServicio> myDataset, SDCompactActivity context) {
        this.beanList = myDataset;
        this.setOnItemSelectedListener(onItemSelectedListener);
        this.context = context;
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

        // Branches are tried in order and the first match wins: id 3 under isTaxiAlo45 and id 2
        // under isRemisse21 get fixed drawables, and every other combination uses the
        // TipoServicios icon for the id.
        if(Client.isTaxiAlo45(context) && bean.getIdTipoServicio() == 3){
            holder.itm_tsp_imagen.setImageResource(R.drawable.vector_ic_box);
        } else if(Client.isRemisse21(context) && bean.getIdTipoServicio() == 2){
            holder.itm_tsp_imagen.setImageResource(R.drawable.vector_ic_local_taxi);
        } else {
            holder.itm_tsp_imagen.setImageResource(TipoServicios.subTipoServicioIcon(bean.getIdTipoServicio()));
        }
        if (i == selected_item) {
            // setTint receives the colour resource id itself, while the text colour is first
            // resolved through context.getColor.
            holder.itm_tsp_imagen.setTint(R.color.colorPrimary);
            holder.itm_tsp_descripcion.setTextColor(context.getColor(context, R.color.colorPrimary));
        } else {
            // Unselected rows use colorDark when isTaxiAlo45 holds and the half-alpha black
            // resource otherwise, so both icon and text are reset on recycled holders.
            if(Client.isTaxiAlo45(context)) {
                holder.itm_tsp_imagen.setTint(R.color.colorDark);
                holder.itm_tsp_descripcion.setTextColor(context.getColor(context, R.color.colorDark));
            } else {
                holder.itm_tsp_imagen.setTint(R.color.md_black_1000_50);
                holder.itm_tsp_descripcion.setTextColor(context.getColor(context, R.color.md_black_1000_50));
            }
        }
        holder.itm_tsp_descripcion.setText(bean.getDescripcion());
        // Stored so the click handler reports the bean last bound to this holder.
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
        public SDImageViewCompat itm_tsp_imagen;
        public TextView itm_tsp_descripcion;
        public BeanTipoServicio bean;

        public RowViewHolder(final View view) {
            super(view);
            this.itm_tsp_imagen = view.findViewById(R.id.itm_tsh_imagen);
            this.itm_tsp_descripcion = view.findViewById(R.id.itm_tsh_descripcion);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Set before the listener runs, so the listener already sees the new index in
                    // selected_item; notifyDataSetChanged then repaints both the old and the new
                    // selection.
                    selected_item =getAdapterPosition();
                    // Called without a null check, so a listener must be set before any row is
                    // tapped.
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
     * Stores the index without rebinding any row.
     */
    public void setSelectedItem(int position) {
        selected_item = position;
    }
}
