/*
 * Requests the client's online services through obtenerServiciosV2 and stores the typed
 * BeanServicioEnLinea reply on the HttpConexion base. The two constructors differ only in whether
 * the loading-indicator flag is forwarded; both use the mp_login_http_verificar_datos string as
 * loading text and keep the caller's context and client id. OnPreConnect blocks the call without
 * signal, and OnConnect runs suConnectHttp. OnPostConnect adds nothing, so callers read OK_NOMSG
 * with the body on HTTP 200 and ERROR_MSG otherwise.
 */
package pe.com.renlerel.http.servicio;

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
import pe.com.renlerel.bean.BeanServicioEnLinea;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpObtenerServiciosV2 extends HttpConexion {

    private Context ioContext;
    private String idCliente;

    public HttpObtenerServiciosV2(Context pContext, String idCliente,
                                  ConfiguracionLib.EnumTypeActivity eventBus,
                                  int typeConnection, boolean mostrarCargando) {
        super(pContext,
                pContext.getString(R.string.mp_login_http_verificar_datos),
                eventBus, typeConnection, mostrarCargando);
        this.ioContext = pContext;
        this.idCliente = idCliente;
    }

    public HttpObtenerServiciosV2(Context pContext, String idCliente,
                                  ConfiguracionLib.EnumTypeActivity eventBus, int typeConnection) {

        super(pContext,
                pContext.getString(R.string.mp_login_http_verificar_datos),
                eventBus, typeConnection);

        this.ioContext = pContext;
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
        // Checked first so that no request is attempted without coverage, and the localized
        // message explains why.
        if (!SDPhone.fnVerSignal(this.ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, this.ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {

        try {

            String urlServer = Util.fnGetUrlServer(ioContext);

            // A new client with 60-second connect and read timeouts is built on each call.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            // This string mirrors the endpoint for logging only, and Retrofit builds the actual
            // URL from the STLogicRetrofit declaration.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + urlServer + "api/usuario/wmObtenerServiciosV2?idCliente="+idCliente);
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(urlServer)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();

            STLogicRetrofit servicio = retrofit.create(STLogicRetrofit.class);
            Call<BeanServicioEnLinea> httpResponseCall = servicio.obtenerServiciosV2(idCliente);
            Response<BeanServicioEnLinea> execute = httpResponseCall.execute();
                    // The response code is set before the body is stored, and an empty message
                    // means success with nothing to show.
                    if( execute.code() == 200){
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "");
                    setHttpResponseObject(execute.body());
                    String s = BeanMapper.toJson(execute.body());
                    Log.i(getClass().getSimpleName(),"REPONSE bean cliente : "+s);

                    }else{
                // The error body is read only for the log, and the user message carries just the
                // numeric status, such as "Error code:404".
                String errorBody = execute.errorBody().string();
                Log.e("Retrofit", "error code " + execute.code() + " - " + errorBody);
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + execute.code());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception is reduced to the generic localized retry message, and the stack trace
            // is printed for diagnosis.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));

        }
    }
}
