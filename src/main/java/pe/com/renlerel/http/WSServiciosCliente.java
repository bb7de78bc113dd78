/*
 * Wraps the client app's SOAP web-service operations on top of SOAPWebService. Each private
 * fnCallWM method sends one string argument as a single named property to one operation and
 * returns the reply as text. Each public sub method runs that call inside the HttpConexion
 * callback object it hands to subInitializeHttpConexion. The connect callback parses the reply
 * with BeanMapper.fromJson into the operation's result bean, or fills a default bean with an error
 * id and message when the call throws, and stores the bean on the HttpConexion. The post-connect
 * callback reads that stored bean back and turns its idResultado and resultado into the
 * connection's response id and message, so it depends on the connect callback having stored it
 * first.
 */
package pe.com.renlerel.http;

import android.content.Context;
import android.util.Log;

import pe.com.selnelia.bean.BeanMapper;
import pe.com.selnelia.conection.HttpConexion;
import pe.com.selnelia.conection.SOAPWebService;
import pe.com.selnelia.util.ConfiguracionLib.EnumServerResponse;
import pe.com.selnelia.util.ConfiguracionLib.EnumTypeActivity;
import pe.com.selnelia.util.device.SDPhone;
import pe.com.selnelia.view.SDToast;
import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanCamposXMLActualizados;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanConfig;
import pe.com.renlerel.bean.BeanDescMaestros;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanResetearClave;
import pe.com.renlerel.bean.BeanServicio;
import pe.com.renlerel.bean.BeanTarifa;
import pe.com.renlerel.bean.BeanTerminarCalificar;
import pe.com.renlerel.bean.BeanVerificaValeElectronico;
import pe.com.renlerel.bean.BeanVerificacionTelefono;
import pe.com.renlerel.bean.BeanVerificarTerminoServicio;
import pe.com.renlerel.util.Client;
import pe.com.renlerel.util.Util;

/**
 * Every public sub method here returns nothing. Results reach callers only through the response
 * object, id and message set on the HttpConexion inside the callbacks. The methods use the
 * ioContext and URL members that this class does not declare and takes from SOAPWebService.
 */
public class WSServiciosCliente extends SOAPWebService {

	/**
	 * Constructor - WSServiciosCliente
	 * 
	 * @param poContext
	 * @throws NexSOAPWebServiceException
	 */
	public WSServiciosCliente(Context poContext)
			throws NexSOAPWebServiceException {
		// Both constructors only forward to SOAPWebService. This one passes no timeout value.
		super(poContext);
	}
	
	public WSServiciosCliente(Context poContext, int timeOut)	throws NexSOAPWebServiceException {
		// Passes timeOut unchanged to the superclass, where its unit and effect are decided.
		super(poContext, timeOut);
	}

	/**
	 * Obtiene la URL del WebService
	 */
	@Override
	public String setURL(String item) {
		// Delegates entirely to Util.validarUrlInstancia, passing the inherited context together
		// with the given item.
		return Util.validarUrlInstancia(ioContext,item);
	}

	/**
	 * Realiza las llamadas a los metodos del WebService
	 */
	/**
	 * Este método verifica el telefono si es de cliente frecuente
	 */
	private String fnCallWMComprobarTelefono(
			final String wpBeanVerificacionTelefono)
			throws NexSOAPWebServiceException {
		// Logs the endpoint and the raw argument at verbose level before the call. The argument is
		// sent as given, so any conversion of a bean to text happens in the caller.
		Log.v("fnCallWMCompTelefon", "URL WS: " + URL);
		Log.v("wmComprobarTelefono", "[string wpBeanVerificacionTelefono = "
				+ wpBeanVerificacionTelefono + "] ");

		// fnConsumeHTTPSOAPPrimitive receives the operation name and a property builder, and the
		// reply is turned into text with toString. A NexSOAPWebServiceException it throws is not
		// handled here and reaches the sub method's catch block.
		return this
				.fnConsumeHTTPSOAPPrimitive("wmComprobarTelefono",
						new NexSOAPWebServiceProperty() {
							// addProperties defines the request body. The operation receives the
							// property name in the string literal below, not the Java parameter
							// name.
							@Override
							public void addProperties() {
								// Only one property is added, typed as String, so the whole
								// request is this one text value.
								this.addProperty("wpBeanVerificacionTelefono",
										wpBeanVerificacionTelefono,
										String.class);
							}
						}).toString();
	}

	private String fnCallWMValeElectronicoCrear(
			final String wpBeanVerificaValeElectronico)
			throws NexSOAPWebServiceException {
		// Follows the same shape as fnCallWMComprobarTelefono: log the URL and the argument, send
		// one String property, return the reply as text.
		Log.v("WMValeElectronicoCrear", "URL WS: " + URL);
		Log.v("WMValeElectronicoCrear",
				"WM = fnCallWMValeElectronicoCrear [wpBeanVerificaValeElectronico = "
						+ wpBeanVerificaValeElectronico + "]");

		// The operation called is wmValeElectronicoCrear, and its reply is parsed later as a
		// BeanVerificaValeElectronico by subValeElectronicoCrear.
		return this.fnConsumeHTTPSOAPPrimitive("wmValeElectronicoCrear",
				new NexSOAPWebServiceProperty() {
					@Override
					public void addProperties() {
						// The property name matches the parameter name here, so the log label and
						// the request agree.
						this.addProperty("wpBeanVerificaValeElectronico",
								wpBeanVerificaValeElectronico, String.class);
					}
				}).toString();
	}

	/**
	 * Web Metodo para Terminar Calificacion de Servicio Terminado
	 */
	private String fnCallWMTerminarCalificar(
			final String wpBeanTerminarCalificar)
			throws NexSOAPWebServiceException {
		// Log tag and operation name both derive from the method name. Only the
		// wmTerminarCalificar literal below affects the request.
		Log.v("WMTerminarCalificar", "URL WS: " + URL);
		Log.v("WMTerminarCalificar",
				"WM = fnCallWMTerminarCalificar [wpBeanTerminarCalificar = "
						+ wpBeanTerminarCalificar + "]");

		// The reply text is returned to subTerminarCalificar, which maps it to
		// BeanTerminarCalificar.
		return this.fnConsumeHTTPSOAPPrimitive("wmTerminarCalificar",
				new NexSOAPWebServiceProperty() {
					@Override
					public void addProperties() {
						this.addProperty("wpBeanTerminarCalificar",
								wpBeanTerminarCalificar, String.class);
					}
				}).toString();
	}

	/**
	 * Web Metodo para resetear la clave del usuario
	 */
	private String fnCallWMResetearClaveUser(
			final String beanResertClaveInput)
			throws NexSOAPWebServiceException {
		// The parameter name beanResertClaveInput is also the property name sent, so renaming the
		// Java parameter must not change the literal below.
		Log.v("WMResetearClaveUser", "URL WS: " + URL);
		Log.v("WMResetearClaveUser",
				"WM = fnCallWMResetearClaveUser [beanResertClaveInput = "
						+ beanResertClaveInput + "] ");

		// Calls wmResetearClaveUser. The result is consumed only by subResetearClaveUser.
		return this.fnConsumeHTTPSOAPPrimitive("wmResetearClaveUser",
				new NexSOAPWebServiceProperty() {
					@Override
					public void addProperties() {
						this.addProperty("beanResertClaveInput",
								beanResertClaveInput, String.class);
					}
				}).toString();
	}

	/**
	 * Web Metodo para Obtener configuraciones del usuario
	 */
	private String fnCallWMObtenerConfiguraciones(
			final String wpBeanConfig) throws NexSOAPWebServiceException {
		// The log tag is shortened to WMObtenerConfiguracione, 23 characters, the tag length
		// Android accepts on older releases.
		Log.v("WMObtenerConfiguracione", "URL WS: " + URL);
		Log.v("WMObtenerConfiguracione",
				"WM = fnCallWMObtenerConfiguraciones [wpBeanConfig = "
						+ wpBeanConfig + "] ");

		// Calls wmObtenerConfiguraciones, and subObtenerConfiguraciones parses the reply into
		// BeanConfig.
		return this.fnConsumeHTTPSOAPPrimitive("wmObtenerConfiguraciones",
				new NexSOAPWebServiceProperty() {
					@Override
					public void addProperties() {
						this.addProperty("wpBeanConfig", wpBeanConfig,
								String.class);
					}
				}).toString();
	}

