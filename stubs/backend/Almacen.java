/*
 * Stand-in for the taxi company's back end: its data (clients, companies, drivers, services,
 * tariffs, master data, mails sent, push queue), kept in memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The server's state. Records are Gson objects keyed like the app's beans (a client is a
 * BeanClienteUsuario, a favourite a BeanLugarFavorito, a service carries the BeanServicioDet keys),
 * plus a few private keys (clave, ordenInterno, codigoTrabajador). It starts with a small seed (two
 * companies, a private and a corporate client, three drivers, the master data of the tenant
 * NXV21REMISSE); sign-up, sessions, services and pushes change it. Every method is synchronized;
 * what it hands out is a copy unless said otherwise.
 */
public final class Almacen {

    /** Company id of private clients (Configuracion.TIPO_EMPRESA_PARTICULAR). */
    public static final int EMPRESA_PARTICULAR = 1;
    public static final String PAIS = "PE";
    public static final String MONEDA = "S/";
    /** The company's brand, which its SMS name (the app's SMSReceiver looks for it). */
    public static final String MARCA = "Remisse 21";

    /** Service states, as in pe.com.renlerel.estados.EstadoServicios. */
    public static final int ESTADO_PENDIENTE = 12;
    public static final int ESTADO_ASIGNADO = 2;
    public static final int ESTADO_LLEGADA = 4;
    public static final int ESTADO_INICIO = 6;
    public static final int ESTADO_TERMINO = 7;
    public static final int ESTADO_ANULADO_OPERADOR = 8;
    public static final int ESTADO_ANULADO_USUARIO = 10;

    private final String urlBase;
    private final SecureRandom azar = new SecureRandom();
    private final ColaPush cola = new ColaPush();

    private int secuenciaCliente = 3000;
    private int secuenciaServicio = 70000;
    private int secuenciaFavorito = 500;

    private final Map<Integer, JsonObject> clientes = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> empresas = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> servicios = new LinkedHashMap<>();
    private final Map<Integer, List<JsonObject>> favoritos = new LinkedHashMap<>();
    private final List<JsonObject> conductores = new ArrayList<>();
    private final List<JsonObject> correos = new ArrayList<>();

    // Master data of the tenant (TR*/GR* tables of the app)
    private final List<JsonObject> tiposServicio = new ArrayList<>();
    private final List<JsonObject> tiposPago = new ArrayList<>();
    private final List<JsonObject> tiposVehiculo = new ArrayList<>();
    private final List<JsonObject> motivosCancelacion = new ArrayList<>();
    private final Map<String, String> parametros = new LinkedHashMap<>();
    private final List<JsonObject> maestros = new ArrayList<>();
    private final List<JsonObject> zonas = new ArrayList<>();
    private final List<JsonObject> sedes = new ArrayList<>();
    /** Tenant codes accepted by the demo-code check (parametroEX1). */
    private final List<String> tenants = new ArrayList<>();

    Almacen(String urlBase) {
        this.urlBase = urlBase;
        sembrar();
    }

    public String getUrlBase() {
        return urlBase;
    }

    public ColaPush getCola() {
        return cola;
    }

