/*
 * Requests the client's services through obtenerServicios_refactor and stores the raw reply on the
 * HttpConexion base, and it can only be built from a Fragment. The constructor uses the
 * mp_login_http_verificar_datos loading text and takes the fragment's context. OnPreConnect blocks
 * the call without signal, and OnConnect runs suConnectHttp. The empty OnPostConnect leaves the
 * result as suConnectHttp recorded it: OK_NOMSG plus the body on HTTP 200, or ERROR_MSG with the
 * status code or the exception text otherwise.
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
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpObtenerServicios_refactor extends HttpConexion {

    private Context ioContext;
    private String idCliente;


    public HttpObtenerServicios_refactor(Fragment pFrag, String idCliente,
                                         ConfiguracionLib.EnumTypeActivity eventBus, int typeConnection) {

        super(pFrag, pFrag.getString(R.string.mp_login_http_verificar_datos), eventBus, typeConnection);

        // ioFragment is inherited from HttpConexion
        this.ioFragment =pFrag;
        // This context is null while the fragment is detached, and both the signal check and the
        // URL lookup read it.
        this.ioContext = pFrag.getContext();
        this.idCliente = idCliente;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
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

        try {

            String urlServer = Util.fnGetUrlServer(ioContext);

            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            // This is a log-only rendering of the target, and the request path itself comes from
            // STLogicRetrofit.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + urlServer + "api/usuario/wmObtenerServicios_refactor?idCliente="+idCliente);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(urlServer)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();

            STLogicRetrofit servicio = retrofit.create(STLogicRetrofit.class);
            // The call is untyped, so the stored body must be cast by whoever reads the response
            // object.
            Call<?> httpResponseCall = servicio.obtenerServicios_refactor(idCliente);
            Response<?> execute = httpResponseCall.execute();
                    if( execute.code() == 200){
                    // The status is set before the body, and the empty message means a silent
                    // success.
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "");
                    setHttpResponseObject(execute.body());
                    String s = BeanMapper.toJson(execute.body());
                    Log.i(getClass().getSimpleName(),"REPONSE bean cliente : "+s);

                    }else{
                String errorBody = execute.errorBody().string();
                Log.e("Retrofit", "error code " + execute.code() + " - " + errorBody);
                // A 503 reply, for example, is reported as "Error code:503", and the error body
                // goes only to the log.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + execute.code());
            }

        }
        catch (Exception e) {
            e.printStackTrace();
            // Unlike HttpObtenerServicios, this shows the exception's own message, which becomes
            // "Error :null" when the exception carries none.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());

        }
    }





    /**
     * Nothing remains to post-process, because the status and body are already set inside
     * suConnectHttp.
     */
    @Override
    public void OnPostConnect() {

    }

}