	private String fnCallWMListarReservas(final String item)
			throws NexSOAPWebServiceException {
		// The log labels the argument wpIdCliente, matching the property sent below, although the
		// Java parameter is named item.
		Log.v("WMListarReservas", "URL WS: " + URL);
		Log.v("WMListarReservas", "WM = fnCallWMListarReservas [wpIdCliente = "
				+ item + "]");

		return this.fnConsumeHTTPSOAPPrimitive("wmListarReservas",
				new NexSOAPWebServiceProperty() {
					@Override
					public void addProperties() {
						// The value is sent under the name wpIdCliente, the same property name
						// that fnCallWMListarHistCarrera uses.
						this.addProperty("wpIdCliente", item, String.class);
					}
				}).toString();
	}

	/**
	 * Web Metodo para Descargar Maestros de Cliente
	 */
	private String fnCallWMDescMaestCliente(
			final String wpDetBeanCliente) throws NexSOAPWebServiceException {
		// Calls wmDescMaestCliente. The reply is parsed into BeanDescMaestros by
		// subDescMaestCliente.
		Log.v("WMDescMaestCliente", "URL WS: " + URL);
		Log.v("WMDescMaestCliente",
				"WM = fnCallWMDescMaestCliente [wpDetBeanCliente = "
						+ wpDetBeanCliente + "]");

		// The operation name is the only thing that distinguishes this request from the others of
		// the same shape.
		return this.fnConsumeHTTPSOAPPrimitive("wmDescMaestCliente",
				new NexSOAPWebServiceProperty() {
					@Override
					public void addProperties() {
						this.addProperty("wpDetBeanCliente",
								wpDetBeanCliente, String.class);
					}

				}).toString();
	}

	private String fnCallWMGuardarServicio_ex2(
			final String wpDetBeanServ) throws NexSOAPWebServiceException {
		// The log tag omits the _ex2 suffix, so it reads WMGuardarServicio even though the
		// operation is the EX2 one.
		Log.v("WMGuardarServicio", "URL WS: " + URL);
		Log.v("WMGuardarServicio",
				"WM = fnCallWMGuardarServicio_ex2 [wpDetBeanServ = "
						+ wpDetBeanServ + "]");

		// The operation literal is wmGuardarServicio_EX2 with upper-case EX, unlike the Java
		// method name. The literal is what is sent.
		return this.fnConsumeHTTPSOAPPrimitive("wmGuardarServicio_EX2",
				new NexSOAPWebServiceProperty() {
					@Override
					public void addProperties() {
						this.addProperty("wpDetBeanServ", wpDetBeanServ,
								String.class);
					}
				}).toString();
	}

	private String fnCallWMListarHistCarrera(
			final String wpIdCliente) throws NexSOAPWebServiceException {
		// Sends the client id as text. subListarHistCarrera parses the reply into
		// BeanHistorialCarrera.
		Log.v("WMListarHistCarrera", "URL WS: " + URL);
		Log.v("WMListarHistCarrera",
				"WM = fnCallWMListarHistCarrera [wpIdCliente = " + wpIdCliente
						+ "]");

		return this.fnConsumeHTTPSOAPPrimitive("wmListarHistCarrera",
				new NexSOAPWebServiceProperty() {
					@Override
					public void addProperties() {
						// The property name wpIdCliente is shared with the reservations request,
						// so both operations take the same input.
						this.addProperty("wpIdCliente", wpIdCliente,
								String.class);

					}
				}).toString();
	}

	private String fnCallWMSolicitarPrecio(final String wpDetBeanServ)
			throws NexSOAPWebServiceException {
		// Shares the property name wpDetBeanServ with fnCallWMGuardarServicio_ex2, so the same
		// serialized service text can feed both operations.
		Log.v("WMSolicitarPrecio", "URL WS: " + URL);
		Log.v("WMSolicitarPrecio",
				"WM = fnCallWMSolicitarPrecio [wpDetBeanServ = "
						+ wpDetBeanServ + "]");

		// Calls wmSolicitarPrecio. subSolicitarPrecio parses the reply into BeanTarifa.
		return this.fnConsumeHTTPSOAPPrimitive("wmSolicitarPrecio",
				new NexSOAPWebServiceProperty() {
					@Override
					public void addProperties() {
						this.addProperty("wpDetBeanServ", wpDetBeanServ,
								String.class);
					}
				}).toString();
	}

	/**
	 * Web Metodo para el cierre de session del cliente
	 */
	private String fnCallWMCerrarSession(final String wpClienteUsuario)
			throws NexSOAPWebServiceException {
		// The log label wpLogin differs from both the parameter name and the property name
		// actually sent.
		Log.v("WMCerrarSession", "URL WS: " + URL);
		Log.v("WMCerrarSession", "WM = fnCallWMCerrarSession [wpLogin = "
				+ wpClienteUsuario + "] ");

		return this.fnConsumeHTTPSOAPPrimitive("wmCerrarSession",
				new NexSOAPWebServiceProperty() {
					@Override
					public void addProperties() {
						// The value is sent as wpBeanCliente, although the parameter is
						// wpClienteUsuario. Only this literal reaches the service.
						this.addProperty("wpBeanCliente",
								wpClienteUsuario, String.class);
					}
				}).toString();
	}

	private String fnCallWMCancelarServicio(final String wpBeanServActEstado)
			throws NexSOAPWebServiceException {
		// Calls wmCancelarServicio. The reply becomes a BeanServicio in subCancelarServicio.
		Log.v("WMCancelarServicio", "URL WS: " + URL);
		Log.v("WMCancelarServicio",
				"WM = fnCallWMCancelarServicio [wpBeanServActEstado = "
						+ wpBeanServActEstado + "]");

		return this.fnConsumeHTTPSOAPPrimitive("wmCancelarServicio",
				new NexSOAPWebServiceProperty() {
					@Override
					public void addProperties() {
						// Uses the same property name, wpBeanServActEstado, as
						// fnCallWMAnularServicio. The two requests differ only in the operation
						// name.
						this.addProperty("wpBeanServActEstado",
								wpBeanServActEstado, String.class);
					}

				}).toString();
	}

	private String fnCallWMVerificarEstadoServicio(
			final String wpBeanVerifEstadoServ) throws NexSOAPWebServiceException {
		// The log tag is shortened to WMVerificarEstadoServic, 23 characters, the tag length
		// Android accepts on older releases.
		Log.v("WMVerificarEstadoServic", "URL WS: " + URL);
		Log.v("WMVerificarEstadoServic",
				"WM = fnCallWMVerificarEstadoServicio [wpBeanVerifEstadoServ = "
						+ wpBeanVerifEstadoServ + "]");

		return this.fnConsumeHTTPSOAPPrimitive("wmVerificarEstadoServicio",
				new NexSOAPWebServiceProperty() {
					@Override
					public void addProperties() {
						// The request property is named wpBeanVerificarPago, not after the
						// parameter wpBeanVerifEstadoServ. The literal is what the service sees.
						this.addProperty("wpBeanVerificarPago",
								wpBeanVerifEstadoServ, String.class);
					}

				}).toString();
	}
	
	private String fnCallWMAnularServicio(final String wpBeanServActEstado)
			throws NexSOAPWebServiceException {
		// Calls wmAnularServicio with the same input shape as the cancel request.
		Log.v("WMAnularServicio", "URL WS: " + URL);
		Log.v("WMAnularServicio",
				"WM = fnCallWMAnularServicio [wpBeanServActEstado = "
						+ wpBeanServActEstado + "]");

		return this.fnConsumeHTTPSOAPPrimitive("wmAnularServicio",
				new NexSOAPWebServiceProperty() {
					@Override
					public void addProperties() {
						this.addProperty("wpBeanServActEstado",
								wpBeanServActEstado, String.class);
					}

				}).toString();
	}

	private String fnCallWMActualizarCampoXml(final String wpBeanCampoXMLActualizados)
			throws NexSOAPWebServiceException {
		// Calls wmActualizarCampoXml. The reply is parsed into BeanCamposXMLActualizados by
		// subActualizarCampoXml.
		Log.v("WMActualizarCampoXml", "URL WS: " + URL);
		Log.v("WMActualizarCampoXml",
				"WM = fnCallWMActualizarCampoXml [wpBeanCampoXMLActualizados = "
						+ wpBeanCampoXMLActualizados + "]");

		return this.fnConsumeHTTPSOAPPrimitive("wmActualizarCampoXml",
				new NexSOAPWebServiceProperty() {
					@Override
					public void addProperties() {
						// The property name is wpBeanCamposXMLActualizados, with Campos in the
						// plural, unlike the parameter wpBeanCampoXMLActualizados.
						this.addProperty("wpBeanCamposXMLActualizados",
								wpBeanCampoXMLActualizados, String.class);
					}

				}).toString();
	}

