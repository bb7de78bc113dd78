/*
 * Sends a BeanServicioRPP through the rppServicioAbandonar Retrofit call, which blocks the thread,
 * and keeps the BeanRPP reply as the response object; the request and reply types differ. When
 * there is no signal, OnPreConnect shows an out-of-coverage toast and returns false without
 * setting a status. OnConnect stores the reply only on HTTP 200. Other codes and exceptions record
 * an error status instead. OnPostConnect logs a stored reply and overwrites the status and message
 * with the reply's idResultado and resultado, so a successful call ends with whatever result the
 * server reports.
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
import pe.com.renlerel.bean.rpp.BeanServicioRPP;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpRPPServicioAbandonar extends HttpConexion {

    //region ATRIBUTOS
    private BeanServicioRPP beanContacto;
    //endregion ATRIBUTOS

    //region CONSTRUCTORES
    public HttpRPPServicioAbandonar(Context ioContext, BeanServicioRPP beanContacto, ConfiguracionLib.EnumTypeActivity ioEnumTypeActivity, int currentRequest) {
        super(ioContext, "Abandonando servicio", ioEnumTypeActivity, currentRequest, true);

        // Assigns the ioContext field inherited from HttpConexion, since this class declares none
        // of its own.
        this.ioContext = ioContext;

        this.beanContacto = beanContacto;

    }
    //endregion CONSTRUCTORES

    //region METODOS DEFAULT


    @Override
    public boolean OnPreConnect() {

        // A missing signal is only shown as a toast; no response status is recorded, unlike the
        // promotion requests.
        if (!SDPhone.fnVerSignal(ioContext)) {
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }

        return true;

    }

    @Override
    public void OnConnect() {
        // Only filled in the catch block; the same status is also recorded as the response
        // message there.
        BeanContactoPanico beanContactoResponse = new BeanContactoPanico();
        try {

            String urlServer = Util.fnGetUrlServer(ioContext);


            // A new client with 60-second read and connect limits is built for each call.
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

            Call<BeanRPP> con = service.rppServicioAbandonar(beanContacto);

            // Synchronous call that blocks until the server replies, the time limit expires, or an
            // exception is thrown.
            Response<BeanRPP> res = con.execute();

            // isSuccessful is true for 200 to 299, so the inner else covers other 2xx codes such
            // as 204. Codes outside that range go to the outer else, for example "Error HTTP: el
            // servidor respondio 404".
            if(res.isSuccessful()){
                if(res.code()==200){
                    // Storing the body here is what makes OnPostConnect replace the status with
                    // the server's own result.
                    this.setHttpResponseObject(res.body());
                }else{
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + res.errorBody());
                }
            }else{
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + res.code() );
            }

        }catch (Exception e){
            e.printStackTrace();
            // An exception with no message is reported with the localized retry text as
            // ERROR_NOMSG; one with a message is reported with that text as ERROR_MSG.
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

        // When OnConnect stored nothing, the error status it recorded is kept.
        if(getHttpResponseObject() != null){
            // The cast depends on rppServicioAbandonar returning BeanRPP; changing one without the
            // other throws ClassCastException here.
            BeanRPP beanMSJResponse = (BeanRPP)getHttpResponseObject();
            Log.i(getClass().getSimpleName(), "RESPONSE: " + BeanMapper.toJson(beanMSJResponse));
            // A 200 reply can still end in an error status, because idResultado from the body
            // decides the final status through EnumServerResponse.get.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(beanMSJResponse.getIdResultado()), beanMSJResponse.getResultado());
        }

    }

    //endregion METODOS DEFAULT

}
