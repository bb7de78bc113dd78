/*
 * Favorites tab: after the base class shows the loading panel, initData reads the saved favorites
 * from DaoMaestros and passes them to setAdapter as FAVORITO items, while setControles sets the
 * empty-state icon and message.
 */
package com.fenlero.client.activity.fragments;

import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.place.AdapterPlacesFavorito;

import java.util.ArrayList;

import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.dao.DaoMaestros;

/**
 * Para manejar los favoritos, historial y ruta, de los favoritos.
 */
public class TabPlaceFavoritos extends TabPlace {

    @Override
    public void initData() {
        super.initData();

        DaoMaestros daoMaestros = new DaoMaestros(getActivity());
        ArrayList<BeanFavorito> lista = daoMaestros.fnObtenerFavoritos();

        setAdapter(AdapterPlacesFavorito.EnumFavorito.FAVORITO, lista, getOnItemSelectedListener(), getOnItemFavoritoListener());
    }

    @Override
    public void setControles() {
        emptyImage.setImageResource(R.drawable.vector_ic_star_black);
        emptyText.setText(getString(R.string.mp_act_search_place_favoroite_empty));
    }
}
