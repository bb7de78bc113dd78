/*
 * Sends a BeanFactura to the server's rucRegistrar endpoint and records the outcome as a result id
 * and message on the HttpConexion base. OnPreConnect checks for signal. OnConnect makes a blocking
 * Retrofit call and stores either the server's BeanMisRuc or a bean built from a thrown exception.
 * OnPostConnect reads that stored bean and maps its numeric id through EnumServerResponse.get.
 * Replies with HTTP error codes bypass the stored bean and set the id and message directly.
 */
package pe.com.renlerel.http.MisRuc;

import android.content.Context;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.contacto.BeanFactura;
import pe.com.renlerel.bean.contacto.BeanMisRuc;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Response;

public class HttpRegistrarRuc extends HttpConexion {

    /**
     * Request body passed unchanged to rucRegistrar; set once in the constructor.
     */
    private BeanFactura beanFactura;

    public HttpRegistrarRuc(Context context, BeanFactura beanFactura, ConfiguracionLib.EnumTypeActivity enumTypeActivity, int timeRequest) {
        super(context, context.getString(R.string.ws_msg_conectando), enumTypeActivity, timeRequest, false);
        this.ioContext = context;
        this.beanFactura = beanFactura;
    }

    @Override
    public void OnConnect() {
        // Created before the try so the catch block has a bean to fill on failure.
        BeanMisRuc response = new BeanMisRuc();
        try {
            String baseUrl = Util.fnGetUrlServer(ioContext);
            STLogicRetrofit service = new retrofit2.Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build()
                    .create(STLogicRetrofit.class);
            // execute() blocks the calling thread until the server answers or the call throws.
            Response<BeanMisRuc> call = service.rucRegistrar(beanFactura).execute();

            if (call.isSuccessful()) {
                // Only code 200 stores the body. Any other 2xx code, such as 201, falls to the
                // branch below and reports ERROR_MSG.
                if (call.code() == 200) {
                    BeanMisRuc data = call.body();
                    setHttpResponseObject(data);
                } else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + call.errorBody());
                }
            } else {
                // Codes outside 200–299 land here; a 400, for example, becomes "Error HTTP: el
                // servidor respondio 400".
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
            // Stored so that OnPostConnect turns this local bean into an id and message exactly as
            // it does a server reply.
            setHttpResponseObject(response);
        }

    }

    @Override
    public void OnPostConnect() {

        if (getHttpResponseObject() != null) {
            BeanMisRuc beanResponse = (BeanMisRuc) getHttpResponseObject();
            // EnumServerResponse.get maps the bean's numeric id back to the enum that the other
            // paths pass directly.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(beanResponse.getIdResultado()), beanResponse.getResultado());
        }

    }

    @Override
    public boolean OnPreConnect() {
        // With no signal, a toast is shown and false is returned to say the connection should not
        // go ahead.
        if (!SDPhone.fnVerSignal(ioContext)) {
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }
}
