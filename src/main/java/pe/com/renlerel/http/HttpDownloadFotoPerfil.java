/*
 * Downloads a profile-photo bean by sending the given BeanFotoPerfil to descargarFoto, as an
 * HttpConexion task that checks connectivity first. suConnectHttp either stores the 200 body as
 * the response object or sets an error status. OnPostConnect then marks success only when that
 * object is non-null. Because it reads what the request stored, OnPostConnect depends on the
 * request having run first.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse;
import pe.com.selnelia.util.ConfiguracionLib.EnumTypeActivity;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanFotoPerfil;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpDownloadFotoPerfil extends HttpConexion {

    private BeanFotoPerfil ioDescargarPerfil;

    private Context ioContext;

    public HttpDownloadFotoPerfil(Context context, BeanFotoPerfil bean, EnumTypeActivity activity, int requesCode) {
        // executeOnExecutor is fixed to false, and the progress text is a literal string, not a
        // resource.
        super(context, "Descargando Foto ...", activity, requesCode, false);
        this.ioContext = context;
        this.ioDescargarPerfil = bean;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // Success is judged only by the presence of a body, not by any result field inside it.
        // When the body is null, the error set during the request is not overwritten here.
        if(getHttpResponseObject()!=null){
            subSetHttpResponseIdMessage(EnumServerResponse.OK_NOMSG,"");
        }
    }

    @Override
    public boolean OnPreConnect() {
        // Verificar conectividad a Servidor
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {
            String url = Util.fnGetUrlServer(ioContext);

            // A fresh client with 60-second read and connect timeouts is built on every run.
            OkHttpClient readTimeout = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(readTimeout)
                    .build();
            STLogicRetrofit logicRetrofit = retrofit.create(STLogicRetrofit.class);
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + url+"api/service/wmDescargarFotoPerfil");
            Log.i(getClass().getSimpleName(), "BeanFoto: " + BeanMapper.toJson(ioDescargarPerfil));

            Call<BeanFotoPerfil> beanFotoPerfilCall = logicRetrofit.descargarFoto(ioDescargarPerfil);
            Response<BeanFotoPerfil> response = beanFotoPerfilCall.execute();
            // Only 200 counts; any other code, even another 2xx, is reported as "Error code:" plus
            // the number.
            if (response.code() == 200) {
                setHttpResponseObject(response.body());
            } else {
                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error :"+e.getMessage());
        }
    }

}
