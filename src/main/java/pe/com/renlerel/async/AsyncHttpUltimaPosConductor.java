/*
 * Fetches a driver's last position by sending the bean given to the constructor to the server,
 * then passes the result to a listener. doInBackground builds a Retrofit client on the server URL
 * from the context, runs the call synchronously, and logs the request URL, the sent bean, the
 * status and the body. The listener is reached through onSubResponseUltimaPosConductor. It gets
 * the body on status 200 and null when an exception is caught; other statuses produce no call.
 */
package pe.com.renlerel.async;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.listener.OnAsyncUltimaPosConductor;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AsyncHttpUltimaPosConductor extends CoroutinesAsyncTask<Void, Void, Void> {

    private Context ioContext;
    private OnAsyncUltimaPosConductor onAsyncUltimaPosConductor;
    private BeanGeneric ioBeanGeneric;

    public AsyncHttpUltimaPosConductor(Context context, BeanGeneric beanGeneric,
                                       OnAsyncUltimaPosConductor onAsyncUltimaPosConductor) {
        super();
        this.ioContext = context;
        this.ioBeanGeneric = beanGeneric;
        this.onAsyncUltimaPosConductor = onAsyncUltimaPosConductor;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // Retrofit's builder rejects a base URL whose path does not end in '/', hence the
            // appended slash. A URL it still rejects throws IllegalArgumentException, which the
            // second catch turns into a null callback.
            String vlUrl = Util.fnGetUrlServer(ioContext) + "/";
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(vlUrl)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();
            STLogicRetrofit simpleService = retrofit.create(STLogicRetrofit.class);
            Call<BeanGeneric> call = simpleService.getUltimaPosConductor(ioBeanGeneric);

            // The URL is read from the built request, so the log shows the real endpoint path
            // rather than a fixed string.
            Log.i(this.getClass().getSimpleName(), ("Url: " + call.request().url().toString()));
            Log.i(this.getClass().getSimpleName(), ("BeanGeneric enviado:["
                    + BeanMapper.toJson(this.ioBeanGeneric)
                    + "]"));
            Response<BeanGeneric> vlResponse = call.execute();
            BeanGeneric vlBeanGeneric = vlResponse.body();
            Log.i(this.getClass().getSimpleName(), ("response.code():[" + vlResponse.code() + "]"));
            // The body is logged before the status check, so for an error reply body() is null and
            // that null is what gets serialized here.
            Log.i(this.getClass().getSimpleName(), ("BeanResponse:["
                    + BeanMapper.toJson(vlBeanGeneric)
                    + "]\n"));
            if(vlResponse.isSuccessful()){
                if (vlResponse.code() == HttpURLConnection.HTTP_OK) {
                    onSubResponseUltimaPosConductor(vlBeanGeneric);
                }
            }
        } catch (IOException eIOException) {
            eIOException.printStackTrace();
            Log.e(this.getClass().getSimpleName(), ("IOException.Error: " + eIOException.getMessage()));
            onSubResponseUltimaPosConductor(null);
        } catch (Exception eException) {
            eException.printStackTrace();
            Log.e(this.getClass().getSimpleName(), ("Exception.Error: " + eException.getMessage()));
            onSubResponseUltimaPosConductor(null);
        }
        return null;
    }

    /**
     * Single point through which both the success path and the exception paths reach the listener;
     * a null argument means the request ended in an exception.
     */
    public void onSubResponseUltimaPosConductor(BeanGeneric beanGeneric){
        onAsyncUltimaPosConductor.onAsyncUltimaPosConductor(beanGeneric);
    }

    protected void onPostExecute() {

    }
}
