/*
 * Stand-in for the taxi company's back end: the trip in progress and its end, as the client's app
 * sees them (state check, driver position, chat with the driver, panic alert, new destination,
 * closing rating with the electronic voucher or the new-branding rating).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import backend.BackendServer.ErrorHttp;
import backend.BackendServer.Peticion;
import backend.BackendServer.Rest;
import backend.BackendServer.Soap;

/**
 * Operations of the trip screens (ActServiceProgress, ActServiceResume, ActCalificarV2, the home
 * and splash screens that resume a trip). Requests and replies are the app's beans keyed by field
 * name: BeanVerificarTerminoServicio, BeanTerminarCalificar, BeanServicioCalifRef, BeanStatusService,
 * BeanChatRequest/BeanChatResponse, BeanBase, BeanActualizarDestinoResquest/Response. Confirmations
 * go out as OK_NOMSG (the screens show their own result); refusals carry the reason with ERROR_MSG.
 * Rating a past trip (wmCalificarConductor) and the list of trips in progress are OpsHistorial's,
 * the client's cancellation (wmAnularServicio) OpsServicio's.
 */
final class OpsViaje {

    /** wmVerificarEstadoServicio results: the trip is open, closed by the client, or gone. */
    static final String SERVICIO_ACTIVO = "1";
    static final String SERVICIO_TERMINADO = "2";
    static final String SERVICIO_ELIMINADO = "3";

    /** Payment type of the electronic voucher, closed with the client's security PIN. */
    static final int PAGO_VALE_ELECTRONICO = 6;

    /** BeanChat.tipoMensaje of a message written by the client. */
    static final int MENSAJE_CLIENTE = 1;

    private final Almacen almacen;
    private final ControlConductor control;

    OpsViaje(Almacen almacen, ControlConductor control) {
        this.almacen = almacen;
        this.control = control;
    }

    // ******************************************************************
    // State of the trip
    // ******************************************************************

    /**
     * The state of the stored trip (wpBeanVerificarPago: idServicio, idConductor). resultado "1"
     * while it runs and while, finished, the client has not closed it with the rating; "2" once
     * closed; "3" cancelled or unknown. It also tells the payment type, the way the fare was
     * computed and whether the voucher needs no PIN (the client has none).
     */
    @Soap("wmVerificarEstadoServicio")
    JsonObject verificarEstadoServicio(String wpBeanVerificarPago) {
        JsonObject req = Json.obj(wpBeanVerificarPago);
        int idServicio = Json.num(req, "idServicio", 0);
        synchronized (almacen) {
            JsonObject s = almacen.servicioVivo(idServicio);
            JsonObject r = Json.envelope(OpsUsuario.OK_NOMSG, SERVICIO_ELIMINADO);
            r.addProperty("idServicio", idServicio);
            if (s == null) {
                return r;
            }
            int estado = Json.num(s, "estado", 0);
            String resultado;
            if (estado == Almacen.ESTADO_TERMINO) {
                resultado = Json.bool(s, "calificado") ? SERVICIO_TERMINADO : SERVICIO_ACTIVO;
            } else {
                resultado = cerrado(estado) ? SERVICIO_ELIMINADO : SERVICIO_ACTIVO;
            }
            JsonObject cliente = almacen.clienteVivo(Json.num(s, "idCliente", 0));
            r.addProperty("resultado", resultado);
            r.addProperty("idConductor", Json.str(s, "idConductor"));
            r.addProperty("idTipoPago", Json.num(s, "idTipoPago", 0));
            r.addProperty("formaCalculo", Json.str(s, "formaCalculo"));
            r.addProperty("excluirPin", cliente == null || Json.str(cliente, "pinSeguridad").isEmpty());
            return r;
        }
    }

