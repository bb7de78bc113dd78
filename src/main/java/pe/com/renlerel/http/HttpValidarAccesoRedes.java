/*
 * Sends a BeanClienteUsuario through STLogicRetrofit.validarAccesoRedesSociales and keeps the
 * BeanClienteUsuario in the reply. OnPreConnect rejects the attempt without a network call when
 * SDPhone finds no signal and stores an out-of-coverage error. Otherwise OnConnect runs
 * suConnectHttp, which builds a Retrofit client with 60-second timeouts on the URL from Util,
 * waits for the reply and records the body's result id and text. A non-200 status or any exception
 * produces ERROR_MSG instead, and no response object is stored in those cases.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpValidarAccesoRedes extends HttpConexion {
    /**
     * Used for the signal check, the coverage text and the server URL.
     */
    private Context ioContext;
    /**
     * The user data sent as the request argument; it is also logged as JSON.
     */
    private BeanClienteUsuario ioBeanClienteUsuario;

    /**
     * The literal "Verificando ..." is passed to the base class, so this text does not follow the
     * device locale.
     */
    public HttpValidarAccesoRedes(Context context, BeanClienteUsuario beanClienteUsuario,ConfiguracionLib.EnumTypeActivity typeActivity, int resquestCode){
        super(context,"Verificando ...",typeActivity, resquestCode);
        this.ioContext = context;
        this.ioBeanClienteUsuario = beanClienteUsuario;
    }


    /**
     * The coverage error is stored before false is returned, so the caller gets a message and no
     * request is sent.
     */
    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    /**
     * Runs the whole call synchronously and turns every failure into an ERROR_MSG result instead
     * of throwing.
     */
    protected  void suConnectHttp(){
        try {
            // Read on every call; a base URL without a trailing '/' makes Retrofit throw, and the
            // catch block reports it.
            String stUrlServer = Util.fnGetUrlServer(ioContext);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();
            // The appended path only labels the log; the real route is defined on STLogicRetrofit.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + stUrlServer + "api/usuario/wmValidarUsuarioRedSocial");
            Log.i(getClass().getSimpleName(), "ioBeanClienteUsuario: " + BeanMapper.toJson(ioBeanClienteUsuario));
            STLogicRetrofit apiService = new Retrofit.Builder()
                    .baseUrl(stUrlServer)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(okHttpClient)
                    .build()
                    .create(STLogicRetrofit.class);
            // execute() blocks the current thread for up to the connect and read timeouts.
            Response<BeanClienteUsuario> response = apiService.validarAccesoRedesSociales(ioBeanClienteUsuario).execute();
            // Only 200 is success; any other status, e.g. 404, becomes "Error code:404".
            if (response.code() == 200) {
                Log.i(getClass().getSimpleName(), "subSetHttpResponseIdMessage: " + response.body().getIdResultado());
                Log.i(getClass().getSimpleName(), "subSetHttpResponseIdMessage: " + response.body().getResultado());
                Log.i(getClass().getSimpleName(), "ValidarAccesoRedes:Response : "+ BeanMapper.toJson(response.body()));
                // The server's own id is stored, so a 200 reply can still carry an error result.
                subSetHttpResponseIdMessage(response.body().getIdResultado(),response.body().getResultado());
                // Set only in this branch; error and exception paths leave it unset here.
                this.setHttpResponseObject(response.body());
            } else {
                // Reading the error body with string() consumes it, so it can be read only once.
                Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,"Error code:" + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message follows "Error :", and a message-less exception shows "Error
            // :null".
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,"Error :" + e.getMessage());
        }
    }
    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    /**
     * Empty because the outcome is fully stored during OnConnect.
     */
    @Override
    public void OnPostConnect() {

    }
}
