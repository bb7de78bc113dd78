/*
 * Looks up a BeanIP from a fixed external host's ?format=json endpoint and reports success or
 * failure through the HttpConexion status setters. OnConnect runs the request and tracks the
 * outcome in ibError. OnPostConnect sets the OK status only when that flag was cleared, because
 * each error path has already set its own status. Without signal, OnPreConnect shows a toast and
 * returns false instead of setting a status message.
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
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanIP;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;

public class HttpIP extends HttpConexion {

    /**
     * Starts true and is reset to true at the start of each OnConnect; it is cleared only after an
     * HTTP 200 body is stored.
     */
    private boolean ibError = true;

    public HttpIP(Context context, ConfiguracionLib.EnumTypeActivity _tipoActivity, int requestCode) {
        // Uses the four-argument base constructor with an empty connecting message.
        super(context, "", _tipoActivity, requestCode);
    }

    @Override
    public void OnConnect() {
        // Filled only in the catch block; the same details are also handed to the base.
        BeanGeneric responseLogin = new BeanGeneric();
        ibError = true;
        try {
            // Base URL ends in '/', which Retrofit requires before the relative ?format=json path
            // is appended.
            String urlServer = "https://api.ipify.org/";

            Log.i(this.getClass().getSimpleName(),"URL:[" + urlServer + "?format=json]");

            // No custom OkHttpClient is set, so Retrofit's default client and its default timeouts
            // apply here.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(urlServer)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            IGetPublicIP apiService = retrofit.create(IGetPublicIP.class);
            // sendMail issues the GET ?format=json declared in IGetPublicIP and deserializes the
            // JSON into a BeanIP.
            Call<BeanIP> call =  apiService.sendMail();
            Response<BeanIP> response = call.execute();

            if (response.isSuccessful()) {
                Log.d("HttpSendMail", "Response: " + response);
                Log.d("HttpSendMail", "Body: " + BeanMapper.toJson(response.body()));
                Log.d("HttpSendMail", "URL: " + call.request().url().toString());
                if (response.code() == 200) {
                    // connection is fine
                    this.setHttpResponseObject(response.body());
                    ibError = false;
                } else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + response.errorBody());
                }
            } else {
                // A non-2xx code sets ERROR_MSG with that code in the text and leaves ibError
                // true.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
            }

        }catch (Exception e){

            // Exceptions with no message get the generic retry text as ERROR_NOMSG, and those with
            // one get ERROR_MSG carrying it.
            if(e.getMessage() == null) {

                responseLogin.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                responseLogin.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            }else {

                responseLogin.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                responseLogin.setResultado(e.getMessage());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, e.getMessage());
            }
        }
    }

    @Override
    public void OnPostConnect() {
        // Reports OK with no message only when no error was set earlier.
        if (!ibError) {
            // RESPONSE_SERVER_OK_NOMSG is mapped through EnumServerResponse.get, and the message
            // is left empty.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(
                    Configuracion.RESPONSE_SERVER_OK_NOMSG), "");
        }
    }

    @Override
    public boolean OnPreConnect() {

        if (!SDPhone.fnVerSignal(ioContext)) {
            // A toast replaces the status message used by the other requests, so a caller sees no
            // error text for this case.
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    public interface IGetPublicIP {
        @GET("?format=json")
        Call<BeanIP> sendMail();
    }
}
