/*
 * Sends a BeanSolicitarTarifa to the server and keeps the BeanTarifaV2 it returns. OnPreConnect
 * stops the request when SDPhone finds no signal and records an out-of-coverage error. OnConnect
 * then runs suConnectHttp, which builds a Retrofit client on the URL from Util, executes
 * SolicitarPrecio_V2 synchronously and stores the server's result id and text. Non-200 replies and
 * thrown exceptions both become ERROR_MSG, and only a 200 reply also stores a response object.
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
import pe.com.renlerel.bean.tarifav2.BeanSolicitarTarifa;
import pe.com.renlerel.bean.tarifav2.BeanTarifaV2;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpSolicitarPrecioV2 extends HttpConexion {
    /**
     * Used for string resources, the signal check and the server URL lookup; the same context also
     * goes to the base constructor.
     */
    private Context ioContext;
    /**
     * Passed as the only argument of SolicitarPrecio_V2 and logged as JSON before the call.
     */
    private BeanSolicitarTarifa poDetBeanServ;

    /**
     * The base message comes from a string resource, so it follows the device locale; typeActivity
     * and requestCode go straight to the base class.
     */
    public HttpSolicitarPrecioV2(Context context, BeanSolicitarTarifa poDetBeanServ, ConfiguracionLib.EnumTypeActivity typeActivity, int requestCode) {
        super(context, context.getString(R.string.ws_msg_canculando_tarifa), typeActivity, requestCode);
        this.ioContext = context;
        this.poDetBeanServ = poDetBeanServ;
    }

    /**
     * Returning false means no request is made; ERROR_MSG and the out-of-coverage text are stored
     * first so a message is available.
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
     * No exception escapes this method: the 200 branch, the error branch and the catch block each
     * store an id and a message.
     */
    protected void suConnectHttp() {
        try {
            String stUrlServer = Util.fnGetUrlServer(ioContext);
            // A new client for each call, with 60-second connect and read limits; a slower server
            // raises an exception that the catch block handles.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();
            // The base URL is read on each call, and Retrofit rejects a base URL that does not end
            // in '/', which would also end in the catch block.
            STLogicRetrofit apiService = new Retrofit.Builder()
                    .baseUrl(stUrlServer)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(okHttpClient)
                    .build()
                    .create(STLogicRetrofit.class);
            Call<BeanTarifaV2> beanTarifaCall = apiService.SolicitarPrecio_V2(poDetBeanServ);
            Log.i(getClass().getSimpleName(), "Url: " + beanTarifaCall.request().url().toString());
            Log.i(getClass().getSimpleName(), "SolicitarPrecio_V2 request: " + BeanMapper.toJson(poDetBeanServ));

            // execute() blocks the current thread until a reply or a timeout; on Android a call
            // from the main thread throws, and that is caught below.
            Response<BeanTarifaV2> response = beanTarifaCall.execute();
            // Only 200 counts as success; any other status, e.g. 500, is stored as "Error
            // code:500" and sets no response object.
            if (response.code() == 200) {
                Log.e("Retrofit", "response " + BeanMapper.toJson(response.body()));
                // The id comes from the body, so the server decides whether a 200 reply counts as
                // a success.
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                this.setHttpResponseObject(response.body());
            } else {
                // string() consumes the error body, so it can be read only once.
                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Timeouts, parse failures and similar errors all show the generic resource message,
            // not the exception text.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    /**
     * Empty: every result is already stored during OnConnect.
     */
    @Override
    public void OnPostConnect() {
    }
}
