/*
 * Sends a BeanLocalizacionCliente to the server's LocalizacionCliente endpoint and keeps the
 * BeanGeneric reply as the response object. OnPreConnect checks signal, and OnConnect performs the
 * blocking call in suConnectHttp. OnPostConnect is empty, so no status is derived from the body
 * here; whoever reads the result must inspect the stored BeanGeneric itself. Only exceptions and
 * the no-signal case set an error message.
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
import pe.com.renlerel.bean.BeanLocalizacionCliente;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpLocalizacionCliente extends HttpConexion {

    private Context ioContext;
    /**
     * Location payload posted as the request body and logged as JSON.
     */
    private BeanLocalizacionCliente ioLocalizacionCliente;

    public HttpLocalizacionCliente(Context ioContext, BeanLocalizacionCliente localizacionCliente, ConfiguracionLib.EnumTypeActivity _tipoActivity, int requestCode) {
        // The base receives the literal "..." as its connecting message and false as its final
        // flag, where the save requests pass true.
        super(ioContext, "...", _tipoActivity, requestCode, false);
        this.ioContext = ioContext;
        this.ioLocalizacionCliente = localizacionCliente;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
    }

    @Override
    public boolean OnPreConnect() {

        // Returning false stops the request and leaves the out-of-coverage message as the result.
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {
            String urlServer = Util.fnGetUrlServer(ioContext);

            // 60-second connect and read timeouts, with a fresh client and Retrofit instance per
            // call.
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(urlServer)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();

            STLogicRetrofit apiService = retrofit.create(STLogicRetrofit.class);
            // BeanGeneric is fully qualified because this file does not import it.
            Call<pe.com.renlerel.bean.BeanGeneric> call =  apiService.LocalizacionCliente(ioLocalizacionCliente);
            Log.i(this.getClass().getSimpleName(), "LocalizacionCliente URL: " + call.request().url().toString());
            Log.i(this.getClass().getSimpleName(), "localizacionCliente: " + BeanMapper.toJson(ioLocalizacionCliente));
            // Synchronous execute; the calling thread waits for the response or a timeout.
            Response<pe.com.renlerel.bean.BeanGeneric> response = call.execute();

            // Only 2xx responses are examined here; the stored body is the raw server reply.
            if (response.isSuccessful()) {
                if (response.code() == 200) {
                    // connection is fine
                    this.setHttpResponseObject(response.body());
                } else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + response.errorBody());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e(this.getClass().getSimpleName(), "Error: " + e.getMessage());
            // Any exception, including a bad base URL or a timeout, becomes ERROR_MSG with the
            // exception text.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + e.getMessage());
        }
    }
}
