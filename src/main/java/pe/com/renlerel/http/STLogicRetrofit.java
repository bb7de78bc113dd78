/*
 * Declares the HTTP endpoints as a Retrofit interface: Retrofit generates the implementation from
 * the annotations, and each method returns a Call that the caller either executes or enqueues.
 * Relative paths resolve against the base URL of whichever Retrofit instance created the proxy, so
 * the "v1/" and "v2/" payment-token paths only reach the right host through an instance built for
 * that host. Methods marked @Url take a full or relative URL per call, and @HeaderMap methods send
 * caller-supplied headers per call. The methods share no state, and nothing here requires calls in
 * a given order.
 */
package pe.com.renlerel.http;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import pe.com.selnelia.bean.BeanHTTP;
import pe.com.renlerel.bean.BeanCampoDinamico;
import pe.com.renlerel.bean.BeanClienteUsuario;
import pe.com.renlerel.bean.BeanClienteUsuarioV2;
import pe.com.renlerel.bean.BeanCodigoActivacion;
import pe.com.renlerel.bean.BeanComentario;
import pe.com.renlerel.bean.BeanFotoPerfil;
import pe.com.renlerel.bean.BeanGeneric;
import pe.com.renlerel.bean.BeanGuardarFactura;
import pe.com.renlerel.bean.BeanHistorialCarrera;
import pe.com.renlerel.bean.BeanLocalizacionCliente;
import pe.com.renlerel.bean.BeanNotas;
import pe.com.renlerel.bean.BeanPasajero;
import pe.com.renlerel.bean.BeanPosicionCustom;
import pe.com.renlerel.bean.BeanQRBanColombia;
import pe.com.renlerel.bean.BeanResSuscriptor;
import pe.com.renlerel.bean.BeanServicio;
import pe.com.renlerel.bean.BeanServicioCalif;
import pe.com.renlerel.bean.BeanServicioCalifRef;
import pe.com.renlerel.bean.BeanServicioDet;
import pe.com.renlerel.bean.BeanServicioEnCurso;
import pe.com.renlerel.bean.BeanServicioEnLinea;
import pe.com.renlerel.bean.BeanStatusService;
import pe.com.renlerel.bean.BeanTracking;
import pe.com.renlerel.bean.BeanUpdatePass;
import pe.com.renlerel.bean.BeanVerificacionTelefono;
import pe.com.renlerel.bean.BeanWompiRegistrarTokenAcceptanceResponse;
import pe.com.renlerel.bean.BeanWompiRegistrarTokenRequest;
import pe.com.renlerel.bean.BeanWompiRegistrarTokenResponse;
import pe.com.renlerel.bean.actualizarDestino.BeanActualizarDestinoResponse;
import pe.com.renlerel.bean.actualizarDestino.BeanActualizarDestinoResquest;
import pe.com.renlerel.bean.banner.BeanBannerRequest;
import pe.com.renlerel.bean.banner.BeanBannerResponse;
import pe.com.renlerel.bean.chat.BeanChatRequest;
import pe.com.renlerel.bean.chat.BeanChatResponse;
import pe.com.renlerel.bean.contacto.BeanBase;
import pe.com.renlerel.bean.contacto.BeanContacto;
import pe.com.renlerel.bean.contacto.BeanContactoPanico;
import pe.com.renlerel.bean.contacto.BeanFactura;
import pe.com.renlerel.bean.contacto.BeanMisRuc;
import pe.com.renlerel.bean.culqui.BeanCulquiCard;
import pe.com.renlerel.bean.oferta.BeanOferta;
import pe.com.renlerel.bean.oferta.BeanOfertaAceptaResponse;
import pe.com.renlerel.bean.oferta.BeanOfertaAumentar;
import pe.com.renlerel.bean.oferta.BeanOfertaConsultarResponse;
import pe.com.renlerel.bean.promocion.BeanPromocion;
import pe.com.renlerel.bean.promocion.BeanPromocionSend;
import pe.com.renlerel.bean.push.BeanNotification;
import pe.com.renlerel.bean.push.BeanNotificationOS;
import pe.com.renlerel.bean.rpp.BeanRPP;
import pe.com.renlerel.bean.rpp.BeanServicioRPP;
import pe.com.renlerel.bean.tarifav2.BeanSolicitarTarifa;
import pe.com.renlerel.bean.tarifav2.BeanTarifaV2;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface STLogicRetrofit {
    /**
     * These two fixed headers go with every call to this method. The caller builds the JSON tree
     * itself as a Gson JsonObject. The path "./" resolves to the base URL's own directory, so the
     * POST hits the base URL rather than a sub-path.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("./")
    Call<BeanHTTP> registrarOferta (@Body JsonObject jsonObject);

    /**
     * Each map entry becomes one URL-encoded query parameter, and Retrofit rejects a null key or
     * value with IllegalArgumentException. The raw ResponseBody is returned unparsed, so the
     * caller must read and close it.
     */
    @Deprecated
    @GET("maps/api/directions/json")
    Call<ResponseBody> getDirectionString(@QueryMap HashMap<String, String> queryMap);

    @GET
    Call<ResponseBody> getDirectionStringSatelital(@Url String url);

    /**
     * This posts to the base URL itself, like registrarOferta, but without the fixed JSON headers.
     * The body format is left to the registered converter.
     */
    @POST("./")
    Call<BeanVerificacionTelefono> getEnviarSMS(@Body BeanVerificacionTelefono objeto);

    /**
     * The int is sent as a query string, for example idCliente=42 gives "?idCliente=42".
     */
    @GET("api/usuario/wmObtenerInformacionCliente")
    Call<BeanClienteUsuario> getInformacionCliente(@Query("idCliente") int idCliente);

    @POST("api/notificacion/wmObtenerNotificacionOS")
    Call<BeanNotification> getNotification(@Body BeanNotificationOS objeto);

    @GET("api/promocion/wmObtenerPromocionCliente")
    Call<ArrayList<BeanPromocion>> getPromocionCliente(@Query("idCliente") int idCliente);

    @POST("api/service/wmUltimaPosicionConductor_X2")
    Call<BeanGeneric> getUltimaPosConductor(@Body BeanGeneric objeto);

    /**
     * Uses the same per-call URL mechanism as getDirectionStringSatelital, but converts the
     * response into BeanPosicionCustom instead of returning raw bytes.
     */
    @GET
    Call<BeanPosicionCustom> getUltimaPosConductorCustom(@Url String url);

    @POST("api/Service/wmBuscarPasajero")
    Call<BeanPasajero> listarPasajero(@Body BeanPasajero pasajero);

    @POST("api/service/GetClienteInvitados")
    Call<BeanPasajero> listarPasajeroSatelital(@Body BeanPasajero pasajero);

    @POST("api/service/wmCalificarConductor")
    Call<BeanServicio> getCalificarConductor(@Body BeanServicioCalif calif);

    @POST("api/service/wmCalificarConductor_refactor")
    Call<BeanServicio> getCalificarConductorV2(@Body BeanServicioCalifRef calif);

    @POST("api/service/wmConsultaConductores")
    Call<BeanGeneric> getConductoresCercanos(@Body BeanTracking tracking);

    @GET
    Call<BeanGeneric> getDireccionServer(@Url String url);

    @POST("api/service/wmGuardarServicio_EX2")
    Call<BeanGeneric> wmGuardarServicio_EX2(@Body BeanServicioDet servicio);

    @POST("api/service/wmActualizarFotoPerfil")
    Call<BeanFotoPerfil> actualizarFoto(@Body BeanFotoPerfil foto);

    @POST("api/service/wmDescargarFotoPerfil")
    Call<BeanFotoPerfil> descargarFoto(@Body BeanFotoPerfil foto);

    @POST("api/usuario/wmRegistrarUsuario")
    Call<BeanResSuscriptor> registrarUsuario(@Body BeanClienteUsuario cliente);

    @POST("api/usuario/wmRegistrarUsuarioV2")
    Call<BeanResSuscriptor> registrarUsuarioV2(@Body BeanClienteUsuario cliente);

    @POST("api/plaza/getTelefono")
    Call<BeanResSuscriptor> validarCelular(@Body BeanClienteUsuario cliente);

    @POST("api/Plaza/wmCrearUsuarioTemporal")
    Call<BeanResSuscriptor> registrarUsuarioTemporal(@Body BeanClienteUsuario cliente);

    @POST("api/usuario/wmEnviarCodigoLogin")
    Call<BeanCodigoActivacion> codigologinact(@Body BeanCodigoActivacion clienteact);

    @POST("api/usuario/wmValidarUsuario")
    Call<BeanClienteUsuario> validarUsuario(@Body BeanClienteUsuario cliente);

    /**
     * The bare String body is encoded by the registered converter, so whether it arrives quoted as
     * a JSON string or as plain text depends on that converter.
     */
    @POST("api/usuario/wmValidarCorporativo")
    Call<BeanClienteUsuario> validarCorporativo(@Body String invitacion);

    @POST("api/usuario/wmValidarEmail")
    Call<BeanClienteUsuario> validarEmail(@Body BeanClienteUsuario cliente);

    @POST("api/usuario/wmValidarAccesoEmailApiFB")
    Call<BeanClienteUsuario> valodarAccesoEmailApiFB(@Body BeanClienteUsuario cliente);

    @POST("api/Usuario/wmValidarUsuarioCorporativo")
    Call<BeanClienteUsuario> validarUsuarioCorporativo(@Body BeanClienteUsuario cliente);

    @POST("api/usuario/wmEditarPerfil")
    Call<BeanClienteUsuario> actualizarPerfil(@Body BeanClienteUsuario cliente);
    /**
     * This overloads actualizarPerfil_V2 below; Java picks one by argument type. A
     * BeanClienteUsuario goes to "wmEditarPerfil_V2" and a BeanClienteUsuarioV2 goes to
     * "wmEditarPerfilV2". Passing a bare null does not compile because the call is ambiguous.
     */
    @POST("api/usuario/wmEditarPerfil_V2")
    Call<BeanClienteUsuario> actualizarPerfil_V2(@Body BeanClienteUsuario cliente);

    @POST("api/usuario/wmEditarPerfilV2")
    Call<BeanClienteUsuarioV2> actualizarPerfil_V2(@Body BeanClienteUsuarioV2 cliente);

    /**
     * A Call<String> response needs a converter able to produce a String; otherwise Retrofit fails
     * when it builds the call.
     */
    @POST("api/usuario/wmVerUpdContrasena")
    Call<String> actualizarClave(@Body BeanUpdatePass update);

    /**
     * The three service-listing calls send idCliente as a String query parameter. They differ in
     * path and in result shape: a list here and in the refactor variant, a single
     * BeanServicioEnLinea in V2.
     */
    @GET("api/usuario/wmObtenerServicios")
    Call<ArrayList<BeanServicioEnCurso>> obtenerServicios(@Query("idCliente") String idCliente);

    @GET("api/usuario/wmObtenerServiciosV2")
    Call<BeanServicioEnLinea> obtenerServiciosV2(@Query("idCliente") String idCliente);

    @GET("api/usuario/wmObtenerServicios_refactor")
    Call<ArrayList<BeanServicioEnCurso>> obtenerServicios_refactor(@Query("idCliente") String idCliente);

    @POST("api/service/obtenerBannerDemanda")
    Call<BeanBannerResponse> obtenerBannerDemanda(@Body BeanBannerRequest beanbannerrequest);

    @POST("api/service/wmListarReservas_v2")
    Call<BeanHistorialCarrera> wmListarReservas_v2(@Body BeanClienteUsuario beanHistorialCarrera);

    @POST("api/usuario/wmDescMaestCliente")
    Call<List<String>> desMaestrosCliente(@Body BeanClienteUsuario cliente);

    @POST("api/usuario/wmDescMaestClienteEX2")
    Call<BeanClienteUsuario> desMaestrosClienteData(@Body BeanClienteUsuario cliente);

    @POST("api/usuario/wmValidarUsuarioRedSocial")
    Call<BeanClienteUsuario> validarAccesoRedesSociales(@Body BeanClienteUsuario cliente);

    @POST("api/Mensaje/Registrar")
    Call<BeanChatResponse> chatRegistrar(@Body BeanChatRequest chartRequest);

    @POST("api/Mensaje/Recuperar")
    Call<BeanChatResponse> chatRecuperar(@Body BeanChatRequest chartRequest);

    /**
     * The {public_key} segment is replaced by the argument, URL-encoded; a null value throws
     * IllegalArgumentException. The header map supplies per-call headers such as credentials.
     */
    @GET("v1/merchants/{public_key}")
    Call<BeanWompiRegistrarTokenAcceptanceResponse> getAcceptanceTokenWompi(@HeaderMap Map<String,String> headers, @Path("public_key") String public_key);

    /**
     * The caller's headers are sent alongside the JSON-converted card request; nothing is added
     * here.
     */
    @POST("v1/tokens/cards")
    Call<BeanWompiRegistrarTokenResponse> createTokenCardWompi(@HeaderMap Map<String,String> headers, @Body BeanWompiRegistrarTokenRequest beanWompiRegistrarTokenRequest);

    @POST("api/Empresa/RegistrarRuc")
    Call<BeanMisRuc> rucRegistrar(@Body BeanFactura beanFactura);

    @POST("api/Empresa/ListarRuc")
    Call<BeanMisRuc> rucListar(@Body BeanMisRuc beanFactura);

    @POST("api/Empresa/EliminarRuc")
    Call<BeanMisRuc> rucEliminar(@Body BeanFactura beanFactura);

    @POST("api/RPP/getDestino")
    Call<BeanServicioRPP> rppServicioObtener(@Body BeanRPP beanFactura);

    @POST("api/RPP/ListarVan")
    Call<BeanRPP> rppListarVAN(@Body BeanRPP beanFactura);

    @POST("api/RPP/CrearServicioVan")
    Call<BeanRPP> rppCrearServicio(@Body BeanRPP beanFactura);

    @POST("api/RPP/AbandonarVanRpp")
    Call<BeanRPP> rppServicioAbandonar(@Body BeanServicioRPP beanFactura);

    @POST("api/Panic/RegistrarContacto")
    Call<BeanContactoPanico> contactoRegistrar(@Body BeanContacto beanContacto);

    @POST("api/Panic/ListarContacto")
    Call<BeanContactoPanico> contactoListar(@Body BeanContactoPanico beanContacto);

    @POST("api/Panic/EliminarContacto")
    Call<BeanContactoPanico> contactoEliminar(@Body BeanContacto beanContacto);

    /**
     * This method and wmGuardarServicioRefactor send the same bean type to paths that differ only
     * in the case of "Service". Retrofit sends each path exactly as written; whether both reach
     * one handler is up to the server.
     */
    @POST("api/Service/wmGuardarServicio_refactor")
    Call<BeanGeneric> wmGuardarServicio_Refactor(@Body BeanServicioDet beanContacto);

    @POST("api/service/wmGuardarServicio_refactor")
    Call<BeanGeneric> wmGuardarServicioRefactor(@Body BeanServicioDet servicio);

    @POST("api/Service/GuardarFacturaServicio")
    Call<BeanGeneric> wmGuardarFacturaServicio(@Body BeanGuardarFactura beanContacto);

    @POST("api/Encuesta/getModeloEncuesta")
    Call<BeanCampoDinamico> obtenerPregunta(@Body BeanCampoDinamico beanContacto);

    /**
     * A plain GET with no parameters; the whole result comes back in BeanNotas.
     */
    @GET("api/service/notas")
    Call<BeanNotas> getObtenerNotas();

    /**
     * Despite the name, this queries the service status endpoint by idServicio and returns
     * BeanStatusService.
     */
    @GET("api/service/StatusService")
    Call<BeanStatusService> getUltimaPosConductorV3(@Query("idServicio") int idServicio);

    /**
     * These three state queries take and return the same BeanGeneric shape and differ only in the
     * server path they hit.
     */
    @POST("api/service/wmConsultarEstado")
    Call<BeanGeneric> consultarEstado(@Body BeanGeneric beanGeneric);

    @POST("api/service/wmConsultarEstadoDespachador")
    Call<BeanGeneric> consultarEstadoDespachador(@Body BeanGeneric beanGeneric);

    @POST("api/service/wmConsultarEstadoX2")
    Call<BeanGeneric> consultarEstadoV2(@Body BeanGeneric beanGeneric);

    @POST("api/service/wmGuardarComentario")
    Call<BeanComentario> wmGuardarComentario(@Body BeanComentario beanContacto);

    @POST("api/service/wmListarHistCarrera_v2")
    Call<BeanHistorialCarrera> wmListarHistCarrera_v2(@Body BeanClienteUsuario historial);

    @POST("api/Oferta/Acepta")
    Call<BeanOfertaAceptaResponse> ofertaAcepta(@Body BeanOferta request);

    @GET("api/Oferta/Verifica")
    Call<BeanOfertaConsultarResponse> ofertaVerifica(@Query("idServicio") String idServicioBase);

    @POST("api/Oferta/ActualizarTarifa")
    Call<BeanGeneric> ofertaAumentar(@Body BeanOfertaAumentar request);

    @POST("api/service/actualizarDestino")
    Call<BeanActualizarDestinoResponse> actualizarDestino(@Body BeanActualizarDestinoResquest request);

    /**
     * Each double is rendered with String.valueOf. For example, -12.05 and -77.04 give
     * "latitud=-12.05&longitud=-77.04".
     */
    @GET("api/zona/RecuperarDescripcion")
    Call<BeanGeneric> recuperarZona(@Query("latitud") double latitud, @Query("longitud") double longitud);

    @POST("api/tarifa/wmSolicitarPrecio_V2")
    Call<BeanTarifaV2> SolicitarPrecio_V2(@Body BeanSolicitarTarifa request);

    @POST("api/service/EditarReserva")
    Call<BeanHistorialCarrera> actualizarReserva(@Body BeanServicioDet request);

    @POST("api/tracking/Save")
    Call<BeanGeneric> LocalizacionCliente(@Body BeanLocalizacionCliente request);

    /**
     * The log is posted as a bare String, encoded by the registered converter, as in
     * validarCorporativo.
     */
    @POST("api/service/ServicioDevolucion")
    Call<BeanGeneric> saveLog(@Body String request);

    @POST("api/Panic/InformarBase")
    Call<BeanBase> informarBase(@Body BeanBase request);

    @POST("api/service/QRBanColombia")
    Call<BeanQRBanColombia> downloadQRBanColombia(@Query("idConductor") String idConductor);

    @POST("api/operation/getDatosReglaAntifraude")
    Call<BeanGeneric> getDatosReglaAntifraude(@Body BeanClienteUsuario cliente);

    @POST("api/airport/getAirPorts")
    Call<BeanGeneric> getAirports(@Body BeanGeneric request);

    /**
     * A GET to a server page under "intranet/" that passes idservicio; the raw ResponseBody must
     * be closed by the caller.
     */
    @GET("intranet/web_logic/correo/EnviarCorreoCorporativo2.aspx")
    Call<ResponseBody> sendMail(@Query("idservicio") int idservicio);

    /**
     * Like actualizarClave, this relies on a converter that can turn the response into a String.
     */
    @POST("api/promocion/wmRegistrarPromocion")
    Call<String> subRegistrarPromocion(@Body BeanPromocionSend promocion);
    /**
     * The trailing slash in "v2/tokens/" is kept in the request path. The card bean is both the
     * request body and the response type, and the caller's headers carry any credentials.
     */
    @POST("v2/tokens/")
    Call<BeanCulquiCard> registrarToken(@HeaderMap Map<String,String> headers, @Body BeanCulquiCard culquiCard);
}
