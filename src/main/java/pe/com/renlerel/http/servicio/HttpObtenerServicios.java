/*
 * Requests the services linked to a client and keeps the raw decoded reply on the HttpConexion
 * base for the caller. Its three constructors take a Context or a Fragment plus the client id as a
 * String, and the first also forwards a loading-indicator flag. OnPreConnect rejects the call when
 * there is no signal, and OnConnect runs suConnectHttp. OnPostConnect does nothing, so the result
 * is only what suConnectHttp records: OK_NOMSG plus the body on HTTP 200, and ERROR_MSG otherwise.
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

public class HttpObtenerServicios extends HttpConexion {

    private Context ioContext;
    private String idCliente;

    public HttpObtenerServicios(Context pContext, String idCliente,
                                ConfiguracionLib.EnumTypeActivity eventBus,
                                int typeConnection, boolean mostrarCargando) {
        // This form forwards mostrarCargando to the base, while the next constructor omits it and
        // uses the base's four-argument form.
        super(pContext,
                pContext.getString(R.string.ws_msg_consultando_servicios),
                eventBus, typeConnection, mostrarCargando);
        this.ioContext = pContext;
        this.idCliente = idCliente;
    }

    public HttpObtenerServicios(Context pContext, String idCliente,
                                ConfiguracionLib.EnumTypeActivity eventBus, int typeConnection) {

        super(pContext,
                pContext.getString(R.string.ws_msg_consultando_servicios),
                eventBus, typeConnection);

        this.ioContext = pContext;
        this.idCliente = idCliente;
    }

    public HttpObtenerServicios(Fragment pFrag, String idCliente,
                                ConfiguracionLib.EnumTypeActivity eventBus, int typeConnection) {

        // The Fragment form also keeps the fragment itself and takes its context, which is null if
        // the fragment is detached.
        super(pFrag, pFrag.getString(R.string.ws_msg_consultando_servicios), eventBus, typeConnection);

        // ioFragment is inherited from HttpConexion
        this.ioFragment =pFrag;
        this.ioContext = pFrag.getContext();
        this.idCliente = idCliente;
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

            // This URL is put together by hand for the log only, and the real request path comes
            // from the obtenerServicios declaration in STLogicRetrofit.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + urlServer + "api/usuario/wmObtenerServicios?idCliente="+idCliente);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(urlServer)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();

            STLogicRetrofit servicio = retrofit.create(STLogicRetrofit.class);
            // The call is untyped, so the body is stored as whatever the converter produced and
            // readers of the response object must cast it themselves.
            Call<?> httpResponseCall = servicio.obtenerServicios(idCliente);
            Response<?> execute = httpResponseCall.execute();
                    if( execute.code() == 200){
                    // The status is set before the body is stored, and an empty message marks a
                    // success with no text for the user.
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "");
                    setHttpResponseObject(execute.body());
                    String s = BeanMapper.toJson(execute.body());
                    Log.i(getClass().getSimpleName(),"REPONSE bean cliente : "+s);

                    }else{
                String errorBody = execute.errorBody().string();
                Log.e("Retrofit", "error code " + execute.code() + " - " + errorBody);
                // Only the numeric status reaches the user message, for example "Error code:500",
                // while the error body goes to the log.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + execute.code());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is reduced to the generic localized retry message rather than the
            // exception text.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));

        }
    }
}
