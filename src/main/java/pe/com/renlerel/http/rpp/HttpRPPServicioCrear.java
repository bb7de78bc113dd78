/*
 * Sends a BeanRPP through the rppCrearServicio Retrofit call, which blocks the thread, and keeps
 * the BeanRPP reply as the response object. When there is no signal, OnPreConnect shows an
 * out-of-coverage toast and returns false without recording a status. OnConnect stores the reply
 * only when the HTTP code is 200. Otherwise it records ERROR_MSG for bad codes, or ERROR_MSG or
 * ERROR_NOMSG for exceptions, depending on whether a message is present. OnPostConnect logs a
 * stored reply and sets the final status and message from its idResultado and resultado, so
 * success is decided by the server's body rather than by the HTTP code alone.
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

public class HttpRPPServicioCrear extends HttpConexion {

    //region ATRIBUTOS
    private BeanRPP beanContacto;
    //endregion ATRIBUTOS

    //region CONSTRUCTORES
    public HttpRPPServicioCrear(Context ioContext, BeanRPP beanContacto, ConfiguracionLib.EnumTypeActivity ioEnumTypeActivity, int currentRequest) {
        super(ioContext, "Asociando servicio", ioEnumTypeActivity, currentRequest, true);

        // This class declares no ioContext, so the assignment goes to the field inherited from
        // HttpConexion.
        this.ioContext = ioContext;

        this.beanContacto = beanContacto;

    }
    //endregion CONSTRUCTORES

    //region METODOS DEFAULT


    @Override
    public boolean OnPreConnect() {

        // Without signal a toast is shown and false is returned; no response status is set.
        if (!SDPhone.fnVerSignal(ioContext)) {
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }

        return true;

    }

    @Override
    public void OnConnect() {
        // The object only receives values inside the catch block, where the same status is also
        // passed to subSetHttpResponseIdMessage.
        BeanContactoPanico beanContactoResponse = new BeanContactoPanico();
        try {

            String urlServer = Util.fnGetUrlServer(ioContext);


            // Read and connect limits are 60 seconds each, on a client rebuilt every time
            // OnConnect runs.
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

            Call<BeanRPP> con = service.rppCrearServicio(beanContacto);

            // The call blocks until a reply arrives, the time limit passes, or an exception is
            // thrown.
            Response<BeanRPP> res = con.execute();

            // isSuccessful spans 200 to 299, so 204 reaches the inner else, while for example a
            // 400 gives "Error HTTP: el servidor respondio 400".
            if(res.isSuccessful()){
                if(res.code()==200){
                    // This is the only path in OnConnect that stores a response object, which
                    // OnPostConnect depends on.
                    this.setHttpResponseObject(res.body());
                }else{
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + res.errorBody());
                }
            }else{
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + res.code() );
            }

        }catch (Exception e){
            e.printStackTrace();
            // Without an exception message, the localized retry text is used with ERROR_NOMSG;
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

        // When nothing was stored, the error status recorded in OnConnect is left in place.
        if(getHttpResponseObject() != null){
            // The cast requires rppCrearServicio to return BeanRPP; the two must be changed
            // together.
            BeanRPP beanMSJResponse = (BeanRPP)getHttpResponseObject();
            Log.i(getClass().getSimpleName(), "RESPONSE: " + BeanMapper.toJson(beanMSJResponse));
            // The server's idResultado, mapped by EnumServerResponse.get, becomes the final
            // status, so a 200 reply whose body reports failure still ends as an error.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(beanMSJResponse.getIdResultado()), beanMSJResponse.getResultado());
        }

    }

    //endregion METODOS DEFAULT

}
