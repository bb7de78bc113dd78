/*
 * Typed access to per-company switches: each public method names one key, passes it to one of four
 * private readers and returns a boolean, int, String, double or float. The readers differ only in
 * the DaoMaestros method they call and in how they treat a missing or bad value; fnDouble parses
 * the text itself. Some text readers trim the result, and two number readers shape it further:
 * intervaloMinutosReserva clamps it and calificacionDefault narrows it to float. All methods are
 * static and take a Context only to build the DAO.
 */
package pe.com.renlerel.util;

import android.content.Context;

import pe.com.renlerel.dao.DaoMaestros;

/**
 * Per-company configuration switches. Each one is a row of the local table TRParametro
 * (nombreParametro, valorParametro), which the server's master-data download fills, read
 * through DaoMaestros on every call (nothing is cached, so a new download applies at once).
 * The keys follow the style of the direct reads CONFIG_SERVICIO and CONFIG_RESERVA.
 * <p>
 * Reading rules: a boolean switch is on only when its value is the text "1"; any other value,
 * a missing row or a failed read mean off. An int switch takes the default below when the row
 * is missing or not an int. A text switch gives "" when the row is missing. A decimal switch
 * takes the default when the row is missing or not a number.
 * <p>
 * nombreParametro keys (type, default when missing: meaning):
 * <ul>
 * <li>CALIFICACION_DEFAULT (decimal, 0): stars preset in the driver rating bar.</li>
 * <li>CANTIDAD_FILTRADO_CENTRO_COSTO (text, ""): LIMIT of the cost-centre searches; "" means no
 * limit.</li>
 * <li>CLIENTE_MENU_PROMOCION (boolean): shows the promotion block of the service detail.</li>
 * <li>CLIENTE_PEDIR_OTROS (boolean): shows the "request for someone else" option.</li>
 * <li>CULQUI_KEY_ENTERPRISE (text): Culqi key sent as the Authorization header when a card token
 * is created.</li>
 * <li>DESACTIVAR_NOTIFICACION_ASIGNADO (boolean): drops the "driver assigned" push (type 2).</li>
 * <li>DIRECCION_RECIENTE_PERSISTENTE (boolean): keeps recent addresses in TRRecientes (trimmed to
 * LIMITE_RECIENTES_PERSISTENTES).</li>
 * <li>EMPRESAS_OBLIGATORIAS (text, ""): companies whose rating is mandatory, as a comma list of
 * "companyId-commentFlag-minStars", e.g. "12-1-3,40-0-2".</li>
 * <li>HIDE_BUTTON_ADD_FAVORITE_TERMINO_APP (boolean): hides "add to favourites" on the trip
 * summary.</li>
 * <li>INFORMACION_VUELO_OBLIGATORIO (boolean): the three fields of the flight dialog must be
 * filled in.</li>
 * <li>INMEDIATO_RESERVA (boolean): immediate-reservation mode; the search screen always
 * opens.</li>
 * <li>INTERVALO_MINUTOS_RESERVA (int, 1): minute step of the booking time picker (1 to 60, a
 * divisor of 60).</li>
 * <li>ACTIVE_LOG_GEOCODE (boolean): posts the geocoder results to the server log
 * (api/service/ServicioDevolucion).</li>
 * <li>KEY_DIRECTIONS_BACKUP (text): Google Directions key used when USAR_DIRECTIONS_BACKUP is
 * on.</li>
 * <li>LIMITE_RECIENTES_PERSISTENTES (int, 10): how many recent addresses are kept.</li>
 * <li>MAXIMO_RESULTADOS_COMBO_FILTRO (int, 10): most suggestions shown by a filter combo of the
 * dynamic fields.</li>
 * <li>MENSAJE_COMPARTIR_APP (text): text shared by "share the app".</li>
 * <li>MENSAJE_COMPARTIR_APP_MITAXI (text): the same text for the MiTaxi client.</li>
 * <li>MINIMA_PUNTUACION_1 (boolean): a rating needs at least one star.</li>
 * <li>MINUTOS_MINIMO_RESERVA (int, 0): minutes from now to the earliest booking time.</li>
 * <li>MOSTRAR_AIRE_ACONDICIONADO (boolean): shows the air-conditioning option.</li>
 * <li>MOSTRAR_ANIMACION_DETALLE_SERVICIO (boolean): shows the one-time guided tour of the service
 * detail.</li>
 * <li>MOSTRAR_CLIENTE_CABINA (boolean): shows the cabin (air-conditioning row) option.</li>
 * <li>MOSTRAR_DIALOG_HISTORIAL_SERVICIO (boolean): the trip history opens a detail dialog.</li>
 * <li>MOSTRAR_NO_INCLUYE_TARIFA_PARQUEO (boolean): shows the "fare excludes parking" option.</li>
 * <li>MOSTRAR_OPCION_CONDUCTOR (boolean): shows the driver option.</li>
 * <li>MOSTRAR_REFERENCIA_DIRECCION_FAVORITA (boolean): favourites and the origin carry an address
 * reference (TRLugarFavoritoRuta.referenciaDireccionOrigen).</li>
 * <li>OCULTAR_DETALLE_DESTINOS (boolean): hides the destinations block of the trip summary.</li>
 * <li>OCULTAR_DETALLES_DEL_SERVICIO (boolean): hides the service detail block of the trip
 * summary.</li>
 * <li>OCULTAR_SERVICIO_DETALLE_KM (boolean): hides the distance of the service detail.</li>
 * <li>OPCION_CENTRO_DE_COSTOS (boolean): hides the cost-centre row of the service detail.</li>
 * <li>PEDIR_PARA_OTROS_TIPO (int, 0): who "for someone else" asks for: 1 visitor, 2 company
 * passenger, 3 ask with a sheet; other values mean company passenger.</li>
 * <li>POLYLINE_CURVE (boolean): draws the route as a curved line instead of the road route.</li>
 * <li>PRICE_ID_EMPRESA (text): company id (as text) that uses the price logic.</li>
 * <li>PRICE_USE_LOGICA (boolean): turns the price logic on for PRICE_ID_EMPRESA.</li>
 * <li>SHOW_BTN_GUARDAR_FAVORITO (boolean): shows "save as favourite" in the service detail.</li>
 * <li>SHOW_BUTTON_SHARE_APP (boolean): shows "share the app" on the trip summary.</li>
 * <li>SHOW_CURRENT_COST_CENTER (boolean): shows the current cost-centre card.</li>
 * <li>SHOW_DESCRIPCION_SERVICIO (boolean): shows the long description of service type 100.</li>
 * <li>SHOW_TARIFA (boolean): shows the fare (TaxisCTG client).</li>
 * <li>SILENCIAR_ESTADO_TERMINO (boolean): the "trip finished" notification makes no sound.</li>
 * <li>SIN_FORMATO (boolean): the phone number is kept as typed, without the country-code
 * picker.</li>
 * <li>SUPERVISOR (text, ""): authoriser name shown in the booking summary; "" hides the row.</li>
 * <li>TARIFA_MINIMA (decimal, 0): fare below which the promotion block is hidden (with
 * USAR_TARIFA_MINIMA).</li>
 * <li>TIPO_PASARELA_PAGO (int, -1): payment gateway for Enums.ProviderPayment.get (0 PayU,
 * 1 Culqi, 2 OpenPay, 3 Visa, 4 Wompi; -1 none).</li>
 * <li>TOKEN_WOMPI_PRODUCCION (text): Wompi public key.</li>
 * <li>URL_DIRECTION_SERVICE (text, ""): route service URL with @ORIGEN, @DESTINO and @APP; ""
 * turns it off.</li>
 * <li>URL_MAP_GEOCODE (text): reverse-geocode URL containing @COORDENADA ("lat,lng").</li>
 * <li>URL_TRACKING_SATELITAL (text): base URL of the satellite tracking service, ending in
 * "/".</li>
 * <li>URL_TRACKING_SATELITAL_INSTANCIA (text): path of the last position, the service id is
 * appended to it.</li>
 * <li>URL_WOMPI_PRODUCCION (text): Wompi base URL, ending in "/".</li>
 * <li>USAR_DIRECTIONS_BACKUP (boolean): routes come from Google Directions with
 * KEY_DIRECTIONS_BACKUP; service types also load their long description.</li>
 * <li>USAR_NOTIFICACION_DEFAULT (boolean): notifications use the phone's default sound.</li>
 * <li>USAR_TARIFA_MINIMA (boolean): applies TARIFA_MINIMA.</li>
 * <li>USE_FACTURA (boolean): offers an invoice (RUC) for the service.</li>
 * <li>VER_ESTRELLAS_RESUMEN (boolean): the trip history shows the stars given.</li>
 * <li>VERIFICAR_TELEFONO_SMS (boolean): the phone number is verified by SMS.</li>
 * </ul>
 */
