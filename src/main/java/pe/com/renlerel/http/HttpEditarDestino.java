/*
 * Sends a destination update to the server through Retrofit and turns the outcome into a
 * server-response id and message. OnPreConnect blocks the request when the phone has no signal,
 * OnConnect runs the blocking call, and OnPostConnect reads the stored response object. Results
 * pass between these hooks only through setHttpResponseObject and subSetHttpResponseIdMessage.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse;
import pe.com.selnelia.util.ConfiguracionLib.EnumTypeActivity;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.actualizarDestino.BeanActualizarDestinoResponse;
import pe.com.renlerel.bean.actualizarDestino.BeanActualizarDestinoResquest;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpEditarDestino extends HttpConexion {

	private Context ioContext;
	/**
	 * Passed unchanged to actualizarDestino on every connect.
	 */
	private BeanActualizarDestinoResquest mapParamsRequest;


	public HttpEditarDestino(Context c, BeanActualizarDestinoResquest objBeanActualizarDestinoResquest, EnumTypeActivity poEnumTypeActivity, int id_msg_result, boolean progressVisibility) {
		super(c, "Actualizando destino", poEnumTypeActivity, id_msg_result, progressVisibility);
		this.ioContext = c;
		this.mapParamsRequest = objBeanActualizarDestinoResquest;
	}

	
	@Override
	public void OnConnect() {
		suConnectHttp();

	}
	@Override
	public void OnPostConnect() {
		// The object is stored only after a 200 reply, so failed calls skip this step and keep the
		// error message they already set.
		if(getHttpResponseObject()!=null)
		{
			BeanActualizarDestinoResponse loResponse = (BeanActualizarDestinoResponse) getHttpResponseObject();
			subSetHttpResponseIdMessage(EnumServerResponse.get(loResponse.getIdResultado()), loResponse.getResultado());
		}
	}
	
	@Override
	public boolean OnPreConnect() {
		// Returning false with the out-of-coverage message means no request is attempted.
		if(SDPhone.fnVerSignal(ioContext))
		{
			return true;
		}else{
			subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, ioContext.getString(R.string.sd_msg_fueracobertura));
			return false;
		}
	}	
	
	
	protected void suConnectHttp() {
		String ioUrl = "";					        
		
			try {
				ioUrl = Util.fnGetUrlServer(ioContext);
				// The base URL is read on each call, so a changed server setting takes effect on
				// the next update.
				Retrofit objRetrofit = new Retrofit.Builder().baseUrl(ioUrl).addConverterFactory(SDGsonConverterFactory.create()).build();
				STLogicRetrofit objSTLogicRetrofit = objRetrofit.create(STLogicRetrofit.class);
				retrofit2.Call<BeanActualizarDestinoResponse> callActualizarDestino = objSTLogicRetrofit.actualizarDestino(mapParamsRequest);

				Log.i(getClass().getSimpleName(), "suConnectHttp URL: " + callActualizarDestino.request().url().toString());

				// execute() is synchronous and blocks the calling thread until the reply or an
				// exception.
				Response<BeanActualizarDestinoResponse> resultLoginRetrofit = callActualizarDestino.execute();
				// Only exactly 200 counts as success; a 204 reply, for example, gives "Error
				// code:204".
				if (resultLoginRetrofit.code() == 200) {
					setHttpResponseObject(resultLoginRetrofit.body());
				} else {
					Log.e("Retrofit", "error code " + resultLoginRetrofit.code());
					subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error code:" + resultLoginRetrofit.code());
				}
			} catch (Exception e) {
				e.printStackTrace();
				subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Lo sentimos, no se pudo actualizar su destino");
			}
		
	}
}
