/*
 * Stand-in for the taxi company's back end: the drivers' side of its dispatch system (the drivers'
 * app is absent), driven by tests through a Java API and POST /control/driver.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

import backend.BackendServer.ErrorHttp;
import backend.BackendServer.Peticion;
import backend.BackendServer.Rest;

/**
 * Plays a driver on a service: each action moves the service to its state
 * (pe.com.renlerel.estados.EstadoServicios) and queues, for the client's device, the push the app
 * handles for it (TipoPush, read by OSDataReceiver, OSPushServicio and ActualizarEstados):
 * <table>
 * <tr><th>action</th><th>state</th><th>push type</th><th>push value</th></tr>
 * <tr><td>accept</td><td>12 (or 2, another driver) → 2 assigned</td><td>2</td><td>BeanServicioEnCurso JSON</td></tr>
 * <tr><td>arrive</td><td>2/3 → 4 driver at the pick-up</td><td>6</td><td>state time "yyyy-MM-dd HH:mm:ss"</td></tr>
 * <tr><td>start</td><td>2/4/5 → 6 started</td><td>7</td><td>state time</td></tr>
 * <tr><td>finish</td><td>6/11/14 → 7 finished</td><td>8</td><td>BeanResumenServicio JSON</td></tr>
 * <tr><td>cancel</td><td>any open state → 8 cancelled by the operator</td><td>4</td><td>the reason</td></tr>
 * <tr><td>total</td><td>2..6, unchanged</td><td>12</td><td>the new total, e.g. "25.5"</td></tr>
 * </table>
 * The push goes to the service's imei when the request gave one, else to the client's codigoIMEI
 * (the OneSignal id the app sent at login); with neither, the state still changes and no push is
 * queued.
 */
public final class ControlConductor {

    private static final double VELOCIDAD_KMH = 30.0;

    private final Almacen almacen;

    ControlConductor(Almacen almacen) {
        this.almacen = almacen;
    }

    /**
     * A driver accepts the service: the given one, or the first free one when idConductor is null
     * or empty. Accepting again with another driver reassigns it.
     *
     * @return the updated service (a copy)
     */
    public JsonObject aceptar(int idServicio, String idConductor) {
        synchronized (almacen) {
            JsonObject s = abierto(idServicio);
            int estado = Json.num(s, "estado", 0);
            JsonObject conductor = idConductor == null || idConductor.isEmpty()
                    ? almacen.conductorLibreVivo() : almacen.conductorVivo(idConductor);
            if (conductor == null) {
                throw new IllegalStateException(idConductor == null || idConductor.isEmpty()
                        ? "No hay conductores libres" : "Conductor no registrado: " + idConductor);
            }
            boolean reasignacion = estado == Almacen.ESTADO_ASIGNADO
                    && !Json.str(s, "idConductor").equals(Json.str(conductor, "idConductor"));
            if (estado != Almacen.ESTADO_PENDIENTE && !reasignacion) {
                throw new IllegalStateException("El servicio " + idServicio + " no espera conductor (estado " + estado + ")");
            }
            if (reasignacion) {
                liberar(s);
            }
            if (Json.bool(conductor, "ocupado")) {
                throw new IllegalStateException("El conductor " + Json.str(conductor, "idConductor") + " está en otro servicio");
            }
            // The dispatch picks a driver about 1 km away from the pick-up point.
            double lat = Json.dbl(s, "origenLatitud", 0) + 0.006;
            double lng = Json.dbl(s, "origenLongitud", 0) + 0.006;
            conductor.addProperty("latitud", lat);
            conductor.addProperty("longitud", lng);
            conductor.addProperty("ocupado", true);
            double km = Almacen.distanciaKm(lat, lng, Json.dbl(s, "origenLatitud", 0), Json.dbl(s, "origenLongitud", 0));
            int minutos = Math.max(1, (int) Math.ceil(km / VELOCIDAD_KMH * 60.0));
            s.add("conductor", conductor.deepCopy());
            s.addProperty("idConductor", Json.str(conductor, "idConductor"));
            s.addProperty("tiempo", minutos);
            almacen.cambiarEstado(s, Almacen.ESTADO_ASIGNADO);
            push(s, 2, "Conductor asignado", Json.str(conductor, "nombreCompleto") + " llegará en " + minutos
                    + " min en el vehículo " + Json.str(conductor, "placa"), enCurso(s, 2).toString());
            return s.deepCopy();
        }
    }

