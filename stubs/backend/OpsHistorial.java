/*
 * Stand-in for the taxi company's back end: the client's trips after ordering them (history,
 * rating a past trip, trips in progress, reservations and their new time, the driver photos and
 * map previews the history shows) and the registration of promotion codes. Cancelling
 * (wmAnularServicio) and listing the client's promotions (wmObtenerPromocionCliente) are
 * OpsServicio's.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

import backend.BackendServer.ErrorHttp;
import backend.BackendServer.Peticion;
import backend.BackendServer.Respuesta;
import backend.BackendServer.Rest;
import backend.BackendServer.Soap;

/**
 * Trips and promotion codes of a client. Rows of the lists are BeanHistorialCarreraDet (history
 * and reservations, wrapped in BeanHistorialCarrera {idResultado, resultado, listHistorialCarrera})
 * and BeanServicioEnCurso (trips in progress); dates go out as the app reads them,
 * "dd/MM/yyyy HH:mm:ss". Replies that only confirm use OK_NOMSG, as the screens show the result
 * themselves; refusals carry their reason with ERROR_MSG.
 */
final class OpsHistorial {

    /** Driver assigned up to arrival at the destination (EstadoServicios 2, 3, 4, 5, 6, 11, 14). */
    private static final int[] ESTADOS_EN_CURSO = {2, 3, 4, 5, 6, 11, 14};

    private static final String FORMATO_APP = "dd/MM/yyyy HH:mm:ss";

    private final Almacen almacen;
    private final ControlConductor control;

    OpsHistorial(Almacen almacen, ControlConductor control) {
        this.almacen = almacen;
        this.control = control;
    }

    // ******************************************************************
    // History
    // ******************************************************************

    /** The finished trips of the client (wpIdCliente), newest first; the app pages them itself. */
    @Soap("wmListarHistCarrera")
    JsonObject listarHistCarrera(String wpIdCliente) {
        int idCliente = entero(wpIdCliente);
        if (almacen.cliente(idCliente) == null) {
            return Json.envelope(OpsUsuario.ERROR_MSG, "Cliente no registrado");
        }
        JsonArray filas = new JsonArray();
        for (JsonObject s : almacen.historial(idCliente)) {
            if (Json.num(s, "estado", 0) == Almacen.ESTADO_TERMINO) {
                filas.add(fila(s));
            }
        }
        return lista(filas);
    }

    /**
     * Rating of a finished trip (BeanServicioCalif: idServicio, estrellas, observacion, ids of the
     * rating options); a trip is rated once. The reply is a BeanServicio envelope.
     */
    @Rest(ruta = "api/service/wmCalificarConductor")
    JsonObject calificarConductor(Peticion p) {
        JsonObject req = p.objeto();
        double estrellas = Json.dbl(req, "estrellas", 0);
        synchronized (almacen) {
            JsonObject s = almacen.servicioVivo(Json.num(req, "idServicio", 0));
            if (s == null) {
                return Json.envelope(OpsUsuario.ERROR_MSG, "Servicio no registrado");
            }
            if (Json.num(s, "estado", 0) != Almacen.ESTADO_TERMINO) {
                return Json.envelope(OpsUsuario.ERROR_MSG, "El servicio aún no ha terminado");
            }
            if (Json.bool(s, "calificado")) {
                return Json.envelope(OpsUsuario.ERROR_MSG, "El servicio ya fue calificado");
            }
            if (estrellas < 1 || estrellas > 5) {
                return Json.envelope(OpsUsuario.ERROR_MSG, "Ingrese una calificación de 1 a 5 estrellas");
            }
            s.addProperty("calificado", true);
            s.addProperty("ratingServicio", estrellas);
            s.addProperty("comentario", Json.str(req, "observacion"));
            s.add("opcionesCalificacion", Json.lista(req, "ids"));
        }
        return Json.envelope(OpsUsuario.OK_NOMSG, "Gracias por calificar el servicio");
    }

    // ******************************************************************
    // Trips in progress and reservations
    // ******************************************************************

    /** GET ?idCliente=: the client's trips with a driver on them, as BeanServicioEnCurso. */
    @Rest(verbo = "GET", ruta = "api/usuario/wmObtenerServicios")
    JsonArray obtenerServicios(Peticion p) {
        int idCliente = entero(p.query.get("idCliente"));
        JsonArray a = new JsonArray();
        synchronized (almacen) {
            for (JsonObject s : almacen.serviciosDe(idCliente)) {
                int estado = Json.num(s, "estado", 0);
                for (int e : ESTADOS_EN_CURSO) {
                    if (e == estado) {
                        JsonObject enCurso = control.enCurso(s, estado);
                        enCurso.addProperty("dtfechaServicio", paraApp(Json.str(s, "dtfechaServicio")));
                        a.add(enCurso);
                    }
                }
            }
        }
        return a;
    }

