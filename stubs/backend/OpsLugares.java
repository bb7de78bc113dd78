/*
 * Stand-in for the taxi company's back end: the place search of the home screen (type-ahead
 * search, place coordinates, reverse geocoding of the map centre), the client's favourite places,
 * the map style and the V2 fare of every service type for the two points of a trip.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import backend.BackendServer.Peticion;
import backend.BackendServer.Rest;

/**
 * Place operations. Places come from a small gazetteer of Lima (name, district, point); the
 * replies are the app's BeanGeneric (its list holds BeanPlaces {idPlace, nombre, descripcion,
 * latitud, longitud, favorite, route}), BeanFavorito in, and BeanTarifaV2 for the V2 fare.
 * Replies use OK_NOMSG (2) and ERROR_NOMSG (-2): the screens show their own result.
 *
 * <p>Reverse geocoding answers "street, district" in BeanGeneric.value, the form the app splits
 * (AsyncSearchAddressPlacePre through api/zona/RecuperarDescripcion, AsyncSearchAddressServer
 * through the tenant parameter URL_MAP_GEOCODE, which this class points at its own path).
 */
final class OpsLugares {

    static final int OK_NOMSG = 2;
    static final int ERROR_NOMSG = -2;

    /** Farthest a point may lie from a known place to get that place's address, in km. */
    private static final double RADIO_DIRECCION_KM = 0.4;
    /** Farthest a favourite may lie from a found place to be that place, in km. */
    private static final double RADIO_FAVORITO_KM = 0.03;
    /** Average city speed used for the trip time of the V2 fare, km/h. */
    private static final double VELOCIDAD_KMH = 25.0;

    /** Gazetteer: name (street and number or landmark), district, latitude, longitude. */
    private static final Object[][] LUGARES = {
            {"Av. Larco 345", "Miraflores", -12.1211, -77.0297},
            {"Jockey Plaza", "Santiago de Surco", -12.0856, -76.9772},
            {"Plaza de Armas de Lima", "Cercado de Lima", -12.0464, -77.0300},
            {"Aeropuerto Internacional Jorge Chávez", "Callao", -12.0219, -77.1143},
            {"Larcomar", "Miraflores", -12.1318, -77.0305},
            {"Real Plaza Salaverry", "Jesús María", -12.0896, -77.0527},
            {"Estadio Nacional", "Cercado de Lima", -12.0673, -77.0336},
            {"Huaca Pucllana", "Miraflores", -12.1106, -77.0336},
            {"Av. Javier Prado Este 1066", "San Isidro", -12.0931, -77.0227},
            {"Plaza San Miguel", "San Miguel", -12.0773, -77.0829},
            {"Puente de los Suspiros", "Barranco", -12.1491, -77.0220},
            {"Av. Arequipa 2450", "Lince", -12.0850, -77.0345},
    };

    private final Almacen almacen;

    OpsLugares(Almacen almacen) {
        this.almacen = almacen;
        // The server-side reverse geocoder of the tenant is this stand-in.
        almacen.setParametro("URL_MAP_GEOCODE", almacen.getUrlBase() + "/api/zona/Geocode?latlng=@COORDENADA");
    }

    // ******************************************************************
    // Place search
    // ******************************************************************

    /**
     * GET ?q=&latitud=&longitud=: the places whose name or district hold every word of q
     * (without regard to case or accents), nearest to the given point first. No match gives an
     * empty list. A place that is a favourite of the client (the request names none: the client
     * of the session opened last) comes starred, with the favourite's id as idPlace.
     */
    @Rest(verbo = "GET", ruta = "GetPlaces/GetPlaces.ashx")
    JsonObject buscarLugares(Peticion p) {
        String[] palabras = normalizar(p.query.getOrDefault("q", "")).split("\\s+");
        final double lat = numero(p.query.get("latitud"));
        final double lng = numero(p.query.get("longitud"));
        List<Integer> encontrados = new ArrayList<>();
        for (int i = 0; i < LUGARES.length; i++) {
            String texto = normalizar(LUGARES[i][0] + " " + LUGARES[i][1]);
            boolean todas = true;
            for (String w : palabras) {
                if (!w.isEmpty() && !texto.contains(w)) {
                    todas = false;
                    break;
                }
            }
            if (todas) {
                encontrados.add(i);
            }
        }
        if (lat != 0 || lng != 0) {
            encontrados.sort(Comparator.comparingDouble(i -> Almacen.distanciaKm(lat, lng, lat(i), lng(i))));
        }
        List<JsonObject> favoritos = almacen.favoritos(almacen.clienteSesion());
        JsonArray lista = new JsonArray();
        for (int i : encontrados) {
            JsonObject o = lugar(i);
            for (JsonObject f : favoritos) {
                if (!Json.bool(f, "ruta") && Almacen.distanciaKm(lat(i), lng(i), Json.dbl(f, "latitud", 0),
                        Json.dbl(f, "longitud", 0)) <= RADIO_FAVORITO_KM) {
                    o.addProperty("idPlace", Json.num(f, "idLugarFavorito", 0));
                    o.addProperty("favorite", true);
                }
            }
            lista.add(o);
        }
        JsonObject r = Json.envelope(OK_NOMSG, "");
        r.add("list", lista);
        return r;
    }