    /** The driver is at the pick-up point. */
    public JsonObject llegar(int idServicio) {
        synchronized (almacen) {
            JsonObject s = abierto(idServicio);
            exigir(s, "arrive", Almacen.ESTADO_ASIGNADO, 3);
            moverConductor(s, Json.dbl(s, "origenLatitud", 0), Json.dbl(s, "origenLongitud", 0));
            String fecha = almacen.cambiarEstado(s, Almacen.ESTADO_LLEGADA);
            push(s, 6, "Tu conductor llegó", nombreConductor(s) + " te espera en el vehículo "
                    + Json.str(Json.hijo(s, "conductor"), "placa"), fecha);
            return s.deepCopy();
        }
    }

    /** The trip starts. */
    public JsonObject iniciar(int idServicio) {
        synchronized (almacen) {
            JsonObject s = abierto(idServicio);
            exigir(s, "start", Almacen.ESTADO_ASIGNADO, 3, Almacen.ESTADO_LLEGADA, 5);
            String fecha = almacen.cambiarEstado(s, Almacen.ESTADO_INICIO);
            s.addProperty("fechaInicio", fecha);
            push(s, 7, "Servicio iniciado", "Tu viaje con " + nombreConductor(s) + " ha comenzado", fecha);
            return s.deepCopy();
        }
    }

    /**
     * The trip ends at the destination. Extras (all optional, in S/): totalPeaje, totalParqueo,
     * totalEspera, totalOtro, and totalMinutosEspera; the total to pay is the fare plus them.
     */
    public JsonObject terminar(int idServicio, JsonObject extras) {
        synchronized (almacen) {
            JsonObject s = abierto(idServicio);
            exigir(s, "finish", Almacen.ESTADO_INICIO, 11, 14);
            JsonObject x = extras == null ? new JsonObject() : extras;
            double peaje = Json.dbl(x, "totalPeaje", 0);
            double parqueo = Json.dbl(x, "totalParqueo", 0);
            double espera = Json.dbl(x, "totalEspera", 0);
            double otro = Json.dbl(x, "totalOtro", 0);
            double total = Json.dinero(Json.dbl(s, "totalServicio", 0) + peaje + parqueo + espera + otro);
            s.addProperty("totalPeaje", peaje);
            s.addProperty("totalParqueo", parqueo);
            s.addProperty("totalEspera", espera);
            s.addProperty("totalOtro", otro);
            s.addProperty("totalMinutosEspera", Json.str(x, "totalMinutosEspera").isEmpty() ? "0" : Json.str(x, "totalMinutosEspera"));
            s.addProperty("totalPagar", total);
            double[] fin = ultimoPunto(s);
            moverConductor(s, fin[0], fin[1]);
            String fecha = almacen.cambiarEstado(s, Almacen.ESTADO_TERMINO);
            s.addProperty("fechaTermino", fecha);
            liberar(s);
            push(s, 8, "Servicio terminado", "Total a pagar " + Almacen.MONEDA + " "
                    + String.format(Locale.ROOT, "%.2f", total), resumen(s).toString());
            return s.deepCopy();
        }
    }

    /** The operator (or the driver through it) cancels the service. */
    public JsonObject cancelar(int idServicio, String motivo) {
        synchronized (almacen) {
            JsonObject s = abierto(idServicio);
            String texto = motivo == null || motivo.isEmpty() ? "El servicio fue cancelado por la central" : motivo;
            s.addProperty("motivoCancelacion", texto);
            s.addProperty("fechaAnuladoOperador", almacen.cambiarEstado(s, Almacen.ESTADO_ANULADO_OPERADOR));
            liberar(s);
            push(s, 4, "Servicio cancelado", texto, texto);
            return s.deepCopy();
        }
    }

