/*
 * Sends a new profile photo to the server and turns the reply into a status on the HttpConexion
 * base. OnPreConnect blocks the call when there is no signal. suConnectHttp posts the
 * BeanFotoPerfil synchronously and, on HTTP 200, only stores the returned bean. OnPostConnect then
 * reads that bean's own result id and message to set the status, so the final status of a
 * successful HTTP call depends on the server's payload. Non-200 codes and exceptions set an error
 * status directly.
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
import pe.com.renlerel.bean.BeanFotoPerfil;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Clase que se encarga de solicitar al servidor
 * la actualización de la foto de perfil.
 *
 */
public class HttpActualizarFotoPerfil extends HttpConexion  {

    private Context ioContext;
    private BeanFotoPerfil ioActualizarPerfil;

    /**
     * The connection name passed to the base comes from a string resource instead of a caller
     * argument.
     */
    public HttpActualizarFotoPerfil(Context context, BeanFotoPerfil request, ConfiguracionLib.EnumTypeActivity typeActivity, int showProgressDialog) {
        super(context,context.getString(R.string.mp_editar_perfil_http_actualizar_foto), typeActivity, showProgressDialog);
        ioContext=context;
        ioActualizarPerfil = request;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // A non-null object means the 200 branch ran; the body's own result code and message then
        // decide the status.
        if(getHttpResponseObject()!=null)
        {
            BeanFotoPerfil loBeanFotoPerfil = (BeanFotoPerfil) getHttpResponseObject();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(loBeanFotoPerfil.getIdResultado()), loBeanFotoPerfil.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        // Same coverage gate as the other clients: the out-of-coverage message is recorded and
        // false returned.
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

            // This JSON is built only for the log line; the request body is produced separately by
            // the converter from the bean itself.
            String json = BeanMapper.toJson(ioActualizarPerfil, false);

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + ID_SERVER + "api/service/wmActualizarFotoPerfil");
            Log.i(getClass().getSimpleName(), "ioActualizarPerfil: " + json);

            Retrofit retrofit = new Retrofit.Builder().baseUrl(ID_SERVER)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(okHttpClient).build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            // The reply is read through the same BeanFotoPerfil class, whose getIdResultado and
            // getResultado OnPostConnect uses to set the status.
            Call<BeanFotoPerfil> call = service.actualizarFoto(ioActualizarPerfil);

            Response<BeanFotoPerfil> execute = call.execute();

            // The 200 branch sets no status here; that is left to OnPostConnect, which relies on
            // the stored object being non-null.
            if (execute.code() == 200) {
                setHttpResponseObject(execute.body());
            } else {
                // No response object is stored on this path, so the ERROR_MSG status set here is
                // the one recorded for a non-200 code.
                Log.e("Retrofit", "error code " + execute.code() + " - " + execute.errorBody().string());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + execute.code());
            }


        } catch (Exception e) {
            // Exceptions, such as timeouts after the 60-second limits, are reported with their
            // message, and this method stores no response object for them.
            e.printStackTrace();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());
        }

    }

}
