/*
 * Registers a card as a payment method by sending BeanCardPaymentInfo through
 * IServicePayU.saveMethodPayment on an OkHttp client with 60-second connect and read timeouts.
 * OnPreConnect records an error when there is no signal. suConnectHttp, run from OnConnect, stores
 * the body and a provisional OK only on a 200 reply. OnPostConnect then filters the body's result
 * id, passing the listed codes through and reporting any others as ERROR_MSG. An exception inside
 * OnPostConnect is shown as a toast instead of being set as the result.
 */
package pe.com.renlerel.http.payu;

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
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.payu.BeanCardPaymentInfo;
import pe.com.renlerel.retrofit.IServicePayU;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpMethodPayUPost extends HttpConexion {

    private Context ioContext;
    private BeanCardPaymentInfo beanCardPaymentInfo;


    public HttpMethodPayUPost(Context context, ConfiguracionLib.EnumTypeActivity enumTypeActivity, int idRequest, BeanCardPaymentInfo beanCardPaymentInfo) {
        // The last flag is passed as true here.
        super(context, context.getString(R.string.mp_metodo_pago_register_loading), enumTypeActivity, idRequest, true);
        ioContext = context;
        this.beanCardPaymentInfo = beanCardPaymentInfo;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        try {
            if (getHttpResponseObject() != null) {
                // A body of another type makes this cast throw ClassCastException, which the catch
                // below turns into a toast, leaving the id and message as suConnectHttp set them.
                BeanGeneric beanGeneric = (BeanGeneric) getHttpResponseObject();
                if (beanGeneric != null) {
                    // Only the known result codes are passed through; anything else is reported as an error
                    if (beanGeneric.getIdResultado() == 1 || beanGeneric.getIdResultado() == 2 || beanGeneric.getIdResultado() == -1 || beanGeneric.getIdResultado() == -2) {
                        subSetHttpResponseIdMessage(beanGeneric.getIdResultado(), beanGeneric.getResultado());
                    } else {
                        // Example: idResultado 0 with resultado "x" is reported as ERROR_MSG with
                        // "x", which keeps the server's text but not its id.
                        subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, beanGeneric.getResultado());
                    }
                } else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Servidor respondio: 'No se encontraron datos para Mostrar'");
                }
            } else {
                // Example: a 503 stores no body, so the "Error code:503" set in suConnectHttp is
                // replaced by this fixed no-data message.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Servidor respondio: 'No se encontraron datos para Mostrar'");
            }
        } catch (Exception ex) {
            // The toast is the only trace of this failure; no result id or message is set here.
            SDToast.showToastCustom(ioContext, "Ocurrio un error");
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

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + servidor + "api/payu/wmRegistrarTarjeta");
            // Both timeouts are raised to 60 seconds for this call only; the other requests build
            // Retrofit without a client and so use its default one.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(servidor)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();

            IServicePayU service = retrofit.create(IServicePayU.class);

            Response response = service.saveMethodPayment(beanCardPaymentInfo).execute();

            // Only exactly 200 stores a body; any other code, including other 2xx codes, is
            // reported as an error code.
            if (response.code() == 200) {
                setHttpResponseObject(response.body());
                Log.e(getClass().getSimpleName(), "Json Response = " + BeanMapper.toJson(response.body()));
                // Provisional status; OnPostConnect replaces it according to the id held in the
                // body.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.OK_NOMSG, "");
            } else {
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.code());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Errors from building the client, sending or converting end here, with the exception
            // text appended to "Error :".
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + ex.getMessage());
        }
    }
}
