/*
 * Recent-places tab: initData picks its source from Parameters.direccionRecientePersistente,
 * reading from DaoRecientesIndriver when it returns true and from DaoMaestros otherwise. Both
 * paths show the list as RECIENTE items, and setControles sets the empty-state icon and message.
 */
package com.fenlero.client.activity.fragments;

import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.place.AdapterPlacesFavorito;

import java.util.ArrayList;

import pe.com.renlerel.bean.BeanFavorito;
import pe.com.renlerel.dao.DaoMaestros;
import pe.com.renlerel.dao.DaoRecientesIndriver;
import pe.com.renlerel.util.Parameters;

/**
 * Para manejar los favoritos, historial y ruta, de los recientes.
 */
public class TabPlaceRecientes extends TabPlace {

    @Override
    public void initData() {
        super.initData();

        ArrayList<BeanFavorito> lista;

        // Both branches end in the same setAdapter call, so only the data source differs.
        if (Parameters.direccionRecientePersistente(getActivity())) {
            DaoRecientesIndriver daoRecientesIndriver = new DaoRecientesIndriver(getActivity());
            lista = daoRecientesIndriver.fnListAllRecentToFavorite();
            setAdapter(AdapterPlacesFavorito.EnumFavorito.RECIENTE, lista, getOnItemSelectedListener(), getOnItemFavoritoListener());
        } else {
            DaoMaestros daoMaestros = new DaoMaestros(getActivity());
            lista = daoMaestros.fnObtenerFavoritosReciente();
            setAdapter(AdapterPlacesFavorito.EnumFavorito.RECIENTE, lista, getOnItemSelectedListener(), getOnItemFavoritoListener());
        }
    }

    @Override
    public void setControles() {
        emptyImage.setImageResource(R.drawable.vector_ic_query_builder);
        emptyText.setText(getString(R.string.mp_act_search_place_history_empty));
    }
}
