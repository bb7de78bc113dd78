/*
 * Fetches a client's reservations from the server and turns the outcome into the response code and
 * message held by the HttpConexion base. OnPreConnect stops with an out-of-coverage message when
 * there is no signal, and OnConnect runs suConnectHttp. suConnectHttp posts a BeanClienteUsuario
 * carrying only the client id through wmListarReservas_v2. The reply is decoded as
 * BeanHistorialCarrera and stored on HTTP 200, and OnPostConnect reads it back to adopt the
 * server's idResultado and resultado.
 */
package pe.com.renlerel.http.servicio;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpListarReservasV2 extends HttpConexion {

    private Context ioContext;
    private boolean inicioSesion = false;
    private int ioIdCliente;

    public HttpListarReservasV2(Fragment pFrag,
                                   int idCliente,
                                   ConfiguracionLib.EnumTypeActivity eventBus,
                                   int typeConnection) {
        super(pFrag, pFrag.getString(R.string.ws_msg_consultando_servicios), eventBus, typeConnection, true);
        // This context is null if the fragment is not attached, and both OnPreConnect and
        // suConnectHttp depend on it.
        this.ioContext = pFrag.getContext();
        this.ioIdCliente = idCliente;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // No response object exists after a failed status or an exception, so those paths keep the
        // error message they already recorded.
        if (getHttpResponseObject() != null) {
            BeanHistorialCarrera result = (BeanHistorialCarrera) getHttpResponseObject();
            // The server's own code and text overwrite the status here, so a 200 reply that
            // carries a failure code is still reported as that failure.
            subSetHttpResponseIdMessage(
                    ConfiguracionLib.EnumServerResponse.get( result.getIdResultado() ),
                    result.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(this.ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, this.ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        Call<BeanHistorialCarrera> call;
        BeanClienteUsuario requestBody;
        try {

            String lsUrlServer = Util.fnGetUrlServer(ioContext);

            // The 60-second connect and read timeouts apply to this one request only, because the
            // client is rebuilt on each call.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(lsUrlServer)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            requestBody= new BeanClienteUsuario();
            requestBody.setIdCliente(ioIdCliente);
            call = service.wmListarReservas_v2(requestBody);
            Log.i(getClass().getSimpleName(), "ANDRES : URL: " + call.request().url().toString());
            Log.i(getClass().getSimpleName(), "ANDRES : idServicio enviado:[" + BeanMapper.toJson(requestBody) + "]");
            // This call is synchronous: the current thread waits for the reply, for up to the
            // timeouts set above.
            Response<BeanHistorialCarrera> execute = call.execute();

            // Any status other than 200, including other 2xx codes, is treated as an error by the
            // branches below.
            if (execute.code() == 200) {
                setHttpResponseObject(execute.body());
            } else if (execute.code() == 401) {
                String errorBody = execute.errorBody().string();
                Log.e("Retrofit", "error code " + execute.code() + " - " + errorBody);
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "Error INICIO DE SESION:");
            } else {
                String errorBody = execute.errorBody().string();
                Log.e("Retrofit", "error code " + execute.code() + " - " + errorBody);
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + execute.message());
            }


        } catch (Exception ex0) {
            ex0.printStackTrace();
            // Conversion errors, timeouts and URL errors all land here as ERROR_MSG carrying the
            // exception text.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error:" + ex0.getMessage());
        }
    }

}
