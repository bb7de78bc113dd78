/*
 * Sends a BeanClienteUsuario through STLogicRetrofit.valodarAccesoEmailApiFB and keeps the
 * BeanClienteUsuario that comes back. OnPreConnect blocks the request when SDPhone reports no
 * signal and stores an out-of-coverage error. OnConnect runs suConnectHttp, which builds a client
 * with 60-second timeouts on the URL from Util, executes the call on the current thread and
 * records the result id and text from the body. Non-200 statuses and exceptions both become
 * ERROR_MSG, and a response object is set only on a 200 reply.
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

public class HttpValidarAccesoEmailApiFB extends HttpConexion {
    /**
     * Supplies the signal check, string resources and the server URL.
     */
    private Context ioContext;
    /**
     * Sent as the request argument and logged as JSON before the call.
     */
    private BeanClienteUsuario ioBeanClienteUsuario;

    /**
     * The base class gets a fixed literal instead of a string resource, so this text is not
     * localized.
     */
    public HttpValidarAccesoEmailApiFB(Context context, BeanClienteUsuario beanClienteUsuario, ConfiguracionLib.EnumTypeActivity typeActivity, int resquestCode) {
        super(context, "Verificando ...", typeActivity, resquestCode);
        this.ioContext = context;
        this.ioBeanClienteUsuario = beanClienteUsuario;
    }


    /**
     * A false return means no network call; the coverage error is stored before returning.
     */
    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    /**
     * Every path stores an id and a message through subSetHttpResponseIdMessage, so nothing is
     * left unset even when no reply arrives.
     */
    protected void suConnectHttp() {
        try {
            String stUrlServer = Util.fnGetUrlServer(ioContext);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();
            // The path is appended only for this log line; the request path itself comes from the
            // STLogicRetrofit declaration.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + stUrlServer + "api/usuario/wmValidarAccesoEmailApiFB");
            Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario: " + BeanMapper.toJson(ioBeanClienteUsuario));
            STLogicRetrofit apiService = new Retrofit.Builder()
                    .baseUrl(stUrlServer)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(okHttpClient)
                    .build()
                    .create(STLogicRetrofit.class);

            // The call blocks until a reply or the 60-second timeout; network errors surface as
            // exceptions caught below.
            Response<BeanClienteUsuario> response = apiService.valodarAccesoEmailApiFB(ioBeanClienteUsuario).execute();
            // Any status other than 200, e.g. 401, is stored as "Error code:401" and leaves the
            // response object unset.
            if (response.code() == 200) {
                Log.i(getClass().getSimpleName(), "subSetHttpResponseIdMessage: " + response.body().getIdResultado());
                Log.i(getClass().getSimpleName(), "subSetHttpResponseIdMessage: " + response.body().getResultado());
                Log.i(getClass().getSimpleName(), "HttpValidarAccesoEmailApiFB:Response : " + BeanMapper.toJson(response.body()));
                // The outcome is whatever id the body reports, not a fixed success value.
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                this.setHttpResponseObject(response.body());
            } else {
                // string() consumes the error body; a second read would fail.
                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The stored text is the exception message after "Error :"; a null message gives
            // "Error :null".
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());
        }
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    /**
     * Nothing happens after the call; suConnectHttp has already stored the outcome.
     */
    @Override
    public void OnPostConnect() {

    }
}
