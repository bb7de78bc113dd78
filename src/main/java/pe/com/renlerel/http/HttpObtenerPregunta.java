/*
 * Sends a BeanCampoDinamico to the server and receives one back, then copies the server's own
 * result id and text into the inherited response status. OnPreConnect refuses to start without
 * signal and records the out-of-coverage message. OnConnect runs suConnectHttp, which blocks on
 * execute with 60-second connect and read timeouts. OnPostConnect adds nothing, so the status set
 * during the call is the final one.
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
import pe.com.renlerel.bean.BeanCampoDinamico;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpObtenerPregunta extends HttpConexion {
    private Context ioContext;
    /**
     * Request payload, logged as JSON and sent as the body of obtenerPregunta.
     */
    private BeanCampoDinamico ioBeanCampoDinamico;

    public HttpObtenerPregunta(Context iContext, BeanCampoDinamico iBeanCampoDinamico, ConfiguracionLib.EnumTypeActivity ioTypeActivity, int idTaskConnect) {
        super(iContext, "Cargando...", ioTypeActivity, idTaskConnect);
        this.ioContext = iContext;
        this.ioBeanCampoDinamico = iBeanCampoDinamico;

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
    }

    /**
     * Previo a la conexion HTTP
     */
    public boolean OnPreConnect() {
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

            // The appended path is text for the log only; the real path is the one obtenerPregunta
            // declares.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + url + "api/Encuesta/GetEncuesta");
            Log.i(getClass().getSimpleName(), "ioBeanCampoDinamico: " + BeanMapper.toJson(ioBeanCampoDinamico));

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();

            Response<BeanCampoDinamico> response;

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

            response = service.obtenerPregunta(ioBeanCampoDinamico).execute();

            if (response.code() == 200) {
                // On a 200 the server decides success or failure through getIdResultado, so a 200
                // can still carry an error result. An empty body makes these reads throw, and the
                // catch reports it.
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                setHttpResponseObject(response.body());
            } else {
                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                // Non-200 codes, for example 500, become "Error code:500", and the body is never
                // stored.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception ex) {
            // Any failure, including a timeout after 60 seconds, is reported as ERROR_MSG with
            // "Error :" plus the exception text.
            ex.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + ex.getMessage());
        }
    }
}
