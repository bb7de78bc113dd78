/*
 * Requests driving routes between two coordinates from the public Maps Directions web service on a
 * background task. The parsed DirectionResult is passed to an IHttpDirectionCallBack.
 * doInBackground builds the query and runs the call synchronously; I/O failures are written into
 * the result's status instead of being thrown. onPostExecute forwards the result only when its
 * status equals OK, ignoring case, and passes null otherwise, together with poProcess.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.renlerel.R;
import pe.com.renlerel.async.CoroutinesAsyncTask;
import pe.com.renlerel.bean.direction.DirectionRequest;
import pe.com.renlerel.bean.direction.DirectionResult;
import pe.com.renlerel.util.Parameters;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpDirectionPoints extends CoroutinesAsyncTask<String, Void, DirectionResult> {

    private DirectionRequest ioDirectionRequest;
    private Context ioContext;

    private IHttpDirectionCallBack ioCallBack;
    /**
     * Package-visible and not set by the constructor; its value goes to the callback as-is.
     */
    int poProcess;

    public HttpDirectionPoints(Context context, DirectionRequest bean, IHttpDirectionCallBack iCallBack) {
        this.ioDirectionRequest = bean;
        this.ioCallBack = iCallBack;
        this.ioContext = context;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected DirectionResult doInBackground(String... strings) {
        return subConnectHttp();
    }

    @Override
    protected void onPostExecute(DirectionResult result) {
        // Without a callback the status is only logged.
        if (ioCallBack == null) {
            Log.e(getClass().getSimpleName(), "CallBack not implement, please Implement, response message : " + result.status);
        } else {
            // The comparison ignores case, so "ok" also passes. Any other status, such as the
            // "Error : ..." text set on an I/O failure, yields a null result.
            if (result.status.toUpperCase().equals("OK"))
                ioCallBack.onCompleteRequestDirectionPoints(result, poProcess);
            else
                ioCallBack.onCompleteRequestDirectionPoints(null, poProcess);
        }
    }

    private DirectionResult subConnectHttp() {
        DirectionResult direction = new DirectionResult();
        try {
            String mapsApiDirectionsUrl = "https://maps.googleapis.com/";

            // No custom client is set, so default OkHttp timeouts apply, unlike the 60-second
            // clients used for the app server.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(mapsApiDirectionsUrl)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();

            STLogicRetrofit apiServices = retrofit.create(STLogicRetrofit.class);

            // The map is handed to getDirectionString first and filled afterwards; every entry is
            // in place before execute() sends the request.
            HashMap<String, String> options = new HashMap<String, String>();
            Call<ResponseBody> call = apiServices.getDirectionString(options);

            options.put("alternatives", "true");
            options.put("mode", "driving");
            options.put("units", "metric");
            options.put("sensor", "true");
            // Coordinates become "lat,lng" text; for example, -12.1 and -77.0 give "-12.1,-77.0".
            options.put("origin", String.valueOf(ioDirectionRequest.latitudOrigen) + "," + String.valueOf(ioDirectionRequest.longitudOrigen));
            options.put("destination", String.valueOf(ioDirectionRequest.latitudDestino) + "," + String.valueOf(ioDirectionRequest.longitudDestino));
            // The key comes from stored parameters when the backup flag is on, and from the app's
            // string resource otherwise.
            if(Parameters.usarDirectionsBackup(ioContext)){
                options.put("key", Parameters.keyDirectionsBackup(ioContext));
            }else {
                options.put("key", ioContext.getString(R.string.google_maps_key_rute));
            }
            Response<ResponseBody> response = call.execute();

            // isSuccessful covers 200–299, so the inner else handles codes like 204 without
            // parsing a body. Both failure paths write "code - message" into status.
            if (response.isSuccessful()) {
                if (response.code() == 200) {
                    direction = BeanMapper.fromJson(response.body().string(), DirectionResult.class);
                } else {
                    direction.status = String.valueOf(response.code()) + " - " + (response.message() != null ? response.message() : "Sin mensaje de error");
                }
            } else {
                direction.status = String.valueOf(response.code()) + " - " + (response.message() != null ? response.message() : "Sin mensaje de error");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(getClass().getSimpleName(), "Error: " + e.getMessage());
            direction.status = "Error : " + e.getMessage();
            e.printStackTrace();
        }
        return direction;
    }
}
