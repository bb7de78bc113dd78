/*
 * Fetches a driver's last position for a service number from the satellite tracking endpoint and
 * passes the parsed position to a listener. Unlike the other requests, this one builds its own
 * OkHttp client with 60-second connect and read timeouts. It takes its base URL and per-instance
 * path from Parameters instead of the server URL. doInBackground runs the call synchronously and
 * logs the URL, the service number, the status and the body. The listener gets the body on status
 * 200 and null when an exception is caught; other statuses produce no call.
 */
package pe.com.renlerel.async;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.renlerel.bean.BeanPosicionCustom;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.listener.OnAsyncUltimaPosConductorCustom;
import pe.com.renlerel.util.Parameters;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AsyncHttpUltimaPosConductorCustom extends CoroutinesAsyncTask<Void, Void, Void> {

    private Context ioContext;
    private OnAsyncUltimaPosConductorCustom onAsyncUltimaPosConductorCustom;
    /**
     * Service number appended to the instance path when the request address is built.
     */
    private int idServicio;

    public AsyncHttpUltimaPosConductorCustom(Context context, int pNumeroServicio, OnAsyncUltimaPosConductorCustom onAsyncUltimaPosConductorCustom) {
        super();
        this.ioContext = context;
        this.idServicio = pNumeroServicio;
        this.onAsyncUltimaPosConductorCustom = onAsyncUltimaPosConductorCustom;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            String vlBaseUrl = Parameters.urlTrackingSatelital(ioContext);
            // The number is joined as text: with idServicio 42 the path is the instance string
            // followed by "42", with no separator added here.
            String vlUltimaPosicionUrl = Parameters.urlTrackingSatelitalInstancia(ioContext) + this.idServicio ;
            // A silent server can hold this task for up to a minute while connecting and another
            // minute per stalled read before the IOException path sends null.
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS);
            OkHttpClient client = httpClient.build();
            // No slash is appended to this base URL, so if its path does not end in '/',
            // Retrofit's builder throws IllegalArgumentException and the second catch reports
            // null.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(vlBaseUrl)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(client)
                    .build();
            STLogicRetrofit simpleService = retrofit.create(STLogicRetrofit.class);
            // The base URL and the instance path are concatenated and passed as one string
            // argument, so the full address comes from these two Parameters values.
            Call<BeanPosicionCustom> call = simpleService.getUltimaPosConductorCustom(vlBaseUrl + vlUltimaPosicionUrl);

            Log.i(this.getClass().getSimpleName(), ("Url: " + call.request().url().toString()));
            Log.i(this.getClass().getSimpleName(), ("idServicio enviado:["
                    + BeanMapper.toJson(this.idServicio)
                    + "]"));
            Response<BeanPosicionCustom> vlResponse = call.execute();
            BeanPosicionCustom vlBeanPosicionCustom = vlResponse.body();
            Log.i(this.getClass().getSimpleName(), ("response.code():[" + vlResponse.code() + "]"));
            Log.i(this.getClass().getSimpleName(), ("BeanResponse:["
                    + BeanMapper.toJson(vlBeanPosicionCustom)
                    + "]\n"));
            if(vlResponse.isSuccessful()){
                if (vlResponse.code() == HttpURLConnection.HTTP_OK) {
                    // Reached only for exactly 200; a 201 or 204 passes isSuccessful() but the
                    // listener then gets neither the body nor null.
                    onSubResponseUltimaPosConductor(vlBeanPosicionCustom);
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
     * Shared by the success path and both catch paths; a null argument tells the listener that an
     * exception occurred.
     */
    public void onSubResponseUltimaPosConductor(BeanPosicionCustom beanPosicionCustom){
        onAsyncUltimaPosConductorCustom.onAsyncUltimaPosConductorCustom(beanPosicionCustom);
    }

    protected void onPostExecute() {

    }
}
