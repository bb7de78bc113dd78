/*
 * Sends a service number to the server through getUltimaPosConductorV3 and passes the returned
 * status bean to a listener. doInBackground builds a Retrofit client on the server URL from the
 * context, runs the call synchronously, and logs the URL, the number, the status and the body. The
 * listener is reached through onSubResponseUltimaPosConductor. It gets the body on status 200 and
 * null when an exception is caught; no call is made for any other status.
 */
package pe.com.renlerel.async;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.renlerel.bean.BeanStatusService;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.listener.OnAsyncUltimaPosConductorV3;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AsyncHttpUltimaPosConductorV3 extends CoroutinesAsyncTask<Void, Void, Void> {

    private Context ioContext;
    private OnAsyncUltimaPosConductorV3 onAsyncUltimaPosConductor;
    /**
     * Service number passed as the only argument of the call.
     */
    private int idServicio;

    public AsyncHttpUltimaPosConductorV3(Context context, int pNumeroServicio, OnAsyncUltimaPosConductorV3 onAsyncUltimaPosConductor) {
        super();
        this.ioContext = context;
        this.idServicio = pNumeroServicio;
        this.onAsyncUltimaPosConductor = onAsyncUltimaPosConductor;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // The slash is appended because Retrofit's builder rejects a base URL whose path does
            // not end in '/'.
            String vlUrl = Util.fnGetUrlServer(ioContext) + "/";
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(vlUrl)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();
            STLogicRetrofit simpleService = retrofit.create(STLogicRetrofit.class);
            Call<BeanStatusService> call = simpleService.getUltimaPosConductorV3(this.idServicio);

            Log.i(this.getClass().getSimpleName(), ("Url: " + call.request().url().toString()));
            Log.i(this.getClass().getSimpleName(), ("BeanGeneric enviado:["
                    + BeanMapper.toJson(this.idServicio)
                    + "]"));
            Response<BeanStatusService> vlResponse = call.execute();
            BeanStatusService vlBeanStatusService = vlResponse.body();
            Log.i(this.getClass().getSimpleName(), ("response.code():[" + vlResponse.code() + "]"));
            Log.i(this.getClass().getSimpleName(), ("BeanResponse:["
                    + BeanMapper.toJson(vlBeanStatusService)
                    + "]\n"));
            if(vlResponse.isSuccessful()){
                // A 2xx status other than 200, such as 201, passes isSuccessful() but stops here,
                // so the listener gets neither the body nor null.
                if (vlResponse.code() == HttpURLConnection.HTTP_OK) {
                    onSubResponseUltimaPosConductor(vlBeanStatusService);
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
    public void onSubResponseUltimaPosConductor(BeanStatusService beanStatusService){
        onAsyncUltimaPosConductor.onAsyncUltimaPosConductor(beanStatusService);
    }

    protected void onPostExecute() {

    }
}
