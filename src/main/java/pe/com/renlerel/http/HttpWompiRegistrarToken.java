/*
 * Registers a card with the payment gateway in two requests on a background task and hands the
 * outcome to an OnAsyncRegistrarTokenWompi listener. doInBackground first fetches an acceptance
 * token using the public key and stores it on the card. It then posts the holder, CVC, expiry and
 * number, and on success writes the returned token id and expiry back onto the same card. Its
 * Boolean is an error flag: false only after a token is saved and true for every failure, with
 * reason holding the text for the user. onPostExecute then calls the OK callback with the card or
 * the error callback with reason.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import pe.com.renlerel.async.CoroutinesAsyncTask;
import pe.com.renlerel.bean.BeanWompiRegistrarTokenAcceptanceResponse;
import pe.com.renlerel.bean.BeanWompiRegistrarTokenRequest;
import pe.com.renlerel.bean.BeanWompiRegistrarTokenResponse;
import pe.com.renlerel.bean.wompi.BeanWompiCard;
import pe.com.renlerel.util.Parameters;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpWompiRegistrarToken extends CoroutinesAsyncTask<Void, Boolean, Boolean> {

    /**
     * url_base and public_key are overwritten from Parameters at the start of doInBackground, so
     * their initial values are never used for a request.
     */
    public String url_base = "https://secure.culqi.com/";
    public String public_key = "";
    /**
     * Set only on failure paths and read by onPostExecute when the task reports an error.
     */
    public String reason = "";
    private Context ioContext;
    /**
     * The card is both input and output: its fields build the token request, and the acceptance
     * token, token id and expiry are written back onto it.
     */
    private BeanWompiCard ioCard;
    private OnAsyncRegistrarTokenWompi onAsyncRegistrarToken;

    public HttpWompiRegistrarToken(Context ioContext, OnAsyncRegistrarTokenWompi onAsyncRegistrarToken, BeanWompiCard ioCard) {
        this.ioContext = ioContext;
        this.ioCard = ioCard;
        this.onAsyncRegistrarToken = onAsyncRegistrarToken;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            url_base = Parameters.urlWompiProduccion(ioContext);
            public_key =  Parameters.tokenWompiProduccion(ioContext);


            // Uses the stock Gson converter and Retrofit's default client rather than the shared
            // converter factory.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url_base)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            STLogicRetrofit service = retrofit.create(STLogicRetrofit.class);
            Log.i(getClass().getSimpleName(), "Wompi.debug:[ " + false + "]");

            //AcceptanceTokenWompi
            Map<String, String> headers = new HashMap<>();
            // The public key travels as a separate call argument here, not as an Authorization
            // header as in the card request.
            headers.put("Content-Type", "application/json; charset=utf-8");
            Response<BeanWompiRegistrarTokenAcceptanceResponse> responseAcceptance = service.getAcceptanceTokenWompi(headers, public_key).execute();
            // body() is null for responses outside 2xx, so it is only dereferenced inside the
            // success branch.
            BeanWompiRegistrarTokenAcceptanceResponse mWompiRegistrarTokenAcceptanceResponse = responseAcceptance.body();

            if (responseAcceptance.isSuccessful()) {
                Log.i(getClass().getSimpleName(), "WompiAcceptance.code:[ " + responseAcceptance.code() + "]");
                // A 2xx other than 200 or 201 is only logged; the card gets no acceptance token,
                // and the flow still goes on to the card request.
                if (responseAcceptance.code() == 200 || responseAcceptance.code() == 201 ) {
                    ioCard.setAcceptance(mWompiRegistrarTokenAcceptanceResponse.getData().getPresigned_acceptance().getAcceptance_token());
                }else {
                    Log.i(getClass().getSimpleName(), "WompiAcceptance.ErrorCode:[ " +responseAcceptance.code() + "]");
                }
            } else {
                Log.e(getClass().getSimpleName(), "WompiAcceptance.Error");
                Log.e(getClass().getSimpleName(), "WompiAcceptance.code:[ " +responseAcceptance.code() + "]");
                Log.e(getClass().getSimpleName(), "WompiAcceptance.message:[ " +responseAcceptance.message() + "]");
                // 401 and 404 come with a JSON error body whose reason text is shown as it is; 5xx
                // gives a fixed unavailable message; any other code is logged and gives a retry
                // message.
                if (responseAcceptance.code() == 401 || responseAcceptance.code() == 404) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BeanWompiRegistrarTokenAcceptanceResponse>() {
                    }.getType();
                    BeanWompiRegistrarTokenAcceptanceResponse errorResponse = gson.fromJson(responseAcceptance.errorBody().charStream(), type);
                    this.reason = errorResponse.getError().getReason();
                } else {
                    if (responseAcceptance.code() >= 500) {
                        reason = "Lo sentimos, pero el registro no está disponible.";
                    } else {
                        Log.e(getClass().getSimpleName(), "WompiAcceptance.body:[ " +responseAcceptance.errorBody().string() + "]");
                        reason = "Intente nuevamente";
                    }
                }
                // Returning true skips the card request, and onPostExecute passes reason to the
                // error callback.
                return true;
            }


            //Wompi Card
            BeanWompiRegistrarTokenRequest poWompiRegistrarTokenRequest = new BeanWompiRegistrarTokenRequest();
            // Card fields map onto the request under different names: cvv goes to cvc,
            // expiration_month and expiration_year go to exp_month and exp_year, and card_number
            // goes to number.
            poWompiRegistrarTokenRequest.setCard_holder(ioCard.getCard_holder());
            poWompiRegistrarTokenRequest.setCvc(ioCard.getCvv());
            poWompiRegistrarTokenRequest.setExp_month(ioCard.getExpiration_month());
            poWompiRegistrarTokenRequest.setExp_year(ioCard.getExpiration_year());
            poWompiRegistrarTokenRequest.setNumber(ioCard.getCard_number());

            Map<String, String> headersCard = new HashMap<>();
            headersCard.put("Content-Type", "application/json; charset=utf-8");
            // The card request authenticates with the public key as a Bearer token.
            headersCard.put("Authorization", "Bearer "+ public_key);

            Response<BeanWompiRegistrarTokenResponse> responseTokenCard = service.createTokenCardWompi(headersCard, poWompiRegistrarTokenRequest).execute();

            if (responseTokenCard.isSuccessful()) {
                Log.i(getClass().getSimpleName(), "WompiCard.code:[ " +responseTokenCard.code() + "]");
                // Only 200 or 201 store the token and return false; any other 2xx falls through to
                // the final return true.
                if (responseTokenCard.code() == 200 || responseTokenCard.code() == 201 ) {
                    BeanWompiRegistrarTokenResponse mRegistrarTokenRequest = responseTokenCard.body();
                    ioCard.setToken(mRegistrarTokenRequest.getData().getId());
                    ioCard.setExpire_at(mRegistrarTokenRequest.getData().getExpires_at());
                    return false;
                }else {
                    Log.i(getClass().getSimpleName(), "WompiCard.ErrorCode:[ " + responseTokenCard.code() + "]");
                }
            } else {
                // As in the acceptance step, 401 and 404 take the reason straight from the parsed
                // error body.
                if (responseTokenCard.code() == 401 || responseTokenCard.code() == 404 ) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BeanWompiRegistrarTokenResponse>() {
                    }.getType();
                    BeanWompiRegistrarTokenResponse errorResponse = gson.fromJson(responseTokenCard.errorBody().charStream(), type);
                    this.reason = errorResponse.getError().getReason();
                } else if (responseTokenCard.code() == 422){
                    Gson gson = new Gson();
                    Type type = new TypeToken<BeanWompiRegistrarTokenResponse>() {
                    }.getType();
                    BeanWompiRegistrarTokenResponse errorResponse = gson.fromJson(responseTokenCard.errorBody().charStream(), type);
                    // For 422, reason lists the validation messages field by field, each heading
                    // followed by its messages; for example, cvc messages "a" and "b" give
                    // "Verificar los siguientes puntos:\n\rCvc:\n\r- a\n\r- b". Fields with no
                    // message array are left out.
                    reason = "Verificar los siguientes puntos:";

                    if (errorResponse.getError().getMessages().getCard_holder() != null){
                        reason += "\n\rNombre en la tarjeta:";
                        for (int i = 0;  i < errorResponse.getError().getMessages().getCard_holder().length; i++) {
                            reason += "\n\r";
                            reason += "- "+errorResponse.getError().getMessages().getCard_holder()[i];
                        }
                    }

                    if (errorResponse.getError().getMessages().getCvc() != null){
                        reason += "\n\rCvc:";
                        for (int i = 0;  i < errorResponse.getError().getMessages().getCvc().length; i++) {
                            reason += "\n\r";
                            reason += "- "+errorResponse.getError().getMessages().getCvc()[i];
                        }
                    }

                    if (errorResponse.getError().getMessages().getExp_month() != null){
                        reason += "\n\rMes:";
                        for (int i = 0;  i < errorResponse.getError().getMessages().getExp_month().length; i++) {
                            reason += "\n\r";
                            reason += "- "+errorResponse.getError().getMessages().getExp_month()[i];
                        }
                    }
                    if (errorResponse.getError().getMessages().getExp_year() != null){
                        reason += "\n\rAño:";
                        for (int i = 0;  i < errorResponse.getError().getMessages().getExp_year().length; i++) {
                            reason += "\n\r";
                            reason += "- "+errorResponse.getError().getMessages().getExp_year()[i];
                        }
                    }
                    if (errorResponse.getError().getMessages().getNumber() != null){
                        reason += "\n\rNúmero de tarjeta:";
                        for (int i = 0;  i < errorResponse.getError().getMessages().getNumber().length; i++) {
                            reason += "\n\r";
                            reason += "- "+errorResponse.getError().getMessages().getNumber()[i];
                        }

                    }
                } else if (responseTokenCard.code() == 403){

                    Gson gson = new Gson();
                    Type type = new TypeToken<BeanWompiRegistrarTokenResponse>() {
                    }.getType();
                    BeanWompiRegistrarTokenResponse errorResponse = gson.fromJson(responseTokenCard.errorBody().charStream(), type);
                    // For 403, the error reason is appended to reason rather than replacing it; if
                    // the parsed body has no error object, reason stays as it was.
                    if (errorResponse.getError() != null){
                        reason += "\n\rWompi:";
                        reason += "\n\r";
                        reason += "- "+errorResponse.getError().getReason();
                    }
                }else {
                    // Remaining codes follow the acceptance step's split: 5xx gets the unavailable
                    // text, and anything else gets a retry message after its body is logged.
                    if (responseTokenCard.code() >= 500) {
                        reason = "Lo sentimos, pero el registro no está disponible.";
                    } else {
                        reason = "Intente nuevamente";
                        Log.e(getClass().getSimpleName(), "WompiCard.body:[ " +responseTokenCard.errorBody().string() + "]");
                    }
                }
                Log.e(getClass().getSimpleName(), "WompiCard.Error");
                Log.e(getClass().getSimpleName(), "WompiCard.code:[ " + responseTokenCard.code() + "]");
                Log.e(getClass().getSimpleName(), "WompiCard.message:[ " +responseTokenCard.message() + "]");
            }

        } catch (Exception ex) {
            Log.e("Retrofit", "WompiCard.error exception" + ex.getMessage());
            ex.printStackTrace();
            // An exception in either request or in reading a body replaces reason with a retry
            // message and ends at the final return true.
            this.reason = "Intente nuevamente";
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean Error) {
        // Error is the value returned by doInBackground, so false means the card now carries its
        // token and expiry.
        if (!Error) {
            onAsyncRegistrarToken.subRegistrarTokenOkWompi(ioCard);
        } else {
            onAsyncRegistrarToken.subRegistrarTokenErrorWompi(reason);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * onPostExecute calls one of these two methods for each result: the card on success or the
     * reason text on failure.
     */
    public interface OnAsyncRegistrarTokenWompi {
        void subRegistrarTokenOkWompi(BeanWompiCard poBeanWompiCard);

        void subRegistrarTokenErrorWompi(String reason);
    }
}