    /**
     * GET ?placeId= (also idPlace): the place of that search id, its point in value as
     * "latitud,longitud" and the place in list.
     */
    @Rest(verbo = "GET", ruta = "api/place/GeocodePlaceId")
    JsonObject coordenadasLugar(Peticion p) {
        String id = p.query.getOrDefault("placeId", p.query.getOrDefault("idPlace", ""));
        int i = (int) numero(id) - 1;
        if (i < 0 || i >= LUGARES.length) {
            return Json.envelope(ERROR_NOMSG, "Lugar no encontrado");
        }
        JsonObject r = Json.envelope(OK_NOMSG, "");
        r.addProperty("value", lat(i) + "," + lng(i));
        JsonArray lista = new JsonArray();
        lista.add(lugar(i));
        r.add("list", lista);
        return r;
    }

    // ******************************************************************
    // Reverse geocoding
    // ******************************************************************

    /** GET ?latitud=&longitud=: the address of the point as "street, district". */
    @Rest(verbo = "GET", ruta = "api/zona/RecuperarDescripcion")
    JsonObject recuperarDescripcion(Peticion p) {
        return direccion(numero(p.query.get("latitud")), numero(p.query.get("longitud")));
    }

    /** GET ?latlng=lat,lng: the URL_MAP_GEOCODE form of the same lookup. */
    @Rest(verbo = "GET", ruta = "api/zona/Geocode")
    JsonObject geocode(Peticion p) {
        String[] partes = p.query.getOrDefault("latlng", "").split(",");
        if (partes.length != 2) {
            return Json.envelope(ERROR_NOMSG, "Coordenada no válida");
        }
        return direccion(numero(partes[0]), numero(partes[1]));
    }

    /**
     * The nearest known place within RADIO_DIRECCION_KM gives the address; farther from every
     * place there is none (value empty).
     */
    private static JsonObject direccion(double latitud, double longitud) {
        int mejor = -1;
        double minimo = Double.MAX_VALUE;
        for (int i = 0; i < LUGARES.length; i++) {
            double d = Almacen.distanciaKm(latitud, longitud, lat(i), lng(i));
            if (d < minimo) {
                minimo = d;
                mejor = i;
            }
        }
        if (mejor < 0 || minimo > RADIO_DIRECCION_KM) {
            JsonObject r = Json.envelope(ERROR_NOMSG, "No se encontró una dirección para el punto");
            r.addProperty("value", "");
            return r;
        }
        JsonObject r = Json.envelope(OK_NOMSG, "");
        r.addProperty("value", LUGARES[mejor][0] + ", " + LUGARES[mejor][1]);
        return r;
    }

    // ******************************************************************
    // Favourites
    // ******************************************************************

    /**
     * Changes a favourite of the client (BeanFavorito: idClienteFavorito is the server's id).
     * estado true keeps it with the new alias (nombreFavorito) and icon (tipoFavorito); estado
     * false removes it. Replies value = the favourite's id.
     */
    @Rest(ruta = "api/favorito/updateFavorito")
    JsonObject actualizarFavorito(Peticion p) {
        JsonObject req = p.objeto();
        int idCliente = Json.num(req, "idCliente", 0);
        int id = Json.num(req, "idClienteFavorito", 0);
        synchronized (almacen) {
            JsonObject f = almacen.favoritoVivo(idCliente, id);
            if (f == null) {
                return Json.envelope(ERROR_NOMSG, "El lugar no está entre sus favoritos");
            }
            JsonObject r;
            if (Json.bool(req, "estado")) {
                String alias = Json.str(req, "nombreFavorito");
                if (!alias.isEmpty()) {
                    f.addProperty("nombre", alias);
                }
                f.addProperty("tipoFavorito", Json.num(req, "tipoFavorito", Json.num(f, "tipoFavorito", 0)));
                r = Json.envelope(OK_NOMSG, "Favorito actualizado");
            } else {
                almacen.quitarFavorito(idCliente, id);
                r = Json.envelope(OK_NOMSG, "Favorito eliminado");
            }
            r.addProperty("value", String.valueOf(id));
            return r;
        }
    }

    // ******************************************************************
    // Map style
    // ******************************************************************

    /** GET SERVER/Map/current-style/map-style.json: the tenant's map style (HttpMapStyle). */
    @Rest(verbo = "GET", ruta = "Map/current-style/map-style.json")
    JsonArray estiloMapa(Peticion p) {
        return almacen.estiloMapa();
    }

