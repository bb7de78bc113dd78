/*
 * Fetches a route between two points from a URL template read through
 * Parameters.urlDirectionService, on a background task. The parsed DirectionResult goes to an
 * IHttpDirectionCallBack along with a caller-chosen poProcess. The template's @ORIGEN, @DESTINO
 * and @APP markers are filled in before the call, and the whole URL is passed to
 * getDirectionStringSatelital. Failures become status text, and the callback receives null for any
 * status other than OK.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import okhttp3.ResponseBody;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.renlerel.async.CoroutinesAsyncTask;
import pe.com.renlerel.bean.direction.DirectionRequest;
import pe.com.renlerel.bean.direction.DirectionResult;
import pe.com.renlerel.util.Parameters;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpDirectionPointsServer extends CoroutinesAsyncTask<String, Void, DirectionResult> {

    private DirectionRequest ioDirectionRequest;
    private Context ioContext;
    private IHttpDirectionCallBack ioCallBack;
    /**
     * Tag returned to the callback unchanged; the three-argument constructor sets it to 0.
     */
    private int poProcess;

    public HttpDirectionPointsServer(Context context, DirectionRequest bean, IHttpDirectionCallBack iCallBack) {
        this.ioDirectionRequest = bean;
        this.ioCallBack = iCallBack;
        this.ioContext = context;
        this.poProcess = 0;
    }

    public HttpDirectionPointsServer(Context context, DirectionRequest bean, IHttpDirectionCallBack iCallBack, int poProcess) {
        this.ioDirectionRequest = bean;
        this.ioCallBack = iCallBack;
        this.ioContext = context;
        this.poProcess = poProcess;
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
        if (ioCallBack == null) {
            Log.e(getClass().getSimpleName(), "CallBack not implement, please Implement, response message : " + result.status);
        } else {
            // An empty status from a missing template also fails this check, so the callback gets
            // null.
            if (result.status.toUpperCase().equals("OK"))
                ioCallBack.onCompleteRequestDirectionPoints(result, poProcess);
            else
                ioCallBack.onCompleteRequestDirectionPoints(null, poProcess);
        }
    }

    private DirectionResult subConnectHttp() {
        DirectionResult direction = new DirectionResult();
        try {
            String urlDirection = Parameters.urlDirectionService(ioContext);

            // With no configured template no request is made, and the empty status makes
            // onPostExecute deliver null.
            if (urlDirection.isEmpty()) {
                direction.status = "";
                return direction;
            }

            String origen = String.valueOf(ioDirectionRequest.latitudOrigen) + "," + String.valueOf(ioDirectionRequest.longitudOrigen);
            String destino = String.valueOf(ioDirectionRequest.latitudDestino) + "," + String.valueOf(ioDirectionRequest.longitudDestino);

            // Each marker is replaced wherever it appears. For example, origin -12.1,-77.0 turns
            // "@ORIGEN" into "-12.1,-77.0", and @APP always becomes A_CLIENTE. A template without
            // a given marker stays unchanged there.
            urlDirection = urlDirection
                    .replace("@ORIGEN", origen)
                    .replace("@DESTINO", destino)
                    .replace("@APP", "A_CLIENTE");

            // No custom client is set, so default OkHttp timeouts apply.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://www.google.com/")
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .build();
            STLogicRetrofit logicRetrofit = retrofit.create(STLogicRetrofit.class);
            Call<ResponseBody> directionStringSatelital = logicRetrofit.getDirectionStringSatelital(urlDirection);

            Response<ResponseBody> response = directionStringSatelital.execute();

            // Codes 200–299 other than 200 skip parsing; every non-200 path stores "code -
            // message", for example "404 - Not Found".
            if (response.isSuccessful()) {
                if (response.code() == 200) {
                    direction = BeanMapper.fromJson(response.body().string(), DirectionResult.class);
                } else {
                    direction.status =
                            String.valueOf(response.code()) + " - " + (response.message() != null ? response.message() : "Sin mensaje de error");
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
