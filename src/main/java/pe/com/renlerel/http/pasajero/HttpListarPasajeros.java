/*
 * Requests the passenger list from the server with a Retrofit call built on the URL from Util,
 * sending the given BeanPasajero as the request argument. OnPreConnect checks for a phone signal
 * and shows a toast when there is none. OnConnect runs the blocking call and records either the
 * response body or an error id and message on the inherited state. OnPostConnect turns a stored
 * body into the final result id and message, so it only has something to act on after OnConnect
 * has stored a body.
 */
package pe.com.renlerel.http.pasajero;

import android.content.Context;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanPasajero;
import pe.com.renlerel.bean.contacto.BeanContactoPanico;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Uses the inherited ioContext field, which this class assigns but does not declare.
 */
public class HttpListarPasajeros extends HttpConexion {

    /**
     * Passed to listarPasajero as the request argument; set once in the constructor.
     */
    private BeanPasajero beanPasajero;

    public HttpListarPasajeros(Context context, BeanPasajero beanPasajero, ConfiguracionLib.EnumTypeActivity enumTypeActivity, int idRequest) {
        // The loading text comes from ws_msg_conectando, and the last flag is passed as false.
        super(context, context.getString(R.string.ws_msg_conectando), enumTypeActivity, idRequest, false);
        ioContext = context;
        this.beanPasajero = beanPasajero;
    }

    @Override
    public void OnConnect() {
        // This bean is filled only in the catch block; an exception also sets the same result id
        // and message as the response message.
        BeanContactoPanico beanContactoPanico = new BeanContactoPanico();
        try {
            String servidor = Util.fnGetUrlServer(ioContext);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(servidor)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();
            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            // execute() blocks the calling thread until the server answers, so this must not run
            // on the Android main thread; network and conversion failures surface as exceptions
            // caught below.
            Response response = service.listarPasajero(beanPasajero).execute();

            if (response.isSuccessful()) {
                if (response.code() == 200) {
                    setHttpResponseObject(response.body());
                } else {
                    // Reached for 2xx codes other than 200, such as 204; no body is stored, so
                    // OnPostConnect leaves this message in place.
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + response.errorBody());
                }
            } else {
                // Non-2xx replies, such as a 500, give the message "Error HTTP: el servidor
                // respondio 500".
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // An exception with no message gets the localized retry text under ERROR_NOMSG;
            // otherwise its own text is reported under ERROR_MSG.
            if (ex.getMessage() == null) {
                beanContactoPanico.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                beanContactoPanico.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            } else {
                beanContactoPanico.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                beanContactoPanico.setResultado(ex.getMessage());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ex.getMessage());
            }
        }
    }

    @Override
    public void OnPostConnect() {
        if (getHttpResponseObject() != null) {
            BeanPasajero beanPasajero = (BeanPasajero) getHttpResponseObject();
            // The server's numeric idResultado is mapped back to an EnumServerResponse through
            // get, and its resultado text becomes the message, replacing the status recorded so
            // far; a body of another type makes the cast throw ClassCastException.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(beanPasajero.getIdResultado()), beanPasajero.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        // With no signal, a toast is shown and false is returned; unlike the payment requests, no
        // response id or message is set here.
        if (!SDPhone.fnVerSignal(ioContext)) {
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }
}
