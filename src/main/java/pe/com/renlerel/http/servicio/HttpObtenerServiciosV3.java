/*
 * Fetches a client's online services for a given notification and hands them to a callback
 * together with that notification. The constructor derives the client id from the
 * BeanNotificationOS. doInBackground performs the request and returns the decoded
 * BeanServicioEnLinea, or null on any failure. onPostExecute passes only non-null results to
 * InterfaceNotification.recuperarServicio. No status or message is recorded, unlike the
 * HttpConexion-based requests, so failures show only in the log.
 */
package pe.com.renlerel.http.servicio;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.renlerel.async.CoroutinesAsyncTask;
import pe.com.renlerel.bean.BeanServicioEnLinea;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpObtenerServiciosV3 extends CoroutinesAsyncTask<BeanServicioEnLinea, BeanServicioEnLinea, BeanServicioEnLinea> {

    private Context ioContext;
    private String idCliente;
    InterfaceNotification interfaceNotification;
    BeanNotificationOS beanNotificationOS;

    /**
     * The callback receives the fetched service together with the notification passed to the
     * constructor.
     */
    public interface InterfaceNotification{
        void recuperarServicio(BeanServicioEnLinea beanServicioEnLinea, BeanNotificationOS beanNotificationOS);
    }

    public HttpObtenerServiciosV3( Context pContext, InterfaceNotification interfaceNotification, BeanNotificationOS beanNotificationOS) {
        this.interfaceNotification=interfaceNotification;
        this.ioContext = pContext;
        this.beanNotificationOS=beanNotificationOS;
        // The id is kept as text, so an id of 42 becomes "42", matching the String parameter of
        // obtenerServiciosV2.
        this.idCliente = String.valueOf(beanNotificationOS.getIdCliente());
    }


    @Override
    protected BeanServicioEnLinea doInBackground(BeanServicioEnLinea ... beans) {

        try {

            String urlServer = Util.fnGetUrlServer(ioContext);

            // This log line names the endpoint but leaves out the client id.
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + urlServer + "api/usuario/wmObtenerServiciosV2");

            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(urlServer)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();

            STLogicRetrofit servicio = retrofit.create(STLogicRetrofit.class);
            Call<BeanServicioEnLinea> httpResponseCall = servicio.obtenerServiciosV2(idCliente);
            Response<BeanServicioEnLinea> execute = httpResponseCall.execute();
            // A non-200 status only logs the code and falls through to return null.
            if( execute.code() == 200){
                return execute.body();
            }else{
                Log.e("Retrofit", "error code " + execute.code());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This return is reached after an exception or a non-200 status, and the null suppresses
        // the callback.
        return null;
    }

    @Override
    protected void onPostExecute(BeanServicioEnLinea oServicioEnLinea){
        // A null result means the fetch failed, so the callback is skipped and the caller receives
        // no notice at all.
        if(oServicioEnLinea!=null){
            this.interfaceNotification.recuperarServicio(oServicioEnLinea, beanNotificationOS);
        }
    }

}
