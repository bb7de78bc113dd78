/*
 * Sends a fare request, a BeanSolicitarTarifa, to the server's endpoint for distances between
 * points and decodes a BeanMetrajePuntosResponse. It uses the HttpConexion hooks. OnPreConnect
 * requires a phone signal, and OnConnect delegates to suConnectHttp, which blocks on the Retrofit
 * call and either stores the body or sets a generic error message. OnPostConnect converts the
 * stored response's result id and text into the base's response code and message. Data moves only
 * through the base's response object and message state.
 */
package pe.com.renlerel.http.indriver;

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
import pe.com.renlerel.bean.indriver.response.BeanMetrajePuntosResponse;
import pe.com.renlerel.bean.tarifav2.BeanSolicitarTarifa;
import pe.com.renlerel.retrofit.IServiceIndriver;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpObtenerMetrajePuntos extends HttpConexion {

    private String TAG = getClass().getSimpleName();
    private Context ioContext;
    /**
     * Fare request sent unchanged as the call body, and logged as JSON before the call.
     */
    private BeanSolicitarTarifa ioBeanSolicitarTarifa;

    public HttpObtenerMetrajePuntos(Context context, BeanSolicitarTarifa ioBeanSolicitarTarifa,
                                    ConfiguracionLib.EnumTypeActivity enumTypeActivity, int idError) {
        super(context, context.getString(R.string.ws_msg_conectando), enumTypeActivity, idError);
        this.ioContext = context;
        this.ioBeanSolicitarTarifa = ioBeanSolicitarTarifa;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // Skips the mapping when the stored body is null, for example an empty 2xx reply. The cast
        // is valid because suConnectHttp stores a BeanMetrajePuntosResponse.
        if (getHttpResponseObject() != null) {
            BeanMetrajePuntosResponse beanGeneric = (BeanMetrajePuntosResponse) getHttpResponseObject();
            // The response kind comes from the server's result id through EnumServerResponse.get,
            // not from the HTTP status.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(beanGeneric.getIdResultado()),
                    beanGeneric.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        boolean ioResult = true;
        // Fails fast with the out-of-coverage message, so suConnectHttp is never reached through
        // OnConnect's path when this returns false.
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            ioResult = false;
        }
        return ioResult;
    }

    protected void suConnectHttp() {
        try {
            String iourl = Util.fnGetUrlServer(ioContext);
            // Connect and read timeouts are 60 seconds each, and expiry raises an exception that
            // the catch below turns into the retry message.
            OkHttpClient ioClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS).build();

            // An invalid base URL from Util.fnGetUrlServer, including one without a trailing
            // slash, makes Retrofit throw here, and the catch handles it.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(iourl)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(ioClient)
                    .build();
            IServiceIndriver service = retrofit.create(IServiceIndriver.class);
            Call<BeanMetrajePuntosResponse> rpta = service.wmObtenerMetrajePuntos(this.ioBeanSolicitarTarifa);
            Log.i(TAG, "suConnectHttp URL: " + rpta.request().url().toString());
            Log.i(TAG, "ioBeanSolicitarTarifa: " + BeanMapper.toJson(this.ioBeanSolicitarTarifa));
            // Runs on the calling thread and blocks it until the reply or a timeout.
            Response<BeanMetrajePuntosResponse> response = rpta.execute();

            // Any status outside 200–299, such as 503, stores nothing and sets the retry message
            // instead.
            if (response.isSuccessful()) {
                Log.i(getClass().getSimpleName(), "response: " + BeanMapper.toJson(response.body()));
                setHttpResponseObject(response.body());
            } else {
                Log.e(TAG, "error code " + response.code());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Catches everything from URL building to response parsing, so a malformed JSON reply
            // is reported the same way as a lost connection.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