    /**
     * The client's reservations still waiting for their (future) time, or for a driver when they
     * are immediate (anticipadoAlMomento), newest first.
     */
    @Soap("wmListarReservas")
    JsonObject listarReservas(String wpIdCliente) {
        int idCliente = entero(wpIdCliente);
        if (almacen.cliente(idCliente) == null) {
            return Json.envelope(OpsUsuario.ERROR_MSG, "Cliente no registrado");
        }
        Date ahora = new Date();
        JsonArray filas = new JsonArray();
        for (JsonObject s : almacen.reservas(idCliente)) {
            Date fecha = fecha(Json.str(s, "dtfechaServicio"));
            if (fecha != null && (fecha.after(ahora) || Json.bool(s, "anticipadoAlMomento"))) {
                filas.add(fila(s));
            }
        }
        return lista(filas);
    }

    /**
     * New date and time of a pending reservation (BeanServicioDet: idCliente, idServicio,
     * dtfechaServicio "dd/MM/yyyy HH:mm:ss"); it must be later than now plus the tenant's
     * MINUTOS_MINIMO_RESERVA, as the app checks. The reply is BeanHistorialCarrera with the
     * updated reservation as its only row.
     */
    @Rest(ruta = "api/service/EditarReserva")
    JsonObject editarReserva(Peticion p) {
        JsonObject req = p.objeto();
        Date nueva = fecha(Json.str(req, "dtfechaServicio"));
        int minutos = entero(almacen.parametros().get("MINUTOS_MINIMO_RESERVA"));
        synchronized (almacen) {
            JsonObject s = almacen.servicioVivo(Json.num(req, "idServicio", 0));
            if (s == null || Json.num(s, "idCliente", 0) != Json.num(req, "idCliente", -1)
                    || !Json.bool(s, "reserva") || Json.num(s, "estado", 0) != Almacen.ESTADO_PENDIENTE) {
                return Json.envelope(OpsUsuario.ERROR_MSG, "La reserva no existe o ya no puede editarse");
            }
            if (nueva == null) {
                return Json.envelope(OpsUsuario.ERROR_MSG, "Ingrese una fecha y hora válidas");
            }
            if (!nueva.after(new Date(System.currentTimeMillis() + minutos * 60000L))) {
                return Json.envelope(OpsUsuario.ERROR_MSG,
                        "La nueva hora no cumple con la anticipación mínima para editar la reserva.");
            }
            s.addProperty("dtfechaServicio", formato(nueva));
            JsonArray filas = new JsonArray();
            filas.add(fila(s));
            JsonObject r = lista(filas);
            r.addProperty("resultado", "Reserva actualizada");
            return r;
        }
    }

    // ******************************************************************
    // Promotions
    // ******************************************************************

    /**
     * Registers a promotion code (BeanPromocionSend: idCliente, activacion). 200 with a JSON string
     * when registered; otherwise 400 with BeanServerError {codeError}: 1 already registered, 2 not
     * for this client, 3 unknown (or empty) code, 4 expired, 5 stock used up.
     */
    @Rest(ruta = "api/promocion/wmRegistrarPromocion")
    String registrarPromocion(Peticion p) {
        JsonObject req = p.objeto();
        int error = almacen.registrarPromocion(Json.num(req, "idCliente", 0), Json.str(req, "activacion"));
        if (error != 0) {
            JsonObject e = new JsonObject();
            e.addProperty("codeError", error);
            throw new ErrorHttp(400, e);
        }
        return "Promoción registrada";
    }

    // ******************************************************************
    // Images: driver photos and the map preview of a trip (plain placeholders)
    // ******************************************************************

    /** GET SERVER/photo/{idConductor}.jpg: the driver's photo, a square of the vehicle's colour. */
    @Rest(verbo = "GET", ruta = "photo/{archivo}")
    Respuesta fotoConductor(Peticion p) {
        String archivo = p.ruta.get("archivo");
        for (JsonObject c : almacen.conductores()) {
            if (archivo.equalsIgnoreCase(Json.str(c, "idConductor") + ".jpg")) {
                return imagen("jpg", 120, 120, Json.str(c, "colorHex"));
            }
        }
        throw new ErrorHttp(404, Json.envelope(OpsUsuario.ERROR_MSG, "Foto no encontrada"));
    }

    /**
     * GET api/mapa/preview/{idServicio}?ancho=&alto=: the history row's map preview (urlPreview),
     * a plain image of the size asked (at most 1280 x 1280) for a trip the server knows.
     */
    @Rest(verbo = "GET", ruta = "api/mapa/preview/{idServicio}")
    Respuesta vistaPrevia(Peticion p) {
        if (almacen.servicio(entero(p.ruta.get("idServicio"))) == null) {
            throw new ErrorHttp(404, Json.envelope(OpsUsuario.ERROR_MSG, "Servicio no registrado"));
        }
        int ancho = Math.max(1, Math.min(1280, entero(p.query.get("ancho"))));
        int alto = Math.max(1, Math.min(1280, entero(p.query.get("alto"))));
        return imagen("png", ancho, alto, "#E5E3DF");
    }

