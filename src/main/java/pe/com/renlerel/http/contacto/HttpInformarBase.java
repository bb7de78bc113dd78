/*
 * Sends a BeanBase to the informarBase Retrofit call and turns the outcome into a result id and
 * message on HttpConexion. It can be built from a Context or from a Fragment; either way ioContext
 * ends up holding the Context that all three hooks use. OnConnect leaves its result in the shared
 * response object and OnPostConnect reads it back, while OnPreConnect checks SDPhone.fnVerSignal
 * first. Every failure path in OnConnect uses ERROR_NOMSG as the id.
 */
package pe.com.renlerel.http.contacto;

import android.content.Context;

import androidx.fragment.app.Fragment;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.contacto.BeanBase;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpInformarBase extends HttpConexion {

    /**
     * The payload passed unchanged to informarBase.
     */
    private BeanBase beanContacto;

    public HttpInformarBase(Context argActivity, BeanBase beanContacto, ConfiguracionLib.EnumTypeActivity activityType,
                            int requestCode) {
        super(argActivity, argActivity.getString(R.string.ws_msg_conectando), activityType, requestCode, false);
        this.ioContext = argActivity;
        this.beanContacto = beanContacto;
    }

    public HttpInformarBase(Fragment argFragment, BeanBase beanContacto, ConfiguracionLib.EnumTypeActivity activityType,
                            int requestCode) {
        super(argFragment, argFragment.getString(R.string.ws_msg_conectando), activityType, requestCode, false);
        this.ioFragment = argFragment;
        // getContext returns null while the fragment is not attached, so the fragment must be
        // attached when this runs, because every hook reads ioContext.
        this.ioContext = argFragment.getContext();
        this.beanContacto = beanContacto;
    }

    @Override
    public void OnConnect() {
        Response response = null;
        BeanBase result = new BeanBase();
        String url = "";
        try {
            url = Util.fnGetUrlServer(ioContext);
            Retrofit retrofit = new Retrofit.Builder().baseUrl(url)
                    .addConverterFactory(SDGsonConverterFactory.create()).build();

            STLogicRetrofit stLogicRetrofit = retrofit.create(STLogicRetrofit.class);
            // Runs synchronously, and isSuccessful below accepts any 2xx code, so the body is
            // stored as the result only for exactly 200.
            response = stLogicRetrofit.informarBase(beanContacto).execute();
            if (response.isSuccessful()) {
                if (response.code() == 200)
                    setHttpResponseObject(response.body());
                else
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG,
                            "Error HTTP: " + response.errorBody());
            } else {
                // These paths set the id and message directly and leave the response object
                // untouched, so OnPostConnect replaces them only if an object was already stored.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG,
                        "Error HTTP: el servidor respondio " + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Both branches use ERROR_NOMSG and differ only in the text: the
            // msg_lo_sentimos_intente_nuevamente string when the exception has no message,
            // otherwise the exception message.
            if (e.getMessage() == null) {
                result.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                result.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            } else {
                result.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                result.setResultado(e.getMessage());
            }
            setHttpResponseObject(result);
        }
    }

    @Override
    public void OnPostConnect() {
        if (getHttpResponseObject() != null) {
            // The cast holds on the catch path, which always stores a BeanBase.
            BeanBase result = (BeanBase) getHttpResponseObject();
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
