/*
 * Asks the server for the offer state of a service on a background task and passes a usable reply
 * to a listener. doInBackground checks for signal, builds a Retrofit client on the configured
 * server URL, and runs the query synchronously. It returns the body only for a 200 or 201 reply;
 * in every other case, including exceptions, it returns null. onPostExecute calls the listener
 * only for a non-null result, so failures reach the caller as no callback at all.
 */
package pe.com.renlerel.http.oferta;

import android.util.Log;

import pe.com.selnelia.SieMultiDexApplication;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.async.CoroutinesAsyncTask;
import pe.com.renlerel.bean.oferta.BeanOfertaConsultarResponse;
import pe.com.renlerel.http.STLogicRetrofit;
import pe.com.renlerel.listener.OnAsyncVerificarServicioOferta;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpOfertaConsultar extends CoroutinesAsyncTask<Void, BeanOfertaConsultarResponse, BeanOfertaConsultarResponse> {

    private String idServicio;
    /**
     * Receives the reply in onPostExecute; it is never called when the query fails.
     */
    private OnAsyncVerificarServicioOferta onAsyncVerifyService;

    public HttpOfertaConsultar (final OnAsyncVerificarServicioOferta onAsyncVerifyService, final String idServicio) {
        this.idServicio = idServicio;
        this.onAsyncVerifyService = onAsyncVerifyService;
    }

    @Override
    protected BeanOfertaConsultarResponse doInBackground(Void... params) {
        BeanOfertaConsultarResponse result = null;
        try {
            // Without signal, the task ends with null at once, so no request is made and the
            // listener is not called.
            if (SDPhone.fnVerSignal(SieMultiDexApplication.getContext()) == false) {
                return null;
            }

            String nexUrl = Util.fnGetUrlServer(SieMultiDexApplication.getContext());

            Retrofit retroFit = new Retrofit.Builder()
                    .baseUrl(nexUrl)
                    .addConverterFactory(SDGsonConverterFactory.create()).build();

            STLogicRetrofit requestInterface = retroFit.create(STLogicRetrofit.class);

            // The service id goes to the server as the string given to the constructor.
            Call<BeanOfertaConsultarResponse> call = requestInterface.ofertaVerifica( idServicio);
            Response<BeanOfertaConsultarResponse> response = call.execute();

            if (response.isSuccessful()) {
                Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.code:[ " + response.code() + "]");


                // Both 200 and 201 count as success; another 2xx code such as 204 is only logged
                // and result stays null.
                if (response.code() == 200 || response.code() == 201) {

                    // An empty body gives a null result, which onPostExecute treats like a
                    // failure.
                    BeanOfertaConsultarResponse beanResponse = response.body();
                    result = beanResponse;

                    // The whole reply is logged as JSON through BeanMapper.
                    Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.response:[" + BeanMapper.toJson(beanResponse) + "]");

                } else {
                    Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.ErrorCode:[ " + response.code() + "]");
                }
            } else {
                Log.e(getClass().getSimpleName(), "nexReqConsultarEstado.Error");
                Log.e(getClass().getSimpleName(), "nexReqConsultarEstado.code:[ " + response.code() + "]");
            }
        } catch (Exception e) {
            // The exception is only logged; result keeps its value and is returned.
            Log.e("Retrofit", "error exception" + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(BeanOfertaConsultarResponse beanResponse) {
        // The null check is what keeps failed queries from reaching the listener.
        if ( beanResponse != null ){
            onAsyncVerifyService.subValidarEstadoServicio_ex1(beanResponse);
        }
    }

    @Override
    protected void onPreExecute() {
        // Adds nothing beyond the base behaviour.
        super.onPreExecute();
    }
}
