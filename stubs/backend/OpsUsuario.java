/*
 * Stand-in for the taxi company's back end: sign-up, sign-in and master data operations (REST and
 * SOAP), and the demo-code check of its community server.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

import backend.BackendServer.ErrorHttp;
import backend.BackendServer.Peticion;
import backend.BackendServer.Rest;
import backend.BackendServer.Soap;

/**
 * Client store operations. Requests and replies are the app's BeanClienteUsuario,
 * BeanResSuscriptor, BeanCodigoActivacion, BeanResetearClave and BeanDescMaestros, keyed by field
 * name. Replies: OK_MSG=1 (the app shows resultado), OK_NOMSG=2, ERROR_MSG=-1 (shown),
 * ERROR_NOMSG=-2.
 */
final class OpsUsuario {

    static final int OK_MSG = 1;
    static final int OK_NOMSG = 2;
    static final int ERROR_MSG = -1;
    static final int ERROR_NOMSG = -2;

    private final Almacen almacen;

    OpsUsuario(Almacen almacen) {
        this.almacen = almacen;
    }

    /** The device id a login request carries: codigoIMEI, else clientConfig.imei. */
    private static String imei(JsonObject req) {
        String imei = Json.str(req, "codigoIMEI");
        return imei.isEmpty() ? Json.str(Json.hijo(req, "clientConfig"), "imei") : imei;
    }

    // ******************************************************************
    // Sign-in
    // ******************************************************************

    /**
     * First step of the sign-in: whose is the e-mail. A known address answers OK_NOMSG with
     * tipoCliente, nombres, nombreCompleto, email (corporate ones also ordenInterno and
     * codigoTrabajador, which the corporate screen receives) and values {NombreCompleto, Flujo},
     * Flujo being CORPORATIVO, CLAVE or REDSOCIAL (an account made by a social login, without a
     * password). An unknown address answers ERROR_NOMSG (the app offers the sign-up).
     */
    @Rest(ruta = "api/usuario/wmValidarEmail")
    JsonObject validarEmail(Peticion p) {
        String email = Json.str(p.objeto(), "email");
        if (email.isEmpty()) {
            return Json.envelope(ERROR_MSG, "Ingrese su correo electrónico");
        }
        JsonObject c = almacen.clientePorEmail(email);
        if (c == null) {
            return Json.envelope(ERROR_NOMSG, "El correo " + email + " no se encuentra registrado");
        }
        boolean corporativo = "C".equals(Json.str(c, "tipoCliente"));
        JsonObject r = Json.envelope(OK_NOMSG, "");
        for (String k : new String[]{"tipoCliente", "nombres", "nombreCompleto", "email"}) {
            r.addProperty(k, Json.str(c, k));
        }
        if (corporativo) {
            r.addProperty("ordenInterno", Json.str(c, "ordenInterno"));
            r.addProperty("codigoTrabajador", Json.str(c, "codigoTrabajador"));
        }
        JsonObject values = new JsonObject();
        values.addProperty("NombreCompleto", Json.str(c, "nombreCompleto"));
        values.addProperty("Flujo", corporativo ? "CORPORATIVO" : Json.str(c, "clave").isEmpty() ? "REDSOCIAL" : "CLAVE");
        r.add("values", values);
        return r;
    }

    /** E-mail and password login; the reply carries the client and its master data statements. */
    @Rest(ruta = "api/usuario/wmValidarUsuario")
    JsonObject validarUsuario(Peticion p) {
        JsonObject req = p.objeto();
        String email = Json.str(req, "email");
        String clave = Json.str(req, "clave");
        if (email.isEmpty() || clave.isEmpty()) {
            return Json.envelope(ERROR_MSG, "Ingrese su correo y contraseña");
        }
        synchronized (almacen) {
            JsonObject c = almacen.clientePorEmailVivo(email);
            if (c == null || Json.str(c, "clave").isEmpty() || !Json.str(c, "clave").equals(clave)) {
                return Json.envelope(ERROR_MSG, "El correo o la contraseña no son correctos");
            }
            almacen.abrirSesion(c, imei(req));
            return almacen.respuestaLogin(c, OK_NOMSG, "Bienvenido(a) " + Json.str(c, "nombres"));
        }
    }

