/*
 * Asks the server's rucListar endpoint for the list matching a BeanMisRuc and records the outcome
 * as a result id and message on the HttpConexion base. OnPreConnect checks for signal first.
 * OnConnect then runs a blocking Retrofit call and stores either the returned BeanMisRuc or a
 * locally built error bean. OnPostConnect reads the stored bean and maps its numeric id through
 * EnumServerResponse.get. Non-2xx replies set the id and message directly, without a stored bean.
 */
package pe.com.renlerel.http.MisRuc;

import android.content.Context;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.contacto.BeanMisRuc;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Response;

public class HttpListarRuc extends HttpConexion {

    /**
     * Request bean sent as is to rucListar; the reply uses the same bean type.
     */
    private BeanMisRuc beanMisRuc;

    public HttpListarRuc(Context context, BeanMisRuc beanMisRuc, ConfiguracionLib.EnumTypeActivity enumTypeActivity, int timeRequest) {
        super(context, context.getString(R.string.ws_msg_conectando), enumTypeActivity, timeRequest, false);
        this.ioContext = context;
        this.beanMisRuc = beanMisRuc;
    }

    @Override
    public void OnConnect() {
        // Error bean prepared ahead so the catch block can fill it; it is not used on the normal
        // path.
        BeanMisRuc response = new BeanMisRuc();
        try {
            String baseUrl = Util.fnGetUrlServer(ioContext);
            STLogicRetrofit service = new retrofit2.Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build()
                    .create(STLogicRetrofit.class);
            // Synchronous call: the thread waits for the reply or an exception.
            Response<BeanMisRuc> call = service.rucListar(beanMisRuc).execute();

            if (call.isSuccessful()) {
                // Only 200 stores the body. Other 2xx codes such as 204 are reported as ERROR_MSG.
                if (call.code() == 200) {
                    BeanMisRuc data = call.body();
                    setHttpResponseObject(data);
                } else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + call.errorBody());
                }
            } else {
                // A 500 reply, for example, gives "Error HTTP: el servidor respondio 500".
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + call.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Facade del error
            if (e.getMessage() == null) {
                response.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                response.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            } else {
                response.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                response.setResultado(e.getMessage());
            }
            // Stored so OnPostConnect handles this failure through the same path as a server bean.
            setHttpResponseObject(response);
        }

    }

    @Override
    public void OnPostConnect() {

        if (getHttpResponseObject() != null) {
            BeanMisRuc beanResponse = (BeanMisRuc) getHttpResponseObject();
            // Converts the stored bean's id back into the enum through EnumServerResponse.get.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(beanResponse.getIdResultado()), beanResponse.getResultado());
        }

    }

    @Override
    public boolean OnPreConnect() {
        // With no signal, a toast is shown and false is returned so the connection does not go
        // ahead.
        if (!SDPhone.fnVerSignal(ioContext)) {
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }
}