public class Parameters {

    /**
     * The constants are the exact nombreParametro texts; changing one makes its reader find no row
     * and fall back to off, the default or "".
     */
    public static final String CALIFICACION_DEFAULT = "CALIFICACION_DEFAULT";
    public static final String CANTIDAD_FILTRADO_CENTRO_COSTO = "CANTIDAD_FILTRADO_CENTRO_COSTO";
    public static final String CLIENTE_MENU_PROMOCION = "CLIENTE_MENU_PROMOCION";
    public static final String CLIENTE_PEDIR_OTROS = "CLIENTE_PEDIR_OTROS";
    public static final String CULQUI_KEY_ENTERPRISE = "CULQUI_KEY_ENTERPRISE";
    public static final String DESACTIVAR_NOTIFICACION_ASIGNADO = "DESACTIVAR_NOTIFICACION_ASIGNADO";
    public static final String DIRECCION_RECIENTE_PERSISTENTE = "DIRECCION_RECIENTE_PERSISTENTE";
    public static final String EMPRESAS_OBLIGATORIAS = "EMPRESAS_OBLIGATORIAS";
    public static final String HIDE_BUTTON_ADD_FAVORITE_TERMINO_APP = "HIDE_BUTTON_ADD_FAVORITE_TERMINO_APP";
    public static final String INFORMACION_VUELO_OBLIGATORIO = "INFORMACION_VUELO_OBLIGATORIO";
    public static final String INMEDIATO_RESERVA = "INMEDIATO_RESERVA";
    public static final String INTERVALO_MINUTOS_RESERVA = "INTERVALO_MINUTOS_RESERVA";
    public static final String ACTIVE_LOG_GEOCODE = "ACTIVE_LOG_GEOCODE";
    public static final String KEY_DIRECTIONS_BACKUP = "KEY_DIRECTIONS_BACKUP";
    public static final String LIMITE_RECIENTES_PERSISTENTES = "LIMITE_RECIENTES_PERSISTENTES";
    public static final String MAXIMO_RESULTADOS_COMBO_FILTRO = "MAXIMO_RESULTADOS_COMBO_FILTRO";
    public static final String MENSAJE_COMPARTIR_APP = "MENSAJE_COMPARTIR_APP";
    public static final String MENSAJE_COMPARTIR_APP_MITAXI = "MENSAJE_COMPARTIR_APP_MITAXI";
    public static final String MINIMA_PUNTUACION_1 = "MINIMA_PUNTUACION_1";
    public static final String MINUTOS_MINIMO_RESERVA = "MINUTOS_MINIMO_RESERVA";
    public static final String MOSTRAR_AIRE_ACONDICIONADO = "MOSTRAR_AIRE_ACONDICIONADO";
    public static final String MOSTRAR_ANIMACION_DETALLE_SERVICIO = "MOSTRAR_ANIMACION_DETALLE_SERVICIO";
    public static final String MOSTRAR_CLIENTE_CABINA = "MOSTRAR_CLIENTE_CABINA";
    public static final String MOSTRAR_DIALOG_HISTORIAL_SERVICIO = "MOSTRAR_DIALOG_HISTORIAL_SERVICIO";
    public static final String MOSTRAR_NO_INCLUYE_TARIFA_PARQUEO = "MOSTRAR_NO_INCLUYE_TARIFA_PARQUEO";
    public static final String MOSTRAR_OPCION_CONDUCTOR = "MOSTRAR_OPCION_CONDUCTOR";
    public static final String MOSTRAR_REFERENCIA_DIRECCION_FAVORITA = "MOSTRAR_REFERENCIA_DIRECCION_FAVORITA";
    public static final String OCULTAR_DETALLE_DESTINOS = "OCULTAR_DETALLE_DESTINOS";
    public static final String OCULTAR_DETALLES_DEL_SERVICIO = "OCULTAR_DETALLES_DEL_SERVICIO";
    public static final String OCULTAR_SERVICIO_DETALLE_KM = "OCULTAR_SERVICIO_DETALLE_KM";
    public static final String OPCION_CENTRO_DE_COSTOS = "OPCION_CENTRO_DE_COSTOS";
    public static final String PEDIR_PARA_OTROS_TIPO = "PEDIR_PARA_OTROS_TIPO";
    public static final String POLYLINE_CURVE = "POLYLINE_CURVE";
    public static final String PRICE_ID_EMPRESA = "PRICE_ID_EMPRESA";
    public static final String PRICE_USE_LOGICA = "PRICE_USE_LOGICA";
    public static final String SHOW_BTN_GUARDAR_FAVORITO = "SHOW_BTN_GUARDAR_FAVORITO";
    public static final String SHOW_BUTTON_SHARE_APP = "SHOW_BUTTON_SHARE_APP";
    public static final String SHOW_CURRENT_COST_CENTER = "SHOW_CURRENT_COST_CENTER";
    public static final String SHOW_DESCRIPCION_SERVICIO = "SHOW_DESCRIPCION_SERVICIO";
    public static final String SHOW_TARIFA = "SHOW_TARIFA";
    public static final String SILENCIAR_ESTADO_TERMINO = "SILENCIAR_ESTADO_TERMINO";
    public static final String SIN_FORMATO = "SIN_FORMATO";
    public static final String SUPERVISOR = "SUPERVISOR";
    public static final String TARIFA_MINIMA = "TARIFA_MINIMA";
    public static final String TIPO_PASARELA_PAGO = "TIPO_PASARELA_PAGO";
    public static final String TOKEN_WOMPI_PRODUCCION = "TOKEN_WOMPI_PRODUCCION";
    public static final String URL_DIRECTION_SERVICE = "URL_DIRECTION_SERVICE";
    public static final String URL_MAP_GEOCODE = "URL_MAP_GEOCODE";
    public static final String URL_TRACKING_SATELITAL = "URL_TRACKING_SATELITAL";
    public static final String URL_TRACKING_SATELITAL_INSTANCIA = "URL_TRACKING_SATELITAL_INSTANCIA";
    public static final String URL_WOMPI_PRODUCCION = "URL_WOMPI_PRODUCCION";
    public static final String USAR_DIRECTIONS_BACKUP = "USAR_DIRECTIONS_BACKUP";
    public static final String USAR_NOTIFICACION_DEFAULT = "USAR_NOTIFICACION_DEFAULT";
    public static final String USAR_TARIFA_MINIMA = "USAR_TARIFA_MINIMA";
    public static final String USE_FACTURA = "USE_FACTURA";
    public static final String VER_ESTRELLAS_RESUMEN = "VER_ESTRELLAS_RESUMEN";
    public static final String VERIFICAR_TELEFONO_SMS = "VERIFICAR_TELEFONO_SMS";

