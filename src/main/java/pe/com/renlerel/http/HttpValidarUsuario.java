/*
 * Sends the stored BeanClienteUsuario to the server's user-validation call and records the reply
 * in the response id, message and object kept by HttpConexion. OnPreConnect refuses to connect
 * without a signal and stores an out-of-coverage message. OnConnect runs suConnectHttp, which
 * builds a fresh Retrofit client with 60-second timeouts and executes the call synchronously. The
 * constructor sets the context and bean used by both steps, and OnPostConnect is empty, so all
 * results are stored during OnConnect.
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

public class HttpValidarUsuario extends HttpConexion {
    private Context ioContext;
    private BeanClienteUsuario ioBeanClienteUsuario;

    public HttpValidarUsuario(Context context, BeanClienteUsuario poBeanClienteUsuario, ConfiguracionLib.EnumTypeActivity poTypeActivity, int piCodeResponse) {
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
        // With no signal the method returns false and stores ERROR_MSG with the out-of-coverage
        // text, so no request is attempted.
        if( !SDPhone.fnVerSignal(ioContext) ){
            bolOk=  false;
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
        }
        return bolOk;
    }

    /** Conexion con Retrofit */

    protected void suConnectHttp(){
        try {

            String WSServiceURL = Util.fnGetUrlServer(ioContext);

            // The 60-second connect and read limits turn a hung server into an exception, which
            // the catch below reports.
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

            Call<BeanClienteUsuario> Llamada = service.validarUsuario(ioBeanClienteUsuario);
            // The URL is read from the built request before it is sent, only for logging.
            HttpUrl lohttpUr = Llamada.request().url();
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + lohttpUr.toString());
            if (ioBeanClienteUsuario!=null) {
                // Only the email is logged here, not the whole bean.
                Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario: " + ioBeanClienteUsuario.getEmail());
            }

            // execute() is synchronous and blocks until the reply or a timeout.
            Response<BeanClienteUsuario> response = Llamada.execute();

            // Only 200 is treated as success; any other status, even another 2xx, is stored as
            // ERROR_MSG with text such as "Error code:404".
            if(response.code()==200){
                Log.e("Retrofit", response.body().getIdResultado() + " - "  + response.body().getResultado());
                // The reply's own id and message become the response id and message, and the bean
                // itself becomes the response object.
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
            // Network, timeout and conversion failures all end here with the generic retry
            // message.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }

    @Override
    public void OnPostConnect() {

    }
}
