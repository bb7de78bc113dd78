/*
 * Updates a saved card by sending BeanCardPaymentInfo through IServicePayment.updateMethodPayment.
 * OnPreConnect records an error when there is no signal. suConnectHttp, run from OnConnect, stores
 * the body with OK_NOMSG on a 200 reply, or sets an error message otherwise. OnPostConnect only
 * re-asserts OK_NOMSG when a body is present, so error messages from suConnectHttp stay in place,
 * and the result id and message inside the body are not read in this class.
 */
package pe.com.renlerel.http.payu;

import android.content.Context;
import android.util.Log;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.payu.BeanCardPaymentInfo;
import pe.com.renlerel.retrofit.IServicePayment;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpMethodPayUUpdate extends HttpConexion {

    /**
     * A private field that hides any inherited one of the same name; all reads here use this copy.
     */
    private Context ioContext;
    private BeanCardPaymentInfo beanCardPaymentInfo;


    public HttpMethodPayUUpdate(Context context, ConfiguracionLib.EnumTypeActivity enumTypeActivity, int idRequest,
                                BeanCardPaymentInfo beanCardPaymentInfo) {
        // Reuses the registration loading text and passes no final flag.
        super(context, context.getString(R.string.mp_metodo_pago_register_loading), enumTypeActivity, idRequest);
        ioContext = context;
        this.beanCardPaymentInfo = beanCardPaymentInfo;

    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }


    @Override
    public void OnPostConnect() {
        if (getHttpResponseObject() != null) {
            // Any non-null body is reported as OK_NOMSG with an empty message, whatever
            // the server returned.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "");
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


    protected void onPostExecute() {
        if (getHttpResponseObject() != null) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "");
        } else {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "Lo sentimos, ocurrio un error");
        }
    }

    protected void suConnectHttp() {
        try {
            String servidor = Util.fnGetUrlServer(ioContext);
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + servidor + "api/payu/wmActualizarTarjeta");

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(servidor)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            IServicePayment service = retrofit.create(IServicePayment.class);

            Response response = service.updateMethodPayment(beanCardPaymentInfo).execute();

            // Only exactly 200 counts as success; a 204, for example, goes to the error branch.
            if (response.code() == 200) {
                setHttpResponseObject(response.body());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "");
            } else {
                Log.e("Retrofit", "error code " + response.code());
                // Example: a 500 gives "Error code:500", which OnPostConnect does not overwrite
                // when no body is present.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // The exception text is appended to "Error :" under ERROR_MSG.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + ex.getMessage());
        }
    }
}
