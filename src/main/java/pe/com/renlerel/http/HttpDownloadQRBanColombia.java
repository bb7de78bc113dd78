/*
 * Fetches QR data for one id through a Retrofit call with 60-second timeouts. On HTTP 200 the
 * response body becomes the response object. Any other status, or any exception, sets an error
 * message instead. OnPreConnect blocks the call when there is no signal and sets the localized
 * out-of-coverage message. OnPostConnect reports OK with no message only when a body was stored.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse;
import pe.com.selnelia.util.ConfiguracionLib.EnumTypeActivity;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpDownloadQRBanColombia extends HttpConexion {
  private Context ioContext;
  private String ioIdConductor;

  public HttpDownloadQRBanColombia(Context c, String idSolicitud, EnumTypeActivity poEnumTypeActivity, int id_msg_result) {
    // Uses the five-argument base constructor; its last flag is the one HttpEditarDestino passes
    // as progressVisibility.
    super(c, "Descargando QRBanColombia ...", poEnumTypeActivity, id_msg_result, false);
    this.ioContext = c;
    // The constructor's idSolicitud is stored as ioIdConductor and sent as the only argument of
    // downloadQRBanColombia.
    this.ioIdConductor = idSolicitud;
  }

  @Override
  public void OnConnect() {
    suConnectHttp();
  }

  @Override
  public void OnPostConnect() {
    if (getHttpResponseObject() != null) {
      subSetHttpResponseIdMessage(EnumServerResponse.OK_NOMSG, "");}
  }

  @Override
  public boolean OnPreConnect() {
    if(SDPhone.fnVerSignal(ioContext))	{ return true; }
    else {
      subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
      return false;
    }
  }

  protected void suConnectHttp() {

    try {
      String ioUrl = Util.fnGetUrlServer(ioContext);

      // Raises both the read timeout and the connect timeout to 60 seconds for this request only.
      OkHttpClient objOkHttpClient = new OkHttpClient.Builder()
        .readTimeout(60, TimeUnit.SECONDS)
        .connectTimeout(60, TimeUnit.SECONDS)
        .build();

      Log.i(getClass().getSimpleName(), "idConductor: " + BeanMapper.toJson(ioIdConductor));
      Retrofit objRetrofit = new Retrofit.Builder().baseUrl(ioUrl).addConverterFactory(SDGsonConverterFactory.create()).client(objOkHttpClient).build();
      STLogicRetrofit objSTLogicRetrofit = objRetrofit.create(STLogicRetrofit.class);
      retrofit2.Call<pe.com.renlerel.bean.BeanQRBanColombia> callDownloadQRBanColombia = objSTLogicRetrofit.downloadQRBanColombia(ioIdConductor);

      Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + callDownloadQRBanColombia.request().url().toString());

      Response<pe.com.renlerel.bean.BeanQRBanColombia> responseRetrofit = callDownloadQRBanColombia.execute();
      // Only 200 counts as success; other 2xx codes go to the error branch.
      if (responseRetrofit.code() == 200) {

        setHttpResponseObject(responseRetrofit.body());
      } else {
        // The error body text is written only to the log; the user message carries just the status
        // code.
        Log.e("Retrofit", "error code " + responseRetrofit.code() + " - " + responseRetrofit.errorBody().string());
        subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error code:" + responseRetrofit.code());
      }
    } catch (Exception e) {
      e.printStackTrace();
      subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error :" + e.getMessage());
    }
  }
}
