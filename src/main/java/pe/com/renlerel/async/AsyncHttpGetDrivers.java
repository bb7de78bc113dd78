/*
 * Asks the server for nearby drivers by posting the tracking bean given to the constructor, then
 * hands the parsed reply to a listener. The constructor only stores the context, the bean and the
 * listener. All the work happens in doInBackground: it builds a Retrofit client on the server URL
 * taken from the context, runs the call synchronously, and logs the request and the status. The
 * listener is called only when the status is exactly 200. On any other status, or on an exception,
 * it is not called at all.
 */
package pe.com.renlerel.async;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AsyncHttpGetDrivers extends CoroutinesAsyncTask<Void, Void, Void> {

    private BeanTracking ioBeanTracking;
    private OnAsyncGetDrivers inAsyncGetDrivers;
    private Context ioContext;

    public AsyncHttpGetDrivers(Context pContext, BeanTracking pBeanTracking,
                               OnAsyncGetDrivers onAsyncGetDrivers) {
        super();
        this.ioContext = pContext;
        this.ioBeanTracking = pBeanTracking;
        this.inAsyncGetDrivers = onAsyncGetDrivers;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // The trailing slash is added because Retrofit's builder rejects a base URL whose path
            // does not end in '/'.
            String vlUrl = Util.fnGetUrlServer(ioContext) + "/";
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(vlUrl)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();
            STLogicRetrofit simpleService = retrofit.create(STLogicRetrofit.class);
            Call<BeanGeneric> call = simpleService.getConductoresCercanos(ioBeanTracking);
            Log.i(this.getClass().getSimpleName(), ("URL:["
                    + vlUrl
                    + "api/service/wmConsultaConductores]"));

            Log.i(this.getClass().getSimpleName(), ("BeanTracking enviado:["
                    + BeanMapper.toJson(this.ioBeanTracking)
                    + "]"));
            // execute() blocks the calling thread until the reply arrives or an IOException is
            // thrown.
            Response<BeanGeneric> response = call.execute();
            BeanGeneric vlBeanGeneric = response.body();
            Log.i(this.getClass().getSimpleName(), ("response.code():[" + response.code() + "]"));
            if(response.isSuccessful()){
                // isSuccessful() accepts any 2xx status, but this narrows it to 200: a 204 reply
                // passes the first test, fails this one, and leaves the listener uncalled.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    inAsyncGetDrivers.onAsyncGetDrivers(vlBeanGeneric);
                }
            }
        } catch (IOException eIOException) {
            eIOException.printStackTrace();
            Log.e(this.getClass().getSimpleName(), ("IOException.Error: " + eIOException.getMessage()));
        } catch (Exception eException) {
            eException.printStackTrace();
            Log.e(this.getClass().getSimpleName(), ("Exception.Error: " + eException.getMessage()));
        }
        return null;
    }

    protected void onPostExecute() {

    }

    /**
     * Receives the parsed reply, and only for a status of 200, so a caller waiting on it gets
     * nothing after a failure.
     */
    public interface OnAsyncGetDrivers{
        public void onAsyncGetDrivers(BeanGeneric pBeanGeneric);
    }
}
