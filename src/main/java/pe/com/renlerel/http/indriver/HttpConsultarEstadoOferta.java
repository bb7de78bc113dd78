/*
 * Polls the server for the state of an offer in the background and hands any valid reply to an
 * OnAsyncVerifyService listener. doInBackground makes a blocking Retrofit call with the given
 * BeanGeneric as the body and returns the decoded reply, or null on no signal, a non-200/201
 * status, or an exception. onPostExecute calls the listener only for a non-null result, so
 * failures are only logged and the listener never hears of them.
 */
package pe.com.renlerel.http.indriver;

import android.content.Context;
import android.util.Log;

import pe.com.selnelia.SieMultiDexApplication;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.async.CoroutinesAsyncTask;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.listener.OnAsyncVerifyService;
import pe.com.renlerel.retrofit.IServiceIndriver;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpConsultarEstadoOferta extends CoroutinesAsyncTask<Void, BeanGeneric, BeanGeneric> {

    private String TAG = getClass().getSimpleName();
    private Context ioContext;
    private BeanGeneric ioBeanGeneric;
    /**
     * Receives subValidarEstadoServicio_ex1 with the decoded reply, and only when one was
     * obtained.
     */
    private OnAsyncVerifyService onAsyncVerifyService;

    public HttpConsultarEstadoOferta(Context ioContext, OnAsyncVerifyService onAsyncVerifyService,
                                     BeanGeneric ioBeanGeneric) {
        this.ioContext = ioContext;
        this.ioBeanGeneric = ioBeanGeneric;
        this.onAsyncVerifyService = onAsyncVerifyService;
    }

    @Override
    protected BeanGeneric doInBackground(Void... voids) {
        try {
            // The signal check and the URL lookup use the application context from
            // SieMultiDexApplication, not the context given to the constructor. With no signal,
            // the method falls through and returns null.
            if (SDPhone.fnVerSignal(SieMultiDexApplication.getContext())) {
                String iourl = Util.fnGetUrlServer(SieMultiDexApplication.getContext());
                // No OkHttpClient is set, so this call uses Retrofit's default client and its
                // default timeouts, not the 60-second ones used by the other requests.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(iourl)
                        .addConverterFactory(SDGsonConverterFactory.create())
                        .build();
                IServiceIndriver service = retrofit.create(IServiceIndriver.class);
                Call<BeanGeneric> reponse = service.wmConsultarEstadoOferta(ioBeanGeneric);
                Response<BeanGeneric> rpta = reponse.execute();

                if (rpta.isSuccessful()) {
                    Log.i(TAG, "HttpConsultarEstadoOferta.code:[ " + rpta.code() + "]");
                    // Narrower than isSuccessful: a 202 or 204 passes the outer check but is
                    // logged as an error code and yields null.
                    if (rpta.code() == 200 || rpta.code() == 201) {
                        BeanGeneric log = rpta.body();
                        Log.i(TAG, "HttpConsultarEstadoOferta.response:[" + BeanMapper.toJson(log) + "]");
                        return log;
                    } else {
                        Log.i(TAG, "HttpConsultarEstadoOferta.ErrorCode:[ " + rpta.code() + "]");
                    }
                } else {
                    Log.e(TAG, "HttpConsultarEstadoOferta.Error");
                    Log.e(TAG, "HttpConsultarEstadoOferta.code:[ " + rpta.code() + "]");
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "error exception" + e.getMessage());
            e.printStackTrace();
        }
        // Null signals every failure, and onPostExecute then skips the listener.
        return null;
    }

    @Override
    protected void onPostExecute(BeanGeneric result) {
        if (result != null) {
            onAsyncVerifyService.subValidarEstadoServicio_ex1(result);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
