/*
 * Shows a set of favorite-place icons, one per BeanMaestro, where UtilResource.subFavoritoIcon
 * picks each item's drawable from the bean's value. The list is kept by reference as given, so
 * changes the caller makes to it show up only after the caller notifies the adapter. Tapping an
 * item hands its bean to the selection listener.
 */
package com.fenlero.client.activity.adapter.place;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;

import pe.com.renlerel.bean.BeanMaestro;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.UtilResource;

public class AdapterFavoritoIcon extends RecyclerView.Adapter {

    Context   context;
    /**
     * Not copied, so the caller and the adapter share the same list.
     */
    ArrayList<BeanMaestro> list;
    OnItemSelectedListener onItemSelectedListener;

    public AdapterFavoritoIcon(Context context, ArrayList<BeanMaestro> list, OnItemSelectedListener onItemSelectedListener) {
        this.context                   = context;
        this.list                      = list;
        this.onItemSelectedListener    = onItemSelectedListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BeanMaestro bean            = list.get(position);
        RowViewHolder itemHolder    = (RowViewHolder) holder;

        // The bean's value selects the drawable resource. The bean is stored on the holder so the
        // click handler can report it without a position lookup.
        itemHolder.item_places_favorito_icon_img.setImageResource(UtilResource.subFavoritoIcon(bean.getValue()));
        itemHolder.bean             = bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_places_favorito_icon, parent, false);

        RowViewHolder viewHolder = new RowViewHolder(viewItem);

        return viewHolder;
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public BeanMaestro bean;

        public ImageView item_places_favorito_icon_img;

        public RowViewHolder(View itemView) {
            super(itemView);
            item_places_favorito_icon_img   = (ImageView) itemView.findViewById(R.id.item_places_favorito_icon_img);

            // The whole item is the tap target. It reports the bean from the holder's most recent
            // bind, which RecyclerView performs before the item is shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemSelectedListener.onItemSelected(bean);
                }
            });
        }
    }
}