    /**
     * GET ?idServicio=: the driver's last position and the trip state (BeanStatusService with
     * tracking {latitud, longitud} and the trip as BeanServicioEnCurso). Unknown trip: 404.
     */
    @Rest(verbo = "GET", ruta = "api/service/StatusService")
    JsonObject statusService(Peticion p) {
        int idServicio = entero(p.query.get("idServicio"));
        synchronized (almacen) {
            JsonObject s = almacen.servicioVivo(idServicio);
            if (s == null) {
                throw new ErrorHttp(404, Json.envelope(OpsUsuario.ERROR_NOMSG, "Servicio no registrado"));
            }
            int estado = Json.num(s, "estado", 0);
            JsonObject conductor = almacen.conductorVivo(Json.str(s, "idConductor"));
            JsonObject r = Json.envelope(OpsUsuario.OK_NOMSG, "");
            r.addProperty("status", "OK");
            r.addProperty("estado", estado);
            r.addProperty("idConductor", Json.str(s, "idConductor"));
            if (conductor != null && !cerrado(estado)) {
                JsonObject tracking = new JsonObject();
                tracking.addProperty("latitud", Json.dbl(conductor, "latitud", 0));
                tracking.addProperty("longitud", Json.dbl(conductor, "longitud", 0));
                r.add("tracking", tracking);
            }
            r.add("servicio", control.enCurso(s, flagEstado(estado)));
            return r;
        }
    }

    // ******************************************************************
    // During the trip
    // ******************************************************************

    /** The conversation of a trip (BeanChatRequest: idServicio, idCliente), oldest first. */
    @Rest(ruta = "api/Mensaje/Recuperar")
    JsonObject chatRecuperar(Peticion p) {
        JsonObject req = p.objeto();
        int idServicio = Json.num(req, "idServicio", 0);
        if (propio(idServicio, Json.num(req, "idCliente", 0)) == null) {
            return Json.envelope(OpsUsuario.ERROR_NOMSG, "Servicio no registrado");
        }
        return conversacion(idServicio);
    }

    /** The client writes to the driver (BeanChatRequest with mensaje); the reply is the conversation. */
    @Rest(ruta = "api/Mensaje/Registrar")
    JsonObject chatRegistrar(Peticion p) {
        JsonObject req = p.objeto();
        int idServicio = Json.num(req, "idServicio", 0);
        String mensaje = Json.str(req, "mensaje");
        JsonObject s = propio(idServicio, Json.num(req, "idCliente", 0));
        if (s == null) {
            return Json.envelope(OpsUsuario.ERROR_NOMSG, "Servicio no registrado");
        }
        if (cerrado(Json.num(s, "estado", 0))) {
            return Json.envelope(OpsUsuario.ERROR_NOMSG, "El servicio ya terminó");
        }
        if (mensaje.isEmpty()) {
            return Json.envelope(OpsUsuario.ERROR_NOMSG, "Escriba un mensaje");
        }
        almacen.agregarMensaje(idServicio, MENSAJE_CLIENTE, mensaje);
        return conversacion(idServicio);
    }

    /**
     * Panic alert to the central (BeanBase: idCliente, idServicio, latitud, longitud); it is kept
     * with the trip's driver and plate for the operators.
     */
    @Rest(ruta = "api/Panic/InformarBase")
    JsonObject informarBase(Peticion p) {
        JsonObject req = p.objeto();
        int idServicio = Json.num(req, "idServicio", 0);
        JsonObject s = propio(idServicio, Json.num(req, "idCliente", 0));
        if (s == null) {
            return Json.envelope(OpsUsuario.ERROR_NOMSG, "Servicio no registrado");
        }
        JsonObject alerta = new JsonObject();
        alerta.addProperty("idCliente", Json.num(req, "idCliente", 0));
        alerta.addProperty("idServicio", idServicio);
        alerta.addProperty("latitud", Json.dbl(req, "latitud", 0));
        alerta.addProperty("longitud", Json.dbl(req, "longitud", 0));
        alerta.addProperty("idConductor", Json.str(s, "idConductor"));
        alerta.addProperty("placa", Json.str(Json.hijo(s, "conductor"), "placa"));
        almacen.agregarAlerta(alerta);
        JsonObject r = Json.envelope(OpsUsuario.OK_NOMSG, "Alerta enviada a la central");
        r.addProperty("idCliente", Json.num(req, "idCliente", 0));
        r.addProperty("idServicio", idServicio);
        return r;
    }