    /**
     * Builds a DaoMaestros on every call and returns its boolean reading unchanged, so the "1"
     * rule lives in that DAO method.
     */
    private static boolean fnBoolean(Context context, String nombreParametro) {
        return new DaoMaestros(context).fnGetParameterFromMasterBoolean(nombreParametro);
    }

    /**
     * Passes the caller's default down to the DAO, which returns it when the row is missing or not
     * an int; for example fnInt(context, key, 10) with no row gives 10.
     */
    private static int fnInt(Context context, String nombreParametro, int defaultValue) {
        return new DaoMaestros(context).fnObtnerParametroInt(nombreParametro, defaultValue);
    }

    /**
     * Returns the DAO's text unchanged; callers that need it trimmed call trim() themselves.
     */
    private static String fnString(Context context, String nombreParametro) {
        return new DaoMaestros(context).fnObtnerParametroString(nombreParametro);
    }

    /**
     * A missing row, or text that is not a number, gives the default.
     */
    private static double fnDouble(Context context, String nombreParametro, double defaultValue) {
        // Trimmed first, so a stored " 2.5 " parses as 2.5 and a value of only spaces counts as
        // missing.
        String valor = new DaoMaestros(context).fnGetParameterFromMaster(nombreParametro).trim();
        // Blank text, including a missing row, gives the default without attempting a parse.
        if (valor.isEmpty()) {
            return defaultValue;
        }
        try {
            // Double.parseDouble accepts forms such as "3", "3.5" or "1e1"; a comma decimal such
            // as "3,5" throws and falls to the default.
            return Double.parseDouble(valor);
        } catch (NumberFormatException e) {
            // The exception is swallowed, so a bad row shows only as the default value.
            return defaultValue;
        }
    }

