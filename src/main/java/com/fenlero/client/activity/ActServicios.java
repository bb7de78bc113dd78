/*
 * Lists the current client's services in progress: setup sends an HTTP request, and the response
 * fills a RecyclerView while loading, list and empty layouts are switched. Responses come back
 * through subAccDesMensaje and are matched by the process key given to the request. Picking an
 * item stores it as JSON in preferences under "ServicioCurso" and closes the screen, so the choice
 * reaches other screens through that preference rather than through an activity result.
 */
package com.fenlero.client.activity;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;
import com.fenlero.client.activity.adapter.AdapterServicios;

import java.util.ArrayList;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.binder.SDBindView;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.SDPreference;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.http.servicio.HttpObtenerServicios;
import pe.com.renlerel.listener.OnItemSelectedListener;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Util;
import pe.com.renlerel.util.UtilArray;
import pe.com.renlerel.util.UtilClient;

public class ActServicios extends SDCompactActivity implements OnItemSelectedListener {
    //region INICIO - DATOS
    private int PROCESS_LISTAR_SERVICIOS = 1;
    private AdapterServicios adapterReservas;
    /**
     * The service picked most recently from the list.
     */
    private BeanServicioEnCurso item;

    @Override
    public void onItemSelected(Object objRecibido) {
        // The adapter passes back the selected object, which is cast to BeanServicioEnCurso, the
        // type the list was built from.
        item = (BeanServicioEnCurso) objRecibido;

        // Saved as JSON under the key "ServicioCurso" so that other screens can read the selection
        // after this one finishes.
        SDPreference.fnWrite(context, "ServicioCurso", BeanMapper.toJson(item));

        finish();
    }

    @Override
    public void subAccDesMensaje(long lIdHttp) {
        Log.v(getClass().getSimpleName(), "subAccDesMensaje");

        // Both success results and ERROR_NOMSG fill the list from the response, so a silent error
        // still clears the loading view; other results are not handled here.
        switch (getIdHttpResultado(lIdHttp)) {
            case OK_MSG:
            case OK_NOMSG:
                // The process key check stops responses to other requests from being treated as
                // the service list.
                if (getHttpConexion(lIdHttp).getIiProcessKey() == PROCESS_LISTAR_SERVICIOS) {
                    subLlenarAdapterReservas(lIdHttp);
                }
                break;
            case ERROR_NOMSG:
                if (getHttpConexion(lIdHttp).getIiProcessKey() == PROCESS_LISTAR_SERVICIOS) {
                    subLlenarAdapterReservas(lIdHttp);
                }
                break;
        }
    }

    //endregion

    //region INICIO - VISTAS
    @SDBindView(R.id.ar_listReserva)
    RecyclerView rvListReservas;
    @SDBindView(R.id.ar_layout_main)
    View viewMain;
    @SDBindView(R.id.ar_layout_empty)
    View viewEmpty;
    @SDBindView(R.id.ar_layout_loading)
    View viewLoading;

    //endregion

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_servicios_en_curso);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));
        setCompactToolbar(R.id.ar_toolbar, true);
        rvListReservas.setLayoutManager(new LinearLayoutManager(this));

        subHttpListarReservas();
    }

    /**
     * With true, only the loading view shows; with false, loading hides and count picks the view:
     * count 3 shows the main list, count 0 shows the empty view.
     */
    private void loading(boolean bol, int count) {
        if (bol) {
            viewLoading.setVisibility(View.VISIBLE);
            viewMain.setVisibility(View.GONE);
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewLoading.setVisibility(View.GONE);

            if (count > 0) {
                viewMain.setVisibility(View.VISIBLE);
                viewEmpty.setVisibility(View.GONE);
            } else {
                viewMain.setVisibility(View.GONE);
                viewEmpty.setVisibility(View.VISIBLE);
            }
        }

    }

    private void setAdapter(ArrayList<BeanServicioEnCurso> list) {
        // The driver photo download URL is built from the configured server and handed to the
        // adapter.
        String server = Util.fnGetUrlServer(this, Enums.ParamProperties.SERVER);
        String url = Configuracion.fnUrl(Configuracion.EnumUrl.DESCARGARFOTOCONDUCTOR, server);
        int cantidadItems = list.size();

        // A new adapter replaces any earlier one each time a response is handled.
        adapterReservas = new AdapterServicios(list, ActServicios.this, url);
        rvListReservas.setAdapter(adapterReservas);

        loading(false, cantidadItems);
    }

    //region INICIO - HTTP
    //region   HTTP 1 LISTADO DE RESERVAS
    private void subHttpListarReservas() {
        // The request is limited to the logged-in client, whose id is sent as a string.
        String idCliente = String.valueOf(ApplicationClass.getInstance().getCurrentUsuario().getIdCliente());

        new HttpObtenerServicios(context, idCliente, ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY,
                PROCESS_LISTAR_SERVICIOS).execute();
    }


    private void subLlenarAdapterReservas(long lIdHttp) {
        // UtilArray turns the raw response object into a list of BeanServicioEnCurso.
        ArrayList<BeanServicioEnCurso> list = UtilArray.objectToArrayList(getHttpConexion(lIdHttp).getHttpResponseObject(), BeanServicioEnCurso.class);
        setAdapter(list);
    }

}