    /** Corporate login: company code (ordenInterno), user code (codigoTrabajador) and password. */
    @Rest(ruta = "api/Usuario/wmValidarUsuarioCorporativo")
    JsonObject validarUsuarioCorporativo(Peticion p) {
        JsonObject req = p.objeto();
        String empresa = Json.str(req, "ordenInterno");
        String usuario = Json.str(req, "codigoTrabajador");
        String clave = Json.str(req, "clave");
        if (empresa.isEmpty() || usuario.isEmpty() || clave.isEmpty()) {
            return Json.envelope(ERROR_MSG, "Ingrese el código de cliente, el código de usuario y la contraseña");
        }
        synchronized (almacen) {
            JsonObject c = almacen.clienteCorporativoVivo(empresa, usuario);
            if (c == null || !Json.str(c, "clave").equals(clave)) {
                return Json.envelope(ERROR_MSG, "Los datos de acceso corporativo no son correctos");
            }
            String celular = Json.str(req, "celular");
            if (!celular.isEmpty()) {
                c.addProperty("celular", celular);
            }
            almacen.abrirSesion(c, imei(req));
            return almacen.respuestaLogin(c, OK_NOMSG, "Bienvenido(a) " + Json.str(c, "nombres"));
        }
    }

    /**
     * Google/Facebook login (redSocial, tokenId, email, nombres, apellidos): a known e-mail logs
     * in; an unknown one is signed up as a private client from the network's data and logged in.
     */
    @Rest(ruta = "api/usuario/wmValidarUsuarioRedSocial")
    JsonObject validarUsuarioRedSocial(Peticion p) {
        JsonObject req = p.objeto();
        String email = Json.str(req, "email");
        if (email.isEmpty()) {
            return Json.envelope(ERROR_MSG, "No se pudo obtener el correo de la red social");
        }
        if (Json.str(req, "tokenId").isEmpty()) {
            return Json.envelope(ERROR_MSG, "No se pudo validar la sesión de la red social");
        }
        synchronized (almacen) {
            JsonObject c = almacen.clientePorEmailVivo(email);
            String mensaje;
            if (c == null) {
                try {
                    int id = Json.num(almacen.registrarParticular(req, true), "idCliente", 0);
                    c = almacen.clienteVivo(id);
                } catch (IllegalArgumentException e) {
                    return Json.envelope(ERROR_MSG, e.getMessage());
                }
                mensaje = "Cuenta creada con " + redSocial(req);
            } else {
                mensaje = "Bienvenido(a) " + Json.str(c, "nombres");
            }
            c.addProperty("redSocial", Json.str(req, "redSocial"));
            c.addProperty("tokenId", Json.str(req, "tokenId"));
            almacen.abrirSesion(c, imei(req));
            return almacen.respuestaLogin(c, OK_NOMSG, mensaje);
        }
    }

    private static String redSocial(JsonObject req) {
        String red = Json.str(req, "redSocial");
        return red.isEmpty() ? "la red social" : red;
    }

    /**
     * Login code by e-mail: a 4-digit code is "mailed" (kept in the outbox, GET control/correos)
     * and returned in values.CodigoActivacion, which the app compares with what the user types.
     * The address is read from email (or correo) of the request.
     */
    @Rest(ruta = "api/usuario/wmEnviarCodigoLogin")
    JsonObject enviarCodigoLogin(Peticion p) {
        JsonObject req = p.objeto();
        String email = Json.str(req, "email");
        if (email.isEmpty()) {
            email = Json.str(req, "correo");
        }
        if (email.isEmpty()) {
            return Json.envelope(ERROR_MSG, "Ingrese su correo electrónico");
        }
        synchronized (almacen) {
            JsonObject c = almacen.clientePorEmailVivo(email);
            if (c == null) {
                return Json.envelope(ERROR_MSG, "El correo " + email + " no se encuentra registrado");
            }
            String codigo = almacen.codigo4();
            c.addProperty("codigoActivacion", codigo);
            almacen.enviarCorreo(Json.str(c, "email"), "Código de acceso", "Su código de acceso es " + codigo);
            JsonObject r = Json.envelope(OK_MSG, "Se envió un código de acceso a " + Json.str(c, "email"));
            JsonObject values = new JsonObject();
            values.addProperty("CodigoActivacion", codigo);
            r.add("values", values);
            return r;
        }
    }

    // ******************************************************************
    // Sign-up
    // ******************************************************************

    /** Private client sign-up (BeanClienteUsuario in, BeanResSuscriptor out). */
    @Rest(ruta = "api/usuario/wmRegistrarUsuarioV2")
    JsonObject registrarUsuarioV2(Peticion p) {
        return registrar(p.objeto());
    }

    /** Older sign-up path, same contract. */
    @Rest(ruta = "api/usuario/wmRegistrarUsuario")
    JsonObject registrarUsuario(Peticion p) {
        return registrar(p.objeto());
    }

    private JsonObject registrar(JsonObject req) {
        try {
            JsonObject c = almacen.registrarParticular(req, false);
            return Json.envelope(OK_MSG, "Registro exitoso. Bienvenido(a) " + Json.str(c, "nombres"));
        } catch (IllegalArgumentException e) {
            return Json.envelope(ERROR_MSG, e.getMessage());
        }
    }

