/*
 * Shows saved favourites, routes or recent places as rows in a RecyclerView; the EnumFavorito mode
 * given at construction decides which icons, sections and star state each row shows. Tapping a row
 * passes its bean to the OnItemSelectedListener. The star area either adds the place or, after a
 * confirmation dialog, removes it, through OnItemFavoritoListener. Long-pressing a favourite opens
 * an alias dialog whose views are kept in fields set by longClick; onItemSelected, which receives
 * the icon picked inside that dialog, relies on those fields, so it only works after longClick has
 * built a dialog.
 */
package com.fenlero.client.activity.adapter.place;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;

import pe.com.selnelia.view.SDToast;
import pe.com.selnelia.view.dialog.SDDialogBuilder;
import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.bean.BeanMaestro;
import pe.com.renlerel.listener.OnItemFavoritoListener;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Maestros;
import pe.com.renlerel.util.UtilResource;
import pe.com.renlerel.util.UtilText;

/**
 * Adapter establecido en Recycler View
 */
public class AdapterPlacesFavorito extends RecyclerView.Adapter implements OnItemSelectedListener {

    /**
     * Held by reference, so removeAt and swap change the caller's list as well.
     */
    private ArrayList<BeanFavorito> lstBeanFavorito;
    private EnumFavorito enumFav;

    public Context context;
    public OnItemSelectedListener onItemSelectedListener;
    public OnItemFavoritoListener onItemFavoritoListener;

    /**
     * Icon picked in the alias dialog, or null while none has been picked since the dialog opened.
     */
    private BeanMaestro beanIconFavorito;

    /**
     * Views of the currently open alias dialog, replaced each time longClick runs.
     */
    private ImageView dfaAvatar;
    private View dfaViewRecycler;
    private EditText dfa_name;
    private AlertDialog dialogFavoritoAlias;

    public AdapterPlacesFavorito(EnumFavorito enumFav, ArrayList<BeanFavorito> modelData, Context ctx, OnItemSelectedListener onItemSelectedListener, OnItemFavoritoListener onItemFavoritoListener) {
        this.enumFav = enumFav;
        this.lstBeanFavorito = modelData;
        this.context = ctx;
        this.onItemSelectedListener = onItemSelectedListener;
        this.onItemFavoritoListener = onItemFavoritoListener;
    }

    public enum EnumFavorito {FAVORITO, RUTA, RECIENTE}

