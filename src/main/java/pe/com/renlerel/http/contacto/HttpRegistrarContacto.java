/*
 * Sends one BeanContacto to the contactoRegistrar Retrofit call and turns the outcome into a
 * result id and message on the HttpConexion base. OnConnect stores either the parsed body or a
 * locally built BeanContactoPanico through setHttpResponseObject. OnPostConnect reads that shared
 * object back and reports it, and OnPreConnect checks SDPhone.fnVerSignal before any work.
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

public class HttpRegistrarContacto extends HttpConexion {

    private BeanContacto beanContacto;

    public HttpRegistrarContacto(Context argActivity, BeanContacto beanContacto,
                                 ConfiguracionLib.EnumTypeActivity activityType, int requestCode) {
        // Uses the four-argument super constructor, unlike HttpListarContacto and
        // HttpInformarBase, which pass an extra false.
        super(argActivity, argActivity.getString(R.string.ws_msg_conectando), activityType, requestCode);
        this.ioContext = argActivity;
        this.beanContacto = beanContacto;
    }

    @Override
    public void OnConnect() {
        Response response = null;
        // Used only on the exception path; a successful call stores the server's body instead.
        BeanContactoPanico result = new BeanContactoPanico();
        String url = "";
        try {
            // The base URL is fetched again on every call; an unparsable value makes baseUrl throw
            // into the catch block.
            url = Util.fnGetUrlServer(ioContext);
            Retrofit retrofit = new Retrofit.Builder().baseUrl(url)
                    .addConverterFactory(SDGsonConverterFactory.create()).build();

            STLogicRetrofit stLogicRetrofit = retrofit.create(STLogicRetrofit.class);
            response = stLogicRetrofit.contactoRegistrar(beanContacto).execute();
            if (response.isSuccessful()) {
                // The body is stored only for exactly 200; any other 2xx code, for example 201, is
                // reported as ERROR_MSG.
                if (response.code() == 200)
                    setHttpResponseObject(response.body());
                else
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,
                            "Error HTTP: " + response.errorBody());
            } else {
                // The error paths set the id and message directly without storing an object, so
                // OnPostConnect leaves them in place while the object is null.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,
                        "Error HTTP: el servidor respondio " + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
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
            // The cast holds on the catch path, which always stores a BeanContactoPanico.
            BeanContactoPanico result = (BeanContactoPanico) getHttpResponseObject();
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