    /**
     * The client changes the destination of an open trip (BeanActualizarDestinoResquest); the fare
     * is computed again from the origin to the new point. The reply holds the trip as
     * BeanServicioEnCurso.
     */
    @Rest(ruta = "api/service/actualizarDestino")
    JsonObject actualizarDestino(Peticion p) {
        JsonObject req = p.objeto();
        int idServicio = Json.num(req, "idServicio", 0);
        String direccion = Json.str(req, "dirDestino");
        double lat = Json.dbl(req, "destinoLatitud", 0);
        double lng = Json.dbl(req, "destinoLongitud", 0);
        synchronized (almacen) {
            JsonObject s = almacen.servicioVivo(idServicio);
            if (s == null) {
                return Json.envelope(OpsUsuario.ERROR_MSG, "Servicio no registrado");
            }
            int estado = Json.num(s, "estado", 0);
            if (cerrado(estado)) {
                return Json.envelope(OpsUsuario.ERROR_MSG, "El servicio ya terminó");
            }
            if (direccion.isEmpty() || (lat == 0 && lng == 0)) {
                return Json.envelope(OpsUsuario.ERROR_MSG, "Elija el nuevo destino");
            }
            s.remove("lstPuntos");
            s.addProperty("dirDestino", direccion);
            s.addProperty("destinoLatitud", lat);
            s.addProperty("destinoLongitud", lng);
            List<double[]> ruta = Almacen.puntos(s);
            double precio = almacen.calcularPrecio(Json.num(s, "tipoServicio", 0), ruta);
            s.addProperty("distancia", Json.dinero(Almacen.distanciaRutaKm(ruta)));
            s.addProperty("totalServicio", precio);
            s.addProperty("totalPagar", precio);
            JsonObject r = Json.envelope(OpsUsuario.OK_NOMSG, "Destino actualizado");
            r.add("servicio", control.enCurso(s, flagEstado(estado)));
            return r;
        }
    }

    // ******************************************************************
    // End of the trip
    // ******************************************************************

    /**
     * Closes a trip paid with an electronic voucher and rates the driver
     * (wpBeanTerminarCalificar: beanServicioCalif {idServicio, estrellas, observacion},
     * beanVerificaValeElectronico {idServicio, dni = the client's security PIN}). A wrong PIN is
     * refused with ERROR_MSG (the app asks for it again).
     */
    @Soap("wmTerminarCalificar")
    JsonObject terminarCalificar(String wpBeanTerminarCalificar) {
        JsonObject req = Json.obj(wpBeanTerminarCalificar);
        JsonObject calif = Json.hijo(req, "beanServicioCalif");
        JsonObject vale = Json.hijo(req, "beanVerificaValeElectronico");
        int idServicio = Json.num(vale, "idServicio", Json.num(calif, "idServicio", 0));
        synchronized (almacen) {
            JsonObject s = almacen.servicioVivo(idServicio);
            if (s == null) {
                return Json.envelope(OpsUsuario.ERROR_MSG, "Servicio no registrado");
            }
            if (Json.num(s, "idTipoPago", 0) != PAGO_VALE_ELECTRONICO) {
                return Json.envelope(OpsUsuario.ERROR_MSG, "El servicio no se paga con vale electrónico");
            }
            JsonObject cliente = almacen.clienteVivo(Json.num(s, "idCliente", 0));
            String pin = cliente == null ? "" : Json.str(cliente, "pinSeguridad");
            if (!pin.isEmpty() && !pin.equals(Json.str(vale, "dni"))) {
                return Json.envelope(OpsUsuario.ERROR_MSG, "El PIN de seguridad no es correcto");
            }
            String error = calificar(s, Json.dbl(calif, "estrellas", 0), Json.str(calif, "observacion"), new JsonArray());
            if (error != null) {
                return Json.envelope(OpsUsuario.ERROR_MSG, error);
            }
            s.addProperty("valeElectronico", "VE-" + idServicio);
            JsonObject r = Json.envelope(OpsUsuario.OK_NOMSG, "Vale " + Json.str(s, "valeElectronico") + " registrado");
            r.add("beanServicioCalif", calif);
            return r;
        }
    }

