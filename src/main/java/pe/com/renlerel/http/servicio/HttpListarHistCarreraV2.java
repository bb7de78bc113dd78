/*
 * Fetches a client's trip history from the server and turns the outcome into the response code and
 * message kept by the HttpConexion base. OnPreConnect returns false with an out-of-coverage
 * message when there is no signal, and OnConnect runs suConnectHttp. suConnectHttp sends a
 * BeanClienteUsuario holding only the client id and, on HTTP 200, stores the decoded
 * BeanHistorialCarrera as the response object. OnPostConnect reads that object back and copies the
 * server's own idResultado and resultado into the base class.
 */
package pe.com.renlerel.http.servicio;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpListarHistCarreraV2 extends HttpConexion {

    private Context ioContext;
    private boolean inicioSesion = false;
    private int ioIdCliente;

    public HttpListarHistCarreraV2(Fragment pFrag,
                                   int idCliente,
                                   ConfiguracionLib.EnumTypeActivity eventBus,
                                   int typeConnection) {
        super(pFrag, pFrag.getString(R.string.ws_msg_consultando_servicios), eventBus, typeConnection, true);
        // getContext() returns null while the fragment is detached, and the signal check, the URL
        // lookup and the error strings all read this context.
        this.ioContext = pFrag.getContext();
        this.ioIdCliente = idCliente;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
        // Only a 200 reply stores a response object, so after a non-200 status or an exception
        // this block is skipped and the error message already recorded stays.
        if (getHttpResponseObject() != null) {
            BeanHistorialCarrera result = (BeanHistorialCarrera) getHttpResponseObject();
            // EnumServerResponse.get maps the numeric idResultado to an enum value, so a 200 reply
            // can still report a server-side failure through its own code and text.
            subSetHttpResponseIdMessage(
                    ConfiguracionLib.EnumServerResponse.get( result.getIdResultado() ),
                    result.getResultado());
        }
    }

    @Override
    public boolean OnPreConnect() {
        if (!SDPhone.fnVerSignal(this.ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, this.ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        Call<BeanHistorialCarrera> call;
        BeanClienteUsuario requestBody;
        try {

            String lsUrlServer = Util.fnGetUrlServer(ioContext);

            // A fresh client with 60-second connect and read timeouts is built on every call, and
            // execute() below blocks the calling thread until a reply arrives or a timeout
            // expires.
            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(lsUrlServer)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();

            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            requestBody= new BeanClienteUsuario();
            requestBody.setIdCliente(ioIdCliente);
            call = service.wmListarHistCarrera_v2(requestBody);
            Log.i(getClass().getSimpleName(), "ANDRES : URL: " + call.request().url().toString());
            Log.i(getClass().getSimpleName(), "ANDRES : idServicio enviado:[" + BeanMapper.toJson(requestBody) + "]");
            Response<BeanHistorialCarrera> execute = call.execute();

            if (execute.code() == 200) {
                setHttpResponseObject(execute.body());
            } else if (execute.code() == 401) {
                String errorBody = execute.errorBody().string();
                Log.e("Retrofit", "error code " + execute.code() + " - " + errorBody);
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "Error INICIO DE SESION:");
            } else {
                String errorBody = execute.errorBody().string();
                Log.e("Retrofit", "error code " + execute.code() + " - " + errorBody);
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + execute.message());
            }


        } catch (Exception ex0) {
            ex0.printStackTrace();
            // Timeouts, a malformed base URL or a body that fails JSON conversion all end here,
            // and an exception without a message gives "Error:null".
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error:" + ex0.getMessage());
        }
    }

}