    /**
     * First step of a sign-up that verifies the phone (BeanClienteUsuario {celular, email} in,
     * BeanResSuscriptor out): a number that another client already has is refused.
     */
    @Rest(ruta = "api/plaza/getTelefono")
    JsonObject validarCelular(Peticion p) {
        String celular = Json.str(p.objeto(), "celular");
        if (celular.isEmpty()) {
            return Json.envelope(ERROR_MSG, "Ingrese su número de celular");
        }
        if (almacen.clientePorCelular(celular) != null) {
            return Json.envelope(ERROR_MSG, "El celular " + celular + " ya se encuentra registrado");
        }
        return Json.envelope(OK_NOMSG, "");
    }

    /**
     * The company's SMS service (SERVER/ServicioSMS/api/mensaje/{client code}/): BeanVerificacionTelefono
     * {to} in; a 4-digit code is texted to the number (kept in the outbox with subject "SMS", whence
     * tests deliver it to the phone) and answered in respuesta, which the app compares with what the
     * user types. The result is in id and resultado.
     */
    @Rest(ruta = "ServicioSMS/api/mensaje/{cliente}")
    JsonObject enviarSms(Peticion p) {
        String to = Json.str(p.objeto(), "to");
        JsonObject r = new JsonObject();
        if (to.isEmpty()) {
            r.addProperty("id", ERROR_MSG);
            r.addProperty("resultado", "Ingrese su número de celular");
            return r;
        }
        String codigo = almacen.codigo4();
        almacen.enviarCorreo(to, "SMS", Almacen.MARCA + ": su código de verificación es \"" + codigo + "\"");
        r.addProperty("id", OK_NOMSG);
        r.addProperty("resultado", "");
        r.addProperty("respuesta", codigo);
        r.addProperty("to", to);
        return r;
    }

    // ******************************************************************
    // Master data
    // ******************************************************************

    /**
     * The client's master data as SQL statements (a JSON array of strings). An unknown client, or
     * a session token that is no longer the current one, answers HTTP 401 (session ended).
     */
    @Rest(ruta = "api/usuario/wmDescMaestCliente")
    JsonArray descMaestCliente(Peticion p) {
        JsonObject c = clienteDeSesion(p.objeto());
        JsonArray sql = new JsonArray();
        for (String s : MaestrosCliente.sql(almacen, c)) {
            sql.add(s);
        }
        return sql;
    }

    /** The same download wrapped in the client (BeanClienteUsuario.lstQueryMaestro). */
    @Rest(ruta = "api/usuario/wmDescMaestClienteEX2")
    JsonObject descMaestClienteEX2(Peticion p) {
        JsonObject c = clienteDeSesion(p.objeto());
        return almacen.respuestaLogin(c, OK_NOMSG, "");
    }

    /** Checks the session of a master-data request and stores a new device id when asked. */
    private JsonObject clienteDeSesion(JsonObject req) {
        synchronized (almacen) {
            int idCliente = Json.num(req, "idCliente", 0);
            if (idCliente == 0) {
                idCliente = Json.num(Json.hijo(req, "clientConfig"), "idCliente", 0);
            }
            JsonObject c = almacen.clienteVivo(idCliente);
            String token = Json.str(req, "userTokenId");
            if (c == null || (!token.isEmpty() && !token.equals(Json.str(c, "userTokenId")))) {
                throw new ErrorHttp(401, Json.envelope(ERROR_NOMSG, "La sesión ha terminado, ingrese nuevamente"));
            }
            JsonObject config = Json.hijo(req, "clientConfig");
            if (Json.bool(config, "updateImei") && !Json.str(config, "imei").isEmpty()) {
                c.addProperty("codigoIMEI", Json.str(config, "imei"));
            }
            return c.deepCopy();
        }
    }

    /** SOAP form of the master data download (BeanDescMaestros JSON). */
    @Soap("wmDescMaestCliente")
    JsonObject soapDescMaestCliente(String wpDetBeanCliente) {
        JsonObject req = Json.obj(wpDetBeanCliente);
        JsonObject c = almacen.cliente(Json.num(req, "idCliente", 0));
        if (c == null) {
            return Json.envelope(ERROR_MSG, "Cliente no registrado");
        }
        return MaestrosCliente.descMaestros(almacen, c);
    }

    // ******************************************************************
    // Password reset and sign-out (SOAP)
    // ******************************************************************

