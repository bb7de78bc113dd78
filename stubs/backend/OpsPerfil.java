/*
 * Stand-in for the taxi company's back end: the client's own profile (information, edit, PIN,
 * password, photo) and the comments the client sends to the company.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import backend.BackendServer.ErrorHttp;
import backend.BackendServer.Peticion;
import backend.BackendServer.Rest;

/**
 * Profile operations of ActEditarPerfil and ActComentarios. Requests and replies are the app's
 * BeanClienteUsuario, BeanUpdatePass, BeanFotoPerfil and BeanComentario, keyed by field name.
 * Replies: OK_NOMSG=2, ERROR_MSG=-1 (the app shows resultado), ERROR_NOMSG=-2. Sign-out and the
 * master data download of another stored account are in {@link OpsUsuario}.
 */
final class OpsPerfil {

    static final int OK_NOMSG = 2;
    static final int ERROR_MSG = -1;
    static final int ERROR_NOMSG = -2;

    /** Service states that do not count against the monthly service limit (cancelled). */
    private static final int[] ESTADOS_ANULADOS = {Almacen.ESTADO_ANULADO_OPERADOR, 9, Almacen.ESTADO_ANULADO_USUARIO};

    private final Almacen almacen;

    OpsPerfil(Almacen almacen) {
        this.almacen = almacen;
    }

    /** The stored client as the app's bean, without the password. */
    private static JsonObject sinClave(JsonObject c) {
        JsonObject r = c.deepCopy();
        r.remove("clave");
        return r;
    }

    // ******************************************************************
    // Information and edit
    // ******************************************************************

    /**
     * The client's profile and account (GET ?idCliente=): the stored client without the password,
     * with isLimite (a monthly service limit is set) and limiteDisponible (the limit less this
     * month's services that were not cancelled), and the three schedules (horarioInicio weekdays,
     * horarioExtendido Saturday, horarioFinEspecial holidays; {horaInicio, horaFin}, "" when none).
     */
    @Rest(verbo = "GET", ruta = "api/usuario/wmObtenerInformacionCliente")
    JsonObject obtenerInformacionCliente(Peticion p) {
        int idCliente;
        try {
            idCliente = Integer.parseInt(p.query.getOrDefault("idCliente", "0").trim());
        } catch (NumberFormatException e) {
            idCliente = 0;
        }
        JsonObject c = almacen.cliente(idCliente);
        if (c == null) {
            return Json.envelope(ERROR_NOMSG, "Cliente no registrado");
        }
        JsonObject r = sinClave(c);
        int limite = Json.num(c, "limiteServicio", 0);
        r.addProperty("isLimite", limite > 0);
        r.addProperty("limiteDisponible", Math.max(0, limite - serviciosDelMes(idCliente)));
        for (String h : new String[]{"horarioInicio", "horarioExtendido", "horarioFinEspecial"}) {
            JsonObject horario = Json.hijo(c, h);
            JsonObject v = new JsonObject();
            v.addProperty("horaInicio", Json.str(horario, "horaInicio"));
            v.addProperty("horaFin", Json.str(horario, "horaFin"));
            r.add(h, v);
        }
        r.addProperty("idResultado", OK_NOMSG);
        r.addProperty("resultado", "");
        return r;
    }

    /** Services of the client created this month and not cancelled. */
    private int serviciosDelMes(int idCliente) {
        String mes = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(new java.util.Date());
        int n = 0;
        for (JsonObject s : almacen.serviciosDe(idCliente)) {
            int estado = Json.num(s, "estado", 0);
            boolean anulado = false;
            for (int e : ESTADOS_ANULADOS) {
                anulado |= e == estado;
            }
            if (!anulado && Json.str(s, "dtcreacionFecha").startsWith(mes)) {
                n++;
            }
        }
        return n;
    }

    /** Profile edit (BeanClienteUsuario in and out); the AloTaxi path takes the same bean. */
    @Rest(ruta = "api/usuario/wmEditarPerfil")
    JsonObject editarPerfil(Peticion p) {
        return editar(p.objeto());
    }

    @Rest(ruta = "api/usuario/wmEditarPerfil_V2")
    JsonObject editarPerfilV2(Peticion p) {
        return editar(p.objeto());
    }

    /**
     * Stores nombreCompleto, celular, dni, the birthday (dtfechaNacimiento as "dd/MM/yyyy"; any
     * other text, such as the app's "no birthday" placeholder, leaves it as it was), the device id
     * (codigoIMEI) and, for corporate clients, a non-empty pinSeguridad (the PIN change sends the
     * same bean). Name and phone are required.
     */
    private JsonObject editar(JsonObject req) {
        String nombre = Json.str(req, "nombreCompleto");
        String celular = Json.str(req, "celular");
        if (nombre.isEmpty() || celular.isEmpty()) {
            return Json.envelope(ERROR_MSG, "Ingrese su nombre y su teléfono");
        }
        synchronized (almacen) {
            JsonObject c = almacen.clienteVivo(Json.num(req, "idCliente", 0));
            if (c == null) {
                return Json.envelope(ERROR_MSG, "Cliente no registrado");
            }
            c.addProperty("nombreCompleto", nombre);
            c.addProperty("celular", celular);
            c.addProperty("dni", Json.str(req, "dni"));
            String nacimiento = fechaIso(Json.str(req, "dtfechaNacimiento"));
            if (nacimiento != null) {
                c.addProperty("dtfechaNacimiento", nacimiento);
            }
            if (!Json.str(req, "codigoIMEI").isEmpty()) {
                c.addProperty("codigoIMEI", Json.str(req, "codigoIMEI"));
            }
            String pin = Json.str(req, "pinSeguridad");
            if (!pin.isEmpty() && "C".equals(Json.str(c, "tipoCliente"))) {
                c.addProperty("pinSeguridad", pin);
            }
            JsonObject r = sinClave(c);
            r.addProperty("idResultado", OK_NOMSG);
            r.addProperty("resultado", "Perfil actualizado");
            return r;
        }
    }

