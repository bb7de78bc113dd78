/*
 * Registers a card with the service at url_base on a background task and hands the returned card,
 * or null, to a listener. doInBackground builds a Retrofit client over url_base and sends the card
 * with a bearer Authorization header taken from Parameters.getCulquiKeyEnterprise. It returns the
 * parsed body only for status 200 or 201. onPostExecute forwards that value to
 * OnAsyncRegistrarToken.subRegistrarToken.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import pe.com.renlerel.async.CoroutinesAsyncTask;
import pe.com.renlerel.bean.culqui.BeanCulquiCard;
import pe.com.renlerel.util.Parameters;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpRegistrarToken extends CoroutinesAsyncTask<Void, BeanCulquiCard, BeanCulquiCard> {

    private Context ioContext;
    private OnAsyncRegistrarToken onAsyncRegistrarToken;
    private BeanCulquiCard ioCard;
    /**
     * Base URL for the token request; it is public and mutable, so it can be changed before the
     * task runs.
     */
    public String url_base = "https://secure.culqi.com/";


    public HttpRegistrarToken(Context context, OnAsyncRegistrarToken onAsync,
                              BeanCulquiCard beanCulquiCard) {
        ioContext = context;
        ioCard = beanCulquiCard;
        onAsyncRegistrarToken = onAsync;
    }


    @Override
    protected BeanCulquiCard doInBackground(Void... Values) {

        try {

            // No custom OkHttp client is set, so the library's default timeouts apply rather than
            // the 60-second clients used by the HttpConexion subclasses.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url_base)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();

            STLogicRetrofit nexRetrofitService = retrofit.create(STLogicRetrofit.class);
            String authCabecera  = Parameters.getCulquiKeyEnterprise(ioContext);

            Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.Card");

            Map<String,String> headers = new HashMap<>();
            headers.put("Content-Type","application/json; charset=utf-8");
            // The key is sent as a bearer token, for example "Bearer " followed by the stored
            // value.
            headers.put("Authorization","Bearer "+authCabecera);

            Response<BeanCulquiCard> response  = nexRetrofitService.registrarToken(headers,
                    ioCard).execute();
            if (response.isSuccessful()) {
                Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.code:[ " + response.code() + "]");

                // isSuccessful covers 200 to 299, but only 200 and 201 return the card; a 204, for
                // example, is logged and falls through to null.
                if (response.code() == 200 || response.code() == 201) {
                    BeanCulquiCard cardResponse = response.body();
                    Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.response");
                    return  cardResponse;
                } else {
                    Log.i(getClass().getSimpleName(), "nexReqConsultarEstado.ErrorCode:[ " + response.code() + "]");
                }

            } else {
                Log.e(getClass().getSimpleName(), "nexReqConsultarEstado.Error");
                Log.e(getClass().getSimpleName(), "nexReqConsultarEstado.code:[ " + response.code() + "]");
            }

        } catch (Exception ex) {
            Log.e("Retrofit", "nexReqConsultarEstado.error exception" + ex.getMessage());
            ex.printStackTrace();
        }
        // Null is the single failure signal: non-2xx codes, other 2xx codes and thrown exceptions
        // all reach here.
        return null;
    }

    protected void onPostExecute(BeanCulquiCard Response) {
        // Passes the card, or null on any failure, to the listener, which receives it typed as
        // Object.
        onAsyncRegistrarToken.subRegistrarToken(Response);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }


    /**
     * Callback supplied by the caller; its parameter is typed Object, so the implementer casts it
     * back to BeanCulquiCard and must handle null.
     */
    public interface OnAsyncRegistrarToken {
        void subRegistrarToken(Object Response);
    }
}
