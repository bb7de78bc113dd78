/*
 * Posts a BeanServicioDet to the server's wmGuardarServicio_EX2 endpoint and reports the outcome
 * through the HttpConexion status setters. The signal check in OnPreConnect gates the request, and
 * suConnectHttp runs it synchronously from OnConnect. It stores the BeanGeneric body only on HTTP
 * 200 and maps it in OnPostConnect by the server's idResultado. Every other result sets its status
 * inside suConnectHttp.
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
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpGuardarServicio extends HttpConexion {

	private Context ioContext;
	/**
	 * Payload sent as the request body and logged as JSON just before execution.
	 */
	private BeanServicioDet ioBeanClienteUsuario;
	private boolean inicioSesion = false;
	
	public HttpGuardarServicio(Context context, BeanServicioDet paramsRegistrarUsuario, ConfiguracionLib.EnumTypeActivity _tipoActivity, int requestCode) {
		super(context, context.getString(R.string.ws_msg_conectando), _tipoActivity, requestCode, true);
		this.ioContext = context;
		this.ioBeanClienteUsuario = paramsRegistrarUsuario;
	}

	@Override
	public void OnConnect() {
		suConnectHttp();
	}

	@Override
	public void OnPostConnect() {

		if (getHttpResponseObject() != null) {
			BeanGeneric response = (BeanGeneric) getHttpResponseObject();
			// The status comes from the body's idResultado, not from the HTTP code, and resultado
			// is passed on as the message text.
			subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(response.getIdResultado()), response.getResultado());
		}
	}

	@Override
	public boolean OnPreConnect() {

		// This check is the only precondition before the request; returning false leaves the
		// out-of-coverage message as the result.
		if (!SDPhone.fnVerSignal(ioContext)) {
			subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
			return false;
		}
		return true;
	}

	protected void suConnectHttp() {
		try {
			String urlServer = Util.fnGetUrlServer(ioContext);

			// Connect and read each allow 60 seconds, and a timeout surfaces as an exception
			// caught below.
			OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
					.readTimeout(60, TimeUnit.SECONDS)
					.connectTimeout(60, TimeUnit.SECONDS);

			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl(urlServer)
					.addConverterFactory(SDGsonConverterFactory.create())
					.client(httpClient.build())
					.build();

			STLogicRetrofit apiService = retrofit.create(STLogicRetrofit.class);
			Call<BeanGeneric> call =  apiService.wmGuardarServicio_EX2(ioBeanClienteUsuario);
			Log.i(this.getClass().getSimpleName(), "URL: " + call.request().url().toString());
			Log.i(this.getClass().getSimpleName(), "ioBeanClienteUsuario: " + BeanMapper.toJson(ioBeanClienteUsuario));
			// The call is synchronous, so the thread running OnConnect waits here for the server.
			Response<BeanGeneric> response = call.execute();

			if (response.code() == 200) {
				// connection is fine
				this.setHttpResponseObject(response.body());
			} else if (response.code() == 401) {
				// unauthorized
				Log.e("Retrofit", "error code "+response.code() + " - "+response.errorBody().string());
				// Unlike the generic branch below, a 401 is flagged ERROR_NOMSG with a fixed
				// session text and not the server's reason phrase.
				subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "Error INICIO DE SESION:");
			} else {
				Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
				// Any code other than 200 or 401 lands here, with the reason phrase appended to
				// the message.
				subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.message());
			}
		} catch (Exception ex) {
			// Exceptions leave no response object, so the error message is set here instead.
			ex.printStackTrace();
			subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error: " + ex.getMessage());
		}
	}
}
