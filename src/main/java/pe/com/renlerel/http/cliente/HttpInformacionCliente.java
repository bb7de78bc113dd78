/*
 * Fetches one customer's data by id and stores the returned BeanClienteUsuario, with its result
 * code and message, on the HttpConexion base. OnPreConnect refuses to run without signal.
 * suConnectHttp builds the call, logs the request URL, executes it synchronously and, on HTTP 200,
 * takes the status from the body. Unlike the update clients, HTTP errors and exceptions here are
 * recorded as ERROR_NOMSG rather than ERROR_MSG.
 */
package pe.com.renlerel.http.cliente;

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
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Clase que se encarga de solicitar al servidor
 * la información del cliente.
 *
 */
public class HttpInformacionCliente extends HttpConexion  {

    private Context ioContext;
    /**
     * Customer id passed to getInformacionCliente; no check is made on its value.
     */
    private int idCliente;

    public HttpInformacionCliente(Context context, int idCliente, ConfiguracionLib.EnumTypeActivity typeActivity, int showProgressDialog) {
        // Passes a fixed "..." connection name and an extra false flag to the base constructor,
        // unlike the other clients.
        super(context, "...", typeActivity, showProgressDialog, false);
        ioContext=context;
        this.idCliente = idCliente;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {

    }

    @Override
    public boolean OnPreConnect() {
        // Without signal, the out-of-coverage message is still set with ERROR_MSG and false
        // returned.
        if(!SDPhone.fnVerSignal(ioContext))
        {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG,ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    /**
     * METODO DONDE SE REALIZAR LA MAGIA DE CONECTAR AL WEBSERVICE
     */
    protected void suConnectHttp() {
        try {
            String ID_SERVER = Util.fnGetUrlServer(ioContext);
            // nos conectamos
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS).build();


            Retrofit retrofit = new Retrofit.Builder().baseUrl(ID_SERVER)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(okHttpClient).build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            Call<BeanClienteUsuario> call = service.getInformacionCliente(idCliente);

            // request() builds the OkHttp request without sending it, so the logged URL, including
            // the id, is the one execute() will use.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + call.request().url().toString());

            Response<BeanClienteUsuario> execute = call.execute();

            if (execute.code() == 200) {
                Log.i(getClass().getSimpleName(), "RESPONSE: " +  BeanMapper.toJson(execute.body()));
                // The status comes from the body, so a 200 can report a server-side failure; a
                // null body throws and reaches the catch.
                subSetHttpResponseIdMessage(execute.body().getIdResultado(), execute.body().getResultado());
                setHttpResponseObject(execute.body());
            }
            else{
                Log.e("Retrofit", "error code " + execute.code() + " - " + execute.errorBody().string());
                // ERROR_NOMSG is used here with the status code text, e.g. "Error code:404", and
                // no response object is stored.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "Error code:" + execute.code());
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Network errors, timeouts and the null-body case end here, also recorded as
            // ERROR_NOMSG.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "Error :" + e.getMessage());
        }

    }

}
