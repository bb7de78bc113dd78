/*
 * Sends a BeanRPP to the server through a blocking Retrofit call and keeps the BeanServicioRPP
 * reply as the response object. The class is marked deprecated. When there is no signal,
 * OnPreConnect shows an out-of-coverage toast and returns false without recording any status.
 * OnConnect sets the response object only on a 200 reply; otherwise it records an error status.
 * OnPostConnect then turns the reply's own idResultado and resultado into the final status and
 * message, so on success the result reported by the server, not the HTTP code, decides the
 * outcome.
 */
package pe.com.renlerel.http.rpp;

import android.content.Context;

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

@Deprecated
public class HttpRPPDestinoObtener extends HttpConexion {

    //region ATRIBUTOS
    private BeanRPP beanContacto;
    //endregion ATRIBUTOS

    //region CONSTRUCTORES
    public HttpRPPDestinoObtener(Context ioContext, BeanRPP beanContacto, ConfiguracionLib.EnumTypeActivity ioEnumTypeActivity, int currentRequest) {
        super(ioContext, ioContext.getString(R.string.ws_msg_conectando), ioEnumTypeActivity, currentRequest, false);

        // ioContext is not declared in this class, so this assigns the field inherited from
        // HttpConexion; OnPreConnect and OnConnect both read it.
        this.ioContext = ioContext;

        this.beanContacto = beanContacto;

    }
    //endregion CONSTRUCTORES

    //region METODOS DEFAULT


    @Override
    public boolean OnPreConnect() {

        // Unlike the promotion requests, a missing signal is shown as a toast and no response
        // status or message is set.
        if (!SDPhone.fnVerSignal(ioContext)) {
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }

        return true;

    }

    @Override
    public void OnConnect() {
        // This object is filled only in the catch block and never stored; the status for
        // exceptions is recorded directly in the catch block.
        BeanContactoPanico beanContactoResponse = new BeanContactoPanico();
        try {

            String urlServer = Util.fnGetUrlServer(ioContext);

            // No custom OkHttpClient is supplied, so Retrofit's default client and its timeouts
            // apply instead of the 60-second limits the sibling requests set.
            Retrofit r = new Retrofit.Builder()
                    .baseUrl(urlServer)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            STLogicRetrofit service = r.create(STLogicRetrofit.class);

            Call<BeanServicioRPP> con = service.rppServicioObtener(beanContacto);

            Response<BeanServicioRPP> res = con.execute();

            // isSuccessful covers 200 to 299, so the inner else sees only other 2xx codes such as
            // 204. Codes outside that range take the outer else, for example "Error HTTP: el
            // servidor respondio 404".
            if(res.isSuccessful()){
                if(res.code()==200){
                    // This is the only place the response object is set in OnConnect, and it is
                    // what lets OnPostConnect take over the status.
                    this.setHttpResponseObject(res.body());
                }else{
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + res.errorBody());
                }
            }else{
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + res.code() );
            }

        }catch (Exception e){
            e.printStackTrace();
            // The branch depends on whether the exception carries a message: without one, the
            // localized retry text is used with ERROR_NOMSG; with one, the message itself is used
            // with ERROR_MSG.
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

        // When no response object has been set, the status recorded in OnConnect is left as it is.
        if(getHttpResponseObject() != null){
            // The cast must match the type OnConnect stores, the BeanServicioRPP returned by
            // rppServicioObtener; changing the call's result type without changing this cast
            // throws ClassCastException here.
            BeanServicioRPP beanMSJResponse = (BeanServicioRPP)getHttpResponseObject();
            // idResultado is mapped through EnumServerResponse.get, so a 200 reply can still end
            // as an error status if the body reports one.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(beanMSJResponse.getIdResultado()), beanMSJResponse.getResultado());
        }

    }

    //endregion METODOS DEFAULT

}