    @Override
    public int getItemCount() {
        return lstBeanFavorito.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Rows are recycled, so every branch below sets all six section and star visibilities, and
        // the title is reset from the origin name first, so no state from a previously bound item
        // carries over.
        BeanFavorito beanFavorito = lstBeanFavorito.get(position);
        RowViewHolder mHolder = (RowViewHolder) holder;

        mHolder.ipf_title.setText(beanFavorito.getNombreOrigen().toUpperCase());
        mHolder.ipf_subtitle.setText(UtilText.capitalizeFully(beanFavorito.getDescripcionOrigen(), ' '));

        mHolder.ipf_title_end.setText(beanFavorito.getNombreDestino().toUpperCase());
        mHolder.ipf_subtitle_end.setText(UtilText.capitalizeFully(beanFavorito.getDescripcionDestino(), ' '));

        // Default avatar, replaced in every branch of the switch that follows.
        mHolder.ipf_avatar.setImageResource(UtilResource.subFavoritoIcon(beanFavorito.getTipoFavorito()));

        switch (enumFav) {
            case RECIENTE:
                mHolder.ipf_avatar.setImageResource(R.drawable.vector_ic_place);

                mHolder.ipf_start.setVisibility(View.VISIBLE);
                mHolder.ipf_end.setVisibility(View.VISIBLE);

                mHolder.ipf_place.setVisibility(View.VISIBLE);
                mHolder.ipf_ruta.setVisibility(View.VISIBLE);

                mHolder.ipf_fav_off.setVisibility(View.VISIBLE);
                mHolder.ipf_fav_on.setVisibility(View.GONE);



                // Both sections were already made visible just above, so either branch leaves the
                // same result.
                if(Client.isTaxiAlo45(context))
                    mHolder.ipf_start.setVisibility(View.VISIBLE);
                else
                    mHolder.ipf_end.setVisibility(View.VISIBLE);

                break;
            case RUTA:
                mHolder.ipf_avatar.setImageResource(R.drawable.vector_ic_directions);

                mHolder.ipf_start.setVisibility(View.VISIBLE);
                mHolder.ipf_end.setVisibility(View.VISIBLE);

                mHolder.ipf_place.setVisibility(View.GONE);
                mHolder.ipf_ruta.setVisibility(View.VISIBLE);

                mHolder.ipf_fav_off.setVisibility(View.GONE);
                mHolder.ipf_fav_on.setVisibility(View.VISIBLE);
                break;
            case FAVORITO:
                // A favourite shows only the start section and the place marker, with the star
                // shown as on.
                mHolder.ipf_avatar.setImageResource(UtilResource.subFavoritoIcon(beanFavorito.getTipoFavorito()));

                // A null or blank favourite name keeps the origin name set above as the title.
                if (beanFavorito.getNombreFavorito() != null && !beanFavorito.getNombreFavorito().trim().isEmpty())
                    mHolder.ipf_title.setText(beanFavorito.getNombreFavorito().toUpperCase());

                mHolder.ipf_start.setVisibility(View.VISIBLE);
                mHolder.ipf_end.setVisibility(View.GONE);

                mHolder.ipf_place.setVisibility(View.VISIBLE);
                mHolder.ipf_ruta.setVisibility(View.GONE);

                mHolder.ipf_fav_off.setVisibility(View.GONE);
                mHolder.ipf_fav_on.setVisibility(View.VISIBLE);

                // A negative client favourite id hides both star views, so the star-area click
                // handler finds neither visible and does nothing for that row.
                if(beanFavorito.getIdClienteFavorito() < 0){
                    mHolder.ipf_fav_off.setVisibility(View.GONE);
                    mHolder.ipf_fav_on.setVisibility(View.GONE);
                }else{
                    mHolder.ipf_fav_off.setVisibility(View.GONE);
                    mHolder.ipf_fav_on.setVisibility(View.VISIBLE);
                }

                break;
        }

        // Set last so the click handlers, which read this field at click time, see the item bound
        // most recently.
        mHolder.bean = beanFavorito;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_places_favorito, parent, false);
        return new RowViewHolder(view);
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public View ipf_start;
        public View ipf_end;
        public TextView ipf_title;
        public TextView ipf_subtitle;
        public TextView ipf_title_end;
        public TextView ipf_subtitle_end;
        public View ipf_lay_fav;
        public View ipf_place;
        public View ipf_ruta;
        public ImageView ipf_avatar;

        public View ipf_fav_on;
        public View ipf_fav_off;

        public BeanFavorito bean;

        public RowViewHolder(View itemView) {
            super(itemView);
            ipf_start = itemView.findViewById(R.id.ipf_start);
            ipf_end = itemView.findViewById(R.id.ipf_end);
            ipf_title = itemView.findViewById(R.id.ipf_title);
            ipf_subtitle = itemView.findViewById(R.id.ipf_subtitle);
            ipf_title_end = itemView.findViewById(R.id.ipf_title_end);
            ipf_subtitle_end = itemView.findViewById(R.id.ipf_subtitle_end);
            ipf_lay_fav = itemView.findViewById(R.id.ipf_lay_fav);
            ipf_place = itemView.findViewById(R.id.ipf_place);
            ipf_ruta = itemView.findViewById(R.id.ipf_ruta);
            ipf_avatar = itemView.findViewById(R.id.ipf_avatar);
            ipf_fav_on = itemView.findViewById(R.id.ipf_fav_on);
            ipf_fav_off = itemView.findViewById(R.id.ipf_fav_off);

            ipf_lay_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // getAdapterPosition() is -1 while the row is being removed or laid out, and
                    // such clicks are ignored.
                    if (getAdapterPosition() >= 0) {
                        // An "on" star means the place is already saved, so removal asks for
                        // confirmation first; an "off" star adds it straight away.
                        if (ipf_fav_on.getVisibility() == View.VISIBLE) {
                            DialogInterface.OnClickListener ds = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The same listener serves both buttons; only the positive
                                    // button sends the removal, with the position read when the
                                    // button is pressed.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        onItemFavoritoListener.onItemFavsUpdate(bean, false, getAdapterPosition(), false);
                                    }
                                }
                            };
                            AlertDialog.Builder ab = new AlertDialog.Builder(view.getContext());
                            ab.setTitle(R.string.mg_company_name);