	/**
	 * Runs wmValeElectronicoCrear through subInitializeHttpConexion with the ws_msg_conectando
	 * progress text. The outcome is stored as a BeanVerificaValeElectronico on the HttpConexion.
	 */
	public void subValeElectronicoCrear(final String item, EnumTypeActivity enumTypeActivity)
			throws NexSOAPWebServiceException {
		this.subInitializeHttpConexion(ioContext,
				ioContext.getString(R.string.ws_msg_conectando), enumTypeActivity,
				new NexSOAPWebServiceHTTPConexion() {

					@Override
					public void subPreConnect(HttpConexion httpConexion) {
						// When SDPhone.fnVerSignal reports no signal, this callback only shows a
						// toast. It neither returns a flag nor throws, so it does not cancel the
						// request itself.
						if (!SDPhone.fnVerSignal(ioContext)) {
							SDToast.showToastCustom(
									ioContext,
									ioContext
											.getString(R.string.sd_msg_fueracobertura));
						}
					}

					@Override
					public void subConnect(HttpConexion httpConexion) {
						// A verbose trace marker with a fixed tag and value. It carries no request
						// data.
						Log.v("TMA", "1");
						// Starts as an empty string so the finally block can tell whether text
						// came back. If the call throws, this stays empty and the error bean built
						// in catch is kept.
						String wpBeanVerificaValelRS = "";
						// This is the default result. It holds the error id and message set in
						// catch, or stays unfilled if the call returned an empty string without
						// throwing.
						BeanVerificaValeElectronico wpBeanVerificaValel = new BeanVerificaValeElectronico();
						try {
							// This is the only statement that can throw here. Any exception, not
							// just NexSOAPWebServiceException, is caught below.
							wpBeanVerificaValelRS = fnCallWMValeElectronicoCrear(item);
							Log.v("WSServiciosCliente",
									"respuesta del WM subValeElectronicoCrear: "
											+ wpBeanVerificaValelRS);
						} catch (Exception e) {
							// With a null message, the id is ERROR_NOMSG and the text is the
							// generic retry resource. Otherwise the id is ERROR_MSG and the text
							// is the exception's own message. For example, an exception with
							// message "Timeout" yields resultado "Timeout".
							if (e.getMessage() == null) {
								wpBeanVerificaValel
										.setIdResultado(EnumServerResponse.ERROR_NOMSG
												.getValue());
								wpBeanVerificaValel
										.setResultado(ioContext
												.getString(R.string.msg_lo_sentimos_intente_nuevamente));
							} else {
								wpBeanVerificaValel
										.setIdResultado(EnumServerResponse.ERROR_MSG
												.getValue());
								wpBeanVerificaValel.setResultado(e.getMessage()
										.toString());
							}
						} finally {
							// Runs on both the success and the failure path. A non-empty reply
							// replaces the default bean wholesale with the parsed one, so error
							// fields set in catch never survive a parsed reply. The resulting
							// bean, parsed or default, is always stored as the response object.
							if (!wpBeanVerificaValelRS.isEmpty())
								wpBeanVerificaValel = (BeanVerificaValeElectronico) BeanMapper
										.fromJson(wpBeanVerificaValelRS,
												BeanVerificaValeElectronico.class);
							httpConexion
									.setHttpResponseObject(wpBeanVerificaValel);
						}
					}

					@Override
					public void subPostConnect(HttpConexion httpConexion) {
						// This method has no else branch. If the stored object is null, this
						// callback sets no response id or message.
						if (httpConexion.getHttpResponseObject() != null) {
							BeanVerificaValeElectronico value = (BeanVerificaValeElectronico) httpConexion
									.getHttpResponseObject();
							// Looks up the EnumServerResponse for the stored id, which comes from
							// getValue() on error paths or from the parsed reply. resultado
							// becomes the response message.
							httpConexion
									.subSetHttpResponseIdMessage(
											EnumServerResponse.get(value
													.getIdResultado()), value
													.getResultado());
						}
					}

					// Left empty, as in every method of this class, so nothing further happens
					// here once the id and message are set.
					@Override
					public void subCallHttpResponse(HttpConexion httpConexion) {
					}
				});
	}

	/**
	 * Runs wmDescMaestCliente and stores a BeanDescMaestros. Its flow matches
	 * subValeElectronicoCrear, plus a fallback message in post-connect.
	 */
	public void subDescMaestCliente(final String item,
			EnumTypeActivity enumTypeActivity)
			throws NexSOAPWebServiceException {
		this.subInitializeHttpConexion(ioContext,
				ioContext.getString(R.string.ws_msg_conectando), enumTypeActivity,
				new NexSOAPWebServiceHTTPConexion() {

					@Override
					public void subPreConnect(HttpConexion httpConexion) {
						// Warns with a toast only. Execution continues to the connect step
						// regardless of signal.
						if (!SDPhone.fnVerSignal(ioContext)) {
							SDToast.showToastCustom(
									ioContext,
									ioContext
											.getString(R.string.sd_msg_fueracobertura));
						}
					}

					@Override
					public void subConnect(HttpConexion httpConexion) {
						Log.v("TMA", "1");
						// Stays empty unless the call returns text, which keeps the catch-built
						// bean when the call fails.
						String poBeanSegment_Resp = "";
						BeanDescMaestros response = new BeanDescMaestros();
						try {
							// Any failure in the call moves to catch and then to finally, so the
							// response object is set in both outcomes.
							poBeanSegment_Resp = fnCallWMDescMaestCliente(item);
							Log.v("WSServiciosCliente",
									"respuesta del WM subDescMaestCliente: "
											+ poBeanSegment_Resp);
						} catch (Exception e) {
							// Chooses between the generic retry message and the exception's own
							// message according to whether getMessage() is null.
							if (e.getMessage() == null) {
								response.setIdResultado(EnumServerResponse.ERROR_NOMSG
										.getValue());
								response.setResultado(ioContext
										.getString(R.string.msg_lo_sentimos_intente_nuevamente));
							} else {
								response.setIdResultado(EnumServerResponse.ERROR_MSG
										.getValue());
								response.setResultado(e.getMessage()
										.toString());
							}
						} finally {
							// Parses only non-empty text. An empty reply without an exception
							// leaves the unfilled default bean stored.
							if (!poBeanSegment_Resp.isEmpty())
								response = BeanMapper.fromJson(
										poBeanSegment_Resp,
										BeanDescMaestros.class);
							httpConexion.setHttpResponseObject(response);
						}
					}

					@Override
					public void subPostConnect(HttpConexion httpConexion) {
						// Reads back the bean that subConnect stored. The cast assumes subConnect
						// stored a BeanDescMaestros, which its declared local type ensures.
						if (httpConexion.getHttpResponseObject() != null) {
							BeanDescMaestros response = (BeanDescMaestros) httpConexion
									.getHttpResponseObject();
							httpConexion.subSetHttpResponseIdMessage(
									EnumServerResponse.get(response
											.getIdResultado()), response
											.getResultado());
						} else {
							// Fallback for a null response object: reports ERROR_MSG with the
							// generic retry text, so this callback sets an id and message on both
							// branches.
							httpConexion
									.subSetHttpResponseIdMessage(
											EnumServerResponse.ERROR_MSG,
											ioContext
													.getString(R.string.msg_lo_sentimos_intente_nuevamente));
						}
					}

					@Override
					public void subCallHttpResponse(HttpConexion httpConexion) {
					}
				});
	}

	/**
	 * Convenience overload that forwards with true for shouldHideProgress.
	 */
	public void subGuardarServicio_ex2(final String item,
			EnumTypeActivity enumTypeActivity)
			throws NexSOAPWebServiceException {
		// Delegates so that both overloads share one callback implementation.
		this.subGuardarServicio_ex2(item, enumTypeActivity, true);
	}

