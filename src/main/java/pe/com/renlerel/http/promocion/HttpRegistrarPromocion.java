/*
 * Sends a BeanPromocionSend to the server to register a promotion through a blocking Retrofit
 * call, then stores the outcome in the HttpConexion result fields. OnPreConnect refuses to connect
 * without signal and records an out-of-coverage message. OnConnect runs suConnectHttp, and
 * OnPostConnect does nothing. The HTTP code decides both the status and the type of the response
 * object: 200 stores the decoded body with OK_NOMSG, and 400 stores a BeanServerError parsed from
 * the error body with ERROR_NOMSG. Any other code, or an exception, leaves only an ERROR_MSG text.
 * Callers therefore have to check the status before casting the response object.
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
import pe.com.renlerel.bean.promocion.BeanPromocionSend;
import pe.com.renlerel.bean.promocion.BeanServerError;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Con estado de respuesta 400 se devuelve un BeanServerError
 * Con estado de respuesta 200 se devuelve el cuerpo de la respuesta
 */
public class HttpRegistrarPromocion extends HttpConexion {

    //region ATRIBUTOS
    private Context ioContext;
    /**
     * Payload passed to subRegistrarPromocion; it is also written to the log as JSON before the
     * request is sent.
     */
    private BeanPromocionSend beanPromocionSend;
    //endregion ATRIBUTOS

    //region CONSTRUCTOR
    public HttpRegistrarPromocion(Context ioContext, BeanPromocionSend beanPromocionSend, ConfiguracionLib.EnumTypeActivity ioEnumTypeActivity, int currentRequest) {
        super(ioContext, ioContext.getString(R.string.mp_promociones_http_registrar), ioEnumTypeActivity, currentRequest, true);
        this.ioContext = ioContext;
        this.beanPromocionSend = beanPromocionSend;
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
        // Without signal the out-of-coverage text is recorded as the error message and no request
        // is attempted.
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


            // A fresh client with 60-second read and connect limits is built for each request.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + urlServer + "api/promocion/wmRegistrarPromocion");

            // The whole payload is serialized into the device log before sending.
            Log.i(getClass().getSimpleName(), "REQUEST: " + BeanMapper.toJson(beanPromocionSend));

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(urlServer)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

            Call con = service.subRegistrarPromocion(beanPromocionSend);

            // This call blocks the current thread until a reply arrives, the time limit runs out,
            // or an exception is thrown.
            Response res = con.execute();

            switch (res.code()) {
                case 200:
                    Log.i(getClass().getSimpleName(), "Json Response 200 = " + BeanMapper.toJson(res.body()));
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "OK");
                    this.setHttpResponseObject(res.body());
                    break;
                case 400:
                    // The error body can be consumed only once, so it is kept in sjson to serve
                    // both the log line and the parse below.
                    String sjson = res.errorBody().string();
                    Log.i(getClass().getSimpleName(), "Json Response 400 = " + sjson);
                    // A 400 is reported as ERROR_NOMSG with the fixed text "OK", because the
                    // server's own explanation travels in the BeanServerError rather than in the
                    // message.
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "OK");

                    // For example, a 400 reply leaves getHttpResponseObject() holding a
                    // BeanServerError, while a 200 leaves the decoded success body; both come
                    // through the same getter.
                    BeanServerError beanServerError = BeanMapper.fromJson(sjson, BeanServerError.class);
                    this.setHttpResponseObject(beanServerError);
                    break;
                default:
                    // Any other code, such as 500, logs the error body and reports "Error
                    // code:500".
                    Log.e(getClass().getSimpleName(), "error code " + res.code() + " - " + res.errorBody().string());
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + res.code());
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the promotion lookup, the exception's own message is placed in the error text
            // shown to the caller.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());
        }

    }

    //endregion METODOS

}
