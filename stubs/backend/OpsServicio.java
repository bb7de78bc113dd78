/*
 * Stand-in for the taxi company's back end: quoting and ordering a trip from the service detail
 * screen (fare, order, driver search, cancellation), and what the order's options need (promotions,
 * company passengers, cards, favourite places).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer.Peticion;
import backend.BackendServer.Rest;
import backend.BackendServer.Soap;

/**
 * Operations of the trip request. Requests and replies are the app's BeanServicioDet, BeanTarifa,
 * BeanGeneric, BeanEstadoServicio, BeanServicio, BeanPromocion, BeanPasajero, BeanCardPaymentInfo
 * and BeanFavorito, keyed by field name. Replies use OK_NOMSG (2) and ERROR_NOMSG (-2), whose text
 * the screens show themselves.
 */
final class OpsServicio {

    static final int OK_NOMSG = 2;
    static final int ERROR_NOMSG = -2;

    /** Driver search timing (seconds), tenant parameters with these defaults. */
    private static final String[][] CONTADORES = {
            {"INTERVALO_CONTADOR", "4"}, {"CLIENTE_CONTADOR", "32"}, {"CONDUCTOR_CONTADOR", "10"}};

    private final Almacen almacen;

    OpsServicio(Almacen almacen) {
        this.almacen = almacen;
    }

    // ******************************************************************
    // Fare
    // ******************************************************************

    /**
     * Quote of a trip (BeanServicioDet): the type's tariff over the route (lstPuntos, else origin
     * and destination; a trip without destination pays the minimum), less the client's promotion
     * idPromoActivacion when it has one; a trip from or to the airport gets the airport flags (the
     * app then asks for the flight). Replies a BeanTarifa; an unknown client or a type the
     * company no longer offers gives ERROR_NOMSG with the reason.
     */
    @Soap("wmSolicitarPrecio")
    JsonObject solicitarPrecio(String wpDetBeanServ) {
        JsonObject det = Json.obj(wpDetBeanServ);
        if (almacen.cliente(Json.num(det, "idCliente", 0)) == null) {
            return Json.envelope(ERROR_NOMSG, "Cliente no registrado");
        }
        int tipo = Json.num(det, "tipoServicio", 0);
        JsonObject tarifa = almacen.tarifa(tipo);
        if (tarifa == null) {
            return Json.envelope(ERROR_NOMSG, "El tipo de servicio ya no está disponible, elija otro.");
        }
        List<double[]> ruta = Almacen.puntos(det);
        double precio = almacen.calcularPrecio(tipo, ruta);
        double km = Almacen.distanciaRutaKm(ruta);
        double descuento = descuento(almacen, Json.num(det, "idCliente", 0), Json.num(det, "idPromoActivacion", 0), precio);
        double total = Json.dinero(precio - descuento);

        JsonObject r = Json.envelope(OK_NOMSG, "");
        r.addProperty("monto", total);
        r.addProperty("montoSinDescuento", precio);
        r.addProperty("descuento", descuento);
        r.addProperty("descuentoSinPromocion", false);
        r.addProperty("totalTarifa", total);
        r.addProperty("totalTarifaApp", total);
        r.addProperty("tarifaBase", Json.dbl(tarifa, "base", 0));
        r.addProperty("recargoHorario", 0.0);
        r.addProperty("tieneRecargo", false);
        r.addProperty("distancia", String.format(Locale.ROOT, "%.1f km", km));
        r.addProperty("distanciaMetros", Math.round(km * 1000.0));
        r.addProperty("currencySymbol", Almacen.MONEDA);
        r.addProperty("formaCalculo", "1");
        r.addProperty("ISOCountryCode", Almacen.PAIS);
        r.addProperty("overviewPolyline", "");
        r.addProperty("tiempoMinimoReserva", Json.num(parametros(), "MINUTOS_MINIMO_RESERVA", 0));
        r.addProperty("conductoresCercanos", almacen.conductorLibreVivo() != null);
        boolean aeropuertoOrigen = aeropuerto(ruta.get(0));
        boolean aeropuertoDestino = !Json.bool(det, "sinDestino") && ruta.size() > 1 && aeropuerto(ruta.get(ruta.size() - 1));
        r.addProperty("isAirport", aeropuertoOrigen || aeropuertoDestino);
        r.addProperty("isAirportOrigin", aeropuertoOrigen);
        r.addProperty("isAirportDestino", aeropuertoDestino);
        r.add("values", new JsonObject());
        return r;
    }

