/*
 * Asks the server to assign a service from an offer, sending a BeanAsignarPorOferta and reading
 * back a BeanRptaServicio. It follows the same steps as the other HttpConexion subclasses here.
 * OnPreConnect checks the signal, OnConnect calls suConnectHttp to make the blocking Retrofit
 * request and store the body, and OnPostConnect turns the stored object's result id and text into
 * the base's response code and message. Every failure path records the same generic retry message.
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
import pe.com.renlerel.bean.BeanRptaServicio;
import pe.com.renlerel.bean.indriver.BeanAsignarPorOferta;
import pe.com.renlerel.retrofit.IServiceIndriver;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpAsignarPorOferta extends HttpConexion {

    private String TAG = getClass().getSimpleName();
    private Context ioContext;
    /**
     * Request payload passed in by the caller, used as the call body and logged as JSON.
     */
    private BeanAsignarPorOferta ioBeanAsignarPorOferta;

    public HttpAsignarPorOferta(Context context, BeanAsignarPorOferta ioBeanAsignarPorOferta,
                              ConfiguracionLib.EnumTypeActivity enumTypeActivity, int idError) {
        super(context, context.getString(R.string.ws_msg_conectando), enumTypeActivity, idError);
        this.ioContext = context;
        this.ioBeanAsignarPorOferta = ioBeanAsignarPorOferta;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // A null stored body skips the mapping. The cast depends on suConnectHttp storing a
        // BeanRptaServicio, even though the local variable is named like the generic bean.
        if (getHttpResponseObject() != null) {
            BeanRptaServicio beanGeneric = (BeanRptaServicio) getHttpResponseObject();
            // EnumServerResponse.get converts the server's result id into the response kind, and
            // the server's text becomes the shown message.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(beanGeneric.getIdResultado()),
                    beanGeneric.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        boolean ioResult = true;
        // With no signal, the request is abandoned before any URL is built, and the
        // out-of-coverage message is recorded.
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            ioResult = false;
        }
        return ioResult;
    }

    protected void suConnectHttp() {
        try {
            String iourl = Util.fnGetUrlServer(ioContext);
            // Each connect and read phase may wait up to 60 seconds before an exception reaches
            // the catch.
            OkHttpClient ioClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS).build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(iourl)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(ioClient)
                    .build();
            IServiceIndriver service = retrofit.create(IServiceIndriver.class);
            Call<BeanRptaServicio> rpta = service.wmAsignarPorOferta(this.ioBeanAsignarPorOferta);
            // request() only builds the outgoing request so its URL can be logged. Nothing is sent
            // until execute.
            Log.i(TAG, "suConnectHttp URL: " + rpta.request().url().toString());
            Log.i(TAG, "ioBeanAsignarPorOferta: " + BeanMapper.toJson(this.ioBeanAsignarPorOferta));
            Response<BeanRptaServicio> response = rpta.execute();

            // For a non-2xx status such as 404, no body is stored, so OnPostConnect later has
            // nothing to map and the retry message set below remains.
            if (response.isSuccessful()) {
                Log.i(getClass().getSimpleName(), "response: " + BeanMapper.toJson(response.body()));
                setHttpResponseObject(response.body());
            } else {
                Log.e(TAG, "error code " + response.code());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Catches every exception, including a bad base URL and JSON parsing errors, and
            // reports them with the same retry message.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