    /**
     * The fare changes during the trip (detours, a new route): it becomes the new total to pay, and
     * the extras given at the end are added to it.
     */
    public JsonObject cambiarTotal(int idServicio, double total) {
        synchronized (almacen) {
            JsonObject s = abierto(idServicio);
            exigir(s, "total", Almacen.ESTADO_ASIGNADO, 3, Almacen.ESTADO_LLEGADA, 5, Almacen.ESTADO_INICIO);
            double t = Json.dinero(total);
            s.addProperty("totalServicio", t);
            s.addProperty("totalPagar", t);
            String valor = String.valueOf(t);
            push(s, 12, "Total actualizado", "El total a pagar es " + Almacen.MONEDA + " "
                    + String.format(Locale.ROOT, "%.2f", t), valor);
            return s.deepCopy();
        }
    }

    /**
     * One action of {@code {idServicio, action: accept|arrive|start|finish|cancel|total,
     * idConductor, motivo, total, totalPeaje, ...}}.
     */
    public JsonObject accion(JsonObject req) {
        int id = Json.num(req, "idServicio", 0);
        String accion = Json.str(req, "action").toLowerCase(Locale.ROOT);
        switch (accion) {
            case "accept":
                return aceptar(id, Json.str(req, "idConductor"));
            case "arrive":
                return llegar(id);
            case "start":
                return iniciar(id);
            case "finish":
                return terminar(id, req);
            case "cancel":
                return cancelar(id, Json.str(req, "motivo"));
            case "total":
                return cambiarTotal(id, Json.dbl(req, "total", 0));
            default:
                throw new IllegalArgumentException("Acción no válida: " + accion
                        + " (accept, arrive, start, finish, cancel, total)");
        }
    }

    /** POST control/driver: {@link #accion(JsonObject)}; the reply holds the updated service. */
    @Rest(ruta = "control/driver")
    JsonObject rutaAccion(Peticion p) {
        try {
            JsonObject r = Json.envelope(1, "Acción aplicada");
            r.add("servicio", accion(p.objeto()));
            return r;
        } catch (IllegalArgumentException e) {
            throw new ErrorHttp(e instanceof NoEncontrado ? 404 : 400, Json.envelope(-1, e.getMessage()));
        } catch (IllegalStateException e) {
            throw new ErrorHttp(409, Json.envelope(-1, e.getMessage()));
        }
    }

    /** GET control/servicio/{idServicio}: the stored service with its state history. */
    @Rest(verbo = "GET", ruta = "control/servicio/{idServicio}")
    JsonObject rutaServicio(Peticion p) {
        JsonObject s;
        try {
            s = almacen.servicio(Integer.parseInt(p.ruta.get("idServicio")));
        } catch (NumberFormatException e) {
            s = null;
        }
        if (s == null) {
            throw new ErrorHttp(404, Json.envelope(-1, "Servicio no registrado"));
        }
        return s;
    }

    /** GET control/correos?para=: mails the server sent (password reset, login codes). */
    @Rest(verbo = "GET", ruta = "control/correos")
    JsonArray rutaCorreos(Peticion p) {
        return almacen.correos(p.query.get("para"));
    }

    // ******************************************************************

    /** Unknown service. */
    static final class NoEncontrado extends IllegalArgumentException {
        NoEncontrado(String m) {
            super(m);
        }
    }

    private JsonObject abierto(int idServicio) {
        JsonObject s = almacen.servicioVivo(idServicio);
        if (s == null) {
            throw new NoEncontrado("Servicio no registrado: " + idServicio);
        }
        int e = Json.num(s, "estado", 0);
        if (e == Almacen.ESTADO_TERMINO || e == Almacen.ESTADO_ANULADO_OPERADOR || e == 9
                || e == Almacen.ESTADO_ANULADO_USUARIO) {
            throw new IllegalStateException("El servicio " + idServicio + " ya está cerrado (estado " + e + ")");
        }
        return s;
    }

    private static void exigir(JsonObject s, String accion, int... estados) {
        int e = Json.num(s, "estado", 0);
        for (int x : estados) {
            if (x == e) {
                return;
            }
        }
        throw new IllegalStateException("La acción " + accion + " no procede para el servicio "
                + Json.num(s, "idServicio", 0) + " en el estado " + e);
    }

    private void liberar(JsonObject s) {
        JsonObject c = almacen.conductorVivo(Json.str(s, "idConductor"));
        if (c != null) {
            c.addProperty("ocupado", false);
        }
    }