    /** Whether the point lies at an airport of the tenant's places (within 1.5 km). */
    private boolean aeropuerto(double[] punto) {
        for (JsonObject sede : almacen.sedes()) {
            if (Json.str(sede, "nombreFavorito").toLowerCase(Locale.ROOT).contains("aeropuerto")
                    && Almacen.distanciaKm(punto[0], punto[1], Json.dbl(sede, "latitud", 0), Json.dbl(sede, "longitud", 0)) <= 1.5) {
                return true;
            }
        }
        return false;
    }

    /** Amount taken off by a promotion of the client: mode 1 a fixed amount, otherwise a percentage. */
    static double descuento(Almacen almacen, int idCliente, int idPromoActivacion, double precio) {
        if (idPromoActivacion == 0) {
            return 0;
        }
        for (JsonObject p : almacen.promociones(idCliente)) {
            if (Json.num(p, "idPromoActivacion", 0) == idPromoActivacion) {
                double valor = Json.dbl(p, "valorPromocion", 0);
                double d = Json.num(p, "i057_ModalidadPromocion", 0) == 1 ? valor : precio * valor / 100.0;
                return Json.dinero(Math.min(precio, d));
            }
        }
        return 0;
    }

    // ******************************************************************
    // Order, driver search, cancellation
    // ******************************************************************

    /**
     * Places an order (BeanServicioDet). A reservation (anticipada; with anticipadoAlMomento, an
     * immediate one for the current minute) is stored for its date; an order for now is offered to the free drivers, listed in
     * values.conductoresnotificados (empty when none is free), with the search timing. An
     * idServicio of an order of the client still waiting, or left without a driver, puts that
     * same order back in the search (the app's retry). Replies a BeanGeneric with
     * values.idservicio.
     */
    @Soap("wmGuardarServicio_EX2")
    JsonObject guardarServicio(String wpDetBeanServ) {
        JsonObject det = Json.obj(wpDetBeanServ);
        boolean reserva = Json.bool(det, "anticipada");
        int idCliente = Json.num(det, "idCliente", 0);
        JsonObject s;
        synchronized (almacen) {
            s = almacen.servicioVivo(Json.num(det, "idServicio", 0));
            int estado = s == null ? 0 : Json.num(s, "estado", 0);
            if (s != null && Json.num(s, "idCliente", 0) == idCliente
                    && (estado == Almacen.ESTADO_PENDIENTE || estado == Almacen.ESTADO_ANULADO_OPERADOR)) {
                s.remove("motivoCancelacion");
                almacen.cambiarEstado(s, Almacen.ESTADO_PENDIENTE);
            } else {
                try {
                    s = almacen.servicioVivo(Json.num(almacen.crearServicio(det), "idServicio", 0));
                } catch (IllegalArgumentException e) {
                    return Json.envelope(ERROR_NOMSG, e.getMessage());
                }
            }
            double descuento = descuento(almacen, idCliente, Json.num(det, "idPromoActivacion", 0), Json.dbl(s, "totalServicio", 0));
            double total = Json.dinero(Json.dbl(s, "totalServicio", 0) - descuento);
            s.addProperty("descuento", descuento);
            s.addProperty("totalServicio", total);
            s.addProperty("totalPagar", total);
            s.addProperty("reserva", reserva);
        }
        int id = Json.num(s, "idServicio", 0);
        JsonObject r = Json.envelope(OK_NOMSG, reserva ? "Reserva registrada" : "Servicio registrado");
        r.addProperty("value", String.valueOf(id));
        JsonObject values = new JsonObject();
        values.addProperty("idservicio", String.valueOf(id));
        if (!reserva) {
            StringBuilder notificados = new StringBuilder();
            for (JsonObject c : almacen.conductores()) {
                if (!Json.bool(c, "ocupado")) {
                    notificados.append(notificados.length() == 0 ? "" : ",").append(Json.str(c, "idConductor"));
                }
            }
            values.addProperty("conductoresnotificados", notificados.toString());
            values.addProperty("busquedaForzosa", "0");
            Map<String, String> p = almacen.parametros();
            for (String[] c : CONTADORES) {
                values.addProperty(c[0], p.getOrDefault(c[0], c[1]));
            }
        }
        r.add("values", values);
        return r;
    }

