/*
 * Sends an SMS verification request to a URL built from the SERVER property, a fixed service path
 * and the caller's urlSMS segment. A successful 200 reply body becomes the response object. Other
 * statuses set an error message with the status. When an exception occurs, a fresh bean is filled
 * with an error id and text and stored as the response object, so OnPostConnect reports it through
 * the same path as a server reply. OnPreConnect shows a toast and stops when there is no signal.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.util.ConfiguracionLib;
import pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse;
import pe.com.selnelia.util.ConfiguracionLib.EnumTypeActivity;
import pe.com.selnelia.util.converter.SDGsonConverterFactory;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanVerificacionTelefono;
import pe.com.renlerel.util.Enums;
import pe.com.renlerel.util.Util;

import retrofit2.Response;
import retrofit2.Retrofit;

public class HttpEnviarSMS extends HttpConexion {
	
	private BeanVerificacionTelefono poBeanServCalif;
	private String urlSMS;

	
	public HttpEnviarSMS(Context c,BeanVerificacionTelefono oBeanServCalif,
			EnumTypeActivity poEnumTypeActivity, int id_msg_result, String urlSMS) {
		super(c, c.getString(R.string.ws_msg_conectando), poEnumTypeActivity, id_msg_result);
		// ioContext is not declared in this class; it is the field inherited from HttpConexion.
		this.ioContext = c; //inicializo
		this.poBeanServCalif = oBeanServCalif;
		this.urlSMS = urlSMS;
	}

	
	  @Override 
	  public void OnConnect() {
		  //Retrofit: servicio Rest- servicio que va aobtener al bean
		  BeanVerificacionTelefono poBeanServicioCalificacionX = new BeanVerificacionTelefono();
	 
		  String ioUrl = "";
		  try { 
		  // The trailing slash is required because Retrofit rejects a base URL that does not end
		  // in '/'.
		  ioUrl = Util.fnGetUrlServer(ioContext, Enums.ParamProperties.SERVER)+"ServicioSMS/api/mensaje/" + urlSMS+"/";
		 
		  Retrofit objRetrofit = new Retrofit.Builder().baseUrl(ioUrl).addConverterFactory(SDGsonConverterFactory.create()).build();
		  STLogicRetrofit objSTLogicRetrofit = objRetrofit.create(STLogicRetrofit.class);
		  retrofit2.Call<BeanVerificacionTelefono> callEnviarSMS = objSTLogicRetrofit.getEnviarSMS(poBeanServCalif);
		  Log.i(getClass().getSimpleName(), "URL: "+callEnviarSMS.request().url().toString());
		  Log.i(getClass().getSimpleName(), BeanMapper.toJson(poBeanServCalif));
			  Log.i("numero/RELEASE", poBeanServCalif.getNroTelefono());
		  Response<BeanVerificacionTelefono> response = callEnviarSMS.execute();
		   
		  if (response.isSuccessful()){
			  // isSuccessful already covers 200 to 299, so this inner else only catches other 2xx
			  // codes such as 204.
			  if (response.code()== 200){
				  setHttpResponseObject(response.body());
				  Log.v("setHttpResponseObject", "Mensaje");
				  
			  }else {
				 subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error HTTP: "+response.errorBody());
			  }
		  } else {
			 subSetHttpResponseIdMessage(EnumServerResponse.ERROR_MSG, "Error HTTP: el servidor respondio "+response.code());
		 }
		  
	  } 
	  catch(Exception e) 
	  { 
		  e.printStackTrace(); 
			  // A null exception message becomes ERROR_NOMSG with the generic localized retry
			  // text; otherwise the result is ERROR_MSG carrying the exception message itself.
			  if(e.getMessage()==null){ 
				  poBeanServicioCalificacionX.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_NOMSG.getValue()); 
		  poBeanServicioCalificacionX.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente)); 
		  } else { 
			  poBeanServicioCalificacionX.setIdResultado(ConfiguracionLib.EnumServerResponse.ERROR_MSG.getValue());
			  poBeanServicioCalificacionX.setResultado(e.getMessage());
		  } 
		  // Storing the substitute bean makes OnPostConnect map its id and text like a real reply.
		  setHttpResponseObject(poBeanServicioCalificacionX);
	  }
		
		  
	} 
	  
	
	  
	  @Override
	    public void OnPostConnect() {
	         if(getHttpResponseObject()!=null)
			  {
				  
				  BeanVerificacionTelefono poBeanServCalif = (BeanVerificacionTelefono) getHttpResponseObject(); 
				  // The bean's numeric result id is converted through EnumServerResponse.get
				  // before the message is set.
				  subSetHttpResponseIdMessage(ConfiguracionLib.EnumServerResponse.get(poBeanServCalif.getIdResultado()), poBeanServCalif.getResultado());
		   }
	}
 
	@Override 
	public boolean OnPreConnect() { 
		if (SDPhone.fnVerSignal(ioContext)) { return true; } 
		else {
			// Shows the message as a toast instead of setting a result message, and the request is
			// skipped.
			SDToast.showToastCustom(ioContext, ioContext.getString(R.string.sd_msg_fueracobertura));
				return false; 
		} 
	}

	}
