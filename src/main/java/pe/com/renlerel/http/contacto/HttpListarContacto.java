/*
 * Sends a BeanContactoPanico to the contactoListar Retrofit call, logging the request first, and
 * turns the outcome into a result id and message on HttpConexion. OnConnect stores either the
 * parsed body or a locally built BeanContactoPanico with setHttpResponseObject. OnPostConnect
 * reads that shared object back, so it relies on OnConnect having run. OnPreConnect checks
 * SDPhone.fnVerSignal and shows a toast when that check fails.
 */
package pe.com.renlerel.http.contacto;

import android.content.Context;
import android.util.Log;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.contacto.BeanContactoPanico;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpListarContacto extends HttpConexion {

    private BeanContactoPanico beanContacto;

    public HttpListarContacto(Context argActivity, BeanContactoPanico beanContacto,
                              ConfiguracionLib.EnumTypeActivity activityType, int requestCode) {
        super(argActivity, argActivity.getString(R.string.ws_msg_conectando), activityType, requestCode, false);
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
            Retrofit retrofit = new Retrofit.Builder().baseUrl(url)
                    .addConverterFactory(SDGsonConverterFactory.create()).build();

            STLogicRetrofit stLogicRetrofit = retrofit.create(STLogicRetrofit.class);
            // The Call is kept in a variable instead of being executed inline, so its request can
            // be logged before it is sent.
            Call call = stLogicRetrofit.contactoListar(beanContacto);


            // call.request() builds the outgoing HTTP request without executing it, so the full
            // URL, including the endpoint path, can be logged.
            Log.i(getClass().getSimpleName(), "URL: " + call.request().url().toString());

            Log.i(getClass().getSimpleName(), "URL: " + url);
            Log.i(getClass().getSimpleName(), "XXX: " + url);
            // Logs the outgoing bean through BeanMapper.toJson at info level.
            Log.i(getClass().getSimpleName(), BeanMapper.toJson(beanContacto));

            // A Retrofit Call can be executed only once, and request() above does not count as a
            // use; execute() blocks until the server answers.
            response = call.execute();

            if (response.isSuccessful()) {
                // isSuccessful accepts any 2xx code, so a 2xx other than 200 is reported as
                // ERROR_MSG and the body is not stored.
                if (response.code() == 200)
                    setHttpResponseObject(response.body());
                else
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,
                            "Error HTTP: " + response.errorBody());
            } else {
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,
                        "Error HTTP: el servidor respondio " + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions without a message fall back to ERROR_NOMSG with the
            // msg_lo_sentimos_intente_nuevamente text; the others keep their message under
            // ERROR_MSG.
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
            // EnumServerResponse.get maps the stored numeric id back to the enum constant that is
            // reported.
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
