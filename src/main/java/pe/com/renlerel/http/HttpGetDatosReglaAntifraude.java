/*
 * Posts a BeanClienteUsuario to the getDatosReglaAntifraude call and reports the server's result
 * through HttpConexion. The base URL is fixed in the code instead of the configured server URL
 * used elsewhere. OnPreConnect checks signal, OnConnect runs suConnectHttp, and OnPostConnect
 * re-reads the stored BeanGeneric to forward its result id and text, or records ERROR_NOMSG when
 * nothing was stored. On status 200 suConnectHttp already sets the message itself, so
 * OnPostConnect sets the same values a second time.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanGeneric;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpGetDatosReglaAntifraude extends HttpConexion {

    private String TAG = "HttpGetDatosReglaAntifraude";
    private Context ioContext;
    private BeanClienteUsuario ioBeanClienteUsuario;

    public HttpGetDatosReglaAntifraude(Context context, BeanClienteUsuario poBeanClienteUsuario,
                                       ConfiguracionLib.EnumTypeActivity typeActivity, int req) {

        super(context, context.getString(R.string.ws_msg_conectando), typeActivity, req, false);
        this.ioContext = context;
        this.ioBeanClienteUsuario = poBeanClienteUsuario;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // The stored object is fetched and cast on each use. The cast matches the only type this
        // class stores, a BeanGeneric response body.
        if(getHttpResponseObject() != null)
            subSetHttpResponseIdMessage(((BeanGeneric)getHttpResponseObject()).getIdResultado(), ((BeanGeneric)getHttpResponseObject()).getResultado());
        else
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "Lo sentimos, :'(");
    }

    @Override
    public boolean OnPreConnect() {
        if(!SDPhone.fnVerSignal(this.ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try{
            // The base URL is not read through Util.fnGetUrlServer, so changing the configured
            // server does not move this request.
            Retrofit loBuilder = new Retrofit
                    .Builder()
                    .baseUrl("https://pagos.example/PASARELA_VISA/")
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();


            STLogicRetrofit loApi = loBuilder.create(STLogicRetrofit.class);

            Call<BeanGeneric> loCallback = loApi.getDatosReglaAntifraude(ioBeanClienteUsuario);
            // call.request() builds the request without sending it, so the logged URL is the one
            // that execute will use.
            Log.i(getClass().getSimpleName(), "URL: " + loCallback.request().url().toString());
            Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario: " + BeanMapper.toJson(ioBeanClienteUsuario));
            Response<BeanGeneric> response = loCallback.execute();

            //Compruebo si funciono
            if (response.code() == 200) {
                setHttpResponseObject(response.body());
                // When a 200 carries an empty body, body() is null and this line throws
                // NullPointerException, which the catch below handles.
                subSetHttpResponseIdMessage(response.body().getIdResultado(), response.body().getResultado());
            } else if (response.code() == 401){
                // errorBody().string() reads the error body fully and consumes it, so it can be
                // read only once.
                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            }else {
                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.message());

            }

        } catch (Exception e) {
            // No message is set here. With no stored body, OnPostConnect then falls back to its
            // ERROR_NOMSG text.
            e.printStackTrace();
        }

    }
}