    /**
     * Connection values of the tenant, as the demo-code check and the Remote Config stand-in hand
     * them out: SERVICE_NAME (SOAP endpoint), URL_SERVER (REST base) and SERVER (files host), both
     * under {@link BackendServer#RAIZ}, MQTT_HOST.
     */
    public synchronized Map<String, String> parametrosConexion() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("SERVICE_NAME", urlBase + "/WSServiciosCliente.asmx");
        m.put("URL_SERVER", urlBase + BackendServer.RAIZ);
        m.put("SERVER", urlBase + BackendServer.RAIZ + "/");
        m.put("MQTT_HOST", "tcp://" + urlBase.replaceFirst("^https?://", "").replaceFirst(":\\d+$", "") + ":1883");
        return m;
    }

    public synchronized boolean esTenant(String codigo) {
        for (String t : tenants) {
            if (t.equalsIgnoreCase(codigo)) {
                return true;
            }
        }
        return false;
    }

    // ******************************************************************
    // Clients and sessions
    // ******************************************************************

    /** The stored record itself (not a copy), or null; callers hold the lock of this object. */
    synchronized JsonObject clienteVivo(int idCliente) {
        return clientes.get(idCliente);
    }

    public synchronized JsonObject cliente(int idCliente) {
        JsonObject c = clientes.get(idCliente);
        return c == null ? null : c.deepCopy();
    }

    synchronized JsonObject clientePorEmailVivo(String email) {
        if (email == null || email.trim().isEmpty()) {
            return null;
        }
        for (JsonObject c : clientes.values()) {
            if (Json.str(c, "email").equalsIgnoreCase(email.trim())) {
                return c;
            }
        }
        return null;
    }

    /** The client whose phone number ends with these digits (country code aside), or null. */
    public synchronized JsonObject clientePorCelular(String celular) {
        String digitos = celular.replaceAll("\\D", "");
        for (JsonObject c : clientes.values()) {
            String suyo = Json.str(c, "celular").replaceAll("\\D", "");
            if (!digitos.isEmpty() && !suyo.isEmpty() && (suyo.endsWith(digitos) || digitos.endsWith(suyo))) {
                return c.deepCopy();
            }
        }
        return null;
    }

    public synchronized JsonObject clientePorEmail(String email) {
        JsonObject c = clientePorEmailVivo(email);
        return c == null ? null : c.deepCopy();
    }

    /** Corporate user by company code (ordenInterno) and user code (codigoTrabajador). */
    synchronized JsonObject clienteCorporativoVivo(String codEmpresa, String codTrabajador) {
        for (JsonObject c : clientes.values()) {
            if ("C".equals(Json.str(c, "tipoCliente"))
                    && Json.str(c, "ordenInterno").equalsIgnoreCase(codEmpresa.trim())
                    && Json.str(c, "codigoTrabajador").equalsIgnoreCase(codTrabajador.trim())) {
                return c;
            }
        }
        return null;
    }

    public synchronized JsonObject empresa(int idEmpresa) {
        JsonObject e = empresas.get(idEmpresa);
        return e == null ? null : e.deepCopy();
    }

    /**
     * Signs up a private client (tipoCliente "P") from BeanClienteUsuario keys: nombres, apellidos
     * or paterno/materno, email, clave, celular, dni, dtfechaNacimiento; social sign-ups also give
     * redSocial and tokenId and may lack a password.
     *
     * @return the stored record (a copy)
     * @throws IllegalArgumentException with the message for the user when the data is not valid
     */
    public synchronized JsonObject registrarParticular(JsonObject datos, boolean social) {
        String email = Json.str(datos, "email");
        String nombres = Json.str(datos, "nombres");
        String clave = Json.str(datos, "clave");
        if (email.isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new IllegalArgumentException("Ingrese un correo electrónico válido");
        }
        if (clientePorEmailVivo(email) != null) {
            throw new IllegalArgumentException("El correo " + email + " ya se encuentra registrado");
        }
        if (nombres.isEmpty()) {
            throw new IllegalArgumentException("Ingrese sus nombres");
        }
        if (!social && clave.length() < 4) {
            throw new IllegalArgumentException("La contraseña debe tener al menos 4 caracteres");
        }
        String apellidos = Json.str(datos, "apellidos");
        String paterno = Json.str(datos, "paterno");
        String materno = Json.str(datos, "materno");
        if (apellidos.isEmpty()) {
            apellidos = (paterno + " " + materno).trim();
        } else if (paterno.isEmpty()) {
            String[] partes = apellidos.split("\\s+", 2);
            paterno = partes[0];
            materno = partes.length > 1 ? partes[1] : "";
        }
        JsonObject c = nuevoCliente(++secuenciaCliente, EMPRESA_PARTICULAR, "P", nombres, paterno, materno,
                email, clave, Json.str(datos, "celular"));
        c.addProperty("apellidos", apellidos);
        c.addProperty("dni", Json.str(datos, "dni"));
        c.addProperty("dtfechaNacimiento", Json.str(datos, "dtfechaNacimiento"));
        c.addProperty("redSocial", Json.str(datos, "redSocial"));
        clientes.put(c.get("idCliente").getAsInt(), c);
        return c.deepCopy();
    }

    /** Adds a client record as given (tests); idCliente is assigned when missing. */
    public synchronized JsonObject agregarCliente(JsonObject datos) {
        JsonObject c = datos.deepCopy();
        int id = Json.num(c, "idCliente", 0);
        if (id == 0) {
            id = ++secuenciaCliente;
            c.addProperty("idCliente", id);
        }
        clientes.put(id, c);
        return c.deepCopy();
    }

    /** Client of the session opened last: the one using the device (calls that name no client). */
    private int clienteSesion;

    /**
     * Opens a session on a device: stores the device's OneSignal id (sent as IMEI) and a new
     * session token (userTokenId).
     */
    synchronized String abrirSesion(JsonObject cliente, String imei) {
        clienteSesion = Json.num(cliente, "idCliente", 0);
        if (imei != null && !imei.trim().isEmpty()) {
            cliente.addProperty("codigoIMEI", imei.trim());
        }
        String token = UUID.randomUUID().toString();
        cliente.addProperty("userTokenId", token);
        cliente.addProperty("activo", true);
        return token;
    }

    synchronized int clienteSesion() {
        return clienteSesion;
    }

    /** Ends the session: the token is dropped and no push reaches the device any more. */
    public synchronized boolean cerrarSesion(int idCliente) {
        JsonObject c = clientes.get(idCliente);
        if (c == null) {
            return false;
        }
        c.addProperty("userTokenId", "");
        c.addProperty("codigoIMEI", "");
        return true;
    }

    /** A new random password of 8 letters and digits. */
    synchronized String claveTemporal() {
        String letras = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            b.append(letras.charAt(azar.nextInt(letras.length())));
        }
        return b.toString();
    }

    /** A new 4-digit code. */
    synchronized String codigo4() {
        return String.format(Locale.ROOT, "%04d", azar.nextInt(10000));
    }

    /**
     * The client as the login replies give it (BeanClienteUsuario without the password), with the
     * envelope and the master data statements (lstQueryMaestro).
     */
    public synchronized JsonObject respuestaLogin(JsonObject cliente, int idResultado, String resultado) {
        JsonObject r = cliente.deepCopy();
        r.remove("clave");
        r.addProperty("idResultado", idResultado);
        r.addProperty("resultado", resultado);
        JsonArray sql = new JsonArray();
        for (String s : MaestrosCliente.sql(this, cliente)) {
            sql.add(s);
        }
        r.add("lstQueryMaestro", sql);
        return r;
    }

    // ******************************************************************
    // Mails the server "sends"
    // ******************************************************************

    synchronized void enviarCorreo(String para, String asunto, String texto) {
        JsonObject m = new JsonObject();
        m.addProperty("para", para);
        m.addProperty("asunto", asunto);
        m.addProperty("texto", texto);
        m.addProperty("fecha", ahora());
        correos.add(m);
    }

    /**
     * Mails sent to the address ("" or null for all), oldest first; SMS are kept here too, with the
     * phone number as the address and "SMS" as the subject.
     */
    public synchronized JsonArray correos(String para) {
        JsonArray a = new JsonArray();
        for (JsonObject m : correos) {
            if (para == null || para.isEmpty() || Json.str(m, "para").equalsIgnoreCase(para)) {
                a.add(m.deepCopy());
            }
        }
        return a;
    }

    // ******************************************************************
    // Services, tariffs, drivers, favourites
    // ******************************************************************

    /** Great-circle distance in km. */
    public static double distanciaKm(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /** Length of the route through the points ({lat, lng} pairs), in km. */
    public static double distanciaRutaKm(List<double[]> puntos) {
        double km = 0;
        for (int i = 1; i < puntos.size(); i++) {
            km += distanciaKm(puntos.get(i - 1)[0], puntos.get(i - 1)[1], puntos.get(i)[0], puntos.get(i)[1]);
        }
        return km;
    }

    /** Tariff row of a service type (base, porKm, minima, ...), or null when the type is unknown. */
    public synchronized JsonObject tarifa(int tipoServicio) {
        for (JsonObject t : tiposServicio) {
            if (Json.num(t, "idTipoServicio", -1) == tipoServicio) {
                return t.deepCopy();
            }
        }
        return null;
    }

    /**
     * Fare of a route for a service type: base + km x rate, never below the type's minimum,
     * rounded to 10 cents.
     *
     * @throws IllegalArgumentException for an unknown service type
     */
    public synchronized double calcularPrecio(int tipoServicio, List<double[]> puntos) {
        JsonObject t = tarifa(tipoServicio);
        if (t == null) {
            throw new IllegalArgumentException("Tipo de servicio no disponible: " + tipoServicio);
        }
        double km = distanciaRutaKm(puntos);
        double precio = Json.dbl(t, "base", 0) + km * Json.dbl(t, "porKm", 0);
        precio = Math.max(precio, Json.dbl(t, "minima", 0));
        return Math.round(precio * 10.0) / 10.0;
    }

    /** Route points of a BeanServicioDet: lstPuntos when given, else origin and destination. */
    static List<double[]> puntos(JsonObject det) {
        List<double[]> puntos = new ArrayList<>();
        JsonArray lista = Json.lista(det, "lstPuntos");
        for (JsonElement e : lista) {
            JsonObject p = Json.obj(e);
            puntos.add(new double[]{Json.dbl(p, "latitud", 0), Json.dbl(p, "longitud", 0)});
        }
        if (puntos.isEmpty()) {
            puntos.add(new double[]{Json.dbl(det, "origenLatitud", 0), Json.dbl(det, "origenLongitud", 0)});
            if (Json.dbl(det, "destinoLatitud", 0) != 0 || Json.dbl(det, "destinoLongitud", 0) != 0) {
                puntos.add(new double[]{Json.dbl(det, "destinoLatitud", 0), Json.dbl(det, "destinoLongitud", 0)});
            }
        }
        return puntos;
    }

    /**
     * Records a service request (BeanServicioDet keys: idCliente, tipoServicio, idTipoPago,
     * dirOrigen/dirDestino, origen/destino lat-lng or lstPuntos, dtfechaServicio, modoReserva, ...).
     * The fare comes from the distance and the type's tariff; the state starts as pending (12).
     * A dtfechaServicio or modoReserva != 0 makes it a reservation.
     *
     * @return the stored service (a copy), with idServicio, totalServicio, distancia and estado
     * @throws IllegalArgumentException when the client or the service type is unknown
     */
    public synchronized JsonObject crearServicio(JsonObject det) {
        JsonObject cliente = clientes.get(Json.num(det, "idCliente", 0));
        if (cliente == null) {
            throw new IllegalArgumentException("Cliente no registrado: " + Json.num(det, "idCliente", 0));
        }
        List<double[]> ruta = puntos(det);
        int tipo = Json.num(det, "tipoServicio", 0);
        double precio = calcularPrecio(tipo, ruta);
        JsonObject s = det.deepCopy();
        int id = ++secuenciaServicio;
        s.addProperty("idServicio", id);
        s.addProperty("idEmpresa", Json.num(cliente, "idEmpresa", EMPRESA_PARTICULAR));
        s.addProperty("distancia", Json.dinero(distanciaRutaKm(ruta)));
        s.addProperty("totalServicio", precio);
        s.addProperty("totalPagar", precio);
        s.addProperty("currencySymbol", MONEDA);
        s.addProperty("formaCalculo", "1");
        boolean reserva = !Json.str(det, "dtfechaServicio").isEmpty() || Json.num(det, "modoReserva", 0) != 0;
        s.addProperty("reserva", reserva);
        if (Json.str(s, "dtfechaServicio").isEmpty()) {
            s.addProperty("dtfechaServicio", ahora());
        }
        s.addProperty("dtcreacionFecha", ahora());
        s.add("historialEstados", new JsonArray());
        servicios.put(id, s);
        cambiarEstado(s, ESTADO_PENDIENTE);
        return s.deepCopy();
    }

    /** The stored record itself (not a copy), or null; callers hold the lock of this object. */
    synchronized JsonObject servicioVivo(int idServicio) {
        return servicios.get(idServicio);
    }

    public synchronized JsonObject servicio(int idServicio) {
        JsonObject s = servicios.get(idServicio);
        return s == null ? null : s.deepCopy();
    }

    /** Services of a client, newest first. */
    public synchronized List<JsonObject> serviciosDe(int idCliente) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : servicios.values()) {
            if (Json.num(s, "idCliente", 0) == idCliente) {
                l.add(0, s.deepCopy());
            }
        }
        return l;
    }

    /** Finished or cancelled services of a client (the trip history), newest first. */
    public synchronized List<JsonObject> historial(int idCliente) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : serviciosDe(idCliente)) {
            int e = Json.num(s, "estado", 0);
            if (e == ESTADO_TERMINO || e == ESTADO_ANULADO_OPERADOR || e == 9 || e == ESTADO_ANULADO_USUARIO) {
                l.add(s);
            }
        }
        return l;
    }

    /** Reservations of a client still waiting for their time (pending), newest first. */
    public synchronized List<JsonObject> reservas(int idCliente) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject s : serviciosDe(idCliente)) {
            if (Json.bool(s, "reserva") && Json.num(s, "estado", 0) == ESTADO_PENDIENTE) {
                l.add(s);
            }
        }
        return l;
    }

    /** Sets the state and stamps it (fechaHoraEstados, historialEstados). */
    synchronized String cambiarEstado(JsonObject servicio, int estado) {
        String fecha = ahora();
        servicio.addProperty("estado", estado);
        servicio.addProperty("estadoServicio", estado);
        servicio.addProperty("fechaHoraEstados", fecha);
        JsonObject h = new JsonObject();
        h.addProperty("estado", estado);
        h.addProperty("fecha", fecha);
        JsonArray historial = Json.lista(servicio, "historialEstados");
        historial.add(h);
        servicio.add("historialEstados", historial);
        return fecha;
    }

    /** Drivers of the fleet (BeanServicioEnCurso/BeanRptaServicio driver keys). */
    public synchronized List<JsonObject> conductores() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : conductores) {
            l.add(c.deepCopy());
        }
        return l;
    }

    synchronized JsonObject conductorVivo(String idConductor) {
        for (JsonObject c : conductores) {
            if (Json.str(c, "idConductor").equals(idConductor)) {
                return c;
            }
        }
        return null;
    }

    /** The first driver not on a service, or null. */
    synchronized JsonObject conductorLibreVivo() {
        for (JsonObject c : conductores) {
            if (!Json.bool(c, "ocupado")) {
                return c;
            }
        }
        return null;
    }

    /** Favourite places of a client (BeanLugarFavorito keys). */
    public synchronized List<JsonObject> favoritos(int idCliente) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : favoritos.getOrDefault(idCliente, new ArrayList<>())) {
            l.add(f.deepCopy());
        }
        return l;
    }

    /** Stores a favourite place (BeanLugarFavorito keys); idLugarFavorito is assigned. */
    public synchronized JsonObject agregarFavorito(int idCliente, JsonObject lugar) {
        JsonObject f = lugar.deepCopy();
        f.addProperty("idLugarFavorito", ++secuenciaFavorito);
        f.addProperty("idCliente", idCliente);
        favoritos.computeIfAbsent(idCliente, k -> new ArrayList<>()).add(f);
        return f.deepCopy();
    }

    // ******************************************************************
    // Master data (read by MaestrosCliente)
    // ******************************************************************

    synchronized List<JsonObject> tiposServicio() {
        return copias(tiposServicio);
    }

    /** Payment types the client may use: corporate clients get credit and vouchers. */
    synchronized List<JsonObject> tiposPago(JsonObject cliente) {
        boolean corporativo = "C".equals(Json.str(cliente, "tipoCliente"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : tiposPago) {
            if (corporativo || !Json.bool(t, "soloCorporativo")) {
                l.add(t.deepCopy());
            }
        }
        return l;
    }

    synchronized List<JsonObject> tiposVehiculo() {
        return copias(tiposVehiculo);
    }

    synchronized List<JsonObject> motivosCancelacion() {
        return copias(motivosCancelacion);
    }

    synchronized Map<String, String> parametros() {
        return new LinkedHashMap<>(parametros);
    }

    /** Sets one TRParametro row of the tenant (tests); it reaches the app on the next download. */
    public synchronized void setParametro(String nombre, String valor) {
        parametros.put(nombre, valor);
    }

    synchronized List<JsonObject> maestros() {
        return copias(maestros);
    }

    synchronized List<JsonObject> zonas() {
        return copias(zonas);
    }

    synchronized List<JsonObject> sedes() {
        return copias(sedes);
    }

    private static List<JsonObject> copias(List<JsonObject> l) {
        List<JsonObject> c = new ArrayList<>();
        for (JsonObject o : l) {
            c.add(o.deepCopy());
        }
        return c;
    }

    static String ahora() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    // ******************************************************************
    // Seed
    // ******************************************************************

    private JsonObject nuevoCliente(int id, int idEmpresa, String tipo, String nombres, String paterno,
                                    String materno, String email, String clave, String celular) {
        JsonObject e = empresas.get(idEmpresa);
        JsonObject c = new JsonObject();
        c.addProperty("idCliente", id);
        c.addProperty("idEmpresa", idEmpresa);
        c.addProperty("nomEmpresa", e == null ? "" : Json.str(e, "nomEmpresa"));
        c.addProperty("tipoCliente", tipo);
        c.addProperty("nombres", nombres);
        c.addProperty("paterno", paterno);
        c.addProperty("materno", materno);
        c.addProperty("apellidos", (paterno + " " + materno).trim());
        c.addProperty("nombreCompleto", (nombres + " " + paterno + " " + materno).trim().replaceAll("\\s+", " "));
        c.addProperty("email", email);
        c.addProperty("clave", clave);
        c.addProperty("celular", celular);
        c.addProperty("dni", "");
        c.addProperty("dtfechaNacimiento", "");
        c.addProperty("codigoActivacion", "");
        c.addProperty("codigoIMEI", "");
        c.addProperty("isoCountryCode", PAIS);
        c.addProperty("pinSeguridad", "");
        c.addProperty("userTokenId", "");
        c.addProperty("activo", true);
        c.addProperty("rol", 0);
        c.addProperty("flagRealizandoPago", 0);
        c.addProperty("saldoPrepago", 0.0);
        c.addProperty("saldoInicial", 0.0);
        c.addProperty("saldoActual", 0.0);
        c.addProperty("idCentroCosto", 0);
        c.addProperty("codCentroCosto", "");
        c.addProperty("descCentroCosto", "");
        c.addProperty("redSocial", "");
        return c;
    }

    private static JsonObject fila(Object... claveValor) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < claveValor.length; i += 2) {
            String k = (String) claveValor[i];
            Object v = claveValor[i + 1];
            if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else {
                o.addProperty(k, v == null ? "" : v.toString());
            }
        }
        return o;
    }

    private void sembrar() {
        tenants.add("NXV21REMISSE");
        tenants.add("NXVDEMONEXUS");

        // Companies: the private one and a corporate customer with cost centres and dynamic fields
        empresas.put(EMPRESA_PARTICULAR, fila("idEmpresa", EMPRESA_PARTICULAR, "nomEmpresa", "PARTICULAR",
                "codigo", "", "isoCountryCode", PAIS));
        JsonArray centros = new JsonArray();
        centros.add(fila("idCentroCosto", 11, "codigo", "CC-ADM", "descripcion", "Administración"));
        centros.add(fila("idCentroCosto", 12, "codigo", "CC-VEN", "descripcion", "Ventas"));
        centros.add(fila("idCentroCosto", 13, "codigo", "CC-OPE", "descripcion", "Operaciones"));
        // Field codes carry the 3-letter widget prefix that the app strips (cbo combo, txt text).
        JsonArray campos = new JsonArray();
        campos.add(fila("Codigo", "cboMOTIVO_TRASLADO", "Descripcion", "Motivo del traslado", "Obligatorio", 1, "Value", "",
                "Tipo", "C", "codigoItem", ""));
        campos.add(fila("Codigo", "cboMOTIVO_TRASLADO", "Descripcion", "Reunión con cliente", "Obligatorio", 1, "Value", "",
                "Tipo", "C", "codigoItem", "1"));
        campos.add(fila("Codigo", "cboMOTIVO_TRASLADO", "Descripcion", "Gestión administrativa", "Obligatorio", 1, "Value", "",
                "Tipo", "C", "codigoItem", "2"));
        campos.add(fila("Codigo", "cboMOTIVO_TRASLADO", "Descripcion", "Otros", "Obligatorio", 1, "Value", "",
                "Tipo", "C", "codigoItem", "3"));
        campos.add(fila("Codigo", "cboPROYECTO", "Descripcion", "Proyecto", "Obligatorio", 0, "Value", "",
                "Tipo", "FC", "codigoItem", ""));
        campos.add(fila("Codigo", "cboPROYECTO", "Descripcion", "Ampliación Planta Norte", "Obligatorio", 0, "Value", "",
                "Tipo", "FC", "codigoItem", "1"));
        campos.add(fila("Codigo", "cboPROYECTO", "Descripcion", "Auditoría 2024", "Obligatorio", 0, "Value", "",
                "Tipo", "FC", "codigoItem", "2"));
        campos.add(fila("Codigo", "txtORDEN", "Descripcion", "Orden de servicio", "Obligatorio", 0, "Value", "",
                "Tipo", "A", "codigoItem", ""));
        JsonArray sedesEmpresa = new JsonArray();
        sedesEmpresa.add(fila("latitud", -12.0931, "longitud", -77.0227, "direccion", "Av. Javier Prado Este 1066, San Isidro",
                "nombreFavorito", "Oficina principal"));
        JsonArray encargos = new JsonArray();
        encargos.add(fila("codigo", "ANDINA-LOG", "compania", 40));
        empresas.put(40, fila("idEmpresa", 40, "nomEmpresa", "Corporación Andina S.A.C.", "codigo", "ANDINA",
                "ruc", "20512345678", "isoCountryCode", PAIS, "centrosCosto", centros, "camposDinamicos", campos,
                "sedes", sedesEmpresa, "encargos", encargos));

        // Clients
        JsonObject ana = nuevoCliente(1001, EMPRESA_PARTICULAR, "P", "Ana", "Torres", "Ramos",
                "ana.torres@correo.pe", "clave123", "987654321");
        ana.addProperty("dni", "45678912");
        clientes.put(1001, ana);
        JsonObject jorge = nuevoCliente(2001, 40, "C", "Jorge", "Pérez", "Salas",
                "jperez@andina.pe", "clave123", "912345678");
        jorge.addProperty("ordenInterno", "ANDINA");
        jorge.addProperty("codigoTrabajador", "U0001");
        jorge.addProperty("pinSeguridad", "1234");
        jorge.addProperty("rol", 1);
        jorge.addProperty("idCentroCosto", 11);
        jorge.addProperty("codCentroCosto", "CC-ADM");
        jorge.addProperty("descCentroCosto", "Administración");
        jorge.addProperty("idAprobador", 2002);
        jorge.addProperty("aprobador", "María Quispe");
        jorge.addProperty("area", "Finanzas");
        jorge.addProperty("idSupervisor", 2003);
        jorge.addProperty("supervisor", "Luis Gómez");
        jorge.addProperty("saldoInicial", 1500.0);
        jorge.addProperty("saldoActual", 1500.0);
        jorge.addProperty("cuotaServicio", 40);
        jorge.addProperty("limiteServicio", 40);
        jorge.addProperty("limiteDisponible", 40);
        jorge.add("horarioInicio", fila("horaInicio", "06:00", "horaFin", "22:00"));
        clientes.put(2001, jorge);
        agregarFavorito(1001, fila("latitud", -12.1211, "longitud", -77.0297, "direccion", "Av. Larco 345, Miraflores",
                "numero", "345", "nombre", "Casa", "refOrigen", "Frente al parque"));

        // Drivers
        conductores.add(fila("idConductor", "57", "nombreCompleto", "Carlos Quispe Huamán", "celular", "999111222",
                "placa", "ABC-123", "idMovil", "101", "color", "Blanco", "colorHex", "#FFFFFF",
                "tipovehiculo", "Sedán", "idTipoVehiculo", 1, "rating", 4.8, "urlCarro", "",
                "latitud", -12.0970, "longitud", -77.0360, "ocupado", false));
        conductores.add(fila("idConductor", "58", "nombreCompleto", "Rosa Mendoza Villa", "celular", "999333444",
                "placa", "BCD-456", "idMovil", "102", "color", "Negro", "colorHex", "#000000",
                "tipovehiculo", "Sedán", "idTipoVehiculo", 1, "rating", 4.9, "urlCarro", "",
                "latitud", -12.1100, "longitud", -77.0300, "ocupado", false));
        conductores.add(fila("idConductor", "59", "nombreCompleto", "Miguel Castro Ríos", "celular", "999555666",
                "placa", "CDE-789", "idMovil", "103", "color", "Gris", "colorHex", "#808080",
                "tipovehiculo", "Camioneta", "idTipoVehiculo", 7, "rating", 4.7, "urlCarro", "",
                "latitud", -12.0850, "longitud", -77.0500, "ocupado", false));

        // Service types with their tariff (S/): base + porKm per km, never below minima
        tiposServicio.add(fila("idTipoServicio", 11, "descripcion", "Remisse", "descripcionLarga",
                "Auto ejecutivo con conductor", "ISOCountryCode", PAIS, "base", 6.0, "porKm", 1.9, "minima", 10.0));
        tiposServicio.add(fila("idTipoServicio", 1, "descripcion", "Económico", "descripcionLarga",
                "Sedán para hasta 4 pasajeros", "ISOCountryCode", PAIS, "base", 4.5, "porKm", 1.5, "minima", 8.0));
        tiposServicio.add(fila("idTipoServicio", 32, "descripcion", "VIP", "descripcionLarga",
                "Sedán de alta gama", "ISOCountryCode", PAIS, "base", 9.0, "porKm", 2.8, "minima", 18.0));
        tiposServicio.add(fila("idTipoServicio", 20, "descripcion", "Van", "descripcionLarga",
                "Hasta 7 pasajeros", "ISOCountryCode", PAIS, "base", 11.0, "porKm", 3.0, "minima", 22.0));
        tiposServicio.add(fila("idTipoServicio", 2, "descripcion", "Recojo en aeropuerto", "descripcionLarga",
                "Recojo en el Aeropuerto Jorge Chávez", "ISOCountryCode", PAIS, "base", 25.0, "porKm", 1.2, "minima", 40.0));
        tiposServicio.add(fila("idTipoServicio", 8, "descripcion", "Traslado a aeropuerto", "descripcionLarga",
                "Traslado al Aeropuerto Jorge Chávez", "ISOCountryCode", PAIS, "base", 20.0, "porKm", 1.2, "minima", 35.0));

        tiposPago.add(fila("idTipoPago", 2, "descripcion", "Efectivo", "ISOCountryCode", PAIS, "soloCorporativo", false));
        tiposPago.add(fila("idTipoPago", 3, "descripcion", "Tarjeta de crédito", "ISOCountryCode", PAIS, "soloCorporativo", false));
        tiposPago.add(fila("idTipoPago", 26, "descripcion", "Yape", "ISOCountryCode", PAIS, "soloCorporativo", false));
        tiposPago.add(fila("idTipoPago", 0, "descripcion", "Crédito", "ISOCountryCode", PAIS, "soloCorporativo", true));
        tiposPago.add(fila("idTipoPago", 1, "descripcion", "Vale", "ISOCountryCode", PAIS, "soloCorporativo", true));
        tiposPago.add(fila("idTipoPago", 6, "descripcion", "Vale electrónico", "ISOCountryCode", PAIS, "soloCorporativo", true));

        tiposVehiculo.add(fila("idTipoVehiculo", 1, "descripcion", "Auto"));
        tiposVehiculo.add(fila("idTipoVehiculo", 7, "descripcion", "Camioneta"));

        motivosCancelacion.add(fila("idMotivoCancel", 1, "descripcion", "El conductor demora demasiado"));
        motivosCancelacion.add(fila("idMotivoCancel", 2, "descripcion", "Cambié de planes"));
        motivosCancelacion.add(fila("idMotivoCancel", 3, "descripcion", "Pedí el servicio por error"));
        motivosCancelacion.add(fila("idMotivoCancel", 4, "descripcion", "Encontré otro medio de transporte"));
        motivosCancelacion.add(fila("idMotivoCancel", 5, "descripcion", "Otro"));

        // TRParametro rows, keys of pe.com.renlerel.util.Parameters and the direct reads
        parametros.put("CONFIG_SERVICIO", "1");
        parametros.put("CONFIG_RESERVA", "1");
        parametros.put("CALIFICACION_DEFAULT", "5");
        parametros.put("CANTIDAD_FILTRADO_CENTRO_COSTO", "20");
        parametros.put("CLIENTE_MENU_PROMOCION", "1");
        parametros.put("CLIENTE_PEDIR_OTROS", "1");
        parametros.put("DESACTIVAR_NOTIFICACION_ASIGNADO", "0");
        parametros.put("DIRECCION_RECIENTE_PERSISTENTE", "1");
        parametros.put("EMPRESAS_OBLIGATORIAS", "");
        parametros.put("HIDE_BUTTON_ADD_FAVORITE_TERMINO_APP", "0");
        parametros.put("INFORMACION_VUELO_OBLIGATORIO", "0");
        parametros.put("INMEDIATO_RESERVA", "0");
        parametros.put("INTERVALO_MINUTOS_RESERVA", "5");
        parametros.put("ACTIVE_LOG_GEOCODE", "0");
        parametros.put("LIMITE_RECIENTES_PERSISTENTES", "10");
        parametros.put("MAXIMO_RESULTADOS_COMBO_FILTRO", "10");
        parametros.put("MENSAJE_COMPARTIR_APP", "Pide tu remisse con la app de Remisse 21");
        parametros.put("MINIMA_PUNTUACION_1", "1");
        parametros.put("MINUTOS_MINIMO_RESERVA", "30");
        parametros.put("MOSTRAR_AIRE_ACONDICIONADO", "0");
        parametros.put("MOSTRAR_ANIMACION_DETALLE_SERVICIO", "0");
        parametros.put("MOSTRAR_CLIENTE_CABINA", "0");
        parametros.put("MOSTRAR_DIALOG_HISTORIAL_SERVICIO", "1");
        parametros.put("MOSTRAR_NO_INCLUYE_TARIFA_PARQUEO", "1");
        parametros.put("MOSTRAR_OPCION_CONDUCTOR", "0");
        parametros.put("MOSTRAR_REFERENCIA_DIRECCION_FAVORITA", "1");
        parametros.put("OCULTAR_DETALLE_DESTINOS", "0");
        parametros.put("OCULTAR_DETALLES_DEL_SERVICIO", "0");
        parametros.put("OCULTAR_SERVICIO_DETALLE_KM", "0");
        parametros.put("OPCION_CENTRO_DE_COSTOS", "0");
        parametros.put("PEDIR_PARA_OTROS_TIPO", "1");
        parametros.put("POLYLINE_CURVE", "1");
        parametros.put("PRICE_USE_LOGICA", "0");
        parametros.put("SHOW_BTN_GUARDAR_FAVORITO", "1");
        parametros.put("SHOW_BUTTON_SHARE_APP", "1");
        parametros.put("SHOW_CURRENT_COST_CENTER", "1");
        parametros.put("SHOW_DESCRIPCION_SERVICIO", "1");
        parametros.put("SHOW_TARIFA", "1");
        parametros.put("SILENCIAR_ESTADO_TERMINO", "0");
        parametros.put("SIN_FORMATO", "0");
        parametros.put("TARIFA_MINIMA", "10");
        parametros.put("TIPO_PASARELA_PAGO", "-1");
        parametros.put("URL_DIRECTION_SERVICE", "");
        parametros.put("USAR_DIRECTIONS_BACKUP", "0");
        parametros.put("USAR_NOTIFICACION_DEFAULT", "1");
        parametros.put("USAR_TARIFA_MINIMA", "1");
        parametros.put("USE_FACTURA", "1");
        parametros.put("VER_ESTRELLAS_RESUMEN", "1");
        parametros.put("VERIFICAR_TELEFONO_SMS", "0");

        // GRMaestro lists (pe.com.renlerel.util.Maestros)
        String[] opciones = {"Puntualidad", "Amabilidad", "Limpieza del vehículo", "Conducción segura", "Buena ruta"};
        for (int i = 0; i < opciones.length; i++) {
            maestros.add(fila("COD_TABLA", "OPCION_CALIFICAR", "DESCRIPTION", opciones[i], "VALUE", String.valueOf(i + 1),
                    "COD_ID", i + 1));
        }
        String[][] iconos = {{"place", "Lugar"}, {"home", "Casa"}, {"work", "Trabajo"}, {"store", "Tienda"},
                {"school", "Colegio"}, {"restaurant", "Restaurante"}, {"bar", "Bar"}};
        for (int i = 0; i < iconos.length; i++) {
            maestros.add(fila("COD_TABLA", "TIPO_FAVORITO", "DESCRIPTION", iconos[i][1], "VALUE", iconos[i][0],
                    "COD_ID", i + 1));
        }

        // A fare zone (Lima centre) and a point of interest
        JsonArray puntosZona = new JsonArray();
        double[][] esquinas = {{-12.040, -77.050}, {-12.040, -77.020}, {-12.070, -77.020}, {-12.070, -77.050}};
        for (double[] p : esquinas) {
            puntosZona.add(fila("latitud", p[0], "longitud", p[1]));
        }
        JsonArray interes = new JsonArray();
        interes.add(fila("latitud", -12.0464, "longitud", -77.0300, "descripcion", "Plaza de Armas"));
        zonas.add(fila("idZona", 1, "descripcion", "Cercado de Lima", "fillColor", "#3300A0E3", "strokeColor", "#FF00A0E3",
                "strokeSize", 2, "alpha", 0.3, "distrito", "Lima", "puntos", puntosZona, "interes", interes));

        sedes.add(fila("latitud", -12.0219, "longitud", -77.1143, "direccion", "Av. Elmer Faucett s/n, Callao",
                "nombreFavorito", "Aeropuerto Internacional Jorge Chávez"));

        // The tenant's map style (Google Maps style rules): businesses hidden, water in the zone colour
        estiloMapa.add(fila("featureType", "poi.business", "stylers", estilo("visibility", "off")));
        estiloMapa.add(fila("featureType", "transit", "elementType", "labels.icon", "stylers", estilo("visibility", "off")));
        estiloMapa.add(fila("featureType", "water", "elementType", "geometry", "stylers",
                estilo("color", "#" + Json.str(zonas.get(0), "strokeColor").substring(3))));
    }

    private static JsonArray estilo(String clave, String valor) {
        JsonArray a = new JsonArray();
        a.add(fila(clave, valor));
        return a;
    }

    /** The tenant's map style, the JSON array of style rules the app gets at start. */
    private final JsonArray estiloMapa = new JsonArray();

    public synchronized JsonArray estiloMapa() {
        return estiloMapa.deepCopy();
    }

    // ******************************************************************
    // Service detail screen (OpsServicio): client promotions, stored cards, extra master rows
    // ******************************************************************

    private final Map<Integer, List<JsonObject>> promocionesCliente = new LinkedHashMap<>();
    private final Map<Integer, List<JsonObject>> tarjetasCliente = new LinkedHashMap<>();
    private int secuenciaPromocion = 900;

    /** Gives a client a promotion (BeanPromocion keys); idPromoActivacion is assigned. */
    public synchronized JsonObject agregarPromocion(int idCliente, JsonObject promocion) {
        JsonObject p = promocion.deepCopy();
        p.addProperty("idPromoActivacion", ++secuenciaPromocion);
        promocionesCliente.computeIfAbsent(idCliente, k -> new ArrayList<>()).add(p);
        return p.deepCopy();
    }

    /** Promotions of a client (BeanPromocion keys), oldest first. */
    public synchronized List<JsonObject> promociones(int idCliente) {
        return copias(promocionesCliente.getOrDefault(idCliente, new ArrayList<>()));
    }

    /** Stores a registered card of a client (BeanCardPaymentInfo keys, without the CVV). */
    synchronized void agregarTarjeta(int idCliente, JsonObject tarjeta) {
        tarjetasCliente.computeIfAbsent(idCliente, k -> new ArrayList<>()).add(tarjeta.deepCopy());
    }

    /** Cards of a client, oldest first. */
    public synchronized List<JsonObject> tarjetas(int idCliente) {
        return copias(tarjetasCliente.getOrDefault(idCliente, new ArrayList<>()));
    }

    /** Drops a client's card by its token; false when there is none. */
    synchronized boolean eliminarTarjeta(int idCliente, String idToken) {
        List<JsonObject> l = tarjetasCliente.getOrDefault(idCliente, new ArrayList<>());
        return l.removeIf(t -> Json.str(t, "idToken").equals(idToken));
    }

    /** Adds a payment type row (TRTipoPago keys, soloCorporativo); it reaches the app at the next login. */
    public synchronized void agregarTipoPago(JsonObject tipoPago) {
        tiposPago.add(tipoPago.deepCopy());
    }

    // ******************************************************************
    // Promotions (OpsHistorial)
    // ******************************************************************

    /**
     * Promotion codes of the tenant that clients register (BeanPromocion keys plus idEmpresa, 0 for
     * any company, and stock); registered ones go to the clients' promotions above.
     */
    private final List<JsonObject> catalogoPromociones = promocionesIniciales();

    private static List<JsonObject> promocionesIniciales() {
        List<JsonObject> l = new ArrayList<>();
        l.add(fila("codigo", "BIENVENIDA", "nombre", "Bienvenida", "descripcion", "S/ 5 de descuento en tu primer viaje",
                "i057_ModalidadPromocion", 1, "valorPromocion", 5.0, "fechaFin", "20991231 23:59", "cantidad", 1,
                "idEmpresa", 0, "stock", 500, "urlPromocion", ""));
        l.add(fila("codigo", "REMISSE20", "nombre", "Remisse 20%", "descripcion", "20% de descuento en tres viajes",
                "i057_ModalidadPromocion", 2, "valorPromocion", 20.0, "fechaFin", "20991231 23:59", "cantidad", 3,
                "idEmpresa", 0, "stock", 100, "urlPromocion", ""));
        l.add(fila("codigo", "VERANO2020", "nombre", "Verano 2020", "descripcion", "S/ 8 de descuento en verano",
                "i057_ModalidadPromocion", 1, "valorPromocion", 8.0, "fechaFin", "20200331 23:59", "cantidad", 1,
                "idEmpresa", 0, "stock", 100, "urlPromocion", ""));
        l.add(fila("codigo", "FERIADO", "nombre", "Feriado largo", "descripcion", "10% de descuento en feriados",
                "i057_ModalidadPromocion", 2, "valorPromocion", 10.0, "fechaFin", "20991231 23:59", "cantidad", 1,
                "idEmpresa", 0, "stock", 0, "urlPromocion", ""));
        l.add(fila("codigo", "ANDINA10", "nombre", "Corporación Andina", "descripcion", "S/ 10 en traslados de la empresa",
                "i057_ModalidadPromocion", 1, "valorPromocion", 10.0, "fechaFin", "20991231 23:59", "cantidad", 5,
                "idEmpresa", 40, "stock", 50, "urlPromocion", ""));
        return l;
    }

    /**
     * Registers a promotion code for the client (case ignored).
     *
     * @return 0 when registered, else the BeanServerError code: 1 already registered, 2 not for
     * this client, 3 unknown or empty code, 4 past its end date, 5 stock used up
     */
    public synchronized int registrarPromocion(int idCliente, String codigo) {
        JsonObject cliente = clientes.get(idCliente);
        JsonObject promo = null;
        for (JsonObject p : catalogoPromociones) {
            if (codigo != null && !codigo.trim().isEmpty() && Json.str(p, "codigo").equalsIgnoreCase(codigo.trim())) {
                promo = p;
            }
        }
        if (promo == null) {
            return 3;
        }
        List<JsonObject> propias = promocionesCliente.computeIfAbsent(idCliente, k -> new ArrayList<>());
        for (JsonObject p : propias) {
            if (Json.str(p, "codigo").equals(Json.str(promo, "codigo"))) {
                return 1;
            }
        }
        int empresa = Json.num(promo, "idEmpresa", 0);
        if (cliente == null || (empresa != 0 && empresa != Json.num(cliente, "idEmpresa", 0))) {
            return 2;
        }
        try {
            if (new SimpleDateFormat("yyyyMMdd HH:mm", Locale.ROOT).parse(Json.str(promo, "fechaFin")).before(new Date())) {
                return 4;
            }
        } catch (java.text.ParseException e) {
            return 4;
        }
        if (Json.num(promo, "stock", 0) <= 0) {
            return 5;
        }
        promo.addProperty("stock", Json.num(promo, "stock", 0) - 1);
        JsonObject propia = promo.deepCopy();
        propia.remove("stock");
        propia.remove("idEmpresa");
        propia.addProperty("consumido", 0);
        agregarPromocion(idCliente, propia);
        return 0;
    }

    /** Clients (users) of a company, in order of their ids. */
    public synchronized List<JsonObject> clientesDeEmpresa(int idEmpresa) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : clientes.values()) {
            if (Json.num(c, "idEmpresa", 0) == idEmpresa) {
                l.add(c.deepCopy());
            }
        }
        return l;
    }

    // ******************************************************************
    // Profile (OpsPerfil): photos and comments of the clients
    // ******************************************************************

    /** Profile photo bytes of each client, as the app's BeanFotoPerfil.image (a JSON number array). */
    private final Map<Integer, JsonArray> fotosCliente = new LinkedHashMap<>();
    private final List<JsonObject> comentarios = new ArrayList<>();
    private int secuenciaComentario = 0;

    /** Replaces a client's profile photo. */
    synchronized void guardarFoto(int idCliente, JsonArray image) {
        fotosCliente.put(idCliente, image.deepCopy());
    }

    /** A client's profile photo (a copy), or null when there is none. */
    public synchronized JsonArray foto(int idCliente) {
        JsonArray f = fotosCliente.get(idCliente);
        return f == null ? null : f.deepCopy();
    }

    /** Keeps a comment (BeanComentario keys); idComentario and fecha are assigned. */
    synchronized JsonObject agregarComentario(JsonObject comentario) {
        JsonObject c = comentario.deepCopy();
        c.addProperty("idComentario", ++secuenciaComentario);
        c.addProperty("fecha", ahora());
        comentarios.add(c);
        return c.deepCopy();
    }

    /** Comments sent by a client, oldest first. */
    public synchronized List<JsonObject> comentarios(int idCliente) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : comentarios) {
            if (Json.num(c, "idCliente", 0) == idCliente) {
                l.add(c.deepCopy());
            }
        }
        return l;
    }

    // ******************************************************************
    // Trip in progress (OpsViaje): chat with the driver and panic alerts
    // ******************************************************************

    private final Map<Integer, List<JsonObject>> mensajesServicio = new LinkedHashMap<>();
    private final List<JsonObject> alertas = new ArrayList<>();
    private int secuenciaMensaje = 0;

    /**
     * Adds a chat message to a trip (BeanChat keys); tipoMensaje 1 is the client's, 2 the
     * driver's (tests write the driver's through here). idMensaje and fecha are assigned.
     */
    public synchronized JsonObject agregarMensaje(int idServicio, int tipoMensaje, String mensaje) {
        JsonObject m = new JsonObject();
        m.addProperty("idMensaje", ++secuenciaMensaje);
        m.addProperty("idServicio", idServicio);
        m.addProperty("mensaje", mensaje);
        m.addProperty("tipoMensaje", tipoMensaje);
        m.addProperty("fecha", ahora().substring(11, 16));
        mensajesServicio.computeIfAbsent(idServicio, k -> new ArrayList<>()).add(m);
        return m.deepCopy();
    }

    /** The chat messages of a trip, oldest first. */
    public synchronized JsonArray mensajes(int idServicio) {
        JsonArray a = new JsonArray();
        for (JsonObject m : mensajesServicio.getOrDefault(idServicio, new ArrayList<>())) {
            a.add(m.deepCopy());
        }
        return a;
    }

    /** Keeps a panic alert sent from a trip; fecha is assigned. */
    synchronized void agregarAlerta(JsonObject alerta) {
        JsonObject a = alerta.deepCopy();
        a.addProperty("fecha", ahora());
        alertas.add(a);
    }

    /** Panic alerts received, oldest first. */
    public synchronized List<JsonObject> alertas() {
        return copias(alertas);
    }

    // ******************************************************************
    // Favourites changed from the place search, offer of service types (OpsLugares)
    // ******************************************************************

    /** The client's favourite with that server id (the stored record itself), or null; callers hold the lock. */
    synchronized JsonObject favoritoVivo(int idCliente, int idLugarFavorito) {
        for (JsonObject f : favoritos.getOrDefault(idCliente, new ArrayList<>())) {
            if (Json.num(f, "idLugarFavorito", 0) == idLugarFavorito) {
                return f;
            }
        }
        return null;
    }

    /** Removes the client's favourite with that server id; false when there is none. */
    synchronized boolean quitarFavorito(int idCliente, int idLugarFavorito) {
        JsonObject f = favoritoVivo(idCliente, idLugarFavorito);
        return f != null && favoritos.get(idCliente).remove(f);
    }

    /** Takes a service type off the company's offer (tests); returns its row, or null. */
    public synchronized JsonObject quitarTipoServicio(int idTipoServicio) {
        for (JsonObject t : tiposServicio) {
            if (Json.num(t, "idTipoServicio", -1) == idTipoServicio) {
                tiposServicio.remove(t);
                return t.deepCopy();
            }
        }
        return null;
    }

    /** Offers a service type (again) with the tariff of the row (tests). */
    public synchronized void agregarTipoServicio(JsonObject fila) {
        tiposServicio.add(fila.deepCopy());
    }

    // ******************************************************************
    // Invoice RUCs of the clients (OpsServicio)
    // ******************************************************************

    private final Map<Integer, List<JsonObject>> rucsCliente = new LinkedHashMap<>();

    /** The client's invoice RUCs (BeanFactura keys: ruc, razonSocial, direccion), oldest first. */
    public synchronized List<JsonObject> rucs(int idCliente) {
        return copias(rucsCliente.getOrDefault(idCliente, new ArrayList<>()));
    }

    /** Adds a RUC of the client, or replaces the one with the same number. */
    public synchronized void guardarRuc(int idCliente, JsonObject factura) {
        List<JsonObject> l = rucsCliente.computeIfAbsent(idCliente, k -> new ArrayList<>());
        l.removeIf(f -> Json.str(f, "ruc").equals(Json.str(factura, "ruc")));
        l.add(factura.deepCopy());
    }

    /** Drops a RUC of the client; false when it has none with that number. */
    synchronized boolean eliminarRuc(int idCliente, String ruc) {
        return rucsCliente.getOrDefault(idCliente, new ArrayList<>()).removeIf(f -> Json.str(f, "ruc").equals(ruc));
    }
}