    /**
     * Password reset ({email}): a new password is "mailed" (outbox) and takes effect at once.
     * flagRespuestaWeb: 1 sent, 2 e-mail not registered, 0 error.
     */
    @Soap("wmResetearClaveUser")
    JsonObject resetearClaveUser(String beanResertClaveInput) {
        JsonObject req = Json.obj(beanResertClaveInput);
        String email = Json.str(req, "email");
        JsonObject r;
        if (email.isEmpty()) {
            r = Json.envelope(ERROR_NOMSG, "Ingrese su correo electrónico");
            r.addProperty("flagRespuestaWeb", 0);
        } else {
            synchronized (almacen) {
                JsonObject c = almacen.clientePorEmailVivo(email);
                if (c == null) {
                    r = Json.envelope(ERROR_NOMSG, "El correo " + email + " no se encuentra registrado");
                    r.addProperty("flagRespuestaWeb", 2);
                } else {
                    String clave = almacen.claveTemporal();
                    c.addProperty("clave", clave);
                    almacen.enviarCorreo(Json.str(c, "email"), "Recuperación de contraseña",
                            "Su nueva contraseña es " + clave);
                    r = Json.envelope(OK_MSG, "Se envió su nueva contraseña al correo " + Json.str(c, "email"));
                    r.addProperty("flagRespuestaWeb", 1);
                }
            }
        }
        r.addProperty("email", email);
        return r;
    }

    /** Sign-out (BeanClienteUsuario in and out): the session token and the device id are dropped. */
    @Soap("wmCerrarSession")
    JsonObject cerrarSession(String wpBeanCliente) {
        JsonObject req = Json.obj(wpBeanCliente);
        if (!almacen.cerrarSesion(Json.num(req, "idCliente", 0))) {
            return Json.envelope(ERROR_MSG, "Cliente no registrado");
        }
        return Json.envelope(OK_NOMSG, "Sesión cerrada");
    }

    // ******************************************************************
    // Privacy policy page (ActWebViewPoliticas, string mp_web_view_politicas_url)
    // ******************************************************************

    /**
     * The privacy policy as an HTML page: the client data the server keeps (those of the
     * sign-up), what they are used for, and the date the page is served.
     */
    @Rest(verbo = "GET", ruta = "politicas")
    BackendServer.Respuesta politicas(Peticion p) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Pol\u00edticas de privacidad</title>"
                + "</head><body><h1>Pol\u00edticas de privacidad</h1><p>Guardamos su nombre, correo, celular y documento,"
                + " sus direcciones favoritas y sus servicios, solo para atender sus viajes y comunicarnos con usted."
                + " No los compartimos con terceros salvo con el conductor que lo atiende.</p><p>Vigente al "
                + Almacen.ahora() + ".</p></body></html>";
        return new BackendServer.Respuesta(200, "text/html; charset=utf-8",
                html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    // ******************************************************************
    // Demo-code check (community server, HttpGetParameters)
    // ******************************************************************

    /**
     * BeanEnvio {Operacion 20, Objeto: GrParametro {CodCliente, CodProducto}} in; BeanRespuesta
     * out, whose Lista holds GrParametro {CodParametro, Valor} for SERVICE_NAME, URL_SERVER, SERVER
     * and MQTT_HOST of the tenant. An unknown tenant code gets an empty Lista.
     */
    @Rest(ruta = "wsrestfcomunidad/api/parametroEX1")
    JsonObject parametroEX1(Peticion p) {
        JsonObject envio = p.objeto();
        JsonObject objeto = Json.obj(envio.get("Objeto"));
        String codCliente = Json.str(objeto, "CodCliente");
        String codProducto = Json.str(objeto, "CodProducto");
        JsonObject r = new JsonObject();
        r.addProperty("Operacion", Json.num(envio, "Operacion", 0));
        r.add("Objeto", com.google.gson.JsonNull.INSTANCE);
        r.addProperty("Valor", "");
        JsonArray lista = new JsonArray();
        if (!almacen.esTenant(codCliente)) {
            r.addProperty("Codigo", ERROR_MSG);
            r.addProperty("Estado", "ERROR");
            r.addProperty("Mensaje", "El código de cliente " + codCliente + " no existe");
        } else {
            for (Map.Entry<String, String> e : almacen.parametrosConexion().entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("CodCliente", codCliente);
                g.addProperty("CodProducto", codProducto);
                g.addProperty("CodParametro", e.getKey());
                g.addProperty("CodTipoParametro", "CONEXION");
                g.addProperty("Habilitado", 1);
                g.addProperty("Valor", e.getValue());
                lista.add(g);
            }
            r.addProperty("Codigo", OK_NOMSG);
            r.addProperty("Estado", "OK");
            r.addProperty("Mensaje", "");
        }
        r.add("Lista", lista);
        return r;
    }
}
