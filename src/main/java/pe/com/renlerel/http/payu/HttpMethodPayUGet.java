/*
 * Fetches a client's saved payment methods by wrapping idCliente in a BeanGeneric and posting it
 * through IServicePayment.getMethodPayment. OnPreConnect records an error when there is no signal.
 * suConnectHttp, reached through OnConnect, stores the body and copies its result id and message
 * on any 2xx reply. OnPostConnect repeats that copy from the stored body, or reports a generic
 * ERROR_NOMSG when no body is present.
 */
package pe.com.renlerel.http.payu;

import android.content.Context;
import android.util.Log;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.retrofit.IServicePayment;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpMethodPayUGet extends HttpConexion {

    /**
     * A private field that hides any inherited one of the same name; the constructor and methods
     * here use only this copy.
     */
    private Context ioContext;

    private String idCliente;

    public HttpMethodPayUGet(Context context, String idCliente, ConfiguracionLib.EnumTypeActivity enumTypeActivity, int idRequest, boolean showLoading) {
        // showLoading is forwarded as the base class's last flag instead of being fixed, as it is
        // in the other requests.
        super(context, context.getString(R.string.mp_http_obteniendo_metodo_pagos), enumTypeActivity, idRequest, showLoading);

        ioContext = context;
        this.idCliente = idCliente;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }


    @Override
    public void OnPostConnect() {
        if (getHttpResponseObject() != null) {
            Log.e("HttpMethodPayUGet", "Resultado : " + ((BeanGeneric) getHttpResponseObject()).getResultado());
            // The stored object is cast to BeanGeneric three times; a body of another type throws
            // ClassCastException.
            subSetHttpResponseIdMessage(((BeanGeneric) getHttpResponseObject()).getIdResultado(),
                    ((BeanGeneric) getHttpResponseObject()).getResultado());
        } else {
            // Example: after a 500, suConnectHttp sets "Error code:500", but with no body present
            // that message is replaced here by this ERROR_NOMSG apology.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "Lo sentimos, :'(");
        }
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {
            String servidor = Util.fnGetUrlServer(ioContext);

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + servidor + "api/payment/wmGetPaymentInfo");
            Log.i(getClass().getSimpleName(), "idCliente: " + idCliente);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(servidor)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();
            IServicePayment service = retrofit.create(IServicePayment.class);
            // The client id travels as the value of a BeanGeneric, which is the request argument
            // for getMethodPayment.
            BeanGeneric beanGeneric = new BeanGeneric();
            beanGeneric.setValue(idCliente);
            Response response = service.getMethodPayment(beanGeneric).execute();

            // Any 2xx code counts here, unlike the check for exactly 200 in the Delete, Post and
            // Update requests.
            if (response.isSuccessful()) {
                Log.i("Response", BeanMapper.toJson(response.body()));
                setHttpResponseObject(response.body());
                // A successful reply with an empty body gives null here, so the call on it throws
                // NullPointerException and the catch below sets the error.
                subSetHttpResponseIdMessage(((BeanGeneric) response.body()).getIdResultado(), ((BeanGeneric) response.body()).getResultado());
            } else {
                Log.e("Retrofit", "error code " + response.code());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // The exception text is appended to "Error :" under ERROR_MSG.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + ex.getMessage());
        }
    }
}
