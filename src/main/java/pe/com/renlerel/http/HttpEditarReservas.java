/*
 * Sends an edited reservation through Retrofit using a client with 60-second timeouts. On HTTP 200
 * the server's own result id and text become the response message, so a 200 reply can still carry
 * an error result, and the body is stored as the response object. For any other status the message
 * holds the code. On an exception it holds a fixed apology plus the exception text. OnPreConnect
 * blocks the call without signal.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse;
import pe.com.selnelia.util.ConfiguracionLib.EnumTypeActivity;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpEditarReservas extends HttpConexion {

    private Context ioContext;
    private BeanServicioDet beanServicioDet;


    public HttpEditarReservas(Context c, BeanServicioDet objBeanServicioDet, EnumTypeActivity poEnumTypeActivity, int id_msg_result) {
        super(c, "Actualizando Reserva", poEnumTypeActivity, id_msg_result);
        this.ioContext = c;
        this.beanServicioDet = objBeanServicioDet;
    }


    @Override
    public void OnConnect() {
        suConnectHttp();

    }

    /**
     * Left empty because suConnectHttp already sets the result id and message from the body.
     */
    @Override
    public void OnPostConnect() {

    }

    @Override
    public boolean OnPreConnect() {
        if (SDPhone.fnVerSignal(ioContext)) {
            return true;
        } else {
            subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
    }


    protected void suConnectHttp() {
        String ioUrl = "";

        try {

            ioUrl = Util.fnGetUrlServer(ioContext);

            OkHttpClient objOkHttpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();
            // This log line puts the path together by hand; the next log prints the URL that
            // Retrofit actually builds.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + ioUrl + "api/Service/EditarReserva");
            Log.i(getClass().getSimpleName(), "ioEditarReserva: " + BeanMapper.toJson(beanServicioDet));
            Retrofit objRetrofit = new Retrofit.Builder()
                    .baseUrl(ioUrl)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(objOkHttpClient)
                    .build();
            STLogicRetrofit objSTLogicRetrofit = objRetrofit.create(STLogicRetrofit.class);
            retrofit2.Call<BeanHistorialCarrera> callObtenerHisPasajero = objSTLogicRetrofit.actualizarReserva(beanServicioDet);

            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + callObtenerHisPasajero.request().url().toString());
            Response<BeanHistorialCarrera> beanHistorialResponseRetrofit = callObtenerHisPasajero.execute();
            if (beanHistorialResponseRetrofit.code() == 200) {
                // A null body on a 200 reply throws NullPointerException here, and the catch below
                // then reports it as ERROR_MSG.
                subSetHttpResponseIdMessage(beanHistorialResponseRetrofit.body().getIdResultado(), beanHistorialResponseRetrofit.body().getResultado());
                setHttpResponseObject(beanHistorialResponseRetrofit.body());
            } else {
                Log.e("Retrofit", "error code " + beanHistorialResponseRetrofit.code());
                subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error code:" + beanHistorialResponseRetrofit.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception text is appended so the user sees the cause, for example a timeout
            // message after 60 seconds.
            subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Lo sentimos, no se pudo actualizar su reserva: " + e.getMessage());
        }

    }
}
