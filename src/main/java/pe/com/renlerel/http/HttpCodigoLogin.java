/*
 * Sends a BeanCodigoActivacion to the server's codigologinact call and records the server's own
 * result id and message along with the decoded reply. OnPreConnect records ERROR_MSG with the
 * out-of-coverage text and returns false when there is no signal, without a toast. OnConnect hands
 * the whole exchange to suConnectHttp, which uses a Retrofit client with 60-second timeouts.
 * OnPostConnect is empty because suConnectHttp already sets the id and message.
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
import pe.com.renlerel.bean.BeanCodigoActivacion;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpCodigoLogin extends HttpConexion {

    private Context ioContext;
    /**
     * Request body. It may be null; only the JSON log line below checks for that.
     */
    private BeanCodigoActivacion ioCodigoActivacion;


    public HttpCodigoLogin(Context psContext, BeanCodigoActivacion psUsuario, ConfiguracionLib.EnumTypeActivity poEnumTypeActivity, int piRequestCode) {
        super(psContext, psContext.getString(R.string.mp_login_http_verificar_datos)
                , poEnumTypeActivity, piRequestCode);
        this.ioContext = psContext;
        this.ioCodigoActivacion = psUsuario;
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
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    /**
     * Builds the client, sends the request and sets the response id, message and object. Each
     * failure ends as ERROR_MSG.
     */
    protected void suConnectHttp() {
        try {
            // Unlike the rating tasks, no '/' is appended here, so a server URL with a path must
            // already end in '/' or Retrofit throws. That case lands in the catch.
            String lsURL = Util.fnGetUrlServer(ioContext);

            // Both waits are raised to 60 seconds from OkHttp's 10-second defaults.
            OkHttpClient loCliente = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS).build();

            Retrofit loRetrofit = new Retrofit
                    .Builder()
                    .baseUrl(lsURL)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(loCliente)
                    .build();

            STLogicRetrofit loService = loRetrofit.create(STLogicRetrofit.class);
            Call<BeanCodigoActivacion> loCallback = loService.codigologinact(ioCodigoActivacion);

            // request() builds the request without sending it, so the logged URL is the exact one
            // execute() will hit.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + loCallback.request().url().toString());
            if (ioCodigoActivacion != null){
                Log.i(getClass().getSimpleName(), "ioBeancodigoactivacion: " + BeanMapper.toJson(ioCodigoActivacion));            }

            Response<BeanCodigoActivacion> response = loCallback.execute();
            // Only 200 counts as success here. Every other code, 201 included, takes the else
            // branch.
            if (response.code() == 200) {
                Log.e("Retrofit", response.body().getIdResultado() + " - " + response.body().getResultado());

                // The server's own result id and message are passed through unchanged, and the
                // body is stored after them.
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                setHttpResponseObject(response.body());

                String lesponse = BeanMapper.toJson(response.body());
                Log.i(getClass().getSimpleName(), "RESPONSE Codigo_Login : " + lesponse);
                Log.i(getClass().getSimpleName(), response.body().getValues().getCodigoActivacion());
            } else {
                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                // For example, a 404 gives "Error code:404" and no stored object.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The catch covers the whole try, so a failure after the server's id and message were
            // set replaces them with the generic retry text.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
