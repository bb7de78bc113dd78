/*
 * Lists places with an uppercase name, a capitalized description and a favorite toggle drawn as
 * two alternating views. Tapping the row reports its place to the selection listener. Tapping the
 * toggle asks for confirmation before unmarking a favorite but marks a place at once. In both
 * toggle cases the bean in the list gets its favorite flag updated and the favorite listener is
 * told the new state, so the next bind of that row shows the same icon.
 */
package com.fenlero.client.activity.adapter.place;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.List;

import pe.com.renlerel.bean.BeanPlaces;
import pe.com.renlerel.listener.OnItemFavoritoListener;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.UtilText;

/**
 * Clase utilizada para mostrar la lista de lugares y marcarlos o desmarcarlos como favoritos.
 */
public class AdapterPlaces extends RecyclerView.Adapter {

    private List<BeanPlaces> beanPlacesList;
    public OnItemSelectedListener onItemSelectedListener;
    public OnItemFavoritoListener onItemFavoritoListener;

    /**
     * Set in each onCreateViewHolder call from the parent's context. The confirmation dialog takes
     * its button labels from it.
     */
    private Context context;

    /**
     * Constructor de clase.
     *
     * @param itemList                   Lista de item a mostrar.
     * @param onItemSelectedListener     Interface utilizada para obtener el item seleccionado en la lista.
     * @param onItemFavoritoListener     Interface notificada al marcar o desmarcar un item como favorito.
     */
    public AdapterPlaces(List<BeanPlaces> itemList,  OnItemSelectedListener onItemSelectedListener, OnItemFavoritoListener onItemFavoritoListener) {
        this.beanPlacesList             = itemList;
        this.onItemSelectedListener     = onItemSelectedListener;
        this.onItemFavoritoListener     = onItemFavoritoListener;
    }

    /**
     * Obtiene el tamaño de los item de la lista.
     *
     * @return Tamaño de lista.
     */
    @Override
    public int getItemCount() {
        return beanPlacesList.size();
    }

    /**
     * Establece el item con los datos del lugar.
     *
     * @param holder      Holder del item.
     * @param position    Posición del item.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BeanPlaces bean = beanPlacesList.get(position);
        RowViewHolder itemHolder = (RowViewHolder) holder;
        // Uppercases the name and capitalizes each space-separated word of the description.
        itemHolder.afmrs_title.setText(bean.getNombre().toUpperCase());
        itemHolder.afmrs_subtitle.setText(UtilText.capitalizeFully(bean.getDescripcion(), ' '));

        // Both icons are set on every bind from the bean's flag, because a recycled holder still
        // shows the icons of the row it last displayed.
        if(bean.isFavorite()) {
            itemHolder.afmrs_fav_off.setVisibility(View.GONE);
            itemHolder.afmrs_fav_on.setVisibility(View.VISIBLE);
        }
        else {
            // Default off
            itemHolder.afmrs_fav_on.setVisibility(View.GONE);
            itemHolder.afmrs_fav_off.setVisibility(View.VISIBLE);
        }

        itemHolder.bean = bean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.
                from(context).
                inflate(R.layout.item_places, parent, false);
        return new RowViewHolder(itemView);
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public TextView          afmrs_title;
        public TextView          afmrs_subtitle;
        public ImageView         afmrs_avatar;
        public View              afmrs_fav_on;
        public View              afmrs_fav_off;
        public View              afmrs_lay_fav;

        public BeanPlaces bean;

        public RowViewHolder(View itemView) {
            super(itemView);
            afmrs_title     = (TextView) itemView.findViewById(R.id.afmrs_title);
            afmrs_subtitle  = (TextView) itemView.findViewById(R.id.afmrs_subtitle);
            afmrs_avatar    = (ImageView) itemView.findViewById(R.id.afmrs_avatar);
            afmrs_fav_on    = (View) itemView.findViewById(R.id.afmrs_fav_on);
            afmrs_fav_off   = (View) itemView.findViewById(R.id.afmrs_fav_off);
            afmrs_lay_fav   = (View) itemView.findViewById(R.id.afmrs_lay_fav);

            afmrs_lay_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The toggle's current visibility, not the bean flag, decides the action: a
                    // visible on icon means unmark, and a visible off icon means mark.
                    if(afmrs_fav_on.getVisibility() == View.VISIBLE) {
                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // Only the positive button unmarks. The negative button, or
                                    // closing the dialog, leaves the favorite as it was.
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Quitar de favoritos.
                                        afmrs_fav_on.setVisibility(View.GONE);
                                        afmrs_fav_off.setVisibility(View.VISIBLE);

                                        // The list entry at the holder's current position gets the
                                        // new flag, so rebinding after scrolling keeps the off
                                        // icon. The listener receives the holder's bean, which is
                                        // that same entry after a normal bind.
                                        BeanPlaces bean = beanPlacesList.get(getAdapterPosition());
                                        bean.setFavorite(false);

                                        onItemFavoritoListener.onItemFavsNew(RowViewHolder.this.bean, false);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        //No button clicked
                                        break;
                                }
                            }
                        };

                        // The builder uses the tapped view's context, so the dialog opens over the
                        // screen showing the list.
                        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                        builder.setTitle(R.string.mg_company_name);
                        builder.setMessage(view.getContext().getString(R.string.mp_act_search_place_delete_message))
                                .setPositiveButton(context.getString(R.string.mp_dlg_button_aceptar), dialogClickListener)
                                .setNegativeButton(context.getString(R.string.mp_dlg_button_cancelar), dialogClickListener)
                                .show();
                    }
                    else if(afmrs_fav_off.getVisibility() == View.VISIBLE) {
                        // Agregar a favoritos.
                        afmrs_fav_off.setVisibility(View.GONE);
                        afmrs_fav_on.setVisibility(View.VISIBLE);

                        // Marking needs no confirmation. The flag is stored on the list entry for
                        // the same rebinding reason as when unmarking.
                        BeanPlaces bean = beanPlacesList.get(getAdapterPosition());
                        bean.setFavorite(true);

                        onItemFavoritoListener.onItemFavsNew(RowViewHolder.this.bean, true);
                    }
                }
            });

            // A tap anywhere on the row outside the toggle reports the place bound to this holder.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemSelectedListener.onItemSelected(RowViewHolder.this.bean);
                }
            });
        }
    }
}
