/*
 * Registers a user through registrarUsuarioV2, sending a BeanClienteUsuario and storing the
 * BeanResSuscriptor reply in the inherited HttpConexion state. OnPreConnect stops the call when
 * there is no signal. OnConnect runs suConnectHttp with one blocking request under 60-second
 * timeouts, and OnPostConnect leaves the resulting status as it is. Unlike HttpRegistrarUsuario,
 * it logs only the email, not the whole payload.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanResSuscriptor;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpRegistrarUsuarioV2 extends HttpConexion {
    private Context ioContext;
    /**
     * User to register; it must be non-null, because its email is read before the request is
     * built.
     */
    private BeanClienteUsuario ioBeanClienteUsuario;

    public HttpRegistrarUsuarioV2(Context iContext, BeanClienteUsuario iBeanClienteUsuario, ConfiguracionLib.EnumTypeActivity ioTypeActivity, int idTaskConnect) {
        super(iContext, "Registrando Usuario...", ioTypeActivity, idTaskConnect);
        this.ioContext = iContext;
        this.ioBeanClienteUsuario = iBeanClienteUsuario;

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

            // This is a log label only; the request path is whatever registrarUsuarioV2 declares.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + url + "api/usuario/wmRegistrarUsuario");
            // Only the email is logged. If the bean is null this throws, and the catch reports it.
            Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario: " + ioBeanClienteUsuario.getEmail());

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();

            Response<BeanResSuscriptor> response;

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

            response = service.registrarUsuarioV2(ioBeanClienteUsuario).execute();

            if (response.code() == 200) {
                // The server's result id and text become the status, so success depends on the
                // body and not only on the 200.
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                setHttpResponseObject(response.body());
            } else {
                // The error body text goes to the log; the reported message is just the code, for
                // example "Error code:401".
                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception ex) {
            // Failures before or during the call are reported as ERROR_MSG with the exception
            // text.
            ex.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + ex.getMessage());
        }
    }
}
