/*
 * Sends a BeanTracking to the server's nearby-driver query and turns the server's own result code
 * and text into the HttpConexion response message. After the signal check in OnPreConnect,
 * OnConnect runs suConnectHttp, which executes the Retrofit call synchronously and stores the
 * BeanGeneric body. OnPostConnect then casts that stored object back and forwards its
 * getIdResultado and getResultado unchanged. When no body was stored, OnPostConnect records a
 * fixed no-data error after any message set during the request.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Se buscan al conductor mas cercano
 */
public class HttpGetConductoresCercanos extends HttpConexion {

    private Context ioContext;
    private BeanTracking ioBeanTracking;

    public HttpGetConductoresCercanos(Context context, BeanTracking poBeanTracking,
                                      ConfiguracionLib.EnumTypeActivity typeActivity, int req) {

        super(context, context.getString(R.string.ws_msg_conectando), typeActivity, req);
        this.ioContext = context;
        this.ioBeanTracking = poBeanTracking;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {

        // The cast matches what this class stores, because suConnectHttp only ever stores a
        // BeanGeneric response body.
        BeanGeneric loRespuesta = (BeanGeneric) getHttpResponseObject();
        if (loRespuesta != null) {

            subSetHttpResponseIdMessage(loRespuesta.getIdResultado(), loRespuesta.getResultado());
        } else
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Servidor respondio: 'No se encontraron datos para Mostrar'");
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(this.ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {
            // A trailing slash is appended because Retrofit requires the base URL path to end in
            // '/'. If the stored URL already ends in one, the base ends in '//'.
            String url = Util.fnGetUrlServer(ioContext) + "/";
            Log.i(getClass().getSimpleName(), "getConductoresCercanos URL: " + url + "api/service/wmConsultaConductores");
            Log.i(getClass().getSimpleName(),  "wmConsultaConductores -> poBeanTracking ENVIADO: [" + BeanMapper.toJson(this.ioBeanTracking) + "]");
            Retrofit restAdapter = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            STLogicRetrofit api = restAdapter.create(STLogicRetrofit.class);
            Call<BeanGeneric> call = api.getConductoresCercanos(this.ioBeanTracking);
            Response<BeanGeneric> response = call.execute();

            // isSuccessful covers codes 200–299, and the inner check narrows this to exactly 200.
            // A 204, for example, records 'Error HTTP: ' followed by the error body object. Codes
            // outside 200–299 store no body and set no message here, so OnPostConnect reports the
            // no-data error.
            if (response.isSuccessful()) {
                if (response.code() == 200) {
                    setHttpResponseObject(response.body());
                } else
                    subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + response.errorBody());
            }
        } catch (IOException e) {
            // IOException is caught separately only for its own log text; both branches record the
            // same ERROR_MSG wording.
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "Error.IOException: " + e.getMessage());
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "Error.Exception: " + e.getMessage());
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error HTTP: " + e.getMessage());
        }
    }
}