    /** "dd/MM/yyyy" as "yyyy-MM-ddT00:00:00"; null when the text is not such a date. */
    private static String fechaIso(String texto) {
        SimpleDateFormat entrada = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
        entrada.setLenient(false);
        try {
            if (!texto.matches("\\d{2}/\\d{2}/\\d{4}")) {
                return null;
            }
            return new SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.ROOT).format(entrada.parse(texto));
        } catch (ParseException e) {
            return null;
        }
    }

    // ******************************************************************
    // Password
    // ******************************************************************

    /**
     * BeanUpdatePass {idCliente, clave, update}. update=false checks that clave is the current
     * password; update=true sets it as the new one. Success is HTTP 200 with "OK"; a refusal is
     * HTTP 400 with BeanServerError {codeError}: check 1 = not the current password; update
     * 1 = unknown client, 2 = empty, 3 = same as the current one.
     */
    @Rest(ruta = "api/usuario/wmVerUpdContrasena")
    String verUpdContrasena(Peticion p) {
        JsonObject req = p.objeto();
        String clave = Json.str(req, "clave");
        boolean update = Json.bool(req, "update");
        synchronized (almacen) {
            JsonObject c = almacen.clienteVivo(Json.num(req, "idCliente", 0));
            String actual = c == null ? "" : Json.str(c, "clave");
            if (!update) {
                if (c == null || actual.isEmpty() || !actual.equals(clave)) {
                    throw errorClave(1);
                }
                return "OK";
            }
            if (c == null) {
                throw errorClave(1);
            }
            if (clave.isEmpty()) {
                throw errorClave(2);
            }
            if (clave.equals(actual)) {
                throw errorClave(3);
            }
            c.addProperty("clave", clave);
            return "OK";
        }
    }

    private static ErrorHttp errorClave(int codeError) {
        JsonObject e = new JsonObject();
        e.addProperty("codeError", codeError);
        return new ErrorHttp(400, e);
    }

    // ******************************************************************
    // Photo
    // ******************************************************************

    /** BeanFotoPerfil {idCliente, image (bytes)} in: the picture replaces the client's photo. */
    @Rest(ruta = "api/service/wmActualizarFotoPerfil")
    JsonObject actualizarFotoPerfil(Peticion p) {
        JsonObject req = p.objeto();
        int idCliente = Json.num(req, "idCliente", 0);
        JsonArray image = Json.lista(req, "image");
        JsonObject r = new JsonObject();
        r.addProperty("idCliente", idCliente);
        if (almacen.cliente(idCliente) == null) {
            r.addProperty("idResultado", ERROR_MSG);
            r.addProperty("resultado", "Cliente no registrado");
        } else if (image.size() == 0) {
            r.addProperty("idResultado", ERROR_MSG);
            r.addProperty("resultado", "No se recibió la foto");
        } else {
            almacen.guardarFoto(idCliente, image);
            r.addProperty("idResultado", OK_NOMSG);
            r.addProperty("resultado", "Foto actualizada");
        }
        return r;
    }

    /** BeanFotoPerfil {idCliente} in; the stored picture in image, or ERROR_NOMSG without one. */
    @Rest(ruta = "api/service/wmDescargarFotoPerfil")
    JsonObject descargarFotoPerfil(Peticion p) {
        JsonObject req = p.objeto();
        int idCliente = Json.num(req, "idCliente", 0);
        JsonArray image = almacen.foto(idCliente);
        JsonObject r = new JsonObject();
        r.addProperty("idCliente", idCliente);
        r.addProperty("idEmpresa", Json.num(req, "idEmpresa", 0));
        if (image == null) {
            r.addProperty("idResultado", ERROR_NOMSG);
            r.addProperty("resultado", "El cliente no tiene foto de perfil");
        } else {
            r.add("image", image);
            r.addProperty("idResultado", OK_NOMSG);
            r.addProperty("resultado", "");
        }
        return r;
    }

    // ******************************************************************
    // Comments
    // ******************************************************************

    /**
     * BeanComentario {idCliente, nombres, telefono, email, comentario} in, kept for the company;
     * the reply's resultado is the text the app shows in its dialog.
     */
    @Rest(ruta = "api/service/wmGuardarComentario")
    JsonObject guardarComentario(Peticion p) {
        JsonObject req = p.objeto();
        JsonObject r = new JsonObject();
        r.addProperty("idCliente", Json.num(req, "idCliente", 0));
        if (Json.str(req, "comentario").isEmpty()) {
            r.addProperty("idResultado", ERROR_NOMSG);
            r.addProperty("resultado", "Ingrese su comentario");
        } else if (almacen.cliente(Json.num(req, "idCliente", 0)) == null) {
            r.addProperty("idResultado", ERROR_NOMSG);
            r.addProperty("resultado", "Cliente no registrado");
        } else {
            JsonObject guardado = almacen.agregarComentario(req);
            r.addProperty("idResultado", OK_NOMSG);
            r.addProperty("resultado", "Gracias por su comentario, " + Json.str(req, "nombres")
                    + ". Lo registramos con el número " + Json.num(guardado, "idComentario", 0) + ".");
        }
        return r;
    }
}
