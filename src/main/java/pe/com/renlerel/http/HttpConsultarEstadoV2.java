package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.async.CoroutinesAsyncTask;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Background task that sends a BeanGeneric to the server's consultarEstadoDespachador call and
 * returns the decoded reply on HTTP 200 or 201. It logs the exact request URL before sending. No
 * signal, any other status or an exception all end in null after logging. onPostExecute passes a
 * non-null reply to the caller's IHttpConsultarEstadoV2.responseCerrarServicioDesplazamiento; a
 * null reply reaches no callback.
 */
public class HttpConsultarEstadoV2 extends CoroutinesAsyncTask<Void, BeanGeneric, BeanGeneric> {

    private Context ioContext;
    /**
     * Caller's callback; it is invoked only for a non-null reply.
     */
    private IHttpConsultarEstadoV2 iHttpConsultarEstadoV2;
    private BeanGeneric ioBeanGeneric;


    /**
     * Argument order is context, bean, then callback.
     */
    public HttpConsultarEstadoV2(Context ioContext, BeanGeneric ioBeanGeneric, IHttpConsultarEstadoV2 iHttpConsultarEstadoV2) {
        this.ioContext = ioContext;
        this.ioBeanGeneric = ioBeanGeneric;
        this.iHttpConsultarEstadoV2 = iHttpConsultarEstadoV2;
    }

    @Override
    protected BeanGeneric doInBackground(Void... params) {
        try {
            // With no signal the request is skipped and null is returned without a log line.
            if (SDPhone.fnVerSignal(ioContext)) {

                String lsURL = Util.fnGetUrlServer(ioContext);
                Retrofit loRetrofit = new Retrofit
                        .Builder()
                        .baseUrl(lsURL)
                        .addConverterFactory(SDGsonConverterFactory.create())
                        .build();
                STLogicRetrofit loService = loRetrofit.create(STLogicRetrofit.class);

                Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.beanGeneric:[" + BeanMapper.toJson(ioBeanGeneric) + "]");
                Call<BeanGeneric> loCallback = loService.consultarEstadoDespachador(ioBeanGeneric);
                // request() builds the request without sending it, so this logs the final URL
                // including the endpoint path.
                Log.i(getClass().getSimpleName(), "URL: "+loCallback.request().url().toString());
                // Blocking Retrofit call inside doInBackground.
                Response<BeanGeneric> response = loCallback.execute();
                if (response.isSuccessful()) {
                    Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.code:[ " + response.code() + "]");
                    // Only 200 and 201 return a body. Other 2xx codes are logged and fall through
                    // to null.
                    if (response.code() == 200 || response.code() == 201) {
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
        // Shared failure exit; a null result keeps the callback from firing.
        return null;
    }

    @Override
    protected void onPostExecute(BeanGeneric loBeanGeneric) {
        if (loBeanGeneric != null) {
            // si hay datos del servicio entonces se responde
            iHttpConsultarEstadoV2.responseCerrarServicioDesplazamiento(loBeanGeneric);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Implemented by the caller; responseCerrarServicioDesplazamiento receives only a non-null
     * state reply and is not called on failure.
     */
    public interface IHttpConsultarEstadoV2 {
        void responseCerrarServicioDesplazamiento(BeanGeneric ioBeanGeneric);
    }
}
