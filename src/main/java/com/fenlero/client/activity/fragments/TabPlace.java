/*
 * Base fragment for the place tabs: it inflates a shared layout with loading, list and empty
 * panels and keeps them in step with the BeanFavorito list shown. onCreateView finds the views and
 * calls the setControles hook, where subclasses fill in the empty-state image and text.
 * onActivityCreated then calls initData, which shows the loading panel and which subclasses extend
 * to load their list and pass it to setAdapter. Item and favorite listeners must be set before
 * initData runs, because subclasses read them through the getters there and hand them to the
 * adapter.
 */
package com.fenlero.client.activity.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.place.AdapterPlacesFavorito;

import java.util.ArrayList;

import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.listener.OnItemFavoritoListener;
import pe.com.renlerel.listener.OnItemSelectedListener;

/**
 * Para manejar los favoritos, historial y ruta, y esta clase es el padre de ellos.
 */
public class TabPlace extends Fragment {
    public ImageView emptyImage;
    public TextView emptyText;
    private View viewLoading, viewMain, viewEmpty;
    private RecyclerView rvListFavoritos;
    private Context context;
    private OnItemSelectedListener onItemSelectedListener;
    private OnItemFavoritoListener onItemFavoritoListener;
    public AdapterPlacesFavorito adapterPlaces;
    private AdapterPlacesFavorito.EnumFavorito enumFavorito;
    /**
     * Copies of the arguments last given to setAdapter, kept so updateAdapter can build the
     * adapter later with the same kind and listeners.
     */
    private OnItemSelectedListener adapterListener;
    private OnItemFavoritoListener adapterFavoritoListener;

    public TabPlace() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View viewRoot = inflater.inflate(R.layout.fragment_search, container, false);

        // Captured here and used by setAdapter, so setAdapter must only be called after
        // onCreateView has run.
        context = getActivity();

        viewEmpty = viewRoot.findViewById(R.id.layout_empty);
        viewLoading = viewRoot.findViewById(R.id.layout_loading);
        viewMain = viewRoot.findViewById(R.id.layout_main);

        rvListFavoritos = (RecyclerView) viewRoot.findViewById(R.id.afm_listFavoritos);
        rvListFavoritos.setLayoutManager(new LinearLayoutManager(getContext()));

        emptyImage = (ImageView) viewRoot.findViewById(R.id.layout_empty_image);
        emptyText = (TextView) viewRoot.findViewById(R.id.layout_empty_text);

        // Called after emptyImage and emptyText are found, so overrides can use them; the base
        // version does nothing.
        setControles();

        return viewRoot;
    }

    public OnItemFavoritoListener getOnItemFavoritoListener() {
        return onItemFavoritoListener;
    }

    public void setOnItemFavoritoListener(OnItemFavoritoListener onItemFavoritoListener) {
        this.onItemFavoritoListener = onItemFavoritoListener;
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setControles() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this fragment instance, with its listeners and adapter, across configuration
        // changes of the host activity.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initData();
    }

    public void initData() {
        loading(true, 0);
    }

    /**
     * Switches among three panels: active shows only loading; otherwise a size of 0 shows the
     * empty panel and, for example, a size of 3 shows the list.
     */
    public void loading(boolean active, int size) {
        if (active) {
            viewLoading.setVisibility(View.VISIBLE);
            viewMain.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewLoading.setVisibility(View.GONE);
            if (size > 0) {
                viewMain.setVisibility(View.VISIBLE);
                viewEmpty.setVisibility(View.GONE);
            } else {
                viewMain.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onItemFavoritoSelected(int position) {
        adapterPlaces.removeAt(position);
        // Recounts from the adapter after the removal, so when the adapter then reports 0 items
        // the empty panel replaces the list.
        loading(false, adapterPlaces.getItemCount());
    }

    public void setAdapter(AdapterPlacesFavorito.EnumFavorito enumFavorito, ArrayList<BeanFavorito> lista, OnItemSelectedListener listener, OnItemFavoritoListener onItemFavoritoListener) {
        this.enumFavorito = enumFavorito;
        this.adapterListener = listener;
        this.adapterFavoritoListener = onItemFavoritoListener;
        int cantidad = lista.size();
        // With an empty list no adapter is made, so adapterPlaces stays null or keeps its old
        // value; updateAdapter then creates the adapter if none exists.
        if (cantidad > 0) {
            adapterPlaces = new AdapterPlacesFavorito(enumFavorito, lista, context, listener, onItemFavoritoListener);
            rvListFavoritos.setAdapter(adapterPlaces);
        }
        loading(false, cantidad);
    }

    public void updateAdapter(ArrayList<BeanFavorito> lista) {
        // An empty list is ignored, leaving the current adapter and panels as they are; otherwise
        // the adapter is created on first use or swapped to the new list.
        if (lista.size() > 0) {
            if (adapterPlaces == null) {
                setAdapter(enumFavorito, lista, adapterListener, adapterFavoritoListener);
            } else {
                adapterPlaces.swap(lista);
            }
        }
    }
}
