/*
 * Registers an offer for a service on a background task, sending a JSON object built from text and
 * logging the reply. doInBackground calls suConnectHttp and ignores its result, and suConnectHttp
 * returns null in every case, so callers learn nothing of the outcome. suConnectHttp uses its own
 * OkHttpClient with 60-second timeouts and a fixed base URL instead of Util.fnGetUrlServer. getURL
 * builds the JSON text, which is parsed into a JsonObject before it is sent.
 */
package pe.com.renlerel.http.oferta;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanHTTP;
import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.renlerel.async.CoroutinesAsyncTask;
import pe.com.renlerel.bean.BeanFotoPerfil;
import pe.com.renlerel.http.STLogicRetrofit;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpOfertaRegistrar extends CoroutinesAsyncTask<Void, Void, Void> {

    /**
     * Inserted as raw text into the JSON payload by getURL.
     */
    String idServicio;

    public HttpOfertaRegistrar ( final String idServicio) {
        this.idServicio = idServicio;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The return value of suConnectHttp is discarded.
        suConnectHttp();
        return null;
    }

    protected BeanFotoPerfil suConnectHttp() {
        try {

            // Both the read and the connect timeout are 60 seconds, so a stalled call can block
            // this task for up to about a minute in each phase.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();

            // This base URL is fixed here; it does not follow the server set through
            // Util.fnGetUrlServer.
            Retrofit retroFit = new Retrofit.Builder()
                    .baseUrl("http://203.0.113.10/wsnexusconductormovil_desarrollo/api/oferta/Registrar/")
                    .addConverterFactory(SDGsonConverterFactory.create()).client(httpClient).build();

            STLogicRetrofit requestInterface = retroFit.create(STLogicRetrofit.class);

            // The returned value is JSON text, despite the variable name; it is logged before
            // being parsed.
            String url = getURL(idServicio);
            Log.i(getClass().getSimpleName(), "HttpRegistrarOfertas.code:[ " + url + "]");
            // If the text cannot be parsed into an object, the exception falls into the catch and
            // nothing is sent.
            JsonObject obj = new JsonParser().parse(url).getAsJsonObject();

            Call<BeanHTTP> call = requestInterface.registrarOferta(obj);
            Response<BeanHTTP> response = call.execute();

            if (response.isSuccessful()) {

                Log.i(getClass().getSimpleName(), "HttpRegistrarOfertas.code:[ " + response.code() + "]");

                // 200 and 201 are both accepted; other 2xx codes are only logged.
                if (response.code() == 200 || response.code() == 201) {

                    BeanHTTP beanResponse = response.body();
                    if (beanResponse != null) {
                        // setDefaults runs only on a non-null body.
                        beanResponse.setDefaults();
                    }

                    // The reply is only logged; it is neither stored nor returned.
                    Log.i(getClass().getSimpleName(), "HttpRegistrarOfertas.response:[" + BeanMapper.toJson(beanResponse) + "]");

                } else {
                    Log.i(getClass().getSimpleName(), "HttpRegistrarOfertas.ErrorCode:[ " + response.code() + "]");
                }
            } else {
                Log.e(getClass().getSimpleName(), "HttpRegistrarOfertas.Error");
                Log.e(getClass().getSimpleName(), "HttpRegistrarOfertas.code:[ " + response.code() + "]");
            }
        } catch (Exception e) {
            // Failures are only printed, and the method still returns null.
            e.printStackTrace();
        }
        return null;
    }

    // Builds a sample offer payload for the given service with a random amount between 1000 and 1998
    private String getURL ( final String idServicio ){
        Random r = new Random();
        int monto = r.nextInt(999) + 1000;
        String jsonTmp = "{\"idServicio\":XXXX,\"conductor\":{\"idConductor\":\"1030\",\"Nombres\":\"JUAN\",\"Apellido_Paterno\":\"PEREZ\",\"Apellido_Materno\":\"Q\",\"DocumentoIdentidad\":\"1030\",\"TelefonoMovil\":\"5550100\"},\"movil\":{\"idMovil\":\"1030\",\"Marca\":\"SIN MARCA\",\"Modelo\":\"LINEA\",\"Placa\":\"INF123\",\"Color\":\"AMARILLO\",\"FechaFabricacion\":\"2019\",\"idMovilInfoTaxi\":9999},\"monto\":"+monto+"}";
        // The id replaces the placeholder without quotes, so "57" yields "idServicio":57, a JSON
        // number.
        String json = jsonTmp.replace("XXXX", idServicio);

        return json;
    }
}
