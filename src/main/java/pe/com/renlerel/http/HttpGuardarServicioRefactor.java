/*
 * Saves a BeanServicioDet through wmGuardarServicioRefactor and turns the reply into a status,
 * with extra handling when the configured payment gateway is VISA. The flow matches the other save
 * requests: OnPreConnect checks signal, OnConnect runs the blocking call, and only an HTTP 200
 * stores a BeanGeneric for OnPostConnect. OnPostConnect reads the gateway type from Parameters
 * each time it runs, so a change to that setting applies to the next response. Non-200 codes and
 * exceptions set an error status directly.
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
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Parameters;
import pe.com.renlerel.util.Util;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpGuardarServicioRefactor extends HttpConexion {

	private Context ioContext;
	/**
	 * Request body, serialized with BeanMapper for the log and by the Gson converter for the wire.
	 */
	private BeanServicioDet ioBeanClienteUsuario;

	public HttpGuardarServicioRefactor(Context context, BeanServicioDet paramsRegistrarUsuario, ConfiguracionLib.EnumTypeActivity _tipoActivity, int requestCode) {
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

			// The gateway type is looked up from stored parameters at this point, not captured
			// when the object was built.
			if (Enums.ProviderPayment.get(Parameters.tipoPasarelaPago(ioContext)) == Enums.ProviderPayment.VISA) {

				// a negative result carrying three values is reported without the default message
				if (response.getIdResultado() < 0 && response.getValues().size() == 3) {
					// Example: idResultado -1 with three values gives ERROR_NOMSG carrying
					// resultado. With two values it falls to EnumServerResponse.get(-1) instead.
					// getValues() is reached only for a negative id because && short-circuits, so
					// for negative ids the list must be present.
					subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, response.getResultado());
				} else {
					subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(response.getIdResultado()), response.getResultado());
				}
			} else {
				// Other gateways skip the values check and always map by idResultado.
				subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(response.getIdResultado()), response.getResultado());
			}
		}
	}

	@Override
	public boolean OnPreConnect() {

		// No signal means the out-of-coverage message is set and the request is never built.
		if (!SDPhone.fnVerSignal(ioContext)) {
			subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
			return false;
		}
		return true;
	}

	protected void suConnectHttp() {
		try {
			String urlServer = Util.fnGetUrlServer(ioContext);

			// Client and Retrofit instance are rebuilt per request with 60-second connect and read
			// timeouts.
			OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
					.readTimeout(60, TimeUnit.SECONDS)
					.connectTimeout(60, TimeUnit.SECONDS);

			Retrofit retrofit = new Retrofit.Builder()
					.baseUrl(urlServer)
					.addConverterFactory(SDGsonConverterFactory.create())
					.client(httpClient.build())
					.build();

			STLogicRetrofit apiService = retrofit.create(STLogicRetrofit.class);
			Call<BeanGeneric> call =  apiService.wmGuardarServicioRefactor(ioBeanClienteUsuario);
			Log.i(this.getClass().getSimpleName(), "URL: " + call.request().url().toString());
			Log.i(this.getClass().getSimpleName(), "ioBeanClienteUsuario: " + BeanMapper.toJson(ioBeanClienteUsuario));
			// Blocking execute: the result is known when this returns, so the branches below run
			// on the same thread.
			Response<BeanGeneric> response = call.execute();

			if (response.code() == 200) {
				// connection is fine
				this.setHttpResponseObject(response.body());
			} else if (response.code() == 401) {
				// unauthorized
				Log.e("Retrofit", "error code "+response.code() + " - "+response.errorBody().string());
				// 401 is reported as ERROR_NOMSG with a fixed session text; the error body is only
				// logged.
				subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG, "Error INICIO DE SESION:");
			} else {
				Log.e("Retrofit", "error code " + response.code() + " - " + response.errorBody().string());
				subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error code:" + response.message());
			}
		} catch (Exception ex) {
			// Exceptions set no response object, so OnPostConnect skips mapping; an error message is set here.
			ex.printStackTrace();
			subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.ERROR_MSG, "Error: " + ex.getMessage());
		}
	}
}
