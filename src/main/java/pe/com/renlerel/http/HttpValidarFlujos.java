/*
 * Sends the stored BeanClienteUsuario to the server's email-validation call and records the reply
 * in the response id, message and object that HttpConexion holds. OnPreConnect checks for a signal
 * and stores an out-of-coverage message when there is none. OnConnect hands off to suConnectHttp,
 * which builds a new Retrofit client on each call and runs the request synchronously. The context
 * and bean are set once in the constructor and read by both steps. OnPostConnect is empty, so
 * every outcome is stored inside suConnectHttp.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpValidarFlujos extends HttpConexion {

    private Context ioContext;
    private BeanClienteUsuario ioBeanClienteUsuario;

    public HttpValidarFlujos(Context context, BeanClienteUsuario poBeanClienteUsuario, ConfiguracionLib.EnumTypeActivity poTypeActivity, int piCodeResponse) {
        super(context, context.getString(R.string.mp_login_http_verificar_datos),poTypeActivity,piCodeResponse);
        this.ioContext = context;
        this.ioBeanClienteUsuario = poBeanClienteUsuario;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public boolean OnPreConnect() {
        boolean bolOk=true;
        // The ERROR_MSG id and text are stored before returning false, so a missing signal is
        // reported the same way as the server errors below.
        if( !SDPhone.fnVerSignal(ioContext) ){
            bolOk=  false;
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
        }
        return bolOk;
    }

//  Coneccion con Retrofit

    protected void suConnectHttp(){
        try {

            String WSServiceURL = Util.fnGetUrlServer(ioContext);

            // Both connect and read give up after 60 seconds, so a stalled server ends as an
            // exception in the catch below rather than an endless wait.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(WSServiceURL)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

            Call<BeanClienteUsuario> Llamada = service.validarEmail(ioBeanClienteUsuario);
            // request() builds the HTTP request without sending it, so the final URL can be logged
            // before execute().
            HttpUrl lohttpUr = Llamada.request().url();
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + lohttpUr.toString());
            if (ioBeanClienteUsuario!=null) {
                    // Logs the whole request bean as JSON, serialized by BeanMapper.
                    Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario/ValFlujos: " + BeanMapper.toJson(ioBeanClienteUsuario));
            }
            // execute() blocks the calling thread until a response arrives or a timeout throws.
            Response<BeanClienteUsuario> response = Llamada.execute();

            // Only status 200 counts as success; any other code, including other 2xx values, goes
            // to the else branch; for example, a 500 is stored as ERROR_MSG with "Error code:500".
            if(response.code()==200){
                Log.e("Retrofit", response.body().getIdResultado() + " - "  + response.body().getResultado());
                // The server's own result id and text become the response id and message, and the
                // whole bean is kept as the response object.
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                setHttpResponseObject(response.body());
                String json = BeanMapper.toJson(response.body());

                Log.i(getClass().getSimpleName(), "RESPONSE bean cliente : " + json);

            }else{
                Log.e("Retrofit", "error code " + response.code()+ " - " + response.errorBody().string());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Every thrown failure, whether network, timeout or body conversion, is stored with
            // the same generic retry message.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }

    @Override
    public void OnPostConnect() {

    }
}
