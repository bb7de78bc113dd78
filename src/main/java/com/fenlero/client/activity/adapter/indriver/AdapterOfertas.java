/*
 * Shows incoming fare offers as RecyclerView rows, each with vehicle type, driver name and photo,
 * offered fare, distance, travel time and rating, plus buttons to reject or accept. New offer
 * batches arrive through updateOfertaListItems. It drops any offer whose id the user already
 * rejected, then applies only the differences computed by OffersDiffCallback. Rejecting a row
 * records its offer id in idOfertaExclude and removes the row at once, so the same offer stays
 * hidden when later batches repeat it. Accepting passes the row's offer to the listener, and
 * clearData empties both the offers and the rejected ids.
 */
package com.fenlero.client.activity.adapter.indriver;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pe.com.selnelia.GlideApp;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.SDMath;
import pe.com.selnelia.util.Utilitario;
import pe.com.selnelia.util.map.SDUtilMap;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.indriver.BeanOfertaIndriver;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Util;

public class AdapterOfertas extends RecyclerView.Adapter {

    private Context context;
    private List<BeanOfertaIndriver> ofertasActuales;
    private OnItemSelectedListener onItemSelectedListener;

    /**
     * Offer ids the user rejected. updateOfertaListItems filters them out of every incoming batch,
     * and only clearData or setIdOfertaExclude replaces this list.
     */
    private List<Integer> idOfertaExclude = new ArrayList<>();
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate. Rows bound at or
     * below it, as when scrolling back up, appear without animation, and neither clearData nor a
     * rejection lowers it.
     */
    private int lastPosition = -1;

    public AdapterOfertas(Context context, OnItemSelectedListener onItemSelectedListener) {
        this.context = context;
        this.ofertasActuales = new ArrayList<>();
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public int getItemCount() {
        return ofertasActuales.size();
    }

    public List<BeanOfertaIndriver> getOfertasActuales() {
        return ofertasActuales;
    }

    /**
     * Replaces the list reference without notifying the adapter. updateOfertaListItems and row
     * rejection later change whatever list was set here in place.
     */
    public void setOfertasActuales(List<BeanOfertaIndriver> ofertasActuales) {
        this.ofertasActuales = ofertasActuales;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BeanOfertaIndriver bean = ofertasActuales.get(position);

        RowViewHolder itemHolder = (RowViewHolder) holder;
        itemHolder.io_modelo.setText(bean.getTipovehiculo());
        String name = bean.getNombreCompleto();
        itemHolder.io_nombre.setText(name);

        // An empty currency symbol on the offer falls back to the app's ms_money string. The fare
        // then follows the symbol with two decimals.
        String sCurrency = bean.getCurrencySymbol().equals("") ? context.getString(R.string.ms_money) : bean.getCurrencySymbol();
        itemHolder.io_monto.setText(sCurrency + Utilitario.fnFormatDecimal(bean.getTarifaOfertada(), 2));

        String server = Util.fnGetUrlServer(context, Enums.ParamProperties.SERVER);
        // The photo URL is the driver-photo download endpoint for the configured server, followed
        // by the driver id and .jpg, so driver 57 yields an address ending in /57.jpg.
        String sUrlFoto = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, server) + bean.getIdConductor() + ".jpg";
        Log.e("URL-FOTO", sUrlFoto);

        // The same placeholder drawable shows while the photo loads and stays if loading fails.
        GlideApp.with(context).load(sUrlFoto).error(R.drawable.vector_driver_holder).placeholder(R.drawable.vector_driver_holder).into(itemHolder.io_imvConductor);

        itemHolder.io_distancia.setText(SDMath.roundStr(bean.getDistancia(), 2) + " Km");
        itemHolder.io_tiempo.setText(SDUtilMap.getTimeTravelStr(bean.getTiempo(), 0) + " min.");

        String rating = Utilitario.fnFormatDecimal(bean.getRating(), 0);
        itemHolder.io_estrellas.setText(rating);
        // The rating formatted with no decimals is both the label text and, parsed back, the
        // number of stars the bar draws. A rating that formats as 5 gives five stars, and parseInt
        // throws if the formatted text is not a plain integer.
        itemHolder.io_ratingBar.setNumStars(Integer.parseInt(rating));

        // Kept on the holder so the accept button can hand this offer to the listener without
        // looking up a position.
        itemHolder.bean = bean;

        setAnimation(holder.itemView, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_indriver_ofertas, parent, false);
        return new RowViewHolder(itemView);
    }