    /** An image of one colour ("#RRGGBB", grey when not one) in the format (jpg or png). */
    private static Respuesta imagen(String formato, int ancho, int alto, String color) {
        BufferedImage img = new BufferedImage(ancho, alto, BufferedImage.TYPE_INT_RGB);
        int rgb = color.matches("#[0-9A-Fa-f]{6}") ? Integer.parseInt(color.substring(1), 16) : 0x808080;
        for (int y = 0; y < alto; y++) {
            for (int x = 0; x < ancho; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, formato, bytes);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new Respuesta(200, "jpg".equals(formato) ? "image/jpeg" : "image/png", bytes.toByteArray());
    }

    // ******************************************************************

    /** A whole number sent as text (ids, parameters); 0 when missing or not a number. */
    private static int entero(String texto) {
        try {
            return texto == null ? 0 : Integer.parseInt(texto.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject lista(JsonArray filas) {
        JsonObject r = Json.envelope(OpsUsuario.OK_NOMSG, "");
        r.add("listHistorialCarrera", filas);
        return r;
    }

    /** One service as a BeanHistorialCarreraDet row. */
    private JsonObject fila(JsonObject s) {
        JsonObject c = Json.hijo(s, "conductor");
        JsonObject tarifa = almacen.tarifa(Json.num(s, "tipoServicio", 0));
        JsonObject r = new JsonObject();
        r.addProperty("idServicio", Json.num(s, "idServicio", 0));
        r.addProperty("idTipoServicio", Json.num(s, "tipoServicio", 0));
        r.addProperty("tipoServicio", tarifa == null ? "" : Json.str(tarifa, "descripcion"));
        r.addProperty("tipoPago", Json.num(s, "idTipoPago", 0));
        r.addProperty("dirOrigen", Json.str(s, "dirOrigen"));
        r.addProperty("dirDestino", Json.str(s, "dirDestino"));
        r.addProperty("dtfechaServicio", paraApp(Json.str(s, "dtfechaServicio")));
        r.addProperty("estadoServicio", Json.num(s, "estado", 0));
        r.addProperty("estadoReserva", Json.num(s, "estadoReserva", 0));
        r.addProperty("totalServicio", Json.dbl(s, "totalPagar", 0));
        r.addProperty("totalConDescuento", Json.dbl(s, "totalPagar", 0));
        r.addProperty("currencySymbol", Json.str(s, "currencySymbol"));
        r.addProperty("symbolMoney", Json.str(s, "currencySymbol"));
        r.addProperty("formaCalculo", Json.str(s, "formaCalculo"));
        r.addProperty("peaje", Json.dbl(s, "totalPeaje", 0));
        r.addProperty("parqueo", Json.dbl(s, "totalParqueo", 0));
        r.addProperty("totalOtro", Json.dbl(s, "totalOtro", 0));
        r.addProperty("tieneRecargo", false);
        r.addProperty("urlPreview", "api/mapa/preview/" + Json.num(s, "idServicio", 0) + "?ancho=@ancho&alto=@alto");
        r.addProperty("pasajero", Json.str(s, "pasajero"));
        r.addProperty("idConductor", Json.str(c, "idConductor"));
        r.addProperty("nombreConductor", Json.str(c, "nombreCompleto"));
        r.addProperty("placaMovil", Json.str(c, "placa"));
        r.addProperty("idMovil", Json.str(c, "idMovil"));
        r.addProperty("tipoVehiculo", Json.str(c, "tipovehiculo"));
        r.addProperty("vehiculoMarca", Json.str(c, "tipovehiculo"));
        r.addProperty("vehiculoModelo", Json.str(c, "color"));
        r.addProperty("ratingConductor", Json.dbl(c, "rating", 0));
        r.addProperty("calificado", Json.bool(s, "calificado"));
        r.addProperty("ratingServicio", Json.dbl(s, "ratingServicio", 0));
        r.addProperty("comentario", Json.str(s, "comentario"));
        r.addProperty("tiempoMinimoEdicion", almacen.parametros().getOrDefault("MINUTOS_MINIMO_RESERVA", "0"));
        return r;
    }

    /** A stored date, as the app writes it or as the server stamps it; null when unreadable. */
    static Date fecha(String texto) {
        for (String patron : new String[]{FORMATO_APP, "yyyy-MM-dd HH:mm:ss"}) {
            SimpleDateFormat f = new SimpleDateFormat(patron, Locale.ROOT);
            f.setLenient(false);
            try {
                return f.parse(texto);
            } catch (ParseException ignored) {
                // tries the next pattern
            }
        }
        return null;
    }

    private static String formato(Date fecha) {
        return new SimpleDateFormat(FORMATO_APP, Locale.ROOT).format(fecha);
    }

    private static String paraApp(String texto) {
        Date d = fecha(texto);
        return d == null ? texto : formato(d);
    }
}
