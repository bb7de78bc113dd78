/*
 * Sends a caller-built BeanOfertaAumentar to the server and turns the generic reply into a result
 * code and message. OnPreConnect blocks the request with a toast when there is no signal.
 * OnConnect builds a Retrofit client on the configured server URL, sends the bean unchanged, and
 * stores the BeanGeneric body through setHttpResponseObject, or records an ERROR_MSG message on
 * HTTP failure or exception. OnPostConnect maps the stored body's idResultado and resultado to the
 * final message.
 */
package pe.com.renlerel.http.oferta;

import android.content.Context;
import android.util.Log;

import pe.com.selnelia.SieMultiDexApplication;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.oferta.BeanOfertaAumentar;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpOfertaAumentar extends HttpConexion {

    /**
     * Request body supplied by the caller and sent exactly as given.
     */
    private BeanOfertaAumentar beanOfertaAumentar;

    public HttpOfertaAumentar(final Context context, final BeanOfertaAumentar beanAumentarOferta, final ConfiguracionLib.EnumTypeActivity enumTypeActivity, final int idProgressDialog) {
        // Unlike HttpOfertaAceptar, this passes a fifth argument, false, to the base constructor.
        super(context,"Emparejando",enumTypeActivity,idProgressDialog,false);
        beanOfertaAumentar = beanAumentarOferta;
    }

    @Override
    public void OnConnect() {
        try {
            String nexUrl = Util.fnGetUrlServer(SieMultiDexApplication.getContext());

            Retrofit retroFit = new Retrofit.Builder()
                    .baseUrl(nexUrl)
                    .addConverterFactory(SDGsonConverterFactory.create()).build();

            STLogicRetrofit requestInterface = retroFit.create(STLogicRetrofit.class);

            // The caller's bean is the whole request; nothing is added or checked here.
            Call<BeanGeneric> call = requestInterface.ofertaAumentar(beanOfertaAumentar);
            Response<BeanGeneric> response = call.execute();

            if (response.isSuccessful()) {
                Log.i(getClass().getSimpleName(), "HttpOfertaAumentar.code:[ " + response.code() + "]");

                // Only 200 stores the body; other 2xx codes such as 204 are recorded as ERROR_MSG.
                if (response.code() == 200) {

                    BeanGeneric rpta = response.body();
                    // A reply without resultado gets a fixed message, so OnPostConnect still has
                    // text to pass on.
                    if (rpta.getResultado() == null) {
                        rpta.setResultado("Ocurrio un error");
                    }

                    // This stored object is the only input OnPostConnect uses.
                    setHttpResponseObject(rpta);

                } else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + response.errorBody());
                }
            } else {
                // For example, a 404 reply gives "Error HTTP: el servidor respondio 404".
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
            }
        } catch (Exception e) {
            BeanGeneric rptEcept = new BeanGeneric();
            if (e.getMessage() == null) {
                rptEcept.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                rptEcept.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            } else {
                rptEcept.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                rptEcept.setResultado(e.getMessage().toString());
            }

            // Every exception ends here as ERROR_MSG, with its message text after "Error :".
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());
        }
    }

    @Override
    public void OnPostConnect() {
        if (getHttpResponseObject() != null) {

            BeanGeneric response = (BeanGeneric) getHttpResponseObject();
            // idResultado from the server picks the EnumServerResponse value that goes out with
            // the resultado text.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(response.getIdResultado()), response.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        // Without signal, the user sees the out-of-coverage toast and false is returned.
        if (SDPhone.fnVerSignal(ioContext) == false) {
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }
}
