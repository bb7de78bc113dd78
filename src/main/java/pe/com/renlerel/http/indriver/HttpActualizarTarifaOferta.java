/*
 * Sends a service detail to the server's update-fare-offer endpoint through Retrofit and turns the
 * reply into the result code and message kept by the HttpConexion base. OnPreConnect stops the
 * request when there is no phone signal. OnConnect runs suConnectHttp, which makes a blocking call
 * and either stores the decoded BeanGeneric with setHttpResponseObject or records a generic error
 * message. OnPostConnect reads that stored object back and maps its result id and text into the
 * same response state.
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
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.retrofit.IServiceIndriver;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpActualizarTarifaOferta extends HttpConexion {

    private String TAG = getClass().getSimpleName();
    private Context ioContext;
    /**
     * Request payload, sent as the call body and also logged as JSON just before sending.
     */
    private BeanServicioDet ioBeanServicioDet;

    public HttpActualizarTarifaOferta(Context context, BeanServicioDet ioBeanServicioDet,
                                      ConfiguracionLib.EnumTypeActivity enumTypeActivity, int idError) {
        super(context, context.getString(R.string.ws_msg_conectando), enumTypeActivity, idError);
        this.ioContext = context;
        this.ioBeanServicioDet = ioBeanServicioDet;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // When the stored body is null, for example after an empty successful reply, nothing is
        // mapped and earlier state stays. The cast holds because suConnectHttp stores a
        // BeanGeneric.
        if (getHttpResponseObject() != null) {
            BeanGeneric beanGeneric = (BeanGeneric) getHttpResponseObject();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(beanGeneric.getIdResultado()),
                    beanGeneric.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        boolean ioResult = true;
        // Returns false without any network call when there is no signal, leaving the
        // out-of-coverage message as the result.
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            ioResult = false;
        }
        return ioResult;
    }

    protected void suConnectHttp() {
        try {
            String iourl = Util.fnGetUrlServer(ioContext);
            OkHttpClient ioClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS).build();

            // Retrofit throws here if the base URL is malformed or lacks a trailing slash, and the
            // catch below handles that like a network failure.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(iourl)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(ioClient)
                    .build();
            IServiceIndriver service = retrofit.create(IServiceIndriver.class);
            Call<BeanGeneric> rpta = service.wmActualizarTarifaOferta(this.ioBeanServicioDet);
            Log.i(TAG, "suConnectHttp URL: " + rpta.request().url().toString());
            Log.i(TAG, "ioBeanServicioOfertaRequest: " + BeanMapper.toJson(this.ioBeanServicioDet));
            // Synchronous call that blocks the current thread until a reply arrives or one of the
            // 60-second timeouts throws.
            Response<BeanGeneric> response = rpta.execute();

            // Only 2xx statuses count as success. A 500, for instance, logs the code and sets the
            // retry message without storing any body.
            if (response.isSuccessful()) {
                Log.i(getClass().getSimpleName(), "response: " + BeanMapper.toJson(response.body()));
                setHttpResponseObject(response.body());
            } else {
                Log.e(TAG, "error code " + response.code());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Timeouts, I/O errors and JSON conversion failures all end here with the same message
            // as a bad status.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
