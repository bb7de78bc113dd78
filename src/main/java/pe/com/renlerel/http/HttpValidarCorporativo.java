/*
 * Sends a single activation-code string through STLogicRetrofit.validarCorporativo and keeps the
 * BeanClienteUsuario it returns. OnPreConnect stops the request when SDPhone reports no signal and
 * stores an out-of-coverage error. OnConnect runs suConnectHttp, which builds a Retrofit client
 * with 60-second timeouts on the URL from Util, waits synchronously for the reply and stores the
 * body's result id and text. Other statuses and exceptions are reported as ERROR_MSG, and only a
 * 200 reply sets the response object.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpValidarCorporativo extends HttpConexion {
    /**
     * Used for the signal check, the coverage text and the server URL.
     */
    private Context ioContext;
    /**
     * The only request argument; it is also logged before the call.
     */
    private String isCodigoActivacion;

    public HttpValidarCorporativo(Context context, String isCodigoActivacion, ConfiguracionLib.EnumTypeActivity typeActivity, int resquestCode) {
        // The base class gets the fixed literal "Verificando ..." rather than a localized
        // resource.
        super(context, "Verificando ...", typeActivity, resquestCode);
        this.ioContext = context;
        this.isCodigoActivacion = isCodigoActivacion;
    }


    @Override
    public boolean OnPreConnect() {
        // Without signal nothing is sent; the coverage error is stored and false is returned.
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    /**
     * Catches every exception, so callers always find an id and a message stored after this method
     * returns.
     */
    protected void suConnectHttp() {
        try {
            String stUrlServer = Util.fnGetUrlServer(ioContext);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();
            // The URL shown in the log is built only for logging; STLogicRetrofit defines the
            // route actually called.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + stUrlServer + "api/usuario/wmValidarCorporativo");
            Log.i(getClass().getSimpleName(), "isCodigoActivacion: " + isCodigoActivacion);
            STLogicRetrofit apiService = new Retrofit.Builder()
                    .baseUrl(stUrlServer)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(okHttpClient)
                    .build()
                    .create(STLogicRetrofit.class);
            // The code string is the whole request; execute() blocks the current thread until a
            // reply or a timeout.
            Response<BeanClienteUsuario> response = apiService.validarCorporativo(isCodigoActivacion).execute();
            // A non-200 status, e.g. 400, becomes "Error code:400" and stores no response object.
            if (response.code() == 200) {
                Log.e("Retrofit", "response " + BeanMapper.toJson(response.body()));
                // The stored outcome is the id reported in the body, even on a 200 reply.
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                this.setHttpResponseObject(response.body());
            } else {
                // The error body is consumed by string(), so it can be read only once.
                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The stored text is "Error :" plus the exception message, or "Error :null" when the
            // message is null.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());
        }
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    /**
     * Empty: the outcome is already stored by suConnectHttp.
     */
    @Override
    public void OnPostConnect() {

    }
}