	public void subGuardarServicio_ex2(final String item,
			EnumTypeActivity enumTypeActivity, boolean shouldHideProgress)
			throws NexSOAPWebServiceException {
		// The boolean is passed as the extra last argument of subInitializeHttpConexion. Methods
		// without a flag call the shorter form.
		this.subInitializeHttpConexion(ioContext,
				ioContext.getString(R.string.ws_msg_conectando), enumTypeActivity,
				new NexSOAPWebServiceHTTPConexion() {

					@Override
					public void subPreConnect(HttpConexion httpConexion) {
						if (!SDPhone.fnVerSignal(ioContext)) {
							// Uses a hard-coded Spanish message rather than the
							// sd_msg_fueracobertura resource used in most other methods.
							SDToast.showToastCustom(ioContext,
									"En estos momentos su equipo no tiene buena señal, vuelva a intentar");
						}
					}

					@Override
					public void subConnect(HttpConexion httpConexion) {
						// A verbose trace marker only.
						Log.v("TMA", "1");
						String poBeanSegment_Resp = "";
						BeanGeneric response = new BeanGeneric();
						try {
							// The reply is later parsed into BeanGeneric, a generic result bean,
							// rather than a service-specific type.
							poBeanSegment_Resp = fnCallWMGuardarServicio_ex2(item);
							Log.v("WSServiciosCliente",
									"respuesta del WM subGuardarServicio_ex2: "
											+ poBeanSegment_Resp);
						} catch (Exception e) {
							// On a null message, the id is ERROR_NOMSG and the text depends on the
							// client check below.
							if (e.getMessage() == null) {
								response.setIdResultado(EnumServerResponse.ERROR_NOMSG
										.getValue());
								// Client.isDelcorpExpress switches only the text to the
								// msg_lo_sentimos_intente_nuevamente_delcorp resource. The id
								// stays ERROR_NOMSG.
								if (Client.isDelcorpExpress(ioContext)) {
									response.setResultado(ioContext
											.getString(R.string.msg_lo_sentimos_intente_nuevamente_delcorp));
								} else {
									response.setResultado(ioContext
											.getString(R.string.msg_lo_sentimos_intente_nuevamente));
								}
							} else {
								// Stores getMessage() without a toString() call, which gives the
								// same String that other methods get with toString().
								response.setIdResultado(EnumServerResponse.ERROR_MSG
										.getValue());
								response.setResultado(e.getMessage());
							}
						} finally {
							// The parsed bean replaces the error bean whenever any text came back.
							if (!poBeanSegment_Resp.isEmpty())
								response = BeanMapper.fromJson(
										poBeanSegment_Resp, BeanGeneric.class);
							httpConexion.setHttpResponseObject(response);
						}
					}

					@Override
					public void subPostConnect(HttpConexion httpConexion) {
						// Forwards the stored id and message. The two else branches below mirror
						// the Delcorp split used in the catch block.
						if (httpConexion.getHttpResponseObject() != null) {
							BeanGeneric response = (BeanGeneric) httpConexion
									.getHttpResponseObject();
							httpConexion.subSetHttpResponseIdMessage(
									EnumServerResponse.get(response
											.getIdResultado()), response
											.getResultado());
						} else if (Client.isDelcorpExpress(ioContext)) {
							// Fallback for a null object when Client.isDelcorpExpress is true. It
							// uses the Delcorp variant of the retry text with ERROR_MSG.
							httpConexion
									.subSetHttpResponseIdMessage(
											EnumServerResponse.ERROR_MSG,
											ioContext
													.getString(R.string.msg_lo_sentimos_intente_nuevamente_delcorp));
						} else {
							// Fallback for other clients, using the standard retry resource.
							httpConexion
									.subSetHttpResponseIdMessage(
											EnumServerResponse.ERROR_MSG,
											ioContext
													.getString(R.string.msg_lo_sentimos_intente_nuevamente));
						}
					}

					@Override
					public void subCallHttpResponse(HttpConexion httpConexion) {
					}
				}, shouldHideProgress);
	}

	/**
	 * Metodo que consulta el historial detallado de carreras de un cliente (No
	 * considera las reservas)
	 * 
	 * @param poIdCliente
	 * @param enumTypeActivity
	 * @throws NexSOAPWebServiceException
	 */
	public void subListarHistCarrera(final String poIdCliente,
			EnumTypeActivity enumTypeActivity)
			throws NexSOAPWebServiceException {
		// Passes an empty progress text, unlike the other methods, which pass a resource message.
		this.subInitializeHttpConexion(ioContext, "", enumTypeActivity,
				new NexSOAPWebServiceHTTPConexion() {

					@Override
					public void subPreConnect(HttpConexion httpConexion) {
						// Warns with a toast when there is no signal and continues.
						if (!SDPhone.fnVerSignal(ioContext)) {
							SDToast.showToastCustom(
									ioContext,
									ioContext
											.getString(R.string.sd_msg_fueracobertura));
						}
					}

					@Override
					public void subConnect(HttpConexion httpConexion) {
						// A verbose trace marker only.
						Log.v("TMA", "1");
						String poBeanSegment_Resp = "";
						BeanHistorialCarrera response = new BeanHistorialCarrera();
						try {
							// Sends the client id captured from the outer parameter poIdCliente.
							poBeanSegment_Resp = fnCallWMListarHistCarrera(poIdCliente);
							Log.v("WSServiciosCliente",
									"respuesta del WM subListarHistCarrera: "
											+ poBeanSegment_Resp);
						} catch (Exception e) {
							// Uses the same null or non-null message split as the other methods.
							if (e.getMessage() == null) {
								response.setIdResultado(EnumServerResponse.ERROR_NOMSG
										.getValue());
								response.setResultado(ioContext
										.getString(R.string.msg_lo_sentimos_intente_nuevamente));
							} else {
								response.setIdResultado(EnumServerResponse.ERROR_MSG
										.getValue());
								response.setResultado(e.getMessage()
										.toString());
							}
						} finally {
							// Parses non-empty text into BeanHistorialCarrera and stores the bean
							// in either outcome.
							if (!poBeanSegment_Resp.isEmpty())
								response = BeanMapper.fromJson(
										poBeanSegment_Resp,
										BeanHistorialCarrera.class);
							httpConexion.setHttpResponseObject(response);
						}
					}

					@Override
					public void subPostConnect(HttpConexion httpConexion) {
						// Forwards the bean's id and message. The else branch supplies ERROR_MSG
						// with the generic text.
						if (httpConexion.getHttpResponseObject() != null) {
							BeanHistorialCarrera response = (BeanHistorialCarrera) httpConexion
									.getHttpResponseObject();
							httpConexion.subSetHttpResponseIdMessage(
									EnumServerResponse.get(response
											.getIdResultado()), response
											.getResultado());
						} else {
							httpConexion
									.subSetHttpResponseIdMessage(
											EnumServerResponse.ERROR_MSG,
											ioContext
													.getString(R.string.msg_lo_sentimos_intente_nuevamente));
						}
					}

					@Override
					public void subCallHttpResponse(HttpConexion httpConexion) {
					}
				});
	}

	/**
	 * Metodo que consulta las reservas de un cliente
	 * 
	 * @param poIdCliente
	 * @param enumTypeActivity
	 * @throws NexSOAPWebServiceException
	 */
	public void subListarReservas(final String poIdCliente,
			EnumTypeActivity enumTypeActivity)
			throws NexSOAPWebServiceException {
		// Uses the ws_msg_consultando_servicios progress text instead of the generic connecting
		// message.
		this.subInitializeHttpConexion(ioContext,
				ioContext.getString(R.string.ws_msg_consultando_servicios),
				enumTypeActivity, new NexSOAPWebServiceHTTPConexion() {

					@Override
					public void subPreConnect(HttpConexion httpConexion) {
						if (!SDPhone.fnVerSignal(ioContext)) {
							SDToast.showToastCustom(
									ioContext,
									ioContext
											.getString(R.string.sd_msg_fueracobertura));
						}
					}

					@Override
					public void subConnect(HttpConexion httpConexion) {
						Log.v("TMA", "1");
						String poBeanSegment_Resp = "";
						// Reuses BeanHistorialCarrera as the result type, the same bean as
						// subListarHistCarrera, so the reservations reply is parsed into that
						// class.
						BeanHistorialCarrera response = new BeanHistorialCarrera();
						try {
							// Sends the client id through fnCallWMListarReservas, which names the
							// property wpIdCliente.
							poBeanSegment_Resp = fnCallWMListarReservas(poIdCliente);
							Log.v("WSServiciosCliente",
									"respuesta del WM subListarReservas: "
											+ poBeanSegment_Resp);
						} catch (Exception e) {
							if (e.getMessage() == null) {
								response.setIdResultado(EnumServerResponse.ERROR_NOMSG
										.getValue());
								response.setResultado(ioContext
										.getString(R.string.msg_lo_sentimos_intente_nuevamente));
							} else {
								response.setIdResultado(EnumServerResponse.ERROR_MSG
										.getValue());
								response.setResultado(e.getMessage()
										.toString());
							}
						} finally {
							// An empty reply keeps the default bean. Otherwise the parsed bean
							// replaces it.
							if (!poBeanSegment_Resp.isEmpty())
								response = BeanMapper.fromJson(
										poBeanSegment_Resp,
										BeanHistorialCarrera.class);
							httpConexion.setHttpResponseObject(response);
						}
					}

					@Override
					public void subPostConnect(HttpConexion httpConexion) {
						// The stored bean is cast back to BeanHistorialCarrera, matching what
						// subConnect stored.
						if (httpConexion.getHttpResponseObject() != null) {
							BeanHistorialCarrera response = (BeanHistorialCarrera) httpConexion
									.getHttpResponseObject();
							httpConexion.subSetHttpResponseIdMessage(
									EnumServerResponse.get(response
											.getIdResultado()), response
											.getResultado());
						} else {
							httpConexion
									.subSetHttpResponseIdMessage(
											EnumServerResponse.ERROR_MSG,
											ioContext
													.getString(R.string.msg_lo_sentimos_intente_nuevamente));
						}
					}

					@Override
					public void subCallHttpResponse(HttpConexion httpConexion) {
					}
				});
	}

