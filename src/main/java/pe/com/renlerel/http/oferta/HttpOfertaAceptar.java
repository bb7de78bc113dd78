/*
 * Sends the acceptance of an offer detail to the server and turns the reply into a result code and
 * message. The constructor keeps the offer detail id. OnPreConnect stops the request with a toast
 * when SDPhone reports no signal. OnConnect builds a Retrofit client on the URL from
 * Util.fnGetUrlServer, sends a BeanOferta carrying the id, and either stores the reply body with
 * setHttpResponseObject or records an ERROR_MSG message. OnPostConnect reads that stored body back
 * and turns its idResultado and resultado into the final message.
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
import pe.com.renlerel.bean.oferta.BeanOferta;
import pe.com.renlerel.bean.oferta.BeanOfertaAceptaResponse;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpOfertaAceptar extends HttpConexion {

    /**
     * Offer detail id, sent as idOfertaDetalle in the request body.
     */
    private int idServicio;

    public HttpOfertaAceptar(final Context context, final int idServicioOferta, final ConfiguracionLib.EnumTypeActivity enumTypeActivity, final int idProgressDialog) {
        super(context,"Emparejando",enumTypeActivity,idProgressDialog);
        this.idServicio = idServicioOferta;
    }

    @Override
    public void OnConnect() {
        try {
            // The base URL is read again on each call, from the application context rather than
            // ioContext.
            String nexUrl = Util.fnGetUrlServer(SieMultiDexApplication.getContext());

            Retrofit retroFit = new Retrofit.Builder()
                    .baseUrl(nexUrl)
                    .addConverterFactory(SDGsonConverterFactory.create()).build();

            STLogicRetrofit requestInterface = retroFit.create(STLogicRetrofit.class);

            BeanOferta oferta = new BeanOferta();
            // Only the detail id is set, so every other BeanOferta field goes out at its default.
            oferta.setIdOfertaDetalle(idServicio);

            Call<BeanOfertaAceptaResponse> call = requestInterface.ofertaAcepta(oferta);
            // execute() is synchronous: it blocks the calling thread until the reply arrives, and
            // an I/O failure is thrown into the catch below.
            Response<BeanOfertaAceptaResponse> response = call.execute();

            if (response.isSuccessful()) {
                Log.i(getClass().getSimpleName(), "HttpOfertaAceptar.code:[ " + response.code() + "]");

                // isSuccessful covers 200–299, but only 200 stores a body; a 201 or 204 reaches
                // the else branch and is recorded as ERROR_MSG.
                if (response.code() == 200) {

                    BeanOfertaAceptaResponse rpta = response.body();
                    if (rpta != null) {
                        rpta.setDefaults();
                    }

                    // A missing resultado is replaced with a fixed message so that OnPostConnect
                    // has text to show.
                    if (rpta.getResultado() == null) {
                        rpta.setResultado("Ocurrio un error");
                    }

                    rpta.setDefaults();
                    // OnPostConnect reads this object back; when it is never set, as on every
                    // error path here, OnPostConnect does nothing and the message recorded in this
                    // method stands.
                    setHttpResponseObject(rpta);

                } else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + response.errorBody());
                }
            } else {
                // For example, a 500 reply yields the message "Error HTTP: el servidor respondio
                // 500".
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
            }
        } catch (Exception e) {
            BeanOfertaAceptaResponse rptEcept = new BeanOfertaAceptaResponse();
            if (e.getMessage() == null) {
                rptEcept.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
                rptEcept.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            } else {
                rptEcept.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
                rptEcept.setResultado(e.getMessage().toString());
            }

            // Any exception is recorded as ERROR_MSG with the exception text appended.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());
        }
    }

    @Override
    public void OnPostConnect() {
        if (getHttpResponseObject() != null) {

            BeanOfertaAceptaResponse response = (BeanOfertaAceptaResponse) getHttpResponseObject();
            // The server's numeric idResultado selects the EnumServerResponse value, and its
            // resultado text becomes the message.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(response.getIdResultado()), response.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        // With no signal, a toast is shown and false is returned.
        if (SDPhone.fnVerSignal(ioContext) == false) {
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }

        return true;
    }
}
