/*
 * Sends the BeanServicioCalif rating payload to the server's getCalificarConductor call as an
 * HttpConexion task. OnPreConnect returns false with a toast when the phone has no signal.
 * OnConnect makes a blocking Retrofit call. It stores the decoded BeanServicio on HTTP 200, or
 * builds one with ERROR_NOMSG when the call throws; other statuses set ERROR_MSG directly and
 * store nothing. OnPostConnect then copies the stored bean's result id and text into the task's
 * response id and message.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanServicio;
import pe.com.renlerel.bean.BeanServicioCalif;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpCalificarConductor extends HttpConexion {

    private BeanServicioCalif poBeanServCalif;
    private Context ioContext;

    public HttpCalificarConductor(Context psContext, BeanServicioCalif psBeanServCalif, ConfiguracionLib.EnumTypeActivity poEnumTypeActivity, int piRequestCode) {
        super(psContext, psContext.getString(R.string.ws_msg_conectando), poEnumTypeActivity, piRequestCode);
        this.ioContext = psContext;
        this.poBeanServCalif = psBeanServCalif;
    }

    /**
     * The fragment must be attached, because its context supplies the progress text and is kept
     * for the later URL, signal and string lookups.
     */
    public HttpCalificarConductor(Fragment poFragment, BeanServicioCalif psBeanServCalif, ConfiguracionLib.EnumTypeActivity poEnumTypeActivity, int piRequestCode) {
        super(poFragment, poFragment.getContext().getString(R.string.ws_msg_conectando), poEnumTypeActivity, piRequestCode);
        this.ioContext = poFragment.getContext();
        this.poBeanServCalif = psBeanServCalif;
    }

    @Override
    public void OnConnect() {
        String lsURL = null;
        BeanServicio loBeanServicio = new BeanServicio();
        try {
            // Retrofit rejects a base URL whose path does not end in '/', so one is appended. The
            // endpoint path, api/service/wmCalificarConductor as logged below, then resolves
            // against it.
            lsURL = Util.fnGetUrlServer(ioContext) + "/";
            Retrofit loRetrofit = new Retrofit
                    .Builder()
                    .baseUrl(lsURL)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            STLogicRetrofit loService = loRetrofit.create(STLogicRetrofit.class);
            Call<BeanServicio> loCallback = loService.getCalificarConductor(poBeanServCalif);

            Log.i(getClass().getSimpleName(), "URL:[" + lsURL + "api/service/wmCalificarConductor]");
            Log.i(getClass().getSimpleName(), BeanMapper.toJson(poBeanServCalif));

            // execute() is Retrofit's blocking call: it waits here for the reply, and network or
            // decoding failures surface as exceptions caught below.
            Response<BeanServicio> response = loCallback.execute();
            if (response.isSuccessful()) {
                // isSuccessful covers every 2xx code, so a 201 or 204 reaches the else branch and
                // is reported as ERROR_MSG with no stored body.
                if (response.code() == 200) {
                    setHttpResponseObject(response.body());
                } else {
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + response.errorBody());
                }
            } else {
                // A status such as 500 yields "Error HTTP: el servidor respondio 500" and stores
                // no object for OnPostConnect to read.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio " + response.code());
            }

        } catch (Exception ex) {
            // A request that got no answer is set as an ERROR_NOMSG result, which the callers take
            // for a failed connection and offer to send again; ERROR_MSG stays for the server's
            // refusals.
            Log.e(getClass().getSimpleName(), "OnConnect: " + ex.getMessage());
            loBeanServicio.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue());
            loBeanServicio.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            // Stored like a server reply so OnPostConnect passes its id and text on.
            setHttpResponseObject(loBeanServicio);
        }
    }

    @Override
    public void OnPostConnect() {
        // The object is null when OnConnect took an error branch that stores nothing.
        // EnumServerResponse.get maps the bean's result id back to an enum value.
        if (getHttpResponseObject() != null) {
            BeanServicio loBeanServicio = (BeanServicio) getHttpResponseObject();
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(loBeanServicio.getIdResultado()), loBeanServicio.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        // Without signal, a toast is shown and false is returned before any URL or request is
        // built.
        if (!SDPhone.fnVerSignal(ioContext)) {
            SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

}
