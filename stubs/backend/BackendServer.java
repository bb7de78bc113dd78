/*
 * Stand-in for the taxi company's back end (its REST and SOAP services and the push channel of its
 * dispatch system), which cannot be had here. It is not part of the app: tests start it in the same
 * JVM, and main() starts it on its own.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the company's back end: one loopback HTTP server (JDK {@code com.sun.net.httpserver})
 * that answers the app's REST calls (Retrofit, JSON keyed by the beans' field names), its SOAP 1.1
 * calls (namespace {@code http://tempuri.org/}, one JSON string parameter, a JSON string result in
 * {@code <op>Result}), the OneSignal stand-in's fetch of queued pushes, and a control path that plays
 * the absent drivers' app. State lives in memory ({@link Almacen}); every answer is computed from it
 * and from the request.
 *
 * <p>The app reaches it only through src/main/assets/params.properties (or the same values stored
 * from the Remote Config stand-in): with the server on port P,
 * <ul>
 * <li>{@code SERVICE_NAME} = {@code http://127.0.0.1:P/WSServiciosCliente.asmx} (SOAP endpoint; any
 * POST carrying a SOAPAction header or an XML body is taken as SOAP, whatever the path);</li>
 * <li>{@code URL_SERVER} = {@code http://127.0.0.1:P/movil} (REST base; the app appends "/" and the
 * relative paths below);</li>
 * <li>{@code SERVER} = {@code http://127.0.0.1:P/movil/} (files host: photos /photo/, SMS, map style;
 * HttpMapStyle drops its last character and needs a Retrofit base URL ending in "/");</li>
 * <li>{@code MQTT_HOST} = {@code tcp://127.0.0.1:1883} (stored only, read by nothing);</li>
 * <li>{@code URL_SERVER_COMUNIDAD} = {@code http://127.0.0.1:P/wsrestfcomunidad} (demo-code check).</li>
 * </ul>
 * Paths are matched without regard to case (the app writes both api/usuario and api/Usuario) and
 * with repeated slashes collapsed (several callers append an extra "/"); a leading {@link #RAIZ} is
 * taken off.
 *
 * <p>Routing: an operation is one method annotated {@link Rest} (verb and path, "{name}" segments
 * captured) taking a {@link Peticion} and returning a {@link JsonElement}, a String (sent as a JSON
 * string) or a {@link Respuesta}; or one method annotated {@link Soap} (operation name) taking the
 * single parameter's text and returning a JsonElement or String (sent as the result text). Reply
 * envelopes use idResultado/resultado: OK_MSG=1, OK_NOMSG=2, ERROR_MSG=-1, ERROR_NOMSG=-2.
 *
 * <p>REST paths the app calls (STLogicRetrofit, STLogicRetrofitChat, IServiceIndriver, IServicePayU,
 * IServicePayment, IServicePlace), relative to URL_SERVER unless said; "here" = answered now, the
 * others come with the issues of their screens and answer 404 until then:
 * <table>
 * <tr><th>verb</th><th>path</th><th>interface.method</th><th>status</th></tr>
 * <tr><td>POST</td><td>./ (own base URL)</td><td>STLogicRetrofit.registrarOferta</td><td>later</td></tr>
 * <tr><td>GET</td><td>maps/api/directions/json (Google host)</td><td>STLogicRetrofit.getDirectionString</td><td>not this server</td></tr>
 * <tr><td>GET</td><td>@Url</td><td>STLogicRetrofit.getDirectionStringSatelital</td><td>later</td></tr>
 * <tr><td>POST</td><td>SERVER/ServicioSMS/api/mensaje/{x}/</td><td>STLogicRetrofit.getEnviarSMS</td><td>here</td></tr>
 * <tr><td>GET</td><td>api/usuario/wmObtenerInformacionCliente</td><td>STLogicRetrofit.getInformacionCliente</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/notificacion/wmObtenerNotificacionOS</td><td>STLogicRetrofit.getNotification</td><td>here</td></tr>
 * <tr><td>GET</td><td>api/promocion/wmObtenerPromocionCliente</td><td>STLogicRetrofit.getPromocionCliente</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/service/wmUltimaPosicionConductor_X2</td><td>STLogicRetrofit.getUltimaPosConductor</td><td>later</td></tr>
 * <tr><td>GET</td><td>@Url</td><td>STLogicRetrofit.getUltimaPosConductorCustom</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/Service/wmBuscarPasajero</td><td>STLogicRetrofit.listarPasajero</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/service/GetClienteInvitados</td><td>STLogicRetrofit.listarPasajeroSatelital</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/service/wmCalificarConductor</td><td>STLogicRetrofit.getCalificarConductor</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/service/wmCalificarConductor_refactor</td><td>STLogicRetrofit.getCalificarConductorV2</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/service/wmConsultaConductores</td><td>STLogicRetrofit.getConductoresCercanos</td><td>later</td></tr>
 * <tr><td>GET</td><td>@Url</td><td>STLogicRetrofit.getDireccionServer</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/service/wmGuardarServicio_EX2</td><td>STLogicRetrofit.wmGuardarServicio_EX2</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/service/wmActualizarFotoPerfil</td><td>STLogicRetrofit.actualizarFoto</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/service/wmDescargarFotoPerfil</td><td>STLogicRetrofit.descargarFoto</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/usuario/wmRegistrarUsuario</td><td>STLogicRetrofit.registrarUsuario</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/usuario/wmRegistrarUsuarioV2</td><td>STLogicRetrofit.registrarUsuarioV2</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/plaza/getTelefono</td><td>STLogicRetrofit.validarCelular</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/Plaza/wmCrearUsuarioTemporal</td><td>STLogicRetrofit.registrarUsuarioTemporal</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/usuario/wmEnviarCodigoLogin</td><td>STLogicRetrofit.codigologinact</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/usuario/wmValidarUsuario</td><td>STLogicRetrofit.validarUsuario</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/usuario/wmValidarCorporativo</td><td>STLogicRetrofit.validarCorporativo</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/usuario/wmValidarEmail</td><td>STLogicRetrofit.validarEmail</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/usuario/wmValidarAccesoEmailApiFB</td><td>STLogicRetrofit.valodarAccesoEmailApiFB</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/Usuario/wmValidarUsuarioCorporativo</td><td>STLogicRetrofit.validarUsuarioCorporativo</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/usuario/wmEditarPerfil</td><td>STLogicRetrofit.actualizarPerfil</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/usuario/wmEditarPerfil_V2</td><td>STLogicRetrofit.actualizarPerfil_V2</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/usuario/wmEditarPerfilV2</td><td>STLogicRetrofit.actualizarPerfil_V2 (V2 bean)</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/usuario/wmVerUpdContrasena</td><td>STLogicRetrofit.actualizarClave</td><td>here</td></tr>
 * <tr><td>GET</td><td>api/usuario/wmObtenerServicios</td><td>STLogicRetrofit.obtenerServicios</td><td>here</td></tr>
 * <tr><td>GET</td><td>api/usuario/wmObtenerServiciosV2</td><td>STLogicRetrofit.obtenerServiciosV2</td><td>later</td></tr>
 * <tr><td>GET</td><td>api/usuario/wmObtenerServicios_refactor</td><td>STLogicRetrofit.obtenerServicios_refactor</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/service/obtenerBannerDemanda</td><td>STLogicRetrofit.obtenerBannerDemanda</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/service/wmListarReservas_v2</td><td>STLogicRetrofit.wmListarReservas_v2</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/usuario/wmDescMaestCliente</td><td>STLogicRetrofit.desMaestrosCliente</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/usuario/wmDescMaestClienteEX2</td><td>STLogicRetrofit.desMaestrosClienteData</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/usuario/wmValidarUsuarioRedSocial</td><td>STLogicRetrofit.validarAccesoRedesSociales</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/Mensaje/Registrar</td><td>STLogicRetrofit.chatRegistrar</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/Mensaje/Recuperar</td><td>STLogicRetrofit.chatRecuperar</td><td>later</td></tr>
 * <tr><td>GET</td><td>v1/merchants/{public_key} (Wompi host)</td><td>STLogicRetrofit.getAcceptanceTokenWompi</td><td>not this server</td></tr>
 * <tr><td>POST</td><td>v1/tokens/cards (Wompi host)</td><td>STLogicRetrofit.createTokenCardWompi</td><td>not this server</td></tr>
 * <tr><td>POST</td><td>api/Empresa/RegistrarRuc</td><td>STLogicRetrofit.rucRegistrar</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/Empresa/ListarRuc</td><td>STLogicRetrofit.rucListar</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/Empresa/EliminarRuc</td><td>STLogicRetrofit.rucEliminar</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/RPP/getDestino</td><td>STLogicRetrofit.rppServicioObtener</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/RPP/ListarVan</td><td>STLogicRetrofit.rppListarVAN</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/RPP/CrearServicioVan</td><td>STLogicRetrofit.rppCrearServicio</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/RPP/AbandonarVanRpp</td><td>STLogicRetrofit.rppServicioAbandonar</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/Panic/RegistrarContacto</td><td>STLogicRetrofit.contactoRegistrar</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/Panic/ListarContacto</td><td>STLogicRetrofit.contactoListar</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/Panic/EliminarContacto</td><td>STLogicRetrofit.contactoEliminar</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/Service/wmGuardarServicio_refactor</td><td>STLogicRetrofit.wmGuardarServicio_Refactor, wmGuardarServicioRefactor</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/Service/GuardarFacturaServicio</td><td>STLogicRetrofit.wmGuardarFacturaServicio</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/Encuesta/getModeloEncuesta</td><td>STLogicRetrofit.obtenerPregunta</td><td>later</td></tr>
 * <tr><td>GET</td><td>api/service/notas</td><td>STLogicRetrofit.getObtenerNotas</td><td>later</td></tr>
 * <tr><td>GET</td><td>api/service/StatusService</td><td>STLogicRetrofit.getUltimaPosConductorV3</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/service/wmConsultarEstado</td><td>STLogicRetrofit.consultarEstado</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/service/wmConsultarEstadoDespachador</td><td>STLogicRetrofit.consultarEstadoDespachador</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/service/wmConsultarEstadoX2</td><td>STLogicRetrofit.consultarEstadoV2</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/service/wmGuardarComentario</td><td>STLogicRetrofit.wmGuardarComentario</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/service/wmListarHistCarrera_v2</td><td>STLogicRetrofit.wmListarHistCarrera_v2</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/Oferta/Acepta</td><td>STLogicRetrofit.ofertaAcepta</td><td>later</td></tr>
 * <tr><td>GET</td><td>api/Oferta/Verifica</td><td>STLogicRetrofit.ofertaVerifica</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/Oferta/ActualizarTarifa</td><td>STLogicRetrofit.ofertaAumentar, STLogicRetrofitChat.chatRegistrar</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/service/actualizarDestino</td><td>STLogicRetrofit.actualizarDestino</td><td>later</td></tr>
 * <tr><td>GET</td><td>api/zona/RecuperarDescripcion</td><td>STLogicRetrofit.recuperarZona</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/tarifa/wmSolicitarPrecio_V2</td><td>STLogicRetrofit.SolicitarPrecio_V2</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/service/EditarReserva</td><td>STLogicRetrofit.actualizarReserva</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/tracking/Save</td><td>STLogicRetrofit.LocalizacionCliente</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/service/ServicioDevolucion</td><td>STLogicRetrofit.saveLog</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/Panic/InformarBase</td><td>STLogicRetrofit.informarBase</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/service/QRBanColombia</td><td>STLogicRetrofit.downloadQRBanColombia</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/operation/getDatosReglaAntifraude</td><td>STLogicRetrofit.getDatosReglaAntifraude</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/airport/getAirPorts</td><td>STLogicRetrofit.getAirports</td><td>later</td></tr>
 * <tr><td>GET</td><td>SERVER/intranet/web_logic/correo/EnviarCorreoCorporativo2.aspx</td><td>STLogicRetrofit.sendMail</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/promocion/wmRegistrarPromocion</td><td>STLogicRetrofit.subRegistrarPromocion</td><td>here</td></tr>
 * <tr><td>POST</td><td>v2/tokens/ (Culqi host)</td><td>STLogicRetrofit.registrarToken</td><td>not this server</td></tr>
 * <tr><td>POST</td><td>api/Indriver/wmObtenerMetrajePuntos</td><td>IServiceIndriver.wmObtenerMetrajePuntos</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/Indriver/wmAsignarPorOferta</td><td>IServiceIndriver.wmAsignarPorOferta</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/Indriver/wmActualizarTarifaOferta</td><td>IServiceIndriver.wmActualizarTarifaOferta</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/Indriver/wmConsultarEstadoOferta</td><td>IServiceIndriver.wmConsultarEstadoOferta</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/payu/wmRegistrarTarjeta</td><td>IServicePayU.saveMethodPayment</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/payment/wmGetPaymentInfo</td><td>IServicePayU.getMethodPayment, IServicePayment.getMethodPayment</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/payu/wmEliminarTarjeta</td><td>IServicePayU.deleteMethodPayment</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/payment/wmSavePaymentInfo</td><td>IServicePayment.saveMethodPayment</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/payu/wmActualizarTarjeta</td><td>IServicePayment.updateMethodPayment</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/payment/wmRevokePaymentInfo</td><td>IServicePayment.deleteMethodPayment</td><td>later</td></tr>
 * <tr><td>GET</td><td>GetPlaces/GetPlaces.ashx</td><td>IServicePlace.getPlaces</td><td>here</td></tr>
 * <tr><td>GET</td><td>api/place/GeocodePlaceId</td><td>IServicePlace.getPlaceLatLng</td><td>here</td></tr>
 * <tr><td>GET</td><td>api/favorito/getFavoritos/{idCliente}</td><td>IServicePlace.getFavoritos</td><td>later</td></tr>
 * <tr><td>POST</td><td>api/favorito/saveFavorito</td><td>IServicePlace.saveFavorito</td><td>here</td></tr>
 * <tr><td>POST</td><td>api/favorito/updateFavorito</td><td>IServicePlace.updateFavorito</td><td>here</td></tr>
 * </table>
 * Outside the app's interfaces: GET SERVER/photo/{idConductor}.jpg (driver photos), GET
 * SERVER/Map/current-style/map-style.json (HttpMapStyle), GET api/mapa/preview/{idServicio} (the
 * history's urlPreview), POST wsrestfcomunidad/api/parametroEX1 (HttpGetParameters, demo
 * code; here), GET onesignal/notifications?userId= (OneSignal stand-in; here), POST control/driver,
 * POST control/push, GET control/servicio/{idServicio}, GET control/correos (test control; here).
 * SOAP operations answered here: wmDescMaestCliente, wmResetearClaveUser, wmCerrarSession, wmListarHistCarrera, wmListarReservas, wmSolicitarPrecio, wmGuardarServicio_EX2, wmAnularServicio.
 */
