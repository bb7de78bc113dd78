/*
 * Sends the client-user bean to desMaestrosClienteData and keeps the returned bean as the response
 * object. The status code and message are taken straight from that bean's idResultado and
 * resultado. OnPostConnect is empty, so all status setting happens inside suConnectHttp. Unlike
 * the list download, any exception also produces a retry message.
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
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpDescMaestClienteData extends HttpConexion {

    private BeanClienteUsuario ioBeanClienteUsuario;
    private Context ioContext;

    public HttpDescMaestClienteData(Context context, BeanClienteUsuario bean, EnumTypeActivity activity, int targetRequestCode) {
        // executeOnExecutor is always false for this task, and the progress text is the login
        // data-check string.
        super(context, context.getString(R.string.mp_login_http_verificar_datos), activity, targetRequestCode, false);
        this.ioContext = context;
        this.ioBeanClienteUsuario = bean;
    }

    @Override
    public void OnConnect() {
        // Intanciar los datos de conexión
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {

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
            Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario: " + BeanMapper.toJson(ioBeanClienteUsuario));
            Call<BeanClienteUsuario> simpleParam = logicRetrofit.desMaestrosClienteData(ioBeanClienteUsuario);
            // The URL is logged from the built request, so it shows the fully resolved address
            // rather than a hand-joined path.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + simpleParam.request().url().toString());
            if (ioBeanClienteUsuario != null)
                Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario: " + BeanMapper.toJson(ioBeanClienteUsuario));
            Response<BeanClienteUsuario> response = simpleParam.execute();

            // On 200 the server's own result code and message become the status, so a 200 can
            // still carry an error result inside the bean.
            if (response.code() == 200) {
                Log.e("Retrofit", response.body().getIdResultado() + " - " + response.body().getResultado());
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
                // The body is stored as the response object after its status is set.
                setHttpResponseObject(response.body());

                String res = BeanMapper.toJson(response.body());
                Log.i(getClass().getSimpleName(), "RESPONSE bean cliente : " + res);
            } else {
                // Non-200 codes report only the number; for example, a 500 becomes "Error
                // code:500".
                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