    private void moverConductor(JsonObject s, double lat, double lng) {
        JsonObject c = almacen.conductorVivo(Json.str(s, "idConductor"));
        if (c != null) {
            c.addProperty("latitud", lat);
            c.addProperty("longitud", lng);
            s.add("conductor", c.deepCopy());
        }
    }

    private static String nombreConductor(JsonObject s) {
        return Json.str(Json.hijo(s, "conductor"), "nombreCompleto");
    }

    private static double[] ultimoPunto(JsonObject s) {
        java.util.List<double[]> puntos = Almacen.puntos(s);
        return puntos.get(puntos.size() - 1);
    }

    private void push(JsonObject s, int tipo, String titulo, String cuerpo, String valor) {
        String userId = Json.str(s, "imei");
        int idCliente = Json.num(s, "idCliente", 0);
        if (userId.isEmpty()) {
            JsonObject c = almacen.clienteVivo(idCliente);
            userId = c == null ? "" : Json.str(c, "codigoIMEI");
        }
        if (userId.isEmpty()) {
            return;
        }
        JsonObject n = almacen.getCola().encolar(userId, tipo, titulo, cuerpo, idCliente, Json.num(s, "idServicio", 0), valor);
        JsonArray enviados = Json.lista(s, "pushEnviados");
        enviados.add(Json.num(n, "idNotification", 0));
        s.add("pushEnviados", enviados);
    }

    /** The service as the app keeps it in progress (BeanServicioEnCurso); also the rows of wmObtenerServicios. */
    JsonObject enCurso(JsonObject s, int flagEstado) {
        JsonObject c = Json.hijo(s, "conductor");
        JsonObject cliente = almacen.clienteVivo(Json.num(s, "idCliente", 0));
        JsonObject r = new JsonObject();
        r.addProperty("idServicio", Json.num(s, "idServicio", 0));
        r.addProperty("idCliente", Json.num(s, "idCliente", 0));
        r.addProperty("idEmpresa", Json.num(s, "idEmpresa", 0));
        r.addProperty("nomEmpresa", cliente == null ? "" : Json.str(cliente, "nomEmpresa"));
        r.addProperty("tipoCliente", cliente == null ? "" : Json.str(cliente, "tipoCliente"));
        r.addProperty("tipoServicio", Json.num(s, "tipoServicio", 0));
        r.addProperty("idTipoPago", Json.num(s, "idTipoPago", 0));
        r.addProperty("origenLatitud", Json.dbl(s, "origenLatitud", 0));
        r.addProperty("origenLongitud", Json.dbl(s, "origenLongitud", 0));
        r.addProperty("destinoLatitud", Json.dbl(s, "destinoLatitud", 0));
        r.addProperty("destinoLongitud", Json.dbl(s, "destinoLongitud", 0));
        r.addProperty("dirOrigen", Json.str(s, "dirOrigen"));
        r.addProperty("dirOrigenNumero", Json.str(s, "dirOrigenNumero"));
        r.addProperty("dirDestino", Json.str(s, "dirDestino"));
        r.addProperty("referencia", Json.str(s, "referencia"));
        r.addProperty("dtfechaServicio", Json.str(s, "dtfechaServicio"));
        r.addProperty("fechaHoraEstados", Json.str(s, "fechaHoraEstados"));
        r.addProperty("distancia", Json.dbl(s, "distancia", 0));
        r.addProperty("monto", Json.dbl(s, "totalServicio", 0));
        r.addProperty("totalServicio", Json.dbl(s, "totalServicio", 0));
        r.addProperty("totalPagar", Json.dbl(s, "totalPagar", 0));
        r.addProperty("currencySymbol", Json.str(s, "currencySymbol"));
        r.addProperty("formaCalculo", Json.str(s, "formaCalculo"));
        r.addProperty("factura", Json.bool(s, "factura"));
        r.addProperty("idConductor", Json.str(c, "idConductor"));
        r.addProperty("nombreCompleto", Json.str(c, "nombreCompleto"));
        r.addProperty("celular", Json.str(c, "celular"));
        r.addProperty("placa", Json.str(c, "placa"));
        r.addProperty("idMovil", Json.str(c, "idMovil"));
        r.addProperty("color", Json.str(c, "color"));
        r.addProperty("colorHex", Json.str(c, "colorHex"));
        r.addProperty("tipovehiculo", Json.str(c, "tipovehiculo"));
        r.addProperty("urlCarro", Json.str(c, "urlCarro"));
        r.addProperty("rating", Json.dbl(c, "rating", 0));
        r.addProperty("latitudConductor", Json.dbl(c, "latitud", 0));
        r.addProperty("longitudConductor", Json.dbl(c, "longitud", 0));
        r.addProperty("tiempo", Json.num(s, "tiempo", 0));
        r.addProperty("total_eta", Json.num(s, "tiempo", 0));
        r.addProperty("flagEstado", flagEstado);
        r.addProperty("idResultado", 2);
        r.addProperty("resultado", "");
        return r;
    }

