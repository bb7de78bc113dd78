/*
 * Sends a BeanRPP through the rppListarVAN Retrofit call, which blocks the thread, and keeps the
 * BeanRPP reply as the response object. When there is no signal, OnPreConnect shows an
 * out-of-coverage toast and returns false without recording a status. OnConnect stores the reply
 * only on HTTP 200 and otherwise records an error status. OnPostConnect then logs the reply and
 * replaces the status and message with the server's own idResultado and resultado. The outcome of
 * a successful call therefore depends on the body, while transport failures depend on the HTTP
 * code or the exception.
 */
package pe.com.renlerel.http.rpp;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.contacto.BeanContactoPanico;
import pe.com.renlerel.bean.rpp.BeanRPP;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpRPPInfo extends HttpConexion {

    //region ATRIBUTOS
    private BeanRPP beanContacto;
    //endregion ATRIBUTOS

    //region CONSTRUCTORES
    public HttpRPPInfo(Context ioContext, BeanRPP beanContacto, ConfiguracionLib.EnumTypeActivity ioEnumTypeActivity, int currentRequest) {
        // Uses the four-argument superclass constructor, unlike the sibling requests, which pass
        // an extra boolean flag.
        super(ioContext, "Obteniendo vehiculos", ioEnumTypeActivity, currentRequest);

        // ioContext is not declared here, so this sets the field inherited from HttpConexion that
        // the other methods read.
        this.ioContext = ioContext;

        this.beanContacto = beanContacto;

    }
    //endregion CONSTRUCTORES

    //region METODOS DEFAULT

    @Override
    public boolean OnPreConnect() {

        // A missing signal shows a toast only; the response status and message are left untouched.
        if (!SDPhone.fnVerSignal(ioContext)) {
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }

        return true;

    }

    @Override
    public void OnConnect() {
        BeanContactoPanico beanContactoResponse = new BeanContactoPanico();
        try {

            String urlServer = Util.fnGetUrlServer(ioContext);


            // The client gets 60-second read and connect limits and is rebuilt on every call.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            Retrofit r = new Retrofit.Builder()
                    .baseUrl(urlServer)
                    .client(client)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            STLogicRetrofit service = r.create(STLogicRetrofit.class);

            Call<BeanRPP> con = service.rppListarVAN(beanContacto);

            // execute() runs synchronously, blocking until the server replies, the time limit
            // expires, or an exception is thrown.
            Response<BeanRPP> res = con.execute();

            // isSuccessful means 200 to 299. A 204 lands in the inner else, while a 500 gives
            // "Error HTTP: el servidor respondio 500".
            if(res.isSuccessful()){
                if(res.code()==200){
                    // Only this path stores a response object, which is what OnPostConnect acts
                    // on.
                    this.setHttpResponseObject(res.body());
                }else{
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + res.errorBody());
                }
            }else{
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + res.code() );
            }

        }catch (Exception e){
            e.printStackTrace();
            // Exceptions without a message fall back to the localized retry text with ERROR_NOMSG;
            // otherwise the exception message is used with ERROR_MSG.
            if(e.getMessage() == null){
                beanContactoResponse.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                beanContactoResponse.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            }else{
                beanContactoResponse.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                beanContactoResponse.setResultado(e.getMessage());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, e.getMessage());
            }
        }

    }

    @Override
    public void OnPostConnect() {

        // When no response object has been set, the status recorded in OnConnect stands.
        if(getHttpResponseObject() != null){
            // The cast relies on rppListarVAN returning BeanRPP; the two must change together or a
            // ClassCastException is thrown here.
            BeanRPP beanMSJResponse = (BeanRPP)getHttpResponseObject();
            Log.i(getClass().getSimpleName(), "RESPONSE: " + BeanMapper.toJson(beanMSJResponse));
            // The final status comes from the body's idResultado through EnumServerResponse.get,
            // so a 200 reply whose body reports an error still ends as an error.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(beanMSJResponse.getIdResultado()), beanMSJResponse.getResultado());
        }

    }

    //endregion METODOS DEFAULT

}
