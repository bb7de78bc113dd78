/*
 * Fetches a notification for params[0] through getNotification and delivers the unwrapped
 * BeanNotificationOS to a listener that takes no context. Unwrapping happens inside
 * doInBackground, which logs the unwrapped object on status 200 and returns null on any other
 * status or exception. Retrofit's default client is used. Unlike HttpGetNotification, no
 * setDefaults call is made before delivery, and onPostExecute calls the listener only for a
 * non-null result.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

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
 * Se obtiene las notificacion y se notifica en la interfaz.
 */
public class HttpGetNotificationAlo
        extends CoroutinesAsyncTask<BeanNotificationOS, BeanNotificationOS, BeanNotificationOS> {

    public interface OnNotificationListener{
        void onCallNotification(BeanNotificationOS beanNotification);
    }

    /**
     * Within this class, context is used only to resolve the server URL.
     */
    private Context context;
    private OnNotificationListener onNotificationListener;

    public HttpGetNotificationAlo(Context context, OnNotificationListener onNotificationListener){
        this.onNotificationListener = onNotificationListener;
        this.context = context;
    }

    @Override
    protected BeanNotificationOS doInBackground(BeanNotificationOS... params) {
        try {
            BeanNotificationOS loBean = null;
            String url = Util.fnGetUrlServer(context);
            Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + url + "api/notificacion/wmObtenerNotificacionOS");
            Log.i(getClass().getSimpleName(),  "REQUEST: " + BeanMapper.toJson(params[0]));

            Retrofit loBuilder = new Retrofit
                    .Builder()
                    .baseUrl(url)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();


            STLogicRetrofit loApi = loBuilder.create(STLogicRetrofit.class);

            Call<BeanNotification> loCallback = loApi.getNotification(params[0]);
            Response<BeanNotification> response = loCallback.execute();

            if (response.code() == 200) {
                // An empty 200 body makes body() null, so this line throws. The catch turns that
                // into a null result, and the listener is then not called.
                loBean = response.body().getValueNotificationOS();
                Log.i(getClass().getSimpleName(),  "RESPONSE: " + BeanMapper.toJson(loBean));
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
    protected void onPostExecute(BeanNotificationOS result) {
        // The listener is not null-checked, so the constructor must receive one for any non-null
        // result to be delivered.
        if (result != null)
                onNotificationListener.onCallNotification(result);
    }

}
