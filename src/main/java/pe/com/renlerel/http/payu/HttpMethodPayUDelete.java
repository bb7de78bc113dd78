/*
 * Revokes a stored card payment method by sending BeanCardPaymentInfo to
 * IServicePayU.deleteMethodPayment. OnPreConnect records an error message when fnVerSignal reports
 * no signal. OnConnect delegates to suConnectHttp, which stores the body and a provisional OK on a
 * 200 reply. OnPostConnect then replaces that status with the body's own result id and message, or
 * with a fixed no-data error when no body is present.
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
import pe.com.renlerel.bean.payu.BeanCardPaymentInfo;
import pe.com.renlerel.retrofit.IServicePayU;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpMethodPayUDelete extends HttpConexion {

    /**
     * Declares its own private field, which hides any inherited field of the same name; every use
     * in this class reads this copy.
     */
    private Context ioContext;
    private BeanCardPaymentInfo beanCardPaymentInfo;


    public HttpMethodPayUDelete(Context context, ConfiguracionLib.EnumTypeActivity enumTypeActivity, int idRequest,
                                BeanCardPaymentInfo beanCardPaymentInfo) {
        // This constructor passes no final flag, unlike the Get and Post requests.
        super(context, context.getString(R.string.mp_metodo_pago_delete_loading), enumTypeActivity, idRequest);
        ioContext = context;
        this.beanCardPaymentInfo = beanCardPaymentInfo;

    }

    @Override
    public void OnConnect() {
        // suConnectHttp is protected, so a subclass can replace the network step without touching
        // this method.
        suConnectHttp();
    }


    @Override
    public void OnPostConnect() {
        if (getHttpResponseObject() != null) {
            BeanGeneric beanGeneric = (BeanGeneric) getHttpResponseObject();
            if (beanGeneric != null) {
                // Uses the int overload of subSetHttpResponseIdMessage, passing the server's raw
                // result id through unchanged.
                subSetHttpResponseIdMessage(beanGeneric.getIdResultado(), beanGeneric.getResultado());
            } else {
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Servidor respondio: 'No se encontraron datos para Mostrar'");
            }
        } else {
            // Example: a 404 stores no body, so the "Error code:404" set in suConnectHttp is
            // replaced here by this no-data message.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Servidor respondio: 'No se encontraron datos para Mostrar'");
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

            // This string is only logged; the request itself is built from the IServicePayU
            // declaration.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + servidor + "api/payment/wmRevokePaymentInfo");
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(servidor)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            IServicePayU service = retrofit.create(IServicePayU.class);

            Response response = service.deleteMethodPayment(beanCardPaymentInfo).execute();

            // Only exactly 200 counts as success, so a 201 or 204 takes the error branch.
            if (response.code() == 200) {
                setHttpResponseObject(response.body());
                Log.e(getClass().getSimpleName(), "Json Response = " + BeanMapper.toJson(response.body()));
                // Provisional status; OnPostConnect overwrites it with the id and message from the
                // body.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "");
            } else {
                Log.e("Retrofit", "error code " + response.code());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Failures in building, sending or converting the call all end here as ERROR_MSG, with
            // the exception text appended to "Error :".
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + ex.getMessage());
        }
    }
}