	/**
	 * Convenience overload that forwards with true for showProgress.
	 */
	public void subSolicitarPrecio(final String item,
			EnumTypeActivity enumTypeActivity)
			throws NexSOAPWebServiceException {
		this.subSolicitarPrecio(item, enumTypeActivity, true);
	}

	public void subSolicitarPrecio(final String item,
			EnumTypeActivity enumTypeActivity, boolean showProgress)
			throws NexSOAPWebServiceException {
		// The progress title defaults to the ws_msg_canculando_tarifa resource.
		String title = ioContext
				.getString(R.string.ws_msg_canculando_tarifa);
		
		// For Client.isLiligas, the title is replaced by a fixed Spanish string. The request
		// itself is unchanged.
		if (Client.isLiligas(ioContext)) {
			title = "Consultando Sedes";
		}
		
		// title is computed before the callback object is built and is passed as the progress
		// text. showProgress is forwarded as the last argument.
		this.subInitializeHttpConexion(ioContext, title,
				enumTypeActivity, new NexSOAPWebServiceHTTPConexion() {

					@Override
					public void subPreConnect(HttpConexion httpConexion) {
						// Warns with a toast when there is no signal. It does not stop the
						// request.
						if (!SDPhone.fnVerSignal(ioContext)) {
							SDToast.showToastCustom(
									ioContext,
									ioContext
											.getString(R.string.sd_msg_fueracobertura));
						}
					}

					@Override
					public void subConnect(HttpConexion httpConexion) {
						Log.v("TMA", "1");
						// Stays empty on failure, so finally keeps poBeanTarifa as built in catch.
						String poBeanTarifaRS = "";
						BeanTarifa poBeanTarifa = new BeanTarifa();
						try {
							poBeanTarifaRS = fnCallWMSolicitarPrecio(item);
							Log.v("WSServiciosCliente",
									"respuesta del WM subSolicitarPrecio: "
											+ poBeanTarifaRS);
						} catch (Exception e) {
							if (e.getMessage() == null) {
								poBeanTarifa
										.setIdResultado(EnumServerResponse.ERROR_NOMSG
												.getValue());
								// As in subGuardarServicio_ex2, only the null-message text has a
								// Delcorp variant.
								if (Client.isDelcorpExpress(ioContext)) {
									poBeanTarifa
											.setResultado(ioContext
													.getString(R.string.msg_lo_sentimos_intente_nuevamente_delcorp));
								} else {
									poBeanTarifa
											.setResultado(ioContext
													.getString(R.string.msg_lo_sentimos_intente_nuevamente));
								}
							} else {
								poBeanTarifa
										.setIdResultado(EnumServerResponse.ERROR_MSG
												.getValue());
								// A non-null message is stored as is, with id ERROR_MSG.
								poBeanTarifa.setResultado(e.getMessage());
							}
						} finally {
							// Non-empty reply text becomes the BeanTarifa that is stored,
							// replacing any error fields.
							if (!poBeanTarifaRS.isEmpty())
								poBeanTarifa = BeanMapper.fromJson(
										poBeanTarifaRS, BeanTarifa.class);
							httpConexion.setHttpResponseObject(poBeanTarifa);
						}
					}

					@Override
					public void subPostConnect(HttpConexion httpConexion) {
						// The local name poBeanTarifaRS shadows nothing here. It is the parsed
						// bean, not the raw text of the same name in subConnect.
						if (httpConexion.getHttpResponseObject() != null) {
							BeanTarifa poBeanTarifaRS = (BeanTarifa) httpConexion
									.getHttpResponseObject();
							httpConexion.subSetHttpResponseIdMessage(
									EnumServerResponse.get(poBeanTarifaRS
											.getIdResultado()), poBeanTarifaRS
											.getResultado());
						} else if (Client.isDelcorpExpress(ioContext)) {
							// The Delcorp fallback for a null object uses ERROR_MSG with the
							// Delcorp retry resource.
							httpConexion.subSetHttpResponseIdMessage(
									EnumServerResponse.ERROR_MSG,
									ioContext
											.getString(R.string.msg_lo_sentimos_intente_nuevamente_delcorp));
						} else {
							// The fallback for other clients uses the standard retry resource.
							httpConexion.subSetHttpResponseIdMessage(
									EnumServerResponse.ERROR_MSG,
									ioContext
											.getString(R.string.msg_lo_sentimos_intente_nuevamente));
						}
					}

					@Override
					public void subCallHttpResponse(HttpConexion httpConexion) {
					}
				}, showProgress);

	}

	/**
	 * Metodo para ejecutar el cierre de sesion del cliente en el servicio web
	 * 
	 * @param item
	 * @param enumTypeActivity
	 * @throws NexSOAPWebServiceException
	 */
	public void subCerrarSesion(final String item, EnumTypeActivity enumTypeActivity)
			throws NexSOAPWebServiceException {
		// Sends wmCerrarSession and stores the reply as a BeanClienteUsuario.
		this.subInitializeHttpConexion(ioContext,
				ioContext.getString(R.string.ws_msg_conectando), enumTypeActivity,
				new NexSOAPWebServiceHTTPConexion() {

					@Override
					public void subPreConnect(HttpConexion httpConexion) {
						// Shows a toast when there is no signal and continues.
						if (!SDPhone.fnVerSignal(ioContext)) {
							SDToast.showToastCustom(
									ioContext,
									ioContext
											.getString(R.string.sd_msg_fueracobertura));
						}
					}

					@Override
					public void subConnect(HttpConexion httpConexion) {
						Log.v("TMA", "1");
						String poLoginResp = "";
						BeanClienteUsuario response = new BeanClienteUsuario();
						try {
							// The argument is passed under the property name wpBeanCliente by
							// fnCallWMCerrarSession.
							poLoginResp = fnCallWMCerrarSession(item);
							Log.v("WSServiciosCliente",
									"respuesta del WM subCerrarSesion: "
											+ poLoginResp);
						} catch (Exception e) {
							// Uses the standard split: generic retry text for a null message,
							// otherwise the exception text.
							if (e.getMessage() == null) {
								response.setIdResultado(EnumServerResponse.ERROR_NOMSG
										.getValue());
								response.setResultado(ioContext
										.getString(R.string.msg_lo_sentimos_intente_nuevamente));
							} else {
								response.setIdResultado(EnumServerResponse.ERROR_MSG
										.getValue());
								response.setResultado(e.getMessage()
										.toString());
							}
						} finally {
							// Parses non-empty text into BeanClienteUsuario. In either case, the
							// bean is then stored on the connection.
							if (!poLoginResp.isEmpty())
								response = BeanMapper.fromJson(poLoginResp,
										BeanClienteUsuario.class);
							httpConexion.setHttpResponseObject(response);

						}
					}

					@Override
					public void subPostConnect(HttpConexion httpConexion) {
						// Forwards the stored bean's id and message, or the generic ERROR_MSG
						// fallback.
						if (httpConexion.getHttpResponseObject() != null) {
							BeanClienteUsuario response = (BeanClienteUsuario) httpConexion
									.getHttpResponseObject();
							httpConexion.subSetHttpResponseIdMessage(
									EnumServerResponse.get(response
											.getIdResultado()), response
											.getResultado());
						} else {
							httpConexion
									.subSetHttpResponseIdMessage(
											EnumServerResponse.ERROR_MSG,
											ioContext
													.getString(R.string.msg_lo_sentimos_intente_nuevamente));
						}
					}

					@Override
					public void subCallHttpResponse(HttpConexion httpConexion) {
					}
				});
	}

