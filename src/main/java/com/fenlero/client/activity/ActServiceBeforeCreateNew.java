/*
 * Replaces the parent home screen's fare step: one request asks the fares of every service type
 * for the chosen origin and destination. The reply, read as a BeanTarifaV2, is handed on as JSON
 * to ActServiceDetailNewV2 instead of the parent's detail screen. Before leaving, the trip
 * detail's service type is set back to -1, and isUsaTipoServicio reports false to the parent.
 */
package com.fenlero.client.activity;

import android.util.Log;

import com.fenlero.client.ApplicationClass;
import com.fenlero.client.R;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.tarifav2.BeanSolicitarTarifa;
import pe.com.renlerel.bean.tarifav2.BeanTarifaV2;
import pe.com.renlerel.http.HttpSolicitarPrecioV2;

/**
 * Home screen of the new-branding clients (UtilClient.fnIfClientUseNewBranding). Everything is the
 * home screen of ActServiceBeforeCreate except the fare and the detail screen: the fare comes from
 * REST wmSolicitarPrecio_V2 (BeanTarifaV2 with its groups of service types) and the order is
 * placed in ActServiceDetailNewV2, which picks the service type from those groups.
 */
public class ActServiceBeforeCreateNew extends ActServiceBeforeCreate {

    /**
     * Fare of every service type for the two points (service type -1), as
     * ActServiceDetailNewV2.subHttpSolicitarPrecio asks for it; this is the first query of the
     * trip.
     */
    @Override
    protected void subHttpSolicitarPrecio() {
        try {
            // Any failure while building or sending the request ends in the catch below, such as
            // no current user or no origin or destination on the trip detail. There it is only
            // logged, so no request goes out and the client sees nothing.
            BeanClienteUsuario usuario = ApplicationClass.getInstance().getCurrentUsuario();
            BeanSolicitarTarifa ioBeanSolicitarTarifa = new BeanSolicitarTarifa();
            ioBeanSolicitarTarifa.setTipoServicio(-1);
            ioBeanSolicitarTarifa.setIdCliente(usuario.getIdCliente());
            ioBeanSolicitarTarifa.setIdEmpresa(usuario.getIdEmpresa());
            ioBeanSolicitarTarifa.setOrigenLatitud(beanServicioDetalle.getMOrigen().getLatitud());
            ioBeanSolicitarTarifa.setOrigenLongitud(beanServicioDetalle.getMOrigen().getLongitud());
            ioBeanSolicitarTarifa.setDestinoLatitud(beanServicioDetalle.getMDestino().getLatitud());
            ioBeanSolicitarTarifa.setDestinoLongitud(beanServicioDetalle.getMDestino().getLongitud());
            ioBeanSolicitarTarifa.setIdTipoPago(beanServicioDetalle.getIdTipoPago());
            ioBeanSolicitarTarifa.setSinDestino(beanServicioDetalle.isSinDestino());
            // Every other field comes from the trip detail the parent has filled in. These flags
            // mark the query as the first of the trip and not one priced by time.
            ioBeanSolicitarTarifa.setPrimeraConsulta(true);
            ioBeanSolicitarTarifa.setPorTiempo(false);
            ioBeanSolicitarTarifa.setDtfechaServicio("");

            Log.i(getClass().getSimpleName(), "SolicitarPrecio_V2 JSON:" + BeanMapper.toJson(ioBeanSolicitarTarifa));

            // PROCESS_SOLICITAR_PRECIO is the key under which the reply is found again when
            // subResponseSolicitarPrecio reads it through getHttpConexion.
            HttpSolicitarPrecioV2 request = new HttpSolicitarPrecioV2(context, ioBeanSolicitarTarifa,
                    ConfiguracionLib.EnumTypeActivity.SD_COMPACT_ACTIVITY, PROCESS_SOLICITAR_PRECIO);
            request.execute();
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), "Error <subHttpSolicitarPrecio>: " + e.getMessage());
        }
    }

    @Override
    protected void subResponseSolicitarPrecio(long process) {
        BeanTarifaV2 bTarifa = (BeanTarifaV2) getHttpConexion(process).getHttpResponseObject();
        // With no fare the client stays on this screen with a toast. The trip detail is left as it
        // was, so the client can ask again.
        if (bTarifa == null) {
            SDToast.showToastCustom(this, getString(R.string.msg_no_pudo_registrar_tarifa_ruta));
            return;
        }
        // ActServiceDetailNewV2 takes the service type from the fare groups.
        beanServicioDetalle.setTipoServicio(-1);
        // The whole fare, its groups included, travels as a JSON string, which the detail screen
        // reads back as BeanTarifaV2.
        subGoToDetailService(BeanMapper.toJson(bTarifa));
    }

    @Override
    protected Class<?> getClassDetailService() {
        return ActServiceDetailNewV2.class;
    }

    @Override
    protected boolean isUsaTipoServicio() {
        return false;
    }
}
