/*
 * Sends a delete request for one BeanContacto through Retrofit and turns the outcome into a result
 * id and message on the HttpConexion base. OnConnect stores either the parsed body or a locally
 * built BeanContactoPanico with setHttpResponseObject. OnPostConnect reads that shared object back
 * and passes it to subSetHttpResponseIdMessage, so it relies on OnConnect having run first.
 * OnPreConnect is a separate check on SDPhone.fnVerSignal.
 */
package pe.com.renlerel.http.contacto;

import android.content.Context;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.contacto.BeanContacto;
import pe.com.renlerel.bean.contacto.BeanContactoPanico;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpEliminarContacto extends HttpConexion {

    private BeanContacto beanContacto;

    public HttpEliminarContacto(Context argActivity, BeanContacto beanContacto,
                                ConfiguracionLib.EnumTypeActivity activityType, int requestCode) {
        super(argActivity, argActivity.getString(R.string.ws_msg_conectando), activityType, requestCode);
        this.ioContext = argActivity;
        this.beanContacto = beanContacto;
    }

    @Override
    public void OnConnect() {
        Response response = null;
        BeanContactoPanico result = new BeanContactoPanico();
        String url = "";
        try {
            url = Util.fnGetUrlServer(ioContext);
            // A new Retrofit is built on each call from Util.fnGetUrlServer; an unparsable URL
            // makes baseUrl throw, which ends in the catch block.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(url)
                    .addConverterFactory(SDGsonConverterFactory.create()).build();

            STLogicRetrofit stLogicRetrofit = retrofit.create(STLogicRetrofit.class);
            // execute() is synchronous, so this blocks until the server answers or an exception is
            // thrown.
            response = stLogicRetrofit.contactoEliminar(beanContacto).execute();
            if (response.isSuccessful()) {
                // isSuccessful accepts any 2xx code, so a 204, for example, goes to the else
                // branch and is reported as ERROR_MSG instead of being stored.
                if (response.code() == 200)
                    setHttpResponseObject(response.body());
                else
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,
                            "Error HTTP: " + response.errorBody());
            } else {
                // Neither error path sets the response object, so while that object is still null
                // OnPostConnect leaves this message in place.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,
                        "Error HTTP: el servidor respondio " + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception without a message gets ERROR_NOMSG and the
            // msg_lo_sentimos_intente_nuevamente text, so the reported message is never null.
            if (e.getMessage() == null) {
                result.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                result.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            } else {
                result.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                result.setResultado(e.getMessage());
            }
            setHttpResponseObject(result);
        }
    }

    @Override
    public void OnPostConnect() {
        if (getHttpResponseObject() != null) {
            BeanContactoPanico result = (BeanContactoPanico) getHttpResponseObject();
            // The numeric id stored in the bean is mapped back to an EnumServerResponse constant
            // before it is reported.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(result.getIdResultado()),
                    result.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

}
