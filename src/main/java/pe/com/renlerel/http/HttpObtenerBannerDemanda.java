/*
 * Requests banner data for a BeanBannerRequest from obtenerBannerDemanda and stores the
 * BeanBannerResponse. It also sets the status inside suConnectHttp, because OnPostConnect does
 * nothing. On HTTP 200 the body's own idResultado becomes the status with an empty message. Every
 * failure path, whether a 401, another code or an exception, uses ERROR_NOMSG, most with the
 * generic retry text. The signal check in OnPreConnect runs first and prevents the request when
 * there is no coverage.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.banner.BeanBannerRequest;
import pe.com.renlerel.bean.banner.BeanBannerResponse;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpObtenerBannerDemanda extends HttpConexion {

    private Context ioContext;
    private BeanBannerRequest ioBannerRequest;
    /**
     * Log tag taken from the runtime class name; it is assigned after the base constructor
     * returns, so it is only valid from then on.
     */
    private String TAG = getClass().getSimpleName();

    public HttpObtenerBannerDemanda(Context context, BeanBannerRequest bannerRequest, ConfiguracionLib.EnumTypeActivity _tipoActivity, int requestCode) {
        // Passes false as the base's final flag, like the location request and unlike the save
        // requests.
        super(context, context.getString(R.string.ws_msg_conectando), _tipoActivity, requestCode, false);
        this.ioContext = context;
        this.ioBannerRequest = bannerRequest;
    }

    @Override
    public void OnConnect() {
        suConnectHttp();
    }

    @Override
    public void OnPostConnect() {
    }

    @Override
    public boolean OnPreConnect() {

        // The no-signal case is the only one in this class reported as ERROR_MSG.
        if (!SDPhone.fnVerSignal(ioContext)) {
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
            return false;
        }
        return true;
    }

    protected void suConnectHttp() {
        try {
            String urlServer = Util.fnGetUrlServer(ioContext);

            // Same 60-second timeouts as the other requests, with the client rebuilt per call.
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(urlServer)
                    .addConverterFactory(SDGsonConverterFactory.create())
                    .client(httpClient.build())
                    .build();

            STLogicRetrofit apiService = retrofit.create(STLogicRetrofit.class);
            Call<BeanBannerResponse> call =  apiService.obtenerBannerDemanda(ioBannerRequest);
            Log.i(TAG, "URL: " + call.request().url().toString());
            Log.i(TAG, "ioBannerRequest: " + BeanMapper.toJson(ioBannerRequest));
            // execute() blocks, so OnConnect must run on a background thread.
            Response<BeanBannerResponse> response = call.execute();

            if (response.code() == 200) {
                // connection is fine
                this.setHttpResponseObject(response.body());
                // The body is stored before the status is set, so a caller sees the stored object
                // even if setting the status fails below.
                Log.i(TAG, "response: " + BeanMapper.toJson(response.body()));
                // A null body would throw here and be handled by the catch, which sets an
                // error status.
                subSetHttpResponseIdMessage(response.body().getIdResultado(), "");
            } else if (response.code() == 401) {
                // unauthorized
                Log.e(TAG, "error code "+response.code() + " - "+response.errorBody().string());
                // A 401 shows the generic retry text rather than a session message.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
            } else {
                Log.e(TAG, "error code " + response.code() + " - " + response.errorBody().string());
                // Other codes still use ERROR_NOMSG, but with the HTTP reason phrase in the text.
                subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "Error code:" + response.message());
            }
        } catch (Exception ex) {
            // Exceptions set the generic retry message so the caller sees a failure.
            ex.printStackTrace();
            // Exceptions, including a missing body on HTTP 200, are reported with the same retry
            // text as a 401.
            subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
        }
    }
}
