/*
 * Fetches the promotion data for one client id with a blocking Retrofit call and stores the
 * outcome in the result fields inherited from HttpConexion. OnPreConnect checks for phone signal.
 * When there is none, it records an out-of-coverage error and returns false. OnConnect hands the
 * work to suConnectHttp, and OnPostConnect does nothing. On a 200 reply the body becomes the
 * response object with status OK_NOMSG. Any other code, and any exception, only sets an ERROR_MSG
 * status and a message.
 */
package pe.com.renlerel.http.promocion;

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
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpObtenerPromocion extends HttpConexion {

    //region ATRIBUTOS
    private Context ioContext;
    /**
     * Client id sent with the request and written into the logged URL; it is fixed at
     * construction.
     */
    private int idCliente;
    //endregion ATRIBUTOS

    //region CONSTRUCTOR
    public HttpObtenerPromocion(Context ioContext, int idCliente, ConfiguracionLib.EnumTypeActivity ioEnumTypeActivity, int currentRequest) {
        super(ioContext, "...", ioEnumTypeActivity, currentRequest, false);
        this.ioContext = ioContext;
        this.idCliente = idCliente;
    }
    //endregion CONSTRUCTOR

    //region METODOS DEFAULT

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {

    }

    @Override
    public boolean OnPreConnect() {
        // The error message is recorded before returning false, so the caller still gets a reason
        // even though no request is made.
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    //endregion METODOS DEFAULT

    //region METODOS
    /**
     * Realiza una peticion HTTP por medio de RETROFIT
     */
    protected void suConnectHttp(){

        try {

            String urlServer = Util.fnGetUrlServer(ioContext);


            // A new client with 60-second read and connect limits is built on every call; nothing
            // is reused between requests.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            // The logged URL is assembled by hand, apart from the path the STLogicRetrofit method
            // defines, so changing the endpoint means updating both.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + urlServer + "api/promocion/wmObtenerPromocionCliente" + "?idCliente=" + idCliente);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(urlServer)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

            Call con = service.getPromocionCliente(idCliente);

            // execute() is synchronous: it blocks the calling thread until the server answers, the
            // time limit runs out, or the call fails.
            Response res = con.execute();

            // Only exactly 200 counts as success. For example, a 201 or a 404 reaches the else
            // branch and produces "Error code:201" or "Error code:404".
            if(res.code()==200){
                Log.i(getClass().getSimpleName(), "Json Response = " + BeanMapper.toJson(res.body()));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "OK");
                this.setHttpResponseObject(res.body());
            } else {
                // The error body is read here only to write it to the log.
                Log.e(getClass().getSimpleName(), "error code " + res.code() + " - " + res.errorBody().string());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + res.code());
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Every exception, from the URL lookup through the network call to body conversion,
            // becomes the same localized retry message; the detail reaches only the stack trace.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }

    }

    //endregion METODOS

}
