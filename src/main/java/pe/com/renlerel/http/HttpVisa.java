/*
 * Posts a BeanVerificacionTelefono to an SMS message endpoint whose last path segment comes from
 * the constructor, and reports the outcome through HttpConexion's response fields. OnConnect
 * either stores a bean as the response object, on success or on an exception, or sets an error
 * message directly for HTTP failures. OnPostConnect then maps a stored bean's id and text to the
 * response id and message. Without a signal, OnPreConnect shows a toast and returns false instead
 * of storing a message.
 */
package pe.com.renlerel.http;

import android.content.Context;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanVerificacionTelefono;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpVisa extends HttpConexion {

    private Context ioContext;
    private BeanVerificacionTelefono poBeanServCalif;
    private String urlSMS;

    public HttpVisa(Context context, BeanVerificacionTelefono poBeanServCalif, ConfiguracionLib.EnumTypeActivity poTypeActivity, int piCodeResponse, String urlSMS) {
        super(context, context.getString(R.string.ws_msg_conectando), poTypeActivity, piCodeResponse);
        this.ioContext = context;
        this.poBeanServCalif = poBeanServCalif;
        this.urlSMS = urlSMS;
    }

    @Override
    public void OnConnect() {
        BeanVerificacionTelefono oResult = new BeanVerificacionTelefono();

        try {
            String url = Util.fnGetUrlServer(ioContext, Enums.ParamProperties.SERVER);
            // Retrofit requires a base URL that ends in "/", which the trailing slash keeps; with
            // urlSMS "x" the base becomes the server URL plus "ServicioSMS/api/mensaje/x/".
            url = url + "ServicioSMS/api/mensaje/" + this.urlSMS + "/";

            // No client is passed, so Retrofit's default OkHttpClient and its timeouts are used.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);

            Call<BeanVerificacionTelefono> Llamada = service.getEnviarSMS(poBeanServCalif);
            Response<BeanVerificacionTelefono> response = Llamada.execute();

            // isSuccessful() covers 200 to 299; inside that range only 200 stores the body, so a
            // 201 or 204 is stored as an HTTP error message.
            if (response.isSuccessful()) {
                if (response.code() == 200) {
                    setHttpResponseObject(response.body());
                } else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + response.errorBody());
                }
            } else {
                // Non-2xx codes set the message directly and leave the response object unset, so
                // OnPostConnect does not overwrite this message.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Exceptions become a result bean rather than a message, so OnPostConnect maps them
            // like a server reply: a null exception message gives ERROR_NOMSG with the generic
            // retry text; otherwise ERROR_MSG carries the exception's own text.
            if (ex.getMessage() == null) {
                oResult.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                oResult.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));

            } else {
                oResult.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                oResult.setResultado(ex.getMessage());
            }
            setHttpResponseObject(oResult);
        }
    }

    @Override
    public void OnPostConnect() {
        if (getHttpResponseObject() != null) {
            BeanVerificacionTelefono oResult = (BeanVerificacionTelefono) getHttpResponseObject();
            // The numeric idResultado from the bean is mapped to its EnumServerResponse value and
            // paired with the result text.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(oResult.getIdResultado()), oResult.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        boolean res = true;
        if (!SDPhone.fnVerSignal(ioContext)) {
            res = false;
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
        }
        return res;
    }
}