    /**
     * Poll of the driver search (BeanGeneric, values idservicio, intento, ultimaConsulta). A driver
     * accepting in the stand-in is the driver's app taking the order, reported as state 3 (read)
     * with conductorasignado and the driver in list[0] (BeanRptaServicio). While pending it counts
     * the free drivers (CANTIDAD_CONDUCTOR_ENCONTRADO); the last poll (ultimaConsulta 1) of an order
     * still pending ends the search without a driver: state 8.
     */
    @Rest(ruta = "api/service/wmConsultarEstado")
    JsonObject consultarEstado(Peticion p) {
        JsonObject values = Json.hijo(p.objeto(), "values");
        int id = Json.num(values, "idservicio", 0);
        JsonObject r = Json.envelope(OK_NOMSG, "");
        JsonObject v = new JsonObject();
        v.addProperty("idservicio", String.valueOf(id));
        JsonArray lista = new JsonArray();
        synchronized (almacen) {
            JsonObject s = almacen.servicioVivo(id);
            if (s == null) {
                return Json.envelope(ERROR_NOMSG, "Servicio no registrado");
            }
            int estado = Json.num(s, "estado", 0);
            if (estado == Almacen.ESTADO_PENDIENTE && "1".equals(Json.str(values, "ultimaConsulta"))) {
                s.addProperty("motivoCancelacion", "No se encontró un conductor disponible");
                s.addProperty("fechaAnuladoOperador", almacen.cambiarEstado(s, Almacen.ESTADO_ANULADO_OPERADOR));
                estado = Almacen.ESTADO_ANULADO_OPERADOR;
            }
            String idConductor = Json.str(s, "idConductor");
            if (estado == Almacen.ESTADO_PENDIENTE) {
                int libres = 0;
                for (JsonObject c : almacen.conductores()) {
                    libres += Json.bool(c, "ocupado") ? 0 : 1;
                }
                v.addProperty("CANTIDAD_CONDUCTOR_ENCONTRADO", String.valueOf(libres));
                v.addProperty("conductorasignado", "");
            } else if (!idConductor.isEmpty() && estado != Almacen.ESTADO_ANULADO_OPERADOR
                    && estado != Almacen.ESTADO_ANULADO_USUARIO) {
                v.addProperty("conductorasignado", idConductor);
                lista.add(rptaServicio(s, estado == Almacen.ESTADO_ASIGNADO ? 3 : estado));
                estado = estado == Almacen.ESTADO_ASIGNADO ? 3 : estado;
            } else {
                v.addProperty("conductorasignado", "");
            }
            v.addProperty("estado", String.valueOf(estado));
        }
        r.add("values", v);
        r.add("list", lista);
        return r;
    }

    /** The assigned driver as the search hands it to the app (BeanRptaServicio). */
    private static JsonObject rptaServicio(JsonObject s, int estado) {
        JsonObject c = Json.hijo(s, "conductor");
        JsonObject r = Json.envelope(OK_NOMSG, "");
        r.addProperty("idServicio", Json.num(s, "idServicio", 0));
        r.addProperty("estado", String.valueOf(estado));
        r.addProperty("estadoServicio", estado);
        for (String k : new String[]{"idConductor", "idMovil", "nombreCompleto", "placa", "color", "tipovehiculo", "urlCarro"}) {
            r.addProperty(k, Json.str(c, k));
        }
        r.addProperty("telefonoMovil", Json.str(c, "celular"));
        r.addProperty("rating", Json.dbl(c, "rating", 0));
        r.addProperty("latitudConductor", Json.dbl(c, "latitud", 0));
        r.addProperty("longitudConductor", Json.dbl(c, "longitud", 0));
        r.addProperty("tiempo", Json.num(s, "tiempo", 0));
        r.addProperty("distancia", Json.dbl(s, "distancia", 0));
        r.addProperty("montocondescuento", Json.dbl(s, "totalServicio", 0));
        r.addProperty("currencySymbol", Json.str(s, "currencySymbol"));
        r.addProperty("formaCalculo", Json.str(s, "formaCalculo"));
        return r;
    }

