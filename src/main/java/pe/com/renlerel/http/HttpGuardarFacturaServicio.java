/*
 * Sends one BeanGuardarFactura to the configured server through wmGuardarFacturaServicio and turns
 * the answer into a status for the HttpConexion base. OnPreConnect stops the work when there is no
 * signal, OnConnect runs the blocking request in suConnectHttp, and OnPostConnect maps the stored
 * BeanGeneric. Only an HTTP 200 stores a response object. A 401, any other code or an exception
 * sets an error status directly instead, so OnPostConnect then has nothing to map.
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
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanGuardarFactura;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpGuardarFacturaServicio extends HttpConexion {

    private Context ioContext;
    /**
     * Request body for the call, also serialized to JSON for the log before sending.
     */
    private BeanGuardarFactura ioBeanGuardarFactura;

    public HttpGuardarFacturaServicio(Context ioContext, BeanGuardarFactura guardarFactura, ConfiguracionLib.EnumTypeActivity _tipoActivity, int requestCode) {
        super(ioContext, ioContext.getString(R.string.ws_msg_conectando), _tipoActivity, requestCode, true);
        this.ioContext = ioContext;
        this.ioBeanGuardarFactura = guardarFactura;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {

        if (getHttpResponseObject() != null) {
            BeanGeneric response = (BeanGeneric) getHttpResponseObject();
            // The server's idResultado picks the status and its resultado text becomes the
            // message, so an HTTP 200 can still end as an error the server reported.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(response.getIdResultado()), response.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {

        // Without signal the out-of-coverage message is set and false is returned, so no request
        // is built or sent.
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {
            String urlServer = Util.fnGetUrlServer(ioContext);

            // A new client is built on every call, with 60-second connect and read timeouts; a
            // slower server ends in the catch below.
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS);

            // Retrofit rejects a base URL that does not end in '/', and that exception is also
            // handled by the catch.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(urlServer)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();

            STLogicRetrofit apiService = retrofit.create(STLogicRetrofit.class);
            Call<BeanGeneric> call = apiService.wmGuardarFacturaServicio(ioBeanGuardarFactura);
            Log.i(this.getClass().getSimpleName(), "URL: " + call.request().url().toString());
            Log.i(this.getClass().getSimpleName(), "ioBeanGuardarFactura: " + BeanMapper.toJson(ioBeanGuardarFactura));
            // execute() blocks until the answer arrives or a timeout fires, so this method must
            // not run on the Android main thread.
            Response<BeanGeneric> response = call.execute();

            if (response.code() == 200) {
                // connection is fine
                this.setHttpResponseObject(response.body());
            } else if (response.code() == 401) {
                // unauthorized
                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                // A 401 gets ERROR_NOMSG with a fixed session text, while other codes get
                // ERROR_MSG with the HTTP reason phrase.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "Error INICIO DE SESION:");
            } else {
                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.message());
            }
        } catch (Exception ex) {
            // Network or parse exceptions are printed and reported as an error message.
            ex.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error:" + ex.getMessage());
        }
    }
}
