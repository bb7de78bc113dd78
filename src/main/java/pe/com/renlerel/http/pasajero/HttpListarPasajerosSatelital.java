/*
 * Requests the passenger list from the satellite variant of the service, sending the given
 * BeanPasajero to listarPasajeroSatelital on a Retrofit client built from the server URL in Util.
 * OnPreConnect refuses to go on, with a toast, when the phone reports no signal. OnConnect
 * performs the blocking call and stores either the body or an error id and message. OnPostConnect
 * converts a stored BeanPasajero into the final result, so it depends on OnConnect having stored a
 * body first.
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
 * Like the non-satellite request, it assigns the inherited ioContext field rather than declaring
 * its own.
 */
public class HttpListarPasajerosSatelital extends HttpConexion {
    /**
     * The filter sent to listarPasajeroSatelital; assigned only in the constructor.
     */
    private BeanPasajero beanPasajero;

    public HttpListarPasajerosSatelital(Context context, BeanPasajero beanPasajero, ConfiguracionLib.EnumTypeActivity enumTypeActivity, int idRequest) {
        // Same loading text and same false final flag as the non-satellite listing.
        super(context, context.getString(R.string.ws_msg_conectando), enumTypeActivity, idRequest, false);
        ioContext = context;
        this.beanPasajero = beanPasajero;
    }

    @Override
    public void OnConnect() {
        // This bean is filled only in the catch block and never read; an exception leaves no
        // response object, and the error message is set directly.
        BeanContactoPanico beanContactoPanico = new BeanContactoPanico();
        try {
            String servidor = Util.fnGetUrlServer(ioContext);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(servidor)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();
            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            // Synchronous call: the thread waits here for the reply, and any I/O or JSON
            // conversion error jumps to the catch block.
            Response response = service.listarPasajeroSatelital(beanPasajero).execute();

            if (response.isSuccessful()) {
                if (response.code() == 200) {
                    setHttpResponseObject(response.body());
                } else {
                    // Only 2xx codes other than 200 reach here, for example 204, and nothing is
                    // stored as the response object.
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + response.errorBody());
                }
            } else {
                // Example: a 404 reply yields "Error HTTP: el servidor respondio 404" under
                // ERROR_MSG.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Choose the message: the localized retry text when the exception carries none,
            // otherwise the exception's own text.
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
            // Converts the body's integer idResultado to the enum through get and uses resultado
            // as the message; this overwrites the id recorded so far, and a body that is not a
            // BeanPasajero throws ClassCastException.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(beanPasajero.getIdResultado()), beanPasajero.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        // No signal means a custom toast and a false return, with no result id or message
        // recorded.
        if (!SDPhone.fnVerSignal(ioContext)) {
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }
}