                            String text = view.getContext().getString(R.string.mp_act_search_place_delete_message);
                            ab.setMessage(text).
                                    setPositiveButton(context.getString(R.string.mp_dlg_button_aceptar), ds).
                                    setNegativeButton(context.getString(R.string.mp_dlg_button_cancelar), ds).show();

                        } else if (ipf_fav_off.getVisibility() == View.VISIBLE) {
                            onItemFavoritoListener.onItemFavsUpdate(bean, true, getAdapterPosition(), false);
                        }
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemSelectedListener.onItemSelected(bean);
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only items flagged as favourites open the alias editor; the long press is
                    // consumed either way, so no normal click follows it.
                    if (bean.isFavorito()) {
                        longClick(bean);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void onItemSelected(Object bean) {
        // The chosen icon stays in this field until longClick() opens the next dialog, which
        // clears it.
        beanIconFavorito = (BeanMaestro) bean;
        // The icon is drawn from the master entry's value, while longClick stores its id as the
        // favourite type when the alias is accepted.
        dfaAvatar.setImageResource(UtilResource.subFavoritoIcon(beanIconFavorito.getValue()));
        dfaViewRecycler.setVisibility(View.GONE);
    }

    private void longClick(final BeanFavorito beanFavorito) {
        // Clears any icon picked in an earlier dialog, so the favourite type changes only if an
        // icon is picked in this one.
        beanIconFavorito = null;
        final ArrayList<BeanMaestro> beanMaestros = Maestros.tipoFavoritos(context);
        // This adapter is passed in as its listener, so icon picks from the dialog's list arrive
        // in onItemSelected.
        final AdapterFavoritoIcon adapterFavoritoIcon = new AdapterFavoritoIcon(context, beanMaestros, this);

        SDDialogBuilder sdDialogBuilder = new SDDialogBuilder(context, R.layout.dialog_favorito_alias, "Lugar favorito");
        sdDialogBuilder.setPositiveButton(context.getString(R.string.mp_dialog_aceptar), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A blank or whitespace-only alias shows a toast and leaves the dialog open; only
                // a non-empty alias dismisses it and updates the bean.
                String alias = dfa_name.getText().toString().trim();
                if (alias.isEmpty()) {
                    SDToast.showToastCustom(context, context.getString(R.string.mp_act_search_place_edit_empty));
                } else {
                    dialogFavoritoAlias.dismiss();
                    if (beanIconFavorito != null)
                        beanFavorito.setTipoFavorito(beanIconFavorito.getId());
                    beanFavorito.setNombreFavorito(alias);
                    // The edited bean is handed on with position 0 and the last flag set to true,
                    // unlike the star-area updates above.
                    onItemFavoritoListener.onItemFavsUpdate(beanFavorito, false, 0, true);
                }
            }
        });
        sdDialogBuilder.setNegativeButton(context.getString(R.string.mp_dialog_cancelar), new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialogFavoritoAlias.dismiss();
            }
        });

        dialogFavoritoAlias = sdDialogBuilder.getAlertDialog();

        dfaViewRecycler = sdDialogBuilder.findViewById(R.id.dfa_viewRecycler);

        dfaAvatar = (ImageView) sdDialogBuilder.findViewById(R.id.dfa_avatar);
        dfaAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no icon types loaded, tapping the avatar never shows the icon list.
                if (!beanMaestros.isEmpty()) {
                    if (dfaViewRecycler.getVisibility() == View.VISIBLE)
                        dfaViewRecycler.setVisibility(View.GONE);
                    else
                        dfaViewRecycler.setVisibility(View.VISIBLE);
                }
            }
        });
        dfaAvatar.setImageResource(UtilResource.subFavoritoIcon(beanFavorito.getTipoFavorito()));

        RecyclerView recyclerIcon = (RecyclerView) sdDialogBuilder.findViewById(R.id.recyclerIcon);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerIcon.setLayoutManager(layoutManager);
        recyclerIcon.setAdapter(adapterFavoritoIcon);

        dfa_name = (EditText) sdDialogBuilder.findViewById(R.id.dfa_name);
        // The alias field starts with the origin name in upper case, not with any saved favourite
        // name.
        dfa_name.setText(beanFavorito.getNombreOrigen().toUpperCase());


        dialogFavoritoAlias.show();
    }

    /**
     * An out-of-range position throws inside the try block and is only printed, leaving the list
     * and the view unchanged.
     */
    public void removeAt(int position) {
        try {
            lstBeanFavorito.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, lstBeanFavorito.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies into the list held by the adapter rather than replacing it; passing that same list
     * would empty it before the copy.
     */
    public void swap(ArrayList<BeanFavorito> data) {
        lstBeanFavorito.clear();
        lstBeanFavorito.addAll(data);
        notifyDataSetChanged();
    }
}