	/**
	 * Web Metodo para resetear la clave del usuario
	 * 
	 * @param item
	 * @param enumTypeActivity
	 * @throws NexSOAPWebServiceException
	 */
	public void subResetearClaveUser(final String item,
			EnumTypeActivity enumTypeActivity)
			throws NexSOAPWebServiceException {
		// Runs wmResetearClaveUser with the ws_msg_conectando progress text and stores a
		// BeanResetearClave.
		this.subInitializeHttpConexion(ioContext,
				ioContext.getString(R.string.ws_msg_conectando), enumTypeActivity,
				new NexSOAPWebServiceHTTPConexion() {

					@Override
					public void subPreConnect(HttpConexion httpConexion) {
						// Shows a toast when there is no signal and continues.
						if (!SDPhone.fnVerSignal(ioContext)) {
							SDToast.showToastCustom(
									ioContext,
									ioContext
											.getString(R.string.sd_msg_fueracobertura));
						}
					}

					@Override
					public void subConnect(HttpConexion httpConexion) {
						Log.v("TMA", "1");
						String poResertClaveRes = "";
						BeanResetearClave response = new BeanResetearClave();
						try {
							// On failure, poResertClaveRes stays empty and the catch-built bean is
							// stored.
							poResertClaveRes = fnCallWMResetearClaveUser(item);
							Log.v("WSServiciosCliente",
									"respuesta del WM subResetearClaveUser: "
											+ poResertClaveRes);
						} catch (Exception e) {
							if (e.getMessage() == null) {
								response.setIdResultado(EnumServerResponse.ERROR_NOMSG
										.getValue());
								response.setResultado(ioContext
										.getString(R.string.msg_lo_sentimos_intente_nuevamente));
							} else {
								response.setIdResultado(EnumServerResponse.ERROR_MSG
										.getValue());
								// For Client.isTaxiDirecto, the exception text is not stored. The
								// generic retry text is used and the real message goes only to the
								// verbose log. Other clients get the raw message as resultado.
								if(Client.isTaxiDirecto(ioContext)){
									response.setResultado(ioContext.getString(R.string.msg_lo_sentimos_intente_nuevamente));
									Log.v("WSServiciosCliente","<respuesta del WM subResetearClaveUser: ERROR_MSG> "
									+ e.getMessage().toString());
								}else{
									response.setResultado(e.getMessage().toString());
								}
							}
						} finally {
							// The parsed bean replaces the default whenever reply text exists,
							// including any message hidden above.
							if (!poResertClaveRes.isEmpty())
								response = BeanMapper.fromJson(
										poResertClaveRes,
										BeanResetearClave.class);
							httpConexion.setHttpResponseObject(response);
						}
					}

					@Override
					public void subPostConnect(HttpConexion httpConexion) {
						// Forwards the id and message, or the generic ERROR_MSG fallback when no
						// object is stored.
						if (httpConexion.getHttpResponseObject() != null) {
							BeanResetearClave response = (BeanResetearClave) httpConexion
									.getHttpResponseObject();
							httpConexion.subSetHttpResponseIdMessage(
									EnumServerResponse.get(response
											.getIdResultado()), response
											.getResultado());
						} else {
							httpConexion
									.subSetHttpResponseIdMessage(
											EnumServerResponse.ERROR_MSG,
											ioContext
													.getString(R.string.msg_lo_sentimos_intente_nuevamente));
						}
					}

					@Override
					public void subCallHttpResponse(HttpConexion httpConexion) {
					}
				});
	}

	/**
	 * Método para obtener configuraciones
	 * 
	 * @param item
	 * @param enumTypeActivity
	 * @throws NexSOAPWebServiceException
	 */
	public void subObtenerConfiguraciones(final String item,
			EnumTypeActivity enumTypeActivity)
			throws NexSOAPWebServiceException {
		// Uses the ws_msg_sincronizando progress text. The callback parameters are named
		// pHttpConexion here, but the flow is the same.
		this.subInitializeHttpConexion(ioContext,
				ioContext.getString(R.string.ws_msg_sincronizando),
				enumTypeActivity, new NexSOAPWebServiceHTTPConexion() {

					@Override
					public void subPreConnect(HttpConexion pHttpConexion) {
						// Shows a toast when there is no signal and continues.
						if (!SDPhone.fnVerSignal(ioContext)) {
							SDToast.showToastCustom(
									ioContext,
									ioContext
											.getString(R.string.sd_msg_fueracobertura));
						}

					}

					@Override
					public void subConnect(HttpConexion pHttpConexion) {
						Log.v("TMA", "1");
						String poConfigResp = "";
						BeanConfig response = new BeanConfig();
						try {
							// On success the reply text is parsed into BeanConfig in finally.
							poConfigResp = fnCallWMObtenerConfiguraciones(item);
							Log.v("WSServiciosCliente",
									"respuesta del WM subObtenerConfiguraciones: "
											+ poConfigResp);
						} catch (Exception e) {
							// Uses the standard split between the generic retry text and the
							// exception message.
							if (e.getMessage() == null) {
								response.setIdResultado(EnumServerResponse.ERROR_NOMSG
										.getValue());
								response.setResultado(ioContext
										.getString(R.string.msg_lo_sentimos_intente_nuevamente));
							} else {
								response.setIdResultado(EnumServerResponse.ERROR_MSG
										.getValue());
								response.setResultado(e.getMessage()
										.toString());
							}
						} finally {
							// Non-empty text replaces the default bean. The stored bean is then
							// set on pHttpConexion.
							if (!poConfigResp.isEmpty())
								response = BeanMapper.fromJson(poConfigResp,
										BeanConfig.class);
							pHttpConexion.setHttpResponseObject(response);
						}

					}

					@Override
					public void subPostConnect(HttpConexion pHttpConexion) {
						// As in subValeElectronicoCrear, there is no fallback. A null object
						// leaves the id and message unset by this callback.
						if (pHttpConexion.getHttpResponseObject() != null) {
							BeanConfig response = (BeanConfig) pHttpConexion
									.getHttpResponseObject();
							pHttpConexion.subSetHttpResponseIdMessage(
									EnumServerResponse.get(response
											.getIdResultado()), response
											.getResultado());
						}
					}

					@Override
					public void subCallHttpResponse(HttpConexion pHttpConexion) {

					}
				});
	}

	/**
	 * Metodo para comprovar el telefono si es frecuente tanto para reserva como
	 * para servicio de carrera
	 * 
	 * @param wpBeanVerificacionTelefono
	 * @param enumTypeActivity
	 * @throws NexSOAPWebServiceException
	 */
	public void subComprobarTelefono(final String wpBeanVerificacionTelefono,
			EnumTypeActivity enumTypeActivity)
			throws NexSOAPWebServiceException {
		// Runs wmComprobarTelefono and stores a BeanVerificacionTelefono.
		this.subInitializeHttpConexion(ioContext,
				ioContext.getString(R.string.ws_msg_conectando), enumTypeActivity,
				new NexSOAPWebServiceHTTPConexion() {

					@Override
					public void subPreConnect(HttpConexion httpConexion) {
						// Shows a toast when there is no signal and continues.
						if (!SDPhone.fnVerSignal(ioContext)) {
							SDToast.showToastCustom(
									ioContext,
									ioContext
											.getString(R.string.sd_msg_fueracobertura));
						}
					}

					@Override
					public void subConnect(HttpConexion httpConexion) {
						Log.v("TMA", "1");
						String wpBeanVerificacionTelefonoRS = "";
						// The 2 suffix keeps wpBeanVerificacionTelefono in the call below
						// referring to the captured request string rather than to this bean.
						BeanVerificacionTelefono wpBeanVerificacionTelefono2 = new BeanVerificacionTelefono();
						try {
							wpBeanVerificacionTelefonoRS = fnCallWMComprobarTelefono(wpBeanVerificacionTelefono);
							Log.v("WSServiciosCliente",
									"respuesta del WM subComprobarTelefono: "
											+ wpBeanVerificacionTelefonoRS);
						} catch (Exception e) {
							// With a null message, only the id ERROR_NOMSG is set and resultado is
							// left unset, unlike the other methods. Post-connect then forwards
							// whatever value BeanVerificacionTelefono holds by default.
							if (e.getMessage() == null) {
								wpBeanVerificacionTelefono2
										.setIdResultado(EnumServerResponse.ERROR_NOMSG
												.getValue());
							} else {
								wpBeanVerificacionTelefono2
										.setIdResultado(EnumServerResponse.ERROR_MSG
												.getValue());
								wpBeanVerificacionTelefono2.setResultado(e
										.getMessage().toString());
							}
						} finally {
							// Non-empty reply text replaces the default bean. The bean is stored
							// in either case.
							if (!wpBeanVerificacionTelefonoRS.isEmpty())
								wpBeanVerificacionTelefono2 = BeanMapper
										.fromJson(wpBeanVerificacionTelefonoRS,
												BeanVerificacionTelefono.class);
							httpConexion
									.setHttpResponseObject(wpBeanVerificacionTelefono2);
						}
					}

					@Override
					public void subPostConnect(HttpConexion httpConexion) {
						// Forwards the stored id and message, falling back to ERROR_MSG with the
						// generic text.
						if (httpConexion.getHttpResponseObject() != null) {
							BeanVerificacionTelefono response = (BeanVerificacionTelefono) httpConexion
									.getHttpResponseObject();
							httpConexion
									.subSetHttpResponseIdMessage(
											EnumServerResponse.get(response
													.getIdResultado()), response
													.getResultado());
						} else {
							httpConexion
									.subSetHttpResponseIdMessage(
											EnumServerResponse.ERROR_MSG,
											ioContext
													.getString(R.string.msg_lo_sentimos_intente_nuevamente));
						}
					}

					@Override
					public void subCallHttpResponse(HttpConexion httpConexion) {
					}
				});
	}

