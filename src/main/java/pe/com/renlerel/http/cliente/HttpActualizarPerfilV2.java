/*
 * Sends a BeanClienteUsuarioV2 profile edit to the V2 endpoint and records the outcome on the
 * HttpConexion base. OnPreConnect blocks the request without signal. suConnectHttp builds a
 * Retrofit client for each call and executes it synchronously. On HTTP 200 it sets the status from
 * the body's result id and message and stores the body. Non-200 codes and exceptions set an
 * ERROR_MSG status and store no object.
 */
package pe.com.renlerel.http.cliente;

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
import pe.com.renlerel.bean.BeanClienteUsuarioV2;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Clase que se encarga de solicitar al servidor
 * la actualización del perfil del cliente (V2).
 *
 */
public class HttpActualizarPerfilV2 extends HttpConexion  {

    private Context ioContext;
    /**
     * Request bean, sent as it is and also serialised for the log line.
     */
    private BeanClienteUsuarioV2 ioEditarPerfil;

    public HttpActualizarPerfilV2(Context context, BeanClienteUsuarioV2 request, ConfiguracionLib.EnumTypeActivity typeActivity, int showProgressDialog) {
        // Reuses the same connection-name resource as the non-V2 profile update.
        super(context,context.getString(R.string.mp_editar_perfil_http_actualizar_perfil), typeActivity, showProgressDialog);
        ioContext=context;
        ioEditarPerfil = request;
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
        // Without signal, the out-of-coverage message is recorded and false returned.
        if(!SDPhone.fnVerSignal(ioContext))
        {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    /**
     * METODO DONDE SE REALIZAR LA MAGIA DE CONECTAR AL WEBSERVICE
     */
    protected void suConnectHttp() {
        try {
            String ID_SERVER = Util.fnGetUrlServer(ioContext);
            // nos conectamos
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS).build();

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + ID_SERVER + "api/usuario/wmEditarPerfilV2");
            Log.i(getClass().getSimpleName(), "ioEditarPerfil_V2: " + BeanMapper.toJson(ioEditarPerfil));

            Retrofit retrofit = new Retrofit.Builder().baseUrl(ID_SERVER)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(okHttpClient).build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            // Unlike HttpActualizarPerfil, there is no branch on Client: this class always calls
            // actualizarPerfil_V2 with the V2 bean.
            Call<BeanClienteUsuarioV2> call = service.actualizarPerfil_V2(ioEditarPerfil);

            Response<BeanClienteUsuarioV2> execute = call.execute();

            if (execute.code() == 200) {
                // A 200 with a failure result id still yields that failure status; a null body
                // throws NullPointerException, which the catch turns into ERROR_MSG.
                subSetHttpResponseIdMessage(execute.body().getIdResultado(), execute.body().getResultado());
                setHttpResponseObject(execute.body());
            }
            else{
                // Only the status code reaches the caller; the error body text is read for the log
                // alone.
                Log.e("Retrofit", "error code " + execute.code() + " - " + execute.errorBody().string());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + execute.code());
            }


        } catch (Exception e) {
            // Catches any failure, including a timeout after the 60-second limits, and reports its
            // message.
            e.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());
        }

    }

}