    // ******************************************************************
    // V2 fare
    // ******************************************************************

    /**
     * BeanSolicitarTarifa in: the fare of the requested service type, or of every type the
     * company offers when tipoServicio is -1 (0 or less), each in its own group
     * (listTarifaGrupo[].listTipoVehServicio[] = BeanDetalleTipoServicio, tarifa as text). The
     * tariff runs over the straight route between the two points; a trip without destination
     * pays the type's minimum. The client's promotion idPromoActivacion gives each type its
     * descuento, as the order takes it (OpsServicio.descuento). Replies a BeanTarifaV2.
     */
    @Rest(ruta = "api/tarifa/wmSolicitarPrecio_V2")
    JsonObject solicitarPrecioV2(Peticion p) {
        JsonObject req = p.objeto();
        if (almacen.cliente(Json.num(req, "idCliente", 0)) == null) {
            return Json.envelope(ERROR_NOMSG, "Cliente no registrado");
        }
        List<double[]> ruta = new ArrayList<>();
        ruta.add(new double[]{Json.dbl(req, "origenLatitud", 0), Json.dbl(req, "origenLongitud", 0)});
        if (!Json.bool(req, "isSinDestino")) {
            ruta.add(new double[]{Json.dbl(req, "destinoLatitud", 0), Json.dbl(req, "destinoLongitud", 0)});
        }
        double km = Almacen.distanciaRutaKm(ruta);
        int tipoPedido = Json.num(req, "tipoServicio", -1);
        JsonArray grupos = new JsonArray();
        for (JsonObject t : almacen.tiposServicio()) {
            int tipo = Json.num(t, "idTipoServicio", 0);
            if (tipoPedido > 0 && tipo != tipoPedido) {
                continue;
            }
            JsonObject det = new JsonObject();
            det.addProperty("idTipoServicio", tipo);
            det.addProperty("nomServicio", Json.str(t, "descripcion"));
            det.addProperty("detalle", Json.str(t, "descripcionLarga"));
            det.addProperty("numPasajeros", Json.num(t, "pasajeros", 4));
            det.addProperty("numMaletas", Json.num(t, "maletas", 2));
            double precio = almacen.calcularPrecio(tipo, ruta);
            double descuento = OpsServicio.descuento(almacen, Json.num(req, "idCliente", 0), Json.num(req, "idPromoActivacion", 0), precio);
            det.addProperty("tarifa", String.format(Locale.ROOT, "%.2f", precio));
            det.addProperty("descuento", descuento == 0 ? "0" : String.format(Locale.ROOT, "%.2f", descuento));
            det.addProperty("dsctoAeropuerto", "0");
            det.addProperty("totalCarSeat", "0");
            det.addProperty("showDetalle", false);
            det.addProperty("isNoDisponible", false);
            JsonArray detalles = new JsonArray();
            detalles.add(det);
            JsonObject grupo = new JsonObject();
            grupo.add("listTipoVehServicio", detalles);
            grupos.add(grupo);
        }
        if (grupos.size() == 0) {
            return Json.envelope(ERROR_NOMSG, "El tipo de servicio ya no está disponible, elija otro.");
        }
        JsonObject r = Json.envelope(OK_NOMSG, "");
        r.add("listTarifaGrupo", grupos);
        r.addProperty("distancia", String.format(Locale.ROOT, "%.1f km", km));
        r.addProperty("KilometrosDisplay", String.format(Locale.ROOT, "%.1f", km));
        r.addProperty("tiempoViaje", Math.ceil(km / VELOCIDAD_KMH * 60.0));
        r.addProperty("isPorTiempo", false);
        r.addProperty("isAirport", false);
        r.addProperty("isAirportOrigin", false);
        r.addProperty("overviewPolyline", "");
        r.addProperty("conductoresCercanos", almacen.conductorLibreVivo() != null);
        r.addProperty("tiempoMinimoReserva", (int) numero(almacen.parametros().get("MINUTOS_MINIMO_RESERVA")));
        r.add("values", new JsonObject());
        return r;
    }

    // ******************************************************************

    private static JsonObject lugar(int i) {
        JsonObject o = new JsonObject();
        o.addProperty("idPlace", i + 1);
        o.addProperty("nombre", (String) LUGARES[i][0]);
        o.addProperty("descripcion", (String) LUGARES[i][1]);
        o.addProperty("latitud", lat(i));
        o.addProperty("longitud", lng(i));
        o.addProperty("favorite", false);
        o.addProperty("route", false);
        return o;
    }

    private static double lat(int i) {
        return (Double) LUGARES[i][2];
    }

    private static double lng(int i) {
        return (Double) LUGARES[i][3];
    }

    private static double numero(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Lower case without accents, for matching. */
    private static String normalizar(String s) {
        return Normalizer.normalize(s == null ? "" : s, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }
}
