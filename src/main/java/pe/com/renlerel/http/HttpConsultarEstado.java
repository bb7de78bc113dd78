/*
 * Background task that asks the server for a state through consultarEstado, sending the given
 * BeanGeneric. It returns the decoded reply only on HTTP 200 or 201. No signal, any other status
 * or an exception each end in a null result after logging. onPostExecute forwards a non-null reply
 * to OnAsyncVerifyService.subValidarEstadoServicio_ex1 and otherwise does nothing, so the listener
 * hears nothing on failure.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.async.CoroutinesAsyncTask;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.listener.OnAsyncVerifyService;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpConsultarEstado extends CoroutinesAsyncTask<Void, BeanGeneric, BeanGeneric> {

    private Context ioContext;
    /**
     * Receives the reply only when one was decoded.
     */
    private OnAsyncVerifyService onAsyncVerifyService;
    private BeanGeneric ioBeanGeneric;


    /**
     * The listener comes before the bean here, the reverse of the V2 task's argument order.
     */
    public HttpConsultarEstado(Context ioContext, OnAsyncVerifyService onAsyncVerifyService, BeanGeneric ioBeanGeneric) {
        this.ioContext = ioContext;
        this.ioBeanGeneric = ioBeanGeneric;
        this.onAsyncVerifyService = onAsyncVerifyService;
    }

    @Override
    protected BeanGeneric doInBackground(Void... params) {
        try {
            // Without signal the request is skipped silently and null is returned.
            if (SDPhone.fnVerSignal(ioContext)) {

                String lsURL = Util.fnGetUrlServer(ioContext);
                Retrofit loRetrofit = new Retrofit
                        .Builder()
                        .baseUrl(lsURL)
                        .addConverterFactory(SDGsonConverterFactory.create())
                        .build();
                STLogicRetrofit loService = loRetrofit.create(STLogicRetrofit.class);

                Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.beanGeneric:[" + BeanMapper.toJson(ioBeanGeneric) + "]");
                Call<BeanGeneric> loCallback = loService.consultarEstado(ioBeanGeneric);
                // Blocking Retrofit call; it must finish before doInBackground returns.
                Response<BeanGeneric> response = loCallback.execute();
                if (response.isSuccessful()) {
                    Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.code:[ " + response.code() + "]");
                    // 200 and 201 are accepted. Another 2xx such as 204 is only logged and falls
                    // through to null.
                    if (response.code() == 200 || response.code() == 201) {
                        // The decoded body can itself be null, which onPostExecute then ignores.
                        BeanGeneric loBeanGeneric = (BeanGeneric) response.body();
                        Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.response:[" + BeanMapper.toJson(loBeanGeneric) + "]");
                        return loBeanGeneric;
                    } else {
                        Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.ErrorCode:[ " + response.code() + "]");
                    }
                } else {
                    Log.e(getClass().getSimpleName(), "nexReqConsultarEstado.Error");
                    Log.e(getClass().getSimpleName(), "nexReqConsultarEstado.code:[ " + response.code() + "]");
                }
            }
        } catch (Exception ex) {
            Log.e("Retrofit", "error exception"+ ex.getMessage());

            ex.printStackTrace();
        }
        // Common exit for every failure path; null means the listener is not called.
        return null;
    }

    @Override
    protected void onPostExecute(BeanGeneric loBeanGeneric) {
        if (loBeanGeneric != null) {
            // si hay datos del servicio entonces se responde
            onAsyncVerifyService.subValidarEstadoServicio_ex1(loBeanGeneric);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