    /**
     * The client cancels an order (BeanEstadoServicio: idServicio, estado, motivoCancelacion,
     * idMotivoCancelacion): it takes the state given (10 by default) and frees its driver. An
     * unknown or already closed order gives ERROR_NOMSG. Replies a BeanServicio envelope.
     */
    @Soap("wmAnularServicio")
    JsonObject anularServicio(String wpBeanEstadoServicio) {
        JsonObject req = Json.obj(wpBeanEstadoServicio);
        synchronized (almacen) {
            JsonObject s = almacen.servicioVivo(Json.num(req, "idServicio", 0));
            if (s == null) {
                return Json.envelope(ERROR_NOMSG, "Servicio no registrado");
            }
            int estado = Json.num(s, "estado", 0);
            if (estado == Almacen.ESTADO_TERMINO || estado == Almacen.ESTADO_ANULADO_OPERADOR || estado == 9
                    || estado == Almacen.ESTADO_ANULADO_USUARIO) {
                return Json.envelope(ERROR_NOMSG, "El servicio ya está cerrado");
            }
            JsonObject conductor = almacen.conductorVivo(Json.str(s, "idConductor"));
            if (conductor != null) {
                conductor.addProperty("ocupado", false);
            }
            s.addProperty("motivoCancelacion", Json.str(req, "motivoCancelacion"));
            s.addProperty("idMotivoCancelacion", Json.num(req, "idMotivoCancelacion", 0));
            s.addProperty("fechaAnulado", almacen.cambiarEstado(s, Json.num(req, "estado", Almacen.ESTADO_ANULADO_USUARIO)));
        }
        return Json.envelope(OK_NOMSG, "Servicio anulado");
    }

    // ******************************************************************
    // Options of the order
    // ******************************************************************

    /** Promotions of the client (GET ?idCliente=), a plain list of BeanPromocion. */
    @Rest(verbo = "GET", ruta = "api/promocion/wmObtenerPromocionCliente")
    JsonArray promociones(Peticion p) {
        JsonArray a = new JsonArray();
        int idCliente;
        try {
            idCliente = Integer.parseInt(p.query.getOrDefault("idCliente", "0").trim());
        } catch (NumberFormatException e) {
            idCliente = 0;
        }
        for (JsonObject promo : almacen.promociones(idCliente)) {
            a.add(promo);
        }
        return a;
    }

    /**
     * Search of the company's people to ride (BeanPasajero: idCliente, idEmpresa, apellidoNombre):
     * the other users of the client's company whose name holds every word given, in listaPasajero.
     */
    @Rest(ruta = "api/Service/wmBuscarPasajero")
    JsonObject buscarPasajero(Peticion p) {
        JsonObject req = p.objeto();
        JsonObject cliente = almacen.cliente(Json.num(req, "idCliente", 0));
        if (cliente == null) {
            return Json.envelope(ERROR_NOMSG, "Cliente no registrado");
        }
        int idEmpresa = Json.num(cliente, "idEmpresa", 0);
        String[] palabras = Json.str(req, "apellidoNombre").toLowerCase(Locale.ROOT).split("\\s+");
        JsonArray lista = new JsonArray();
        for (JsonObject c : almacen.clientesDeEmpresa(idEmpresa)) {
            int id = Json.num(c, "idCliente", 0);
            if (id == Json.num(cliente, "idCliente", 0) || idEmpresa == Almacen.EMPRESA_PARTICULAR
                    || !contiene(Json.str(c, "nombreCompleto"), palabras)) {
                continue;
            }
            JsonObject x = new JsonObject();
            x.addProperty("idPasajero", id);
            x.addProperty("nombreCompleto", Json.str(c, "nombreCompleto"));
            x.addProperty("telefono", Json.str(c, "celular"));
            x.addProperty("idCentroCosto", Json.num(c, "idCentroCosto", 0));
            x.addProperty("centroCosto", Json.str(c, "codCentroCosto"));
            x.addProperty("i040_Visita", 0);
            lista.add(x);
        }
        JsonObject r = Json.envelope(OK_NOMSG, lista.size() + " pasajero(s)");
        r.add("listaPasajero", lista);
        return r;
    }