	/**
	 * Metodo que termina y califica un servicio en el WebService
	 */
	public void subTerminarCalificar(final String item,
			EnumTypeActivity enumTypeActivity)
			throws NexSOAPWebServiceException {
		// Runs wmTerminarCalificar and stores a BeanTerminarCalificar.
		this.subInitializeHttpConexion(ioContext,
				ioContext.getString(R.string.ws_msg_conectando), enumTypeActivity,
				new NexSOAPWebServiceHTTPConexion() {

					@Override
					public void subPreConnect(final HttpConexion httpConexion) {
						// Shows a toast when there is no signal and continues.
						if (!SDPhone.fnVerSignal(ioContext)) {
							SDToast.showToastCustom(
									ioContext,
									ioContext
											.getString(R.string.sd_msg_fueracobertura));
						}
					}

					@Override
					public void subConnect(HttpConexion httpConexion) {
						Log.v("TMA", "1");
						String wpBeanTerminarCalificarRS = "";
						BeanTerminarCalificar wpBeanTerminarCalificar = new BeanTerminarCalificar();

						try {
							// The raw reply is kept separate from the bean so that finally can
							// test whether any text arrived.
							wpBeanTerminarCalificarRS = fnCallWMTerminarCalificar(item);
							Log.v("WSServiciosCliente",
									"respuesta del WM subTerminarCalificar: "
											+ wpBeanTerminarCalificarRS);
						} catch (Exception e) {
							// Uses the standard split between the generic retry text and the
							// exception message.
							if (e.getMessage() == null) {
								wpBeanTerminarCalificar
										.setIdResultado(EnumServerResponse.ERROR_NOMSG
												.getValue());
								wpBeanTerminarCalificar
										.setResultado(ioContext
												.getString(R.string.msg_lo_sentimos_intente_nuevamente));
							} else {
								wpBeanTerminarCalificar
										.setIdResultado(EnumServerResponse.ERROR_MSG
												.getValue());
								wpBeanTerminarCalificar.setResultado(e
										.getMessage().toString());
							}
						} finally {
							// Parses non-empty text into BeanTerminarCalificar, replacing the
							// catch-built bean.
							if (!wpBeanTerminarCalificarRS.isEmpty())
								wpBeanTerminarCalificar = BeanMapper.fromJson(
										wpBeanTerminarCalificarRS,
										BeanTerminarCalificar.class);
							httpConexion
									.setHttpResponseObject(wpBeanTerminarCalificar);
						}
					}

					@Override
					public void subPostConnect(HttpConexion httpConexion) {
						// Forwards the id and message, with the generic ERROR_MSG fallback.
						if (httpConexion.getHttpResponseObject() != null) {
							BeanTerminarCalificar response = (BeanTerminarCalificar) httpConexion
									.getHttpResponseObject();
							httpConexion
									.subSetHttpResponseIdMessage(
											EnumServerResponse.get(response
													.getIdResultado()), response
													.getResultado());
						} else {
							httpConexion
									.subSetHttpResponseIdMessage(
											EnumServerResponse.ERROR_MSG,
											ioContext
													.getString(R.string.msg_lo_sentimos_intente_nuevamente));
						}
					}

					@Override
					public void subCallHttpResponse(HttpConexion httpConexion) {
					}
				});
	}

	/**
	 * Metodo que verifica el estado del servicio
	 */
	public void subVerificarEstadoServicio(final String item,
			EnumTypeActivity enumTypeActivity)
			throws NexSOAPWebServiceException {
		// Passes false as the extra last argument of subInitializeHttpConexion. Other flag-taking
		// calls pass true through their short overloads or forward the caller's value.
		this.subInitializeHttpConexion(ioContext,
				ioContext.getString(R.string.ws_msg_conectando), enumTypeActivity,
				new NexSOAPWebServiceHTTPConexion() {

					@Override
					public void subPreConnect(HttpConexion httpConexion) {
						// Shows a toast when there is no signal and continues.
						if (!SDPhone.fnVerSignal(ioContext)) {
							SDToast.showToastCustom(
									ioContext,
									ioContext
											.getString(R.string.sd_msg_fueracobertura));
						}
					}

					@Override
					public void subConnect(HttpConexion httpConexion) {
						Log.v("TMA", "1");
						String wpBeanVerificarCalW = "";
						// The wp-prefixed variable holds the raw reply text and the ws-prefixed
						// one holds the parsed BeanVerificarTerminoServicio. The names differ by
						// one letter.
						BeanVerificarTerminoServicio wsBeanVerificarCalW = new BeanVerificarTerminoServicio();
						try {
							// fnCallWMVerificarEstadoServicio sends this value under the property
							// name wpBeanVerificarPago.
							wpBeanVerificarCalW = fnCallWMVerificarEstadoServicio(item);
							Log.v("WSServiciosCliente",
									"respuesta del WM subVerificarEstadoServicio: "
											+ wpBeanVerificarCalW);
						} catch (Exception e) {
							// This is the only method here that also prints the stack trace, which
							// it does before building the error bean.
							e.printStackTrace();
							if (e.getMessage() == null) {
								wsBeanVerificarCalW
										.setIdResultado(EnumServerResponse.ERROR_NOMSG
												.getValue());
								wsBeanVerificarCalW
										.setResultado(ioContext
												.getString(R.string.msg_lo_sentimos_intente_nuevamente));
							} else {
								wsBeanVerificarCalW
										.setIdResultado(EnumServerResponse.ERROR_MSG
												.getValue());
								wsBeanVerificarCalW.setResultado(e.getMessage()
										.toString());
							}
						} finally {
							// Parses non-empty text into BeanVerificarTerminoServicio and stores
							// the result.
							if (!wpBeanVerificarCalW.isEmpty())
								wsBeanVerificarCalW = BeanMapper.fromJson(
										wpBeanVerificarCalW,
										BeanVerificarTerminoServicio.class);
							httpConexion
									.setHttpResponseObject(wsBeanVerificarCalW);
						}
					}

					@Override
					public void subPostConnect(
							HttpConexion pHttpConexion) {
						if (pHttpConexion.getHttpResponseObject() != null) {
							BeanVerificarTerminoServicio response = (BeanVerificarTerminoServicio) pHttpConexion
									.getHttpResponseObject();
							pHttpConexion.subSetHttpResponseIdMessage(
									EnumServerResponse.get(response
											.getIdResultado()), response
											.getResultado());
						} else {
							// This fallback differs from the others: ERROR_NOMSG with a fixed
							// Spanish text, rather than ERROR_MSG with a resource string.
							pHttpConexion
									.subSetHttpResponseIdMessage(
											EnumServerResponse.ERROR_NOMSG,
											"No se pudo obtener respuesta");
						}
					}

					@Override
					public void subCallHttpResponse(
							HttpConexion pHttpConexion) {

					}
				}, false);
	}

	
	/**
	 * Sends wmCancelarServicio and stores a BeanServicio. subAnularServicio below follows the same
	 * steps with a different operation.
	 */
	public void subCancelarServicio(final String item,
			EnumTypeActivity enumTypeActivity)
			throws NexSOAPWebServiceException {
		this.subInitializeHttpConexion(ioContext,
				ioContext.getString(R.string.ws_msg_conectando), enumTypeActivity,
				new NexSOAPWebServiceHTTPConexion() {

					@Override
					public void subPreConnect(HttpConexion httpConexion) {
						// Uses a hard-coded Spanish warning instead of the sd_msg_fueracobertura
						// resource.
						if (!SDPhone.fnVerSignal(ioContext)) {
							SDToast.showToastCustom(
									ioContext,
									"En estos momentos su equipo no tiene buena señal, vuelva a intentar");
						}
					}

					@Override
					public void subConnect(HttpConexion httpConexion) {
						Log.v("TMA", "1");
						String respuesta = "";
						BeanServicio servicio = new BeanServicio();
						try {
							// On failure, respuesta stays empty and the catch-built BeanServicio
							// is stored.
							respuesta = fnCallWMCancelarServicio(item);
							Log.v("WSServiciosCliente",
									"respuesta del WM subCancelarServicio: "
											+ respuesta);
						} catch (Exception e) {
							// Uses the standard split between the generic retry text and the
							// exception message.
							if (e.getMessage() == null) {
								servicio.setIdResultado(EnumServerResponse.ERROR_NOMSG
										.getValue());
								servicio.setResultado(ioContext
										.getString(R.string.msg_lo_sentimos_intente_nuevamente));
							} else {
								servicio.setIdResultado(EnumServerResponse.ERROR_MSG
										.getValue());
								servicio.setResultado(e.getMessage().toString());
							}

						} finally {
							// Non-empty text becomes the stored BeanServicio, replacing any error
							// fields.
							if (!respuesta.isEmpty())
								servicio = BeanMapper.fromJson(respuesta,
										BeanServicio.class);
							httpConexion.setHttpResponseObject(servicio);
						}

					}

					@Override
					public void subPostConnect(HttpConexion httpConexion) {
						// Forwards the id and message, or the generic ERROR_MSG fallback.
						if (httpConexion.getHttpResponseObject() != null) {
							BeanServicio response = (BeanServicio) httpConexion
									.getHttpResponseObject();
							httpConexion.subSetHttpResponseIdMessage(
									EnumServerResponse.get(response
											.getIdResultado()), response
											.getResultado());
						} else {
							httpConexion
									.subSetHttpResponseIdMessage(
											EnumServerResponse.ERROR_MSG,
											ioContext
													.getString(R.string.msg_lo_sentimos_intente_nuevamente));
						}
					}

					@Override
					public void subCallHttpResponse(HttpConexion httpConexion) {

					}
				});
	}

	
	
