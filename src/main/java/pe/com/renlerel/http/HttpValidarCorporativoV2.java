/*
 * Sends a BeanClienteUsuario through STLogicRetrofit.validarUsuarioCorporativo and keeps the
 * BeanClienteUsuario in the reply. OnPreConnect prevents the request when SDPhone finds no signal
 * and stores an out-of-coverage error. OnConnect runs suConnectHttp, which logs two fields of the
 * bean, builds a client with 60-second timeouts on the URL from Util, executes the call
 * synchronously and records the result id and text from the body. Non-200 statuses and exceptions
 * both become ERROR_MSG, and the response object is set only for a 200 reply.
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

public class HttpValidarCorporativoV2 extends HttpConexion {
    /**
     * Source of the signal check, the string resources and the server URL.
     */
    private Context ioContext;
    /**
     * The whole bean is the request argument; two of its fields are logged first.
     */
    private BeanClienteUsuario beanClienteUsuario;

    public HttpValidarCorporativoV2(Context context, BeanClienteUsuario beanClienteUsuario, ConfiguracionLib.EnumTypeActivity typeActivity, int resquestCode) {
        // The message for the base class is a fixed literal, not a string resource.
        super(context, "Verificando ...", typeActivity, resquestCode);
        this.ioContext = context;
        this.beanClienteUsuario = beanClienteUsuario;
    }


    @Override
    public boolean OnPreConnect() {
        // The coverage error is stored before returning false, and no request is made.
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    /**
     * Every path stores an id and a message; no exception propagates to the caller.
     */
    protected void suConnectHttp() {
        try {
            String stUrlServer = Util.fnGetUrlServer(ioContext);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + stUrlServer + "api/usuario/wmValidarCorporativo");
            // Both getters are called on beanClienteUsuario before the request, so a null bean
            // fails here and is reported through the catch block.
            Log.i(getClass().getSimpleName(), "isCodigoActivacion: " + beanClienteUsuario.getOrdenInterno() + "/" + beanClienteUsuario.getCodigoTrabajador());
            STLogicRetrofit apiService = new Retrofit.Builder()
                    .baseUrl(stUrlServer)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(okHttpClient)
                    .build()
                    .create(STLogicRetrofit.class);
            // execute() blocks the current thread until the reply or a 60-second timeout.
            Response<BeanClienteUsuario> response = apiService.validarUsuarioCorporativo(beanClienteUsuario).execute();
            // Any status other than 200, e.g. 403, becomes "Error code:403" with no response
            // object.
            if (response.code() == 200) {
                Log.e("Retrofit", "response " + BeanMapper.toJson(response.body()));
                // The server's id decides the outcome, so a 200 reply can still report a failure.
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                this.setHttpResponseObject(response.body());
            } else {
                // string() consumes the error body; it cannot be read again afterwards.
                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message is appended to "Error :", and a null message gives "Error
            // :null".
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());
        }
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    /**
     * Empty because suConnectHttp already stores every result.
     */
    @Override
    public void OnPostConnect() {

    }
}
