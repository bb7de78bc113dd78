/*
 * Sends a BeanServicioCalifRef payload to the server's getCalificarConductorV2 call as an
 * HttpConexion task built from a Context. OnPreConnect returns false with a toast when there is no
 * signal. OnConnect makes a blocking Retrofit call: it stores the decoded BeanServicio on HTTP 200
 * and sets ERROR_MSG for any other status. OnPostConnect copies a stored bean's result id and text
 * into the task's response.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanServicio;
import pe.com.renlerel.bean.BeanServicioCalifRef;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpCalificarConductorV2 extends HttpConexion {

    /**
     * Request body, sent as given and logged as JSON before the call.
     */
    private BeanServicioCalifRef poBeanServCalifRef;
    private Context ioContext;

    public HttpCalificarConductorV2(Context psContext, BeanServicioCalifRef psBeanServCalifRef, ConfiguracionLib.EnumTypeActivity poEnumTypeActivity, int piRequestCode) {
        super(psContext, psContext.getString(R.string.ws_msg_conectando), poEnumTypeActivity, piRequestCode);
        this.ioContext = psContext;
        this.poBeanServCalifRef = psBeanServCalifRef;
    }

    @Override
    public void OnConnect() {
        String lsURL = null;
        BeanServicio loBeanServicio = new BeanServicio();
        try {
            // The trailing '/' is needed because Retrofit rejects a base URL whose path lacks it.
            // The logged path api/service/wmCalificarConductor_refactor resolves against it.
            lsURL = Util.fnGetUrlServer(ioContext) + "/";
            Retrofit loRetrofit = new Retrofit
                    .Builder()
                    .baseUrl(lsURL)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            STLogicRetrofit loService = loRetrofit.create(STLogicRetrofit.class);
            Call<BeanServicio> loCallback = loService.getCalificarConductorV2(poBeanServCalifRef);

            Log.i(getClass().getSimpleName(), "URL:[" + lsURL + "api/service/wmCalificarConductor_refactor]");
            Log.i(getClass().getSimpleName(), BeanMapper.toJson(poBeanServCalifRef));

            // Blocking call; the reply or an exception comes back on this thread.
            Response<BeanServicio> response = loCallback.execute();
            if (response.isSuccessful()) {
                // Other 2xx codes such as 204 pass isSuccessful but end as ERROR_MSG without a
                // stored body.
                if (response.code() == 200) {
                    setHttpResponseObject(response.body());
                } else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + response.errorBody());
                }
            } else {
                // Non-2xx replies, for example 404, give "Error HTTP: el servidor respondio 404"
                // and store no object.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
            }

        } catch (Exception ex) {
            if (ex.getMessage() == null) {
                loBeanServicio.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                loBeanServicio.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            } else {
                loBeanServicio.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                loBeanServicio.setResultado(ex.getMessage().toString());
            }
        }
    }

    @Override
    public void OnPostConnect() {
        // Only a body stored on HTTP 200 reaches this mapping. EnumServerResponse.get turns its
        // result id back into an enum value.
        if (getHttpResponseObject() != null) {
            BeanServicio loBeanServicio = (BeanServicio) getHttpResponseObject();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(loBeanServicio.getIdResultado()), loBeanServicio.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        // No signal means a toast and false, before any Retrofit client is built.
        if (!SDPhone.fnVerSignal(ioContext)) {
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

}
