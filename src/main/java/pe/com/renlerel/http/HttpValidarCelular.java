/*
 * Sends a BeanClienteUsuario through STLogicRetrofit.validarCelular and gets back a
 * BeanResSuscriptor, so the type that is sent and the type that is stored differ. OnPreConnect
 * stops the request when SDPhone finds no signal and records an out-of-coverage error. OnConnect
 * runs suConnectHttp, which builds a client with 60-second timeouts on the URL from Util, executes
 * the call synchronously and stores the reply's result id and text. Non-200 replies become "Error
 * code:" plus the status, and exceptions become a generic message from resources.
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
import pe.com.renlerel.bean.BeanResSuscriptor;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpValidarCelular extends HttpConexion {
    /**
     * Gives access to the signal check, the server URL and the resource strings.
     */
    private Context ioContext;
    /**
     * Sent as the request argument and logged as JSON; the reply is a different type.
     */
    private BeanClienteUsuario ioBeanClienteUsuario;

    public HttpValidarCelular(Context ioContext, BeanClienteUsuario ioBeanClienteUsuario, ConfiguracionLib.EnumTypeActivity typeActivity, int resquestCode) {
        // A fixed literal, not a string resource, is passed to the base class as its message.
        super(ioContext, "Registrando Usuario...", typeActivity, resquestCode);
        this.ioContext = ioContext;
        this.ioBeanClienteUsuario = ioBeanClienteUsuario;
    }

    @Override
    public boolean OnPreConnect() {
        // No signal means no request: the coverage error is stored and false is returned.
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    /**
     * Every path stores an id and a message; exceptions never leave this method.
     */
    protected void suConnectHttp() {
        try {
            String stUrlServer = Util.fnGetUrlServer(ioContext);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();
            // The path here only labels the log; the route actually used is declared on
            // STLogicRetrofit.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + stUrlServer + "api/Plaza/wmCrearUsuarioTemporal");
            Log.i(getClass().getSimpleName(), "ioBeanClienteUsuarioTemporal: " + BeanMapper.toJson(ioBeanClienteUsuario));
            STLogicRetrofit apiService = new Retrofit.Builder()
                    .baseUrl(stUrlServer)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(okHttpClient)
                    .build()
                    .create(STLogicRetrofit.class);
            // The call blocks until a reply or a timeout; a BeanResSuscriptor is expected back,
            // not a BeanClienteUsuario.
            Response<BeanResSuscriptor> response = apiService.validarCelular(ioBeanClienteUsuario).execute();
            // Any status other than 200, e.g. 503, is stored as "Error code:503" with no response
            // object.
            if (response.code() == 200) {
                // The id comes from the body, so the server's result decides whether a 200 reply
                // counts as success.
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                // The stored object is the BeanResSuscriptor, which readers of the response object
                // must expect.
                this.setHttpResponseObject(response.body());
            } else {
                // string() consumes the error body, so it is read only once here.
                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures such as timeouts show the generic resource message; the exception text is
            // only printed to the stack trace.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {

    }
}
