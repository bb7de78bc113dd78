/*
 * Lists flight details and loads more while scrolling. A null entry in the list is drawn as an
 * indeterminate progress row, and any other entry as a flight row. With a LinearLayoutManager, a
 * scroll listener asks the registered OnLoadMoreListener for data once the last visible row is
 * within two of the end. It then makes no further requests until setLoaded is called. The caller
 * therefore adds rows to the shared list and calls setLoaded once each batch is in.
 */
package com.fenlero.client.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;

import java.util.ArrayList;

import pe.com.renlerel.bean.BeanVueloDet;
import pe.com.renlerel.listener.OnLoadMoreListener;

/**
 * Adaptador personalizado para el uso de un recycler view.
 */
public class AdapterVuelos extends RecyclerView.Adapter {

    /**
     * El contexto.
     */
    public Context context;
    /**
     * El {@link OnLoadMoreListener} listener
     */
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * true mientras se cargan más elementos.
     */
    private boolean loading;
    /**
     * How many rows may remain below the last visible one before a load is requested.
     */
    private int visibleThreshold = 2;
    /**
     * Refreshed from the layout manager on every scroll event and read only inside the scroll
     * listener.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Held by reference, so rows the caller adds or removes show up after a notify call; null
     * entries mark progress rows.
     */
    private ArrayList<BeanVueloDet> lstBean;

    /**
     * View type codes: getItemViewType returns VIEW_PROG for a null entry and VIEW_ITEM otherwise.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    /**
     * Instancia de AdapterVuelos
     * @param lst Lista de beans
     * @param recyclerView El recycler view usado.
     */
    public AdapterVuelos(ArrayList<BeanVueloDet> lst, RecyclerView recyclerView) {
        lstBean = lst;
        // Only a LinearLayoutManager, or a subclass such as GridLayoutManager, gets the scroll
        // listener; with any other manager onLoadMore is never requested.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            // Example: with 20 items and position 18 last visible, 20 <= 18 + 2,
                            // so a load starts; with position 17 last visible it does not.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // End has been reached
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // loading is set even when no listener is registered, so this
                                // check stays blocked until setLoaded resets it.
                                loading = true;
                            }
                        }
                    });
        }
    }

    /**
     * Retorna la cantidad de items de tipo bean.
     */
    @Override
    public int getItemCount() {
        return lstBean.size();
    }

    /**
     * Obtiene el tipo de vista.
     * @return VIEW_ITEM o VIEW_PROG.
     */
    @Override
    public int getItemViewType(int position) {
        return lstBean.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RowViewHolder) {

            BeanVueloDet bean = (BeanVueloDet)lstBean.get(position);
            RowViewHolder rowHolder = (RowViewHolder) holder;

            rowHolder.fechaEstimada.setText(bean.getFechaprogramada());
            rowHolder.codVuelo.setText(bean.getCodvuelo());
            rowHolder.codCiudad.setText(bean.getDestino());
            rowHolder.horaProgramada.setText(bean.getHoraprogramada());
            rowHolder.aerolinea.setText(bean.getAerolinea());
            rowHolder.estado.setText(bean.getEstado());
            rowHolder.imageView.setImageResource(R.drawable.vector_ic_flight);
            rowHolder.horaEstimada.setText(bean.getHoraestimada());

            // getTipope must not be null, since equals is called on it. "L" turns the icon to 225
            // degrees and "S" to 45; any other value leaves the image view's current rotation
            // unchanged.
            if(bean.getTipope().equals("L")) {
                rowHolder.imageView.setRotation(225);
            }else if(bean.getTipope().equals("S")) {
                rowHolder.imageView.setRotation(45);
            }

            rowHolder.bean = bean;

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only VIEW_ITEM inflates a flight row; every other type, here VIEW_PROG, gets the loading
        // layout.
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_vuelos, parent, false);
            RecyclerView.ViewHolder vuelText = new RowViewHolder(view);
            holder = vuelText;
        } else {
            View view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_vuelos_loading, parent, false);
            RecyclerView.ViewHolder jarvis = new ProgressViewHolder(view);
            holder = jarvis;
        }
        return holder;
    }

    /**
     * Call after a requested batch arrives; until then the scroll listener triggers no further
     * loads.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.onLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Holder for null placeholder entries; binding only sets its progress bar to indeterminate.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    private class RowViewHolder extends RecyclerView.ViewHolder {
        public BeanVueloDet bean;
        public ImageView imageView;
        public TextView codVuelo;
        public TextView codCiudad;
        public TextView horaProgramada;
        public TextView aerolinea;
        public TextView estado;
        public TextView horaEstimada;
        public TextView fechaEstimada;
        public RowViewHolder(View rowView) {
            super(rowView);
            imageView = (ImageView) rowView.findViewById(R.id.item_vuelo_imv_icon);
            codVuelo = (TextView) rowView.findViewById(R.id.item_vuelo_txv_vuelo);
            codCiudad = (TextView) rowView.findViewById(R.id.item_vuelo_txv_ciudad);
            horaProgramada = (TextView) rowView.findViewById(R.id.item_vuelo_txv_programada);
            aerolinea = (TextView) rowView.findViewById(R.id.item_vuelo_txv_aerolinea);
            estado= (TextView) rowView.findViewById(R.id.item_vuelo_txv_estado);
            horaEstimada= (TextView) rowView.findViewById(R.id.item_vuelo_txv_estimada);
            fechaEstimada = (TextView) rowView.findViewById(R.id.item_vuelo_txv_fecha);

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

    }
}