public class BackendServer {

    /** Port used when none is given; the app's settings point here. */
    public static final int PUERTO_DEFECTO = 8089;

    /** Loopback address the server binds to. */
    public static final String HOST = "127.0.0.1";

    /**
     * Path segment that the settings' URL_SERVER and SERVER point under, taken off again here:
     * the app adds "/" to a base that already ends in "/", and the JDK's server refuses a request
     * target that begins with "//" (400 "Bad request URI" since 17.0.21).
     */
    public static final String RAIZ = "/movil";

    /** Marks a method answering one REST path. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Rest {
        /** HTTP verb, GET or POST. */
        String verbo() default "POST";

        /** Path without the leading "/", "{name}" segments captured into {@link Peticion#ruta}. */
        String ruta();
    }

    /** Marks a method answering one SOAP operation (the body element's local name). */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface Soap {
        String value();
    }

    private static BackendServer actual;

    private final int puerto;
    private final Almacen almacen;
    private final ControlConductor control;
    private final List<RutaRest> rutas = new ArrayList<>();
    private final Map<String, Method> operacionesSoap = new HashMap<>();
    private final Map<String, Object> duenosSoap = new HashMap<>();
    private HttpServer servidor;
    private ExecutorService hilos;

    /**
     * Builds the server and its seeded state; nothing listens until {@link #iniciar()}.
     *
     * @param puerto loopback port to listen on
     */
    public BackendServer(int puerto) {
        this.puerto = puerto;
        this.almacen = new Almacen("http://" + HOST + ":" + puerto);
        this.control = new ControlConductor(almacen);
        registrar(new OpsUsuario(almacen));
        registrar(new OpsPush(almacen));
        registrar(new OpsPerfil(almacen));
        registrar(new OpsServicio(almacen));
        registrar(new OpsHistorial(almacen, control));
        registrar(new OpsViaje(almacen, control));
        registrar(new OpsLugares(almacen));
        registrar(control);
    }

    /**
     * Starts a server on the port, or returns the one already running there.
     *
     * @param port loopback port
     * @return the running server
     */
    public static synchronized BackendServer start(int port) throws IOException {
        if (actual != null) {
            if (actual.puerto == port) {
                return actual;
            }
            actual.detener();
        }
        BackendServer server = new BackendServer(port);
        server.iniciar();
        actual = server;
        return server;
    }

    /** Stops the server started by {@link #start(int)}, if any; its state is dropped. */
    public static synchronized void stop() {
        if (actual != null) {
            actual.detener();
            actual = null;
        }
    }

    /** The server started by {@link #start(int)}, or null. */
    public static synchronized BackendServer get() {
        return actual;
    }

    /**
     * Runs the stand-in on its own: {@code java backend.BackendServer [port]}. It serves until the
     * process ends.
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PUERTO_DEFECTO;
        BackendServer server = start(port);
        System.out.println("Company back end stand-in listening on " + server.getUrlBase());
        Runtime.getRuntime().addShutdownHook(new Thread(BackendServer::stop));
    }

    /** Binds the loopback port and starts answering. */
    public synchronized void iniciar() throws IOException {
        if (servidor != null) {
            return;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), puerto), 0);
        http.createContext("/", this::atender);
        hilos = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-" + puerto);
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(hilos);
        http.start();
        servidor = http;
    }

    /** Stops answering and frees the port. */
    public synchronized void detener() {
        if (servidor != null) {
            servidor.stop(0);
            servidor = null;
        }
        if (hilos != null) {
            hilos.shutdownNow();
            hilos = null;
        }
    }

    public int getPuerto() {
        return puerto;
    }

    /** {@code http://127.0.0.1:<port>}, without a trailing slash. */
    public String getUrlBase() {
        return almacen.getUrlBase();
    }

    /** The in-memory state (clients, services, master data, push queue). */
    public Almacen getAlmacen() {
        return almacen;
    }

    /** The drivers' side: moves services through their states and queues the pushes. */
    public ControlConductor getControl() {
        return control;
    }

    // ******************************************************************
    // Routing
    // ******************************************************************

    /** Adds every {@link Rest} and {@link Soap} method of the object to the routing. */
    public final void registrar(Object operaciones) {
        for (Method m : operaciones.getClass().getDeclaredMethods()) {
            Rest rest = m.getAnnotation(Rest.class);
            if (rest != null) {
                m.setAccessible(true);
                rutas.add(new RutaRest(rest.verbo(), rest.ruta(), operaciones, m));
            }
            Soap soap = m.getAnnotation(Soap.class);
            if (soap != null) {
                m.setAccessible(true);
                operacionesSoap.put(soap.value().toLowerCase(Locale.ROOT), m);
                duenosSoap.put(soap.value().toLowerCase(Locale.ROOT), operaciones);
            }
        }
    }

    private void atender(HttpExchange ex) throws IOException {
        try {
            String verbo = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            // The request target as sent: a path starting with "//" (base URL ending in "/" plus
            // "/") would otherwise be read by java.net.URI as an authority.
            String destino = ex.getRequestURI().toString();
            int q = destino.indexOf('?');
            String camino = q < 0 ? destino : destino.substring(0, q);
            String ruta = normalizar(camino.startsWith(RAIZ + "/") ? camino.substring(RAIZ.length()) : camino);
            byte[] cuerpo = ex.getRequestBody().readAllBytes();
            if (esSoap(ex, verbo, ruta)) {
                atenderSoap(ex, cuerpo);
                return;
            }
            Peticion peticion = new Peticion(verbo, ruta, leerQuery(q < 0 ? null : destino.substring(q + 1)),
                    new String(cuerpo, StandardCharsets.UTF_8));
            for (RutaRest r : rutas) {
                if (r.coincide(verbo, ruta, peticion)) {
                    enviar(ex, r.invocar(peticion));
                    return;
                }
            }
            enviar(ex, Respuesta.json(404, Json.envelope(-1,
                    "Operación no disponible en el servidor: " + verbo + " /" + ruta)));
        } catch (ErrorHttp e) {
            enviar(ex, Respuesta.json(e.estado, e.cuerpo));
        } catch (Throwable t) {
            enviar(ex, Respuesta.json(500, Json.envelope(-1, "Error interno: " + t)));
        } finally {
            ex.close();
        }
    }

    private static boolean esSoap(HttpExchange ex, String verbo, String ruta) {
        if (!"POST".equals(verbo)) {
            return false;
        }
        String tipo = ex.getRequestHeaders().getFirst("Content-Type");
        return ex.getRequestHeaders().containsKey("SOAPAction")
                || (tipo != null && (tipo.contains("text/xml") || tipo.contains("soap+xml")))
                || ruta.endsWith(".asmx");
    }

    private void atenderSoap(HttpExchange ex, byte[] cuerpo) throws IOException {
        Soap11.Llamada llamada;
        try {
            llamada = Soap11.leer(cuerpo);
        } catch (Exception e) {
            enviar(ex, Respuesta.xml(500, Soap11.fault("soap:Client", "Envelope no válido: " + e.getMessage())));
            return;
        }
        String clave = llamada.operacion.toLowerCase(Locale.ROOT);
        Method m = operacionesSoap.get(clave);
        if (m == null) {
            enviar(ex, Respuesta.xml(500, Soap11.fault("soap:Client",
                    "Operación no disponible en el servidor: " + llamada.operacion)));
            return;
        }
        try {
            Object resultado = m.invoke(duenosSoap.get(clave), llamada.primerParametro());
            String texto = resultado instanceof JsonElement ? resultado.toString() : String.valueOf(resultado);
            enviar(ex, Respuesta.xml(200, Soap11.respuesta(llamada.operacion, texto)));
        } catch (InvocationTargetException e) {
            Throwable causa = e.getCause();
            enviar(ex, Respuesta.xml(500, Soap11.fault("soap:Server", String.valueOf(causa.getMessage()))));
        } catch (IllegalAccessException e) {
            enviar(ex, Respuesta.xml(500, Soap11.fault("soap:Server", e.toString())));
        }
    }

    private static void enviar(HttpExchange ex, Respuesta r) throws IOException {
        byte[] datos = r.cuerpo;
        ex.getResponseHeaders().set("Content-Type", r.tipo);
        ex.sendResponseHeaders(r.estado, datos.length == 0 ? -1 : datos.length);
        if (datos.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(datos);
            }
        }
    }

    /** Lower-cases, decodes, collapses repeated slashes and drops leading/trailing ones. */
    static String normalizar(String rawPath) {
        String ruta = rawPath == null ? "" : URLDecoder.decode(rawPath.replace("+", "%2B"), StandardCharsets.UTF_8);
        ruta = ruta.replaceAll("/{2,}", "/");
        while (ruta.startsWith("/")) {
            ruta = ruta.substring(1);
        }
        while (ruta.endsWith("/")) {
            ruta = ruta.substring(0, ruta.length() - 1);
        }
        return ruta;
    }

    private static Map<String, String> leerQuery(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return query;
        }
        for (String par : raw.split("&")) {
            int i = par.indexOf('=');
            String k = i < 0 ? par : par.substring(0, i);
            String v = i < 0 ? "" : par.substring(i + 1);
            query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return query;
    }

    /** One REST route: verb plus path segments, "{name}" segments captured. */
    private static final class RutaRest {
        final String verbo;
        final String[] segmentos;
        final Object dueno;
        final Method metodo;

        RutaRest(String verbo, String ruta, Object dueno, Method metodo) {
            this.verbo = verbo.toUpperCase(Locale.ROOT);
            String n = normalizar(ruta);
            this.segmentos = n.isEmpty() ? new String[0] : n.split("/");
            this.dueno = dueno;
            this.metodo = metodo;
        }

        boolean coincide(String verbo, String ruta, Peticion p) {
            if (!this.verbo.equals(verbo)) {
                return false;
            }
            String[] partes = ruta.isEmpty() ? new String[0] : ruta.split("/");
            if (partes.length != segmentos.length) {
                return false;
            }
            Map<String, String> capturas = new HashMap<>();
            for (int i = 0; i < partes.length; i++) {
                String s = segmentos[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    capturas.put(s.substring(1, s.length() - 1), partes[i]);
                } else if (!s.equalsIgnoreCase(partes[i])) {
                    return false;
                }
            }
            p.ruta.putAll(capturas);
            return true;
        }

        Respuesta invocar(Peticion p) throws Throwable {
            Object r;
            try {
                r = metodo.invoke(dueno, p);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            if (r instanceof Respuesta) {
                return (Respuesta) r;
            }
            if (r instanceof JsonElement) {
                return Respuesta.json(200, (JsonElement) r);
            }
            return Respuesta.json(200, new JsonPrimitive(String.valueOf(r)));
        }
    }

    /** An incoming REST request. */
    public static final class Peticion {
        public final String verbo;
        /** Normalised path (see {@link BackendServer#normalizar}). */
        public final String path;
        /** Query parameters, decoded. */
        public final Map<String, String> query;
        /** Segments captured by "{name}" in the route. */
        public final Map<String, String> ruta = new HashMap<>();
        /** Body as text (UTF-8). */
        public final String cuerpo;

        Peticion(String verbo, String path, Map<String, String> query, String cuerpo) {
            this.verbo = verbo;
            this.path = path;
            this.query = query;
            this.cuerpo = cuerpo;
        }

        /** The body as JSON; an empty body gives JsonNull, and bad JSON a 400. */
        public JsonElement json() {
            if (cuerpo == null || cuerpo.trim().isEmpty()) {
                return com.google.gson.JsonNull.INSTANCE;
            }
            try {
                return JsonParser.parseString(cuerpo);
            } catch (RuntimeException e) {
                throw new ErrorHttp(400, Json.envelope(-1, "El cuerpo no es JSON válido"));
            }
        }

        /** The body as a JSON object; a JSON string holding an object is unwrapped. */
        public JsonObject objeto() {
            return Json.obj(json());
        }
    }

    /** A reply: status, content type and bytes. */
    public static final class Respuesta {
        final int estado;
        final String tipo;
        final byte[] cuerpo;

        Respuesta(int estado, String tipo, byte[] cuerpo) {
            this.estado = estado;
            this.tipo = tipo;
            this.cuerpo = cuerpo;
        }

        public static Respuesta json(int estado, JsonElement cuerpo) {
            return new Respuesta(estado, "application/json; charset=utf-8",
                    cuerpo.toString().getBytes(StandardCharsets.UTF_8));
        }

        public static Respuesta xml(int estado, String cuerpo) {
            return new Respuesta(estado, "text/xml; charset=utf-8", cuerpo.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Ends a REST operation with a non-200 status and a JSON body. */
    public static final class ErrorHttp extends RuntimeException {
        final int estado;
        final JsonElement cuerpo;

        public ErrorHttp(int estado, JsonElement cuerpo) {
            super(cuerpo.toString());
            this.estado = estado;
            this.cuerpo = cuerpo;
        }
    }
}
