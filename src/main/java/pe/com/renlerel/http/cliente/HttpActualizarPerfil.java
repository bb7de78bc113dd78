/*
 * Sends the edited customer profile to the server and records the reply's result code, message and
 * bean on the HttpConexion base. After the signal check in OnPreConnect, suConnectHttp picks one
 * of two service methods depending on Client.isAloTaxi. It executes the call synchronously and, on
 * HTTP 200, takes the status straight from the body's result fields. Other codes and exceptions
 * record an ERROR_MSG status with the code or the exception text.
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
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Clase que se encarga de solicitar al servidor
 * la actualización del perfil del cliente.
 *
 */
public class HttpActualizarPerfil extends HttpConexion  {

    private Context ioContext;
    /**
     * The same BeanClienteUsuario is sent whichever endpoint is chosen below.
     */
    private BeanClienteUsuario ioEditarPerfil;

    public HttpActualizarPerfil(Context context, BeanClienteUsuario request, ConfiguracionLib.EnumTypeActivity typeActivity, int showProgressDialog) {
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
        // With no signal, the out-of-coverage message is stored and false returned.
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

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + ID_SERVER + "api/usuario/wmEditarPerfil");
            // Serialises the bean just for logging; the request body is produced by the converter.
            Log.i(getClass().getSimpleName(), "ioEditarPerfil: " + BeanMapper.toJson(ioEditarPerfil));

            Retrofit retrofit = new Retrofit.Builder().baseUrl(ID_SERVER)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(okHttpClient).build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            Call<BeanClienteUsuario> call;

            // Both branches send BeanClienteUsuario and expect the same type back; only the
            // service method, and so the endpoint, differs.
            if (Client.isAloTaxi(ioContext))
                call = service.actualizarPerfil_V2(ioEditarPerfil);
            else
                call = service.actualizarPerfil(ioEditarPerfil);

            Response<BeanClienteUsuario> execute = call.execute();

            if (execute.code() == 200) {
                // The status comes from the body's getIdResultado, so an HTTP 200 can still carry
                // a server-side failure; a null body throws here and is reported through the
                // catch.
                subSetHttpResponseIdMessage(execute.body().getIdResultado(), execute.body().getResultado());
                setHttpResponseObject(execute.body());
            }
            else{
                // errorBody() holds the non-200 payload; it is only logged, and no response object
                // is stored.
                Log.e("Retrofit", "error code " + execute.code() + " - " + execute.errorBody().string());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + execute.code());
            }


        } catch (Exception e) {
            // Covers network failures, timeouts and the null-body case above, reporting "Error :"
            // plus the exception message.
            e.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());
        }

    }

}