    // ---------------------------------------------------------------- numbers

    public static float calificacionDefault(Context context) {
        // Read as a double and narrowed to float for the rating bar; with no row the bar starts at
        // 0 stars, and "4.5" gives 4.5f.
        return (float) fnDouble(context, CALIFICACION_DEFAULT, 0);
    }

    /**
     * Never below 1 and never above 60, since the time picker divides 60 by it.
     */
    public static int intervaloMinutosReserva(Context context) {
        int intervalo = fnInt(context, INTERVALO_MINUTOS_RESERVA, 1);
        // Clamped to 1..60: 0 or -5 gives 1, 90 gives 60, and 15 passes as 15.
        return Math.max(1, Math.min(60, intervalo));
    }

    public static int limiteRecientesPersistentes(Context context) {
        // No clamp here: a stored 0 or a negative number reaches the caller as is.
        return fnInt(context, LIMITE_RECIENTES_PERSISTENTES, 10);
    }

    public static int maximoResultadosComboFiltro(Context context) {
        // Default 10 suggestions; like the other int readers, it passes any stored int through
        // unchanged.
        return fnInt(context, MAXIMO_RESULTADOS_COMBO_FILTRO, 10);
    }

    public static int minutosMinimoReserva(Context context) {
        // Default 0, so with no row the earliest booking time is now.
        return fnInt(context, MINUTOS_MINIMO_RESERVA, 0);
    }