	/**
	 * Same flow as subCancelarServicio, but calls wmAnularServicio. Both send the value under
	 * wpBeanServActEstado.
	 */
	public void subAnularServicio(final String item,
			EnumTypeActivity enumTypeActivity)
			throws NexSOAPWebServiceException {
		this.subInitializeHttpConexion(ioContext,
				ioContext.getString(R.string.ws_msg_conectando), enumTypeActivity,
				new NexSOAPWebServiceHTTPConexion() {

					@Override
					public void subPreConnect(HttpConexion httpConexion) {
						// Uses a hard-coded Spanish warning, as in subCancelarServicio.
						if (!SDPhone.fnVerSignal(ioContext)) {
							SDToast.showToastCustom(
									ioContext,
									"En estos momentos su equipo no tiene buena señal, vuelva a intentar");
						}
					}

					@Override
					public void subConnect(HttpConexion httpConexion) {
						Log.v("TMA", "1");
						String respuesta = "";
						BeanServicio servicio = new BeanServicio();
						try {
							// The reply is parsed into BeanServicio, the same result type the
							// cancel request uses.
							respuesta = fnCallWMAnularServicio(item);
							Log.v("WSServiciosCliente",
									"respuesta del WM subAnularServicio: "
											+ respuesta);
						} catch (Exception e) {
							// Uses the standard split between the generic retry text and the
							// exception message.
							if (e.getMessage() == null) {
								servicio.setIdResultado(EnumServerResponse.ERROR_NOMSG
										.getValue());
								servicio.setResultado(ioContext
										.getString(R.string.msg_lo_sentimos_intente_nuevamente));
							} else {
								servicio.setIdResultado(EnumServerResponse.ERROR_MSG
										.getValue());
								servicio.setResultado(e.getMessage().toString());
							}

						} finally {
							// Non-empty text replaces the default bean. The bean is stored on the
							// connection in either case.
							if (!respuesta.isEmpty())
								servicio = BeanMapper.fromJson(respuesta,
										BeanServicio.class);
							httpConexion.setHttpResponseObject(servicio);
						}

					}

					@Override
					public void subPostConnect(HttpConexion httpConexion) {
						// Forwards the id and message, or the generic ERROR_MSG fallback.
						if (httpConexion.getHttpResponseObject() != null) {
							BeanServicio response = (BeanServicio) httpConexion
									.getHttpResponseObject();
							httpConexion.subSetHttpResponseIdMessage(
									EnumServerResponse.get(response
											.getIdResultado()), response
											.getResultado());
						} else {
							httpConexion
									.subSetHttpResponseIdMessage(
											EnumServerResponse.ERROR_MSG,
											ioContext
													.getString(R.string.msg_lo_sentimos_intente_nuevamente));
						}
					}

					@Override
					public void subCallHttpResponse(HttpConexion httpConexion) {

					}
				});
	}

	/**
	 * Sends wmActualizarCampoXml and stores a BeanCamposXMLActualizados.
	 */
	public void subActualizarCampoXml(final String item,
			EnumTypeActivity enumTypeActivity)
			throws NexSOAPWebServiceException {
		
		this.subInitializeHttpConexion(ioContext,
				ioContext.getString(R.string.ws_msg_conectando), enumTypeActivity,
				new NexSOAPWebServiceHTTPConexion() {

					@Override
					public void subPreConnect(HttpConexion httpConexion) {
						// Shows the resource-based no-signal toast and continues.
						if (!SDPhone.fnVerSignal(ioContext)) {
							SDToast.showToastCustom(
									ioContext,
									ioContext
											.getString(R.string.sd_msg_fueracobertura));
						}
					}

					@Override
					public void subConnect(HttpConexion httpConexion) {
						Log.v("TMA", "1");
						String respuesta = "";
						BeanCamposXMLActualizados actualizados = new BeanCamposXMLActualizados();
						try {
							// fnCallWMActualizarCampoXml sends this value as
							// wpBeanCamposXMLActualizados.
							respuesta = fnCallWMActualizarCampoXml(item);
							Log.v("WSServiciosCliente",
									"respuesta del WM subActualizarCampoXml: "
											+ respuesta);
						} catch (Exception e) {
							// Uses the standard split between the generic retry text and the
							// exception message.
							if (e.getMessage() == null) {
								actualizados.setIdResultado(EnumServerResponse.ERROR_NOMSG
										.getValue());
								actualizados.setResultado(ioContext
										.getString(R.string.msg_lo_sentimos_intente_nuevamente));
							} else {
								actualizados.setIdResultado(EnumServerResponse.ERROR_MSG
										.getValue());
								actualizados.setResultado(e.getMessage().toString());
							}

						} finally {
							// Parses non-empty text into BeanCamposXMLActualizados and stores
							// whichever bean results.
							if (!respuesta.isEmpty())
								actualizados = BeanMapper.fromJson(respuesta,
										BeanCamposXMLActualizados.class);
							httpConexion.setHttpResponseObject(actualizados);
						}

					}

					@Override
					public void subPostConnect(HttpConexion httpConexion) {
						// Like subValeElectronicoCrear and subObtenerConfiguraciones, this has no
						// fallback. A null object sets no id or message here.
						if (httpConexion.getHttpResponseObject() != null) {
							BeanCamposXMLActualizados response = (BeanCamposXMLActualizados) httpConexion
									.getHttpResponseObject();
							httpConexion.subSetHttpResponseIdMessage(
									EnumServerResponse.get(response
											.getIdResultado()), response
											.getResultado());
						}
					}

					@Override
					public void subCallHttpResponse(HttpConexion httpConexion) {

					}
				});
	}

}