    /**
     * Slides a row in from the left with ease-in-out timing, but only when its position is above
     * lastPosition, and then raises lastPosition to it. Because lastPosition never goes down, each
     * position animates at most once.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);

            animation.setInterpolator(new AccelerateDecelerateInterpolator());

            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Resets both the offers and the rejected ids and redraws every row, so offers rejected
     * earlier can appear again in the next update.
     */
    public void clearData() {
        idOfertaExclude = new ArrayList<>();
        this.ofertasActuales = new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<Integer> getIdOfertaExclude() {
        return idOfertaExclude;
    }

    public void setIdOfertaExclude(List<Integer> idOfertaExclude) {
        this.idOfertaExclude = idOfertaExclude;
    }

    /**
     * The diff is computed against the current contents before they are cleared and refilled with
     * the filtered offers. It is then dispatched, so the RecyclerView animates only the rows that
     * were inserted, removed, moved or changed, not the whole list.
     */
    public void updateOfertaListItems(ArrayList<BeanOfertaIndriver> list) {
        /**
         * Antes de actualizar el adaptador, aseguramos la integridad de los datos filtrando los id excluidos por el usuario (Ofertas rechazadas).
         */
        final ArrayList<BeanOfertaIndriver> filtered = new ArrayList<>();
        Log.e(getClass().getSimpleName(), "Lista de idOferta Exluido ..... " + BeanMapper.toJson(getIdOfertaExclude()));
        // For example, with excluded ids [12] and incoming offers 12, 15 and 20, the filtered list
        // holds 15 and 20.
        for (BeanOfertaIndriver bean : list) {
            if (!getIdOfertaExclude().contains(bean.getIdServicioOferta())) {
                filtered.add(bean);
            }
        }

        // Calculate the diff and ask the adapter to update the view.
        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new OffersDiffCallback(this.ofertasActuales, filtered));
        // Esto no invoca ningún metodo del adaptador
        this.ofertasActuales.clear();
        // Esto pasa la nueva lista de ofertas de indriver al adaptador {ofertasActuales}
        this.ofertasActuales.addAll(filtered);

        // Actualizar el adaptador con las nuevas ofertas
        result.dispatchUpdatesTo(this);
    }


    private class RowViewHolder extends RecyclerView.ViewHolder {

        public TextView io_modelo, io_nombre, io_monto,
                io_tiempo, io_distancia, io_estrellas;
        public MaterialRatingBar io_ratingBar;
        public ImageView io_imvConductor;
        public BeanOfertaIndriver bean;
        public View io_btnCancelar, io_btnAceptar;

        public RowViewHolder(View itemView) {
            super(itemView);
            io_nombre = itemView.findViewById(R.id.item_oferta_txv_nom_conductor);
            io_modelo = itemView.findViewById(R.id.item_oferta_txv_modelo_auto);
            io_monto = itemView.findViewById(R.id.item_oferta_txv_tarifa);
            io_tiempo = itemView.findViewById(R.id.item_oferta_txv_tiempo_aprox);
            io_distancia = itemView.findViewById(R.id.item_oferta_txv_distancia);
            io_imvConductor = itemView.findViewById(R.id.item_oferta_imv_foto);
            io_estrellas = itemView.findViewById(R.id.item_oferta_txv_ranting);
            io_ratingBar = itemView.findViewById(R.id.item_oferta_rtb_stars);

            io_btnCancelar = itemView.findViewById(R.id.item_oferta_btn_rechazar);
            io_btnAceptar = itemView.findViewById(R.id.item_oferta_btn_aceptar);

            io_btnCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be NO_POSITION (-1) while layout updates are pending;
                    // such taps are ignored.
                    int currentPosition = getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    BeanOfertaIndriver beanToRemove = ofertasActuales.get(currentPosition);

                    // The id is recorded before removal so that later batches still carrying this
                    // offer keep it out of the list.
                    idOfertaExclude.add(beanToRemove.getIdServicioOferta());
                    setIdOfertaExclude(idOfertaExclude);

                    // Removing the entry and then notifying that exact position animates the row
                    // out and shifts the rows below without rebinding the whole list.
                    ofertasActuales.remove(currentPosition);
                    notifyItemRemoved(currentPosition);
                }
            });
            io_btnAceptar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the offer this row showed at its last bind.
                    onItemSelectedListener.onItemSelected(bean);
                }
            });
        }
    }
}
