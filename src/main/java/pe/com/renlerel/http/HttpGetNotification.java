/*
 * Fetches a notification for a BeanNotificationOS request on a CoroutinesAsyncTask and hands the
 * result to a listener. doInBackground uses only params[0] and posts it through
 * STLogicRetrofit.getNotification with 60-second connect and read timeouts. It returns the
 * BeanNotification body on status 200, or null on any other status or exception. onPostExecute
 * unwraps the BeanNotificationOS, calls setDefaults on it, and passes it with the stored context
 * to the listener; a null at either level means the listener is never called.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.renlerel.async.CoroutinesAsyncTask;
import pe.com.renlerel.bean.push.BeanNotification;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Se obtiene las notificacion
 */
public class HttpGetNotification extends CoroutinesAsyncTask<BeanNotificationOS, BeanNotification, BeanNotification> {

    /**
     * Receives the unwrapped notification, already passed through setDefaults, together with the
     * task's context.
     */
    public interface OnNotificationListener{
        void onCallNotification(BeanNotificationOS beanNotification, Context context);
    }

    private Context context;
    private OnNotificationListener onNotificationListener;

    public HttpGetNotification(Context context, OnNotificationListener onNotificationListener){
        this.onNotificationListener = onNotificationListener;
        this.context = context;
    }

    @Override
    protected BeanNotification doInBackground(BeanNotificationOS... params) {
        try {
            BeanNotification loBean = null;
            String url = Util.fnGetUrlServer(context);
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + url + "api/notificacion/wmObtenerNotificacionOS");
            // params[0] is read with no length check, so the task needs at least one argument.
            // With none, the access throws and becomes a null result.
            Log.i(getClass().getSimpleName(),  "REQUEST: " + BeanMapper.toJson(params[0]));

            // These timeouts apply only to this request. HttpGetNotificationAlo uses Retrofit's
            // default client instead.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            Retrofit loBuilder = new Retrofit
                    .Builder()
                    .baseUrl(url)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();


            STLogicRetrofit loApi = loBuilder.create(STLogicRetrofit.class);

            Call<BeanNotification> loCallback = loApi.getNotification(params[0]);
            Response<BeanNotification> response = loCallback.execute();

            // A non-200 code leaves loBean null, which onPostExecute treats the same as an
            // exception.
            if (response.code() == 200) {
                loBean = response.body();
            }else{
                Log.e("Retrofit", "error code " + response.code());
            }
            return loBean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(BeanNotification respuesta) {
        if(respuesta != null) {
            BeanNotificationOS result = respuesta.getValueNotificationOS();
            if (result != null) {
                // setDefaults runs on the unwrapped object before it reaches the listener.
                result.setDefaults();
                onNotificationListener.onCallNotification(result, context);
            }
        }
    }

}