    /** The end-of-trip summary (BeanResumenServicio). */
    private static JsonObject resumen(JsonObject s) {
        JsonObject r = Json.envelope(2, "");
        r.addProperty("totalParqueo", Json.dbl(s, "totalParqueo", 0));
        r.addProperty("totalEspera", Json.dbl(s, "totalEspera", 0));
        r.addProperty("totalPeaje", Json.dbl(s, "totalPeaje", 0));
        r.addProperty("totalOtro", Json.dbl(s, "totalOtro", 0));
        r.addProperty("totalPagar", Json.dbl(s, "totalPagar", 0));
        r.addProperty("totalMinutosEspera", Json.str(s, "totalMinutosEspera"));
        r.addProperty("tipoServicio", Json.num(s, "tipoServicio", 0));
        r.addProperty("idTipoPago", Json.num(s, "idTipoPago", 0));
        r.addProperty("currencySymbol", Json.str(s, "currencySymbol"));
        r.addProperty("dirOrigen", Json.str(s, "dirOrigen"));
        r.addProperty("dirDestino", Json.str(s, "dirDestino"));
        r.addProperty("fechaInicio", Json.str(s, "fechaInicio"));
        r.addProperty("fechaTermino", Json.str(s, "fechaTermino"));
        r.addProperty("factura", Json.bool(s, "factura"));
        r.add("listBeanDestino", destinos(s));
        return r;
    }

    /**
     * One BeanDestino per leg of the route (lstPuntos, else origin to destination): its addresses
     * and points, and a share of the total to pay by its length; the wait goes to the last leg.
     */
    private static JsonArray destinos(JsonObject s) {
        java.util.List<double[]> p = Almacen.puntos(s);
        JsonArray puntos = Json.lista(s, "lstPuntos");
        double km = Almacen.distanciaRutaKm(p);
        JsonArray a = new JsonArray();
        String desde = Json.str(s, "dirOrigen");
        for (int i = 1; i < p.size(); i++) {
            String hasta = i < puntos.size() ? Json.str(Json.obj(puntos.get(i)), "direccion") : "";
            if (hasta.isEmpty() && i == p.size() - 1) {
                hasta = Json.str(s, "dirDestino");
            }
            double tramo = Almacen.distanciaKm(p.get(i - 1)[0], p.get(i - 1)[1], p.get(i)[0], p.get(i)[1]);
            JsonObject d = new JsonObject();
            d.addProperty("idDestino", i);
            d.addProperty("idServicio", Json.num(s, "idServicio", 0));
            d.addProperty("idCliente", Json.num(s, "idCliente", 0));
            d.addProperty("idEmpresa", Json.num(s, "idEmpresa", 0));
            d.addProperty("dirOrigen", desde);
            d.addProperty("origenLat", p.get(i - 1)[0]);
            d.addProperty("origenLong", p.get(i - 1)[1]);
            d.addProperty("dirDestino", hasta);
            d.addProperty("destinoLat", p.get(i)[0]);
            d.addProperty("destinoLong", p.get(i)[1]);
            d.addProperty("tarifa", Json.dinero(km == 0 ? 0 : Json.dbl(s, "totalPagar", 0) * tramo / km));
            d.addProperty("espera", i == p.size() - 1 ? Json.dbl(s, "totalMinutosEspera", 0) : 0);
            d.addProperty("flagProcesada", 1);
            a.add(d);
            desde = hasta;
        }
        return a;
    }
}