    private static boolean contiene(String nombre, String[] palabras) {
        String n = nombre.toLowerCase(Locale.ROOT);
        for (String w : palabras) {
            if (!n.contains(w)) {
                return false;
            }
        }
        return true;
    }

    /** Cards of the client (BeanGeneric value = idCliente), in list, without their full number. */
    @Rest(ruta = "api/payment/wmGetPaymentInfo")
    JsonObject tarjetas(Peticion p) {
        JsonArray lista = new JsonArray();
        for (JsonObject t : almacen.tarjetas(Json.num(p.objeto(), "value", 0))) {
            lista.add(t);
        }
        JsonObject r = Json.envelope(OK_NOMSG, "");
        r.add("list", lista);
        return r;
    }

    /**
     * Registers a card (BeanCardPaymentInfo) with the gateway: the number must pass the Luhn check
     * and the expiry must not be past. The card is kept as its brand and last four digits; the
     * reply's value is its token.
     */
    @Rest(ruta = "api/payu/wmRegistrarTarjeta")
    JsonObject registrarTarjeta(Peticion p) {
        JsonObject req = p.objeto();
        int idCliente = Json.num(req, "idCliente", 0);
        String numero = Json.str(req, "nroTarjeta").replaceAll("[^0-9]", "");
        if (almacen.cliente(idCliente) == null) {
            return Json.envelope(ERROR_NOMSG, "Cliente no registrado");
        }
        if (!luhn(numero)) {
            return Json.envelope(ERROR_NOMSG, "El número de tarjeta no es válido");
        }
        if (vencida(Json.str(req, "fechaTarjetaMes"), Json.str(req, "fechaTarjetaAnio"))) {
            return Json.envelope(ERROR_NOMSG, "La tarjeta está vencida");
        }
        JsonObject t = new JsonObject();
        String token = UUID.randomUUID().toString().replace("-", "");
        t.addProperty("idCliente", idCliente);
        t.addProperty("idToken", token);
        t.addProperty("nroTarjeta", "************" + numero.substring(numero.length() - 4));
        t.addProperty("nombreTarjeta", Json.str(req, "nombreTarjeta"));
        t.addProperty("fullName", Json.str(req, "fullName"));
        t.addProperty("dni", Json.str(req, "dni"));
        t.addProperty("email", Json.str(req, "email"));
        t.addProperty("fechaTarjetaMes", Json.str(req, "fechaTarjetaMes"));
        t.addProperty("fechaTarjetaAnio", Json.str(req, "fechaTarjetaAnio"));
        t.addProperty("provider", Json.num(req, "provider", 0));
        almacen.agregarTarjeta(idCliente, t);
        JsonObject r = Json.envelope(OK_NOMSG, "Tarjeta registrada");
        r.addProperty("value", token);
        return r;
    }

    /** Drops a card of the client by its idToken. */
    @Rest(ruta = "api/payu/wmEliminarTarjeta")
    JsonObject eliminarTarjeta(Peticion p) {
        JsonObject req = p.objeto();
        return almacen.eliminarTarjeta(Json.num(req, "idCliente", 0), Json.str(req, "idToken"))
                ? Json.envelope(OK_NOMSG, "Tarjeta eliminada") : Json.envelope(ERROR_NOMSG, "Tarjeta no registrada");
    }

