/*
 * Lists the client's services in progress. subSetControles sets up the RecyclerView and sends an
 * HttpObtenerServicios request tagged PROCESS_LISTAR_SERVICIOS. The base class later hands the
 * result to subAccDesMensaje, which rebuilds the adapter and switches between the list, empty and
 * loading layouts. Pull-to-refresh waits one second and repeats the request. Tapping a service
 * opens ActServiceProgress with that service serialized as JSON and closes this screen.
 */
package com.fenlero.client.activity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.ActServiceProgress;
import com.fenlero.client.activity.adapter.AdapterServiciosV2;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDFragment;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.http.servicio.HttpObtenerServicios;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.UtilArray;

/**
 * Controlador del fragment de servicios en curso
 */
public class FragEnCurso extends SDFragment implements OnItemSelectedListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Process key given to the request and compared with getIiProcessKey() to recognise its
     * response.
     */
    private final int PROCESS_LISTAR_SERVICIOS = 1;
    @SDBindView(R.id.frg_en_curso_lyt_recycler)
    LinearLayout lyRecycler;
    @SDBindView(R.id.frg_en_curso_lyt_vacio)
    LinearLayout lyVacio;
    @SDBindView(R.id.frg_en_curso_lyt_cargandoAnteriores)
    LinearLayout lyCargandoEnCurso;
    @SDBindView(R.id.frg_viajes_en_curso_rv_listHistorial)
    RecyclerView lstViajesEnCurso;

    @SDBindView(R.id.frg_en_curso_srl_Container)
    SwipeRefreshLayout swipeContainer;

    private AdapterServiciosV2 adapterEnCurso;

    public FragEnCurso() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_en_curso);
    }

    @Override
    public void onRefresh() {
        // Posts the reload one second later on a Handler bound to the current thread's Looper; the
        // request itself is sent from subActualizar.
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                subActualizar();
            }
        }, 1000);

    }

    @Override
    public void onItemSelected(Object inObject) {
        Intent ioIntent = new Intent(getContext(), ActServiceProgress.class);
        ioIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The service goes to ActServiceProgress as a JSON string under KEY_SERVICIO_CURSO; the
        // cast requires the adapter to report BeanServicioEnCurso items.
        ioIntent.putExtra("KEY_SERVICIO_CURSO", BeanMapper.toJson((BeanServicioEnCurso) inObject));
        startActivity(ioIntent);
        finish();
    }

    @Override
    protected void subAccDesMensaje(long inMilliSegundo) {
        super.subAccDesMensaje(inMilliSegundo);

        // Results other than the two OK and two ERROR values return here without touching the
        // list.
        switch (getIdHttpResultado(inMilliSegundo)) {

            case OK_MSG:
            case OK_NOMSG:

                if (getHttpConexion(inMilliSegundo).getIiProcessKey() == PROCESS_LISTAR_SERVICIOS) {
                    subLlenarAdapterViajesAnteriores(inMilliSegundo);
                }


                break;
            case ERROR_MSG:
            case ERROR_NOMSG:
                break;
            default:
                return;
        }

        // Both OK and ERROR results reach this check, so a listing response rebuilds the list even
        // after an error; for an OK result this runs in addition to the call inside the switch.
        if (getHttpConexion(inMilliSegundo).getIiProcessKey() == PROCESS_LISTAR_SERVICIOS) {
            subLlenarAdapterViajesAnteriores(inMilliSegundo);
        }
    }

    @Override
    protected void subSetControles() {
        super.subSetControles();
        lstViajesEnCurso.setLayoutManager(new LinearLayoutManager(getActivity()));
        // adapterEnCurso is assigned only in setAdapter, so this binds whatever adapter that
        // method last built, or null if it has not run yet.
        lstViajesEnCurso.setAdapter(adapterEnCurso);
        subHttpViajesEnCurso();

        swipeContainer.setOnRefreshListener(this);
    }

    private void subActualizar() {
        lyCargandoEnCurso.setVisibility(View.VISIBLE);
        subHttpViajesEnCurso();//Actualizo la data del recyclerView con la nueva lista que traigo del WS
        // The pull spinner is cleared as soon as the request is sent, not when the response
        // arrives; lyCargandoEnCurso stays visible until subLlenarAdapterViajesAnteriores hides
        // it.
        swipeContainer.setRefreshing(false);
    }

    private void subHttpViajesEnCurso() {
        // Read outside the try block, so a failure while getting the current user is not caught by
        // the handler below.
        String IdCliente = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());
        try {
            HttpObtenerServicios httpObtenerServicios = new HttpObtenerServicios(this, IdCliente, ConfiguracionLib.EnumTypeActivity.SD_FRAGMENT, PROCESS_LISTAR_SERVICIOS);
            httpObtenerServicios.execute();
        } catch (Exception e) {
            Log.e("ActHistorialServicios", "Error <subHistorialCarreras>: " + e.getMessage());
        }
    }

    private void subLlenarAdapterViajesAnteriores(long inMilliSegundo) {
        // Converts the response object into a list of BeanServicioEnCurso; an empty list shows
        // lyVacio instead of the list, and the loading layout is hidden in both cases.
        ArrayList<BeanServicioEnCurso> listaServiciosEnCurso = UtilArray.objectToArrayList(getHttpConexion(inMilliSegundo).getHttpResponseObject(), BeanServicioEnCurso.class);

        if (listaServiciosEnCurso.isEmpty()) {
            lyRecycler.setVisibility(View.GONE);
            lyVacio.setVisibility(View.VISIBLE);
            lyCargandoEnCurso.setVisibility(View.GONE);
        } else {
            lyRecycler.setVisibility(View.VISIBLE);
            lyVacio.setVisibility(View.GONE);
            lyCargandoEnCurso.setVisibility(View.GONE);

        }
        setAdapter(listaServiciosEnCurso);
    }

    private void setAdapter(ArrayList<BeanServicioEnCurso> inListaServiciosEnCurso) {
        // Each response replaces the adapter with a new one built from the new list, with this
        // fragment as the item-selection listener.
        adapterEnCurso = new AdapterServiciosV2(inListaServiciosEnCurso, getApplication(), this);
        lstViajesEnCurso.setAdapter(adapterEnCurso);
    }


}
