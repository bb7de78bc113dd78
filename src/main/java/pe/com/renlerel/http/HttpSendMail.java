/*
 * Issues one blocking sendMail request for a service id and turns the HTTP outcome into the
 * inherited response status. OnPreConnect shows a toast and returns false when there is no signal,
 * without setting a status. OnConnect builds a Retrofit client on the server URL and calls
 * sendMail. It stores the raw ResponseBody on a 200 and sets an error status otherwise.
 * OnPostConnect turns a stored body into an OK status with no message. The constructor reads the
 * Context from the Fragment, so the Fragment must be attached when the object is built.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import okhttp3.ResponseBody;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.Configuracion;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Asks the server to send the mail for idServicio and reports whether the server accepted it.
 */
public class HttpSendMail extends HttpConexion {

    private Context ioContext;

    /**
     * Sent as the only argument of sendMail and also shown in the logged URL.
     */
    private int idServicio;

    /**
     * ioFragment is set on the inherited field, and ioContext comes from getContext, which returns
     * null for a Fragment not attached to an activity. OnPreConnect and the error path both use
     * ioContext.
     */
    public HttpSendMail(Fragment iContext, int idServicio, ConfiguracionLib.EnumTypeActivity ioTypeActivity, int idTaskConnect) {
        super(iContext, iContext.getString(R.string.ws_msg_conectando), ioTypeActivity, idTaskConnect);
        this.ioFragment = iContext;
        this.ioContext = iContext.getContext();
        this.idServicio = idServicio;
    }

    public void OnConnect() {
        BeanGeneric beanGeneric = new BeanGeneric();
        try {

            // Retrofit requires a base URL ending in "/", hence the appended slash. The server
            // value comes from the SERVER property through the inherited getContext.
            String url = Util.fnGetUrlServer(getContext(), Enums.ParamProperties.SERVER)+"/";

            Log.i(getClass().getSimpleName(), "URL:["+url+"intranet/web_logic/correo/EnviarCorreoCorporativo2.aspx?idservicio="+this.idServicio+"]");

            // No OkHttp client is supplied, so the library defaults apply instead of the 60-second
            // timeouts the other requests set.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            Call<ResponseBody> call;
            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

            call = service.sendMail(this.idServicio);

            // execute waits for the answer (OnConnect runs in the background), so OnPostConnect
            // reports the mail request's outcome.
            Response<ResponseBody> response = call.execute();

            Log.d("HttpSendMail", "Response: " + response);
            Log.d("HttpSendMail", "Body: " + String.valueOf(response.body()));
            Log.d("HttpSendMail", "URL: " + call.request().url().toString());

            if (response.isSuccessful()) {
                // Other 2xx codes, for example 204, are reported as errors, because only a 200
                // stores a body.
                if (response.code() == 200) {

                    Log.i(getClass().getSimpleName(), "Response = " + BeanMapper.toJson(response.body()));
                    setHttpResponseObject(response.body());

                } else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + response.errorBody());
                }
            } else {
                // For example, a 500 reports "Error HTTP: el servidor respondio 500".
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
            }

        } catch (Exception ex) {
            // A failed call (no connection, no answer) is reported with the message of its error.
            if (ex.getMessage() == null) {
                // With no exception text, the status is ERROR_NOMSG and the message falls back to
                // the generic try-again string.
                beanGeneric.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                beanGeneric.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            } else {
                beanGeneric.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                beanGeneric.setResultado(ex.getMessage());
            }
            // BeanGeneric only carries the id and text pair; get maps the stored value back to the
            // enum constant.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(beanGeneric.getIdResultado()), beanGeneric.getResultado());
        }
    }

    public void OnPostConnect() {
        // OK without a message once the server answered 200; a failure keeps the status set in
        // OnConnect.
        if (getHttpResponseObject() != null)
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(Configuracion.RESPONSE_SERVER_OK_NOMSG), "");
    }

    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(this.ioContext)) {
            // Unlike the other requests, no status is recorded here; the user sees a toast
            // instead.
            SDToast.showToastCustom(this.ioContext, this.ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }
}