    public static int pedirParaOtrosTipo(Context context) {
        // Default 0, which is none of 1, 2 or 3 and so reads as company passenger.
        return fnInt(context, PEDIR_PARA_OTROS_TIPO, 0);
    }

    public static double tarifaMinima(Context context) {
        // Default 0 through fnDouble; a stored "8.50" gives 8.5.
        return fnDouble(context, TARIFA_MINIMA, 0);
    }

    public static int tipoPasarelaPago(Context context) {
        // Default -1, the no-gateway value; for example "4" selects Wompi and "x" falls back to
        // -1.
        return fnInt(context, TIPO_PASARELA_PAGO, -1);
    }

    // ---------------------------------------------------------------- texts

    public static String cantidadFiltradoCentroCosto(Context context) {
        // Trimmed, so a stored " " reads as "" and the cost-centre searches run without a LIMIT.
        return fnString(context, CANTIDAD_FILTRADO_CENTRO_COSTO).trim();
    }

    public static String empresasObligatorias(Context context) {
        // Not trimmed; a value such as "12-1-3,40-0-2" reaches the parser exactly as stored.
        return fnString(context, EMPRESAS_OBLIGATORIAS);
    }

    public static String getCulquiKeyEnterprise(Context context) {
        // Returned as stored, with no trimming, before it is used as the Authorization header.
        return fnString(context, CULQUI_KEY_ENTERPRISE);
    }

    public static String keyDirectionsBackup(Context context) {
        // Returned untrimmed; usarDirectionsBackup is the switch that decides whether routes use
        // it.
        return fnString(context, KEY_DIRECTIONS_BACKUP);
    }

    public static String mensajeCompartirApp(Context context) {
        // Text shared as is, untrimmed; "" when no row exists.
        return fnString(context, MENSAJE_COMPARTIR_APP);
    }

    public static String mensajeCompartirAppMitaxi(Context context) {
        // Same reading as mensajeCompartirApp, under its own key.
        return fnString(context, MENSAJE_COMPARTIR_APP_MITAXI);
    }

    public static String priceIdEmpresa(Context context) {
        // Trimmed so it compares equal to a company id turned into text; for example " 25" becomes
        // "25".
        return fnString(context, PRICE_ID_EMPRESA).trim();
    }

    public static String supervisor(Context context) {
        // Untrimmed, so a value of only spaces is not the empty text that hides the row.
        return fnString(context, SUPERVISOR);
    }

    public static String tokenWompiProduccion(Context context) {
        // Wompi public key as stored, untrimmed.
        return fnString(context, TOKEN_WOMPI_PRODUCCION);
    }

    public static String urlDirectionService(Context context) {
        // Trimmed, so a value of only spaces reads as "" and turns the route service off; @ORIGEN,
        // @DESTINO and @APP are left for the caller to replace.
        return fnString(context, URL_DIRECTION_SERVICE).trim();
    }

