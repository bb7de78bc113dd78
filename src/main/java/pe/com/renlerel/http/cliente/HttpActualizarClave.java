/*
 * Asks the server to update the user's password and records the outcome on the HttpConexion base
 * through subSetHttpResponseIdMessage and setHttpResponseObject. OnPreConnect refuses to go on
 * without signal, and OnConnect delegates to suConnectHttp. suConnectHttp builds a fresh
 * OkHttp/Retrofit pair for each call and maps the HTTP status code to a result. A 200 stores the
 * raw string body and a 400 stores the server's error parsed as BeanServerError. Any other code,
 * or any exception, records only an error message.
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
import pe.com.renlerel.bean.BeanUpdatePass;
import pe.com.renlerel.bean.bean.BeanServerError;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Clase que se encarga de solicitar al servidor
 * la actualización de la clave del usuario.
 *
 */
public class HttpActualizarClave extends HttpConexion  {

    /**
     * Context used for the signal check, for resolving the server URL and for reading string
     * resources.
     */
    private Context ioContext;
    /**
     * Request bean sent as the call body; the constructor stores it as given.
     */
    private BeanUpdatePass ioEditarPerfil;

    public HttpActualizarClave(Context context, BeanUpdatePass request, String typeNameConexion, ConfiguracionLib.EnumTypeActivity typeActivity, int showProgressDialog) {
        super(context, typeNameConexion, typeActivity, showProgressDialog);
        ioContext=context;
        ioEditarPerfil=request;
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
        // Without signal, an error status with the out-of-coverage text is recorded before
        // returning false, so the caller has a message to show.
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

            // Connect and read timeouts are 60 seconds each, so a stalled server can hold this
            // synchronous call for about a minute per phase before the catch records the failure.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS).build();

            // The logged path is a literal string; the real path comes from the STLogicRetrofit
            // interface method.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + ID_SERVER + "api/service/wmVerUpdContrasena");
            Log.i(getClass().getSimpleName(), "ioEditarPerfil: " + ioEditarPerfil);

            // Retrofit rejects a base URL that does not end in "/", which would surface as an
            // exception caught below.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(ID_SERVER)
                .addConverterFactory(SDGsonConverterFactory.create())
                .client(okHttpClient).build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            Call<String> call = service.actualizarClave(ioEditarPerfil);

            // execute() is synchronous, so this method blocks its thread until a response arrives
            // or a timeout fires.
            Response<String> execute = call.execute();

            switch (execute.code()) {
                case 200:
                    Log.i(getClass().getSimpleName(), "Json Response 200 = " + BeanMapper.toJson(execute.body()));
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "OK");
                    setHttpResponseObject(execute.body());
                    break;
                // A non-200 body is only available through errorBody(); it is read once into a
                // string so it can be both logged and parsed into BeanServerError, which becomes
                // the response object even though the status is an error.
                case 400:

                    String error = execute.errorBody().string();
                    Log.i(getClass().getSimpleName(), "Json Response 400 = " + error);
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "OK");
                    setHttpResponseObject(BeanMapper.fromJson(error, BeanServerError.class));
                    break;
                // No response object is set in this branch, so callers get only the status code
                // text, e.g. "Error code:500".
                default:
                    Log.e(getClass().getSimpleName(), "error code " + execute.code() + " - " + execute.errorBody().string());
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + execute.code());
            }


        } catch (Exception e) {
            // Any failure ends here, including network errors, timeouts or a JSON parse error in
            // the 400 branch, and is reported as "Error :" followed by the exception's message.
            e.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());
        }

    }

}
