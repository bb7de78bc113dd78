/*
 * Fetches the notes list from the app server with one blocking Retrofit call and keeps the outcome
 * in the state inherited from HttpConexion. OnPreConnect checks for signal and records an
 * out-of-coverage error when there is none. OnConnect delegates to suConnectHttp, which stores
 * either a response object with an OK status or an error status. OnPostConnect then rewrites the
 * status to OK with an empty message whenever a response object was stored.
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
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpObtenerNotas extends HttpConexion {
    private Context ioContext;

    public HttpObtenerNotas(Context iContext, ConfiguracionLib.EnumTypeActivity ioTypeActivity, int idTaskConnect) {
        super(iContext, "...", ioTypeActivity, idTaskConnect, false);
        this.ioContext = iContext;
    }

    /**
     * Inicia la conexion HTTP
     */
    public void OnConnect() {
        suConnectHttp();
    }

    /**
     * Al finalizar la conexion HTTP
     */
    public void OnPostConnect() {
        // Only a 200 stores a response object, so this replaces the "OK" text set in suConnectHttp
        // with an empty message. On failure the error status set during the call stays.
        if (getHttpResponseObject() != null) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "");
        }
    }

    /**
     * Previo a la conexion HTTP
     */
    public boolean OnPreConnect() {

        // Without signal the call is skipped by returning false, and the localized out-of-coverage
        // text becomes the reported message.
        if (!SDPhone.fnVerSignal(this.ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, this.ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    /**
     * Realiza conexion HTTP
     */
    protected void suConnectHttp() {
        try {
            String url = Util.fnGetUrlServer(this.ioContext);

            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            // The appended path only labels the log; the request path is whatever getObtenerNotas
            // declares in STLogicRetrofit.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + url + "api/service/notas");

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();

            Response response;

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

            response = service.getObtenerNotas().execute();

            // Any other code, for example 404, logs the error body text and reports "Error
            // code:404" without storing a response object.
            if (response.code() == 200) {

                Log.i(getClass().getSimpleName(), "Json Response = " + BeanMapper.toJson(response.body()));

                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "OK");
                setHttpResponseObject(response.body());

            } else {

                Log.e(getClass().getSimpleName(), "error code " + response.code() + " - " + response.errorBody().string());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());

            }

        } catch (Exception ex) {
            // Setup failures and network failures both end here; a null exception message yields
            // "Error :null".
            ex.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + ex.getMessage());
        }
    }
}