    public static String urlMapGeocode(Context context) {
        // Trimmed; the @COORDENADA placeholder is kept for the caller to replace with "lat,lng".
        return fnString(context, URL_MAP_GEOCODE).trim();
    }

    public static String urlTrackingSatelital(Context context) {
        // Trimmed base address; the trailing "/" must be stored with it, since nothing here adds
        // one.
        return fnString(context, URL_TRACKING_SATELITAL).trim();
    }

    public static String urlTrackingSatelitalInstancia(Context context) {
        // Trimmed, so the service id appended to it does not end up after a stray space.
        return fnString(context, URL_TRACKING_SATELITAL_INSTANCIA).trim();
    }

    public static String urlWompiProduccion(Context context) {
        // Trimmed base address; like the tracking URL, it must already end in "/".
        return fnString(context, URL_WOMPI_PRODUCCION).trim();
    }

    // ---------------------------------------------------------------- switches

    public static boolean clienteMenuPromocion(Context context) {
        // Off unless the row holds "1", so with no row the promotion block stays hidden.
        return fnBoolean(context, CLIENTE_MENU_PROMOCION);
    }

    public static boolean clientePedirOtros(Context context) {
        // With no row, the "request for someone else" option stays hidden.
        return fnBoolean(context, CLIENTE_PEDIR_OTROS);
    }

    public static boolean desactivarNotificacionAsignado(Context context) {
        // On drops the type 2 push; a value of "true" is not "1" and keeps the push.
        return fnBoolean(context, DESACTIVAR_NOTIFICACION_ASIGNADO);
    }

    public static boolean direccionRecientePersistente(Context context) {
        // Works with limiteRecientesPersistentes, which sets how many addresses are kept while
        // this is on.
        return fnBoolean(context, DIRECCION_RECIENTE_PERSISTENTE);
    }

    public static boolean hideButtonAddFavoriteTerminoApp(Context context) {
        // A hide switch, so "1" removes the button and no row leaves it shown.
        return fnBoolean(context, HIDE_BUTTON_ADD_FAVORITE_TERMINO_APP);
    }

    public static boolean informacionDeVueloObligatorio(Context context) {
        // With "1", all three flight fields must be filled; otherwise they may stay empty.
        return fnBoolean(context, INFORMACION_VUELO_OBLIGATORIO);
    }

    public static boolean inmediatoReserva(Context context) {
        // Any value but "1", including "0" or "yes", leaves immediate-reservation mode off.
        return fnBoolean(context, INMEDIATO_RESERVA);
    }

    public static boolean isActiveLogGeocode(Context context) {
        // Only "1" sends geocoder results to the server log; AddressNexus is the copy of each
        // address that the log serialises.
        return fnBoolean(context, ACTIVE_LOG_GEOCODE);
    }

    public static boolean minimaPuntuacion1(Context context) {
        // With "1", a zero-star rating is refused; otherwise zero stars are accepted.
        return fnBoolean(context, MINIMA_PUNTUACION_1);
    }

    public static boolean mostrarAireAcondicionado(Context context) {
        // Shows the air-conditioning option only for "1"; mostrarClienteCabina reads a separate
        // key.
        return fnBoolean(context, MOSTRAR_AIRE_ACONDICIONADO);
    }

    public static boolean mostrarAnimacionDetalleServicio(Context context) {
        // Shows the guided tour only for "1"; the once-only rule is not kept here.
        return fnBoolean(context, MOSTRAR_ANIMACION_DETALLE_SERVICIO);
    }

    public static boolean mostrarClienteCabina(Context context) {
        // A separate key from MOSTRAR_AIRE_ACONDICIONADO, so the two options can be switched
        // independently.
        return fnBoolean(context, MOSTRAR_CLIENTE_CABINA);
    }

    public static boolean mostrarDialogHistorialServicio(Context context) {
        // Off, the default, means the trip history opens no detail dialog.
        return fnBoolean(context, MOSTRAR_DIALOG_HISTORIAL_SERVICIO);
    }

    public static boolean mostrarNoIncluyeTarifaParqueo(Context context) {
        // Shows the "fare excludes parking" option only for "1".
        return fnBoolean(context, MOSTRAR_NO_INCLUYE_TARIFA_PARQUEO);
    }