    static boolean luhn(String numero) {
        if (numero.length() < 13 || numero.length() > 19) {
            return false;
        }
        int suma = 0;
        for (int i = 0; i < numero.length(); i++) {
            int d = numero.charAt(numero.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            suma += d;
        }
        return suma % 10 == 0;
    }

    private static boolean vencida(String mes, String anio) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMM", Locale.ROOT);
            return f.format(new java.util.Date()).compareTo(f.format(f.parse(anio + (mes.length() == 1 ? "0" + mes : mes)))) > 0;
        } catch (ParseException e) {
            return true;
        }
    }

    /**
     * Saves a favourite place (BeanFavorito: its origin fields are the place; ruta marks the
     * route of a trip). Replies value = the place's id on the server.
     */
    @Rest(ruta = "api/favorito/saveFavorito")
    JsonObject guardarFavorito(Peticion p) {
        JsonObject req = p.objeto();
        int idCliente = Json.num(req, "idCliente", 0);
        if (almacen.cliente(idCliente) == null) {
            return Json.envelope(ERROR_NOMSG, "Cliente no registrado");
        }
        JsonObject lugar = new JsonObject();
        lugar.addProperty("latitud", Json.dbl(req, "latitudOrigen", 0));
        lugar.addProperty("longitud", Json.dbl(req, "longitudOrigen", 0));
        lugar.addProperty("direccion", Json.str(req, "nombreOrigen"));
        lugar.addProperty("numero", "");
        String nombre = Json.str(req, "nombreFavorito");
        lugar.addProperty("nombre", nombre.isEmpty() ? Json.str(req, "nombreOrigen") : nombre);
        lugar.addProperty("refOrigen", Json.str(req, "referenciaDireccionOrigen"));
        lugar.addProperty("tipoFavorito", Json.num(req, "tipoFavorito", 0));
        lugar.addProperty("ruta", Json.bool(req, "ruta"));
        JsonObject f = almacen.agregarFavorito(idCliente, lugar);
        JsonObject r = Json.envelope(OK_NOMSG, "Favorito guardado");
        r.addProperty("value", String.valueOf(Json.num(f, "idLugarFavorito", 0)));
        return r;
    }

    // ******************************************************************
    // Invoice RUCs (BeanMisRuc / BeanFactura)
    // ******************************************************************

    /** The client's RUCs (BeanMisRuc idCliente) in lstRucFactura. */
    @Rest(ruta = "api/Empresa/ListarRuc")
    JsonObject listarRuc(Peticion p) {
        JsonArray lista = new JsonArray();
        for (JsonObject f : almacen.rucs(Json.num(p.objeto(), "idCliente", 0))) {
            lista.add(f);
        }
        JsonObject r = Json.envelope(OK_NOMSG, "");
        r.add("lstRucFactura", lista);
        return r;
    }

    /**
     * Adds or updates a RUC of the client (BeanFactura): 11 digits starting with 10, 15, 17 or 20
     * (persons and companies), with business name and address.
     */
    @Rest(ruta = "api/Empresa/RegistrarRuc")
    JsonObject registrarRuc(Peticion p) {
        JsonObject req = p.objeto();
        int idCliente = Json.num(req, "idCliente", 0);
        String ruc = Json.str(req, "ruc");
        if (almacen.cliente(idCliente) == null) {
            return Json.envelope(ERROR_NOMSG, "Cliente no registrado");
        }
        // Only the prefix and the length are checked here. The last digit of a real RUC is a
        // modulo-11 check digit, and this stub does not verify it.
        if (!ruc.matches("(10|15|17|20)[0-9]{9}") || Json.str(req, "razonSocial").isEmpty()
                || Json.str(req, "direccion").isEmpty()) {
            return Json.envelope(ERROR_NOMSG, "El RUC, la razón social y la dirección no son válidos");
        }
        JsonObject f = new JsonObject();
        f.addProperty("ruc", ruc);
        f.addProperty("razonSocial", Json.str(req, "razonSocial"));
        f.addProperty("direccion", Json.str(req, "direccion"));
        f.addProperty("idCliente", idCliente);
        almacen.guardarRuc(idCliente, f);
        return Json.envelope(OK_NOMSG, "RUC registrado");
    }

    /** Drops a RUC of the client (BeanFactura ruc, idCliente). */
    @Rest(ruta = "api/Empresa/EliminarRuc")
    JsonObject eliminarRuc(Peticion p) {
        JsonObject req = p.objeto();
        return almacen.eliminarRuc(Json.num(req, "idCliente", 0), Json.str(req, "ruc"))
                ? Json.envelope(OK_NOMSG, "RUC eliminado") : Json.envelope(ERROR_NOMSG, "RUC no registrado");
    }

    private JsonObject parametros() {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : almacen.parametros().entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }
}