    /**
     * Rating of the new-branding summary (BeanServicioCalifRef: idServicio, idCliente, estrellas,
     * observacion, ids, propina, nxvCodigo). The reply is a BeanServicio envelope.
     */
    @Rest(ruta = "api/service/wmCalificarConductor_refactor")
    JsonObject calificarConductorRefactor(Peticion p) {
        JsonObject req = p.objeto();
        synchronized (almacen) {
            JsonObject s = almacen.servicioVivo(Json.num(req, "idServicio", 0));
            if (s == null || Json.num(s, "idCliente", 0) != Json.num(req, "idCliente", 0)) {
                return Json.envelope(OpsUsuario.ERROR_MSG, "Servicio no registrado");
            }
            String error = calificar(s, Json.dbl(req, "estrellas", 0), Json.str(req, "observacion"), Json.lista(req, "ids"));
            if (error != null) {
                return Json.envelope(OpsUsuario.ERROR_MSG, error);
            }
            s.addProperty("propina", Json.dbl(req, "propina", 0));
        }
        return Json.envelope(OpsUsuario.OK_NOMSG, "Gracias por calificar el servicio");
    }

    // ******************************************************************

    /** Rates a finished trip once (1 to 5 stars); the reason it cannot, or null. Caller holds the lock. */
    private static String calificar(JsonObject s, double estrellas, String observacion, JsonArray ids) {
        if (Json.num(s, "estado", 0) != Almacen.ESTADO_TERMINO) {
            return "El servicio aún no ha terminado";
        }
        if (Json.bool(s, "calificado")) {
            return "El servicio ya fue calificado";
        }
        if (estrellas < 1 || estrellas > 5) {
            return "Ingrese una calificación de 1 a 5 estrellas";
        }
        s.addProperty("calificado", true);
        s.addProperty("ratingServicio", estrellas);
        s.addProperty("comentario", observacion);
        s.add("opcionesCalificacion", ids);
        return null;
    }

    /** The client's trip (a copy), or null when unknown or someone else's. */
    private JsonObject propio(int idServicio, int idCliente) {
        JsonObject s = almacen.servicio(idServicio);
        return s == null || Json.num(s, "idCliente", 0) != idCliente ? null : s;
    }

    private JsonObject conversacion(int idServicio) {
        JsonObject r = Json.envelope(OpsUsuario.OK_NOMSG, "");
        r.add("mensajes", almacen.mensajes(idServicio));
        return r;
    }

    private static boolean cerrado(int estado) {
        return estado == Almacen.ESTADO_TERMINO || estado == Almacen.ESTADO_ANULADO_OPERADOR || estado == 9
                || estado == Almacen.ESTADO_ANULADO_USUARIO;
    }

    /** The app's flagEstado of a server state: assigned 2, driver at the pick-up 4, started 6, finished 14. */
    static int flagEstado(int estado) {
        switch (estado) {
            case Almacen.ESTADO_LLEGADA:
            case 5:
                return 4;
            case Almacen.ESTADO_INICIO:
            case 11:
                return 6;
            case Almacen.ESTADO_TERMINO:
                return 14;
            default:
                return 2;
        }
    }

    private static int entero(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