    public static boolean mostrarOpcionConductor(Context context) {
        // With no row, the driver option stays hidden.
        return fnBoolean(context, MOSTRAR_OPCION_CONDUCTOR);
    }

    public static boolean mostrarReferenciaDireccionFavorita(Context context) {
        // On adds the address reference to favourites and the origin; off leaves the reference
        // out.
        return fnBoolean(context, MOSTRAR_REFERENCIA_DIRECCION_FAVORITA);
    }

    public static boolean ocultarDetalleDestinos(Context context) {
        // A hide switch: "1" hides the destinations block, and no row shows it.
        return fnBoolean(context, OCULTAR_DETALLE_DESTINOS);
    }

    public static boolean ocultarDetallesDelServicio(Context context) {
        // A hide switch like ocultarDetalleDestinos, for the service detail block instead.
        return fnBoolean(context, OCULTAR_DETALLES_DEL_SERVICIO);
    }

    public static boolean ocultarServicioDetaleKM(Context context) {
        // A hide switch: "1" removes the distance from the service detail.
        return fnBoolean(context, OCULTAR_SERVICIO_DETALLE_KM);
    }

    public static boolean opcionCentroDeCostos(Context context) {
        // Reads as a hide switch: "1" removes the cost-centre row, and no row keeps it.
        return fnBoolean(context, OPCION_CENTRO_DE_COSTOS);
    }

    public static boolean polylineCurve(Context context) {
        // With "1" the route is drawn as a curved line; otherwise the road route is drawn.
        return fnBoolean(context, POLYLINE_CURVE);
    }

    public static boolean priceUseLogica(Context context) {
        // Works with priceIdEmpresa: the price logic needs this on and that id set.
        return fnBoolean(context, PRICE_USE_LOGICA);
    }

    public static boolean showBtnGuardarFavorito(Context context) {
        // With no row, "save as favourite" stays hidden in the service detail.
        return fnBoolean(context, SHOW_BTN_GUARDAR_FAVORITO);
    }

    public static boolean showButtonShareApp(Context context) {
        // Shows "share the app" on the trip summary only for "1"; the shared text comes from
        // mensajeCompartirApp.
        return fnBoolean(context, SHOW_BUTTON_SHARE_APP);
    }

    public static boolean showCurrentCostCenter(Context context) {
        // Off, the default, leaves the current cost-centre card hidden.
        return fnBoolean(context, SHOW_CURRENT_COST_CENTER);
    }

    public static boolean showDescripcionServicio(Context context) {
        // Only "1" shows the long description; without it, type 100 shows none.
        return fnBoolean(context, SHOW_DESCRIPCION_SERVICIO);
    }

    public static boolean showTarifa(Context context) {
        // With no row, the fare stays hidden.
        return fnBoolean(context, SHOW_TARIFA);
    }

    public static boolean silenciarEstadoTermino(Context context) {
        // On mutes the "trip finished" notification; off, the default, lets it sound.
        return fnBoolean(context, SILENCIAR_ESTADO_TERMINO);
    }

    public static boolean sinFormato(Context context) {
        // With "1", the phone number skips the country-code picker and is kept as typed.
        return fnBoolean(context, SIN_FORMATO);
    }

    public static boolean usarDirectionsBackup(Context context) {
        // On also needs keyDirectionsBackup to hold a key, since that text is what the Directions
        // call uses.
        return fnBoolean(context, USAR_DIRECTIONS_BACKUP);
    }

    public static boolean usarNotificacionDefault(Context context) {
        // Off, the default, means the phone's default sound is not chosen.
        return fnBoolean(context, USAR_NOTIFICACION_DEFAULT);
    }

    public static boolean usarTarifaMinima(Context context) {
        // Pairs with tarifaMinima: the minimum fare applies only while this reads "1".
        return fnBoolean(context, USAR_TARIFA_MINIMA);
    }

    public static boolean useFactura(Context context) {
        // Only "1" offers the RUC invoice, whose data is kept in BeanFactura.
        return fnBoolean(context, USE_FACTURA);
    }

    public static boolean verEstrellasResumen(Context context) {
        // With no row, the trip history hides the stars given.
        return fnBoolean(context, VER_ESTRELLAS_RESUMEN);
    }

    public static boolean verificarTelefonoSMS(Context context) {
        // Only "1" turns on SMS verification of the phone number.
        return fnBoolean(context, VERIFICAR_TELEFONO_SMS);
    }
}
