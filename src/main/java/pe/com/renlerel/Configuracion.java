/*
 * Holds app-wide constants that other code reads by name: environment names, company ids,
 * stored-boolean ints, server response codes, client, flight and service type codes, map marker
 * ids and action strings. Its one method, fnUrl, builds an endpoint address by appending a fixed
 * path to a server domain the caller supplies. Several fields are public static but not final
 * (response codes, company type, service type, markers, ActionService strings, LOG_DB_WRITE), so
 * any code can reassign them at runtime and every reader sees the change.
 */
package pe.com.renlerel;

public class Configuracion {
    public static final String INSTANCIA_DESARROLLO = "DESARROLLO";
    public static final String INSTANCIA_PRODUCCION = "PRODUCCION";
    public static final String INSTANCIA_CERTIFICACION = "CERTIFICACION";
    public static final int EMPRESA_SGS_DEL_PERU_SAC = 14;
    public static final int EMPRESA_ALICORP_SAA = 3;
    public static final String CAMPO_DINAMICO_VALOR_VACIO = "";
    /**
     * Booleans are stored as ints, 0 for false and 1 for true, so reads must compare against these
     * values rather than treat other numbers as true.
     */
    public static final int DAO_BOOBLEAN_FALSE = 0;
    public static final int DAO_BOOBLEAN_TRUE = 1;
    /**
     * Success codes are positive and error codes negative, and each comes in a with-message and a
     * no-message form.
     */
    public static int RESPONSE_SERVER_OK_MSG = 1;
    public static int RESPONSE_SERVER_OK_NOMSG = 2;
    public static int RESPONSE_SERVER_ERROR_MSG = -1;
    public static int RESPONSE_SERVER_ERROR_NOMSG = -2;
    /**
     * Has no initializer, so it holds the int default of 0 until assigned, a value none of the
     * other response codes uses.
     */
    public static int RESPONSE_SERVER_ALGUNERROR;
    public static final String TIPO_CLIENTE_CORPORATIVO = "C";
    public static final String TIPO_CLIENTE_PARTICULAR = "P";
    public static final String TIPO_CLIENTE_TEMPORAL = "T";

    public static final String NOTIFICATION_CHANNEL = "NOTIFICATION_CHANNEL";

    public static final String RESPUESTA_SERVICIO_ACTIVO = "1"; // El servicio está activo
    public static final String RESPUESTA_SERVICIO_YA_TERMINADO = "2"; // El servicio ya fue terminado
    public static final String RESPUESTA_SERVICIO_NO_ENCONTRADO = "3"; // El servicio no fue encontrado
    public static final String RESPUESTA_SERVICIO_CANCELADO_OPERADOR = "4"; // El servicio ha sido cancelado por el operador

    public static final String TARIFA_POR_HORA = "Tarifa calculada por hora";

    public static final String VUELOS_LLEGADA = "L";
    public static final String VUELOS_SALIDA = "S";
    public static final String VUELOS_ORIGEN_INTERNACIONAL = "I";
    public static final String VUELOS_ORIGEN_NACIONAL = "N";
    public static final String VUELOS_ORIGEN_NAC_E_INTERNAC = "";

    public static final String SERVICIO_RESERVA = "SERVICIO_RESERVA";
    public static final String SERVICIO_MOMENTO = "SERVICIO_MOMENTO";

    //Geocoder
    public static final int GEOCODER_TIPO_BUSQUEDA_DEVICE = 0;
    public static final int GEOCODER_TIPO_BUSQUEDA_SERVER = 1;

    // Tipo de empresa
    public static int TIPO_EMPRESA_PARTICULAR = 1;

    public static final String WEB_VIEW_NO_TOOLBAR = "no_toolbar";	// Para indicar que se use el webView sin mostrar un toolbar
    public static final String WEB_VIEW_WITH_TOOLBAR = "with_toolbar"; // Para indicar que se use el webView mostrando un toolbar

    public static final int I040_Visita = 1;
    public static final int I040_Empresa = 2;

    public static final String TIPO_PRICE_CLIENTE = "Cliente";
    public static final String TIPO_PRICE_EMPRESA = "Oficina";

    public static final String COD_APP_ANDROID = "A";

    //CONST
    public static final int SERVICIO_OFERTA_BUSCAR = 0;
    public static final int SERVICIO_OFERTA_ASIGNAR = 1;

    //Estado de la reserva
    public static class EstadoReserva{
        public static final int NO_VISIBLE =0;
        public static final int POR_APROBAR = 1;
        public static final int LIBRE = 2;
        public static final int RECHAZADO = 3;
    }

    //Forma de Calculo
    public static class FormaCalculo {
        /**
         * These codes are digit strings, not ints, so they must be compared with equals; "1" ==
         * "1" is not guaranteed across sources.
         */
        public static final String ZONA ="0";
        public static final String KILOMETRO ="1";
        public static final String TAXIMETRO ="2";
        public static final String TARIFA_PACTAR="3";
    }

    //Tipo Vehiculo
    public static class TipoVehiculo{
        public static final int VEHICULO_PEQUEÑO = 1;
        public static final int VEHICULO_GRANDE = 2;
    }

    public static class Recientes{
        public static final int ORIGEN = 0;
        public static final int DESTINO = 1;
    }

    /**
     * Declared as byte, so it fits where a one-byte service type is expected.
     */
    public static byte SERVICIO_TIPO_SMARTPHONE = 2;

    //Marker Usados en el mapa
    public static int MARKER_ORIGEN = -1;
    public static int MARKER_DESTINO = -2;

    //Fragment en Servicio
    public static final int FRAGMENT_SERVICE_BEFORE_CREATE = 1;
    public static final int FRAGMENT_SERVICE_DETAIL = 2;
    public static final int FRAGMENT_SERVICE_PROGRESS = 3;

    //ACTIVIDADES
    public static final String ACTIVIDAD_GUARDAR_SERVICIO = "guardarServicio";
    public static final String ACTIVIDAD_SOLICITAR_SERVICIO = "solicitarServicio";
    public static final String ACTIVIDAD_REGISTRAR_USUARIO = "registrarUsuario";
    public static final String ACTIVIDAD_LOGIN = "login";

    public static enum EnumUrl {DESCARGAPOSICIONCONDUCTOR, DESCARGARFOTOCONDUCTOR, DESCARGAFOTOPROMOCION;}
    /**
     * Concatenates the domain with a fixed path chosen by the enum. For example, domain "srv" with
     * DESCARGARFOTOCONDUCTOR gives "srv/photo/". A domain that ends in "/" yields a double slash,
     * a null domain yields a string starting with "null", and a null enum throws
     * NullPointerException at the switch.
     */
    public static String fnUrl(Configuracion.EnumUrl url, String urlDominioServer){
        // The initial "" is needed because the switch has no default case, so Java requires
        // urlFinal to be assigned before the return.
        String urlFinal = "";
        switch(url) {
            //************************************************************************************
            // URL BASE DEL SERVER MOBILE
            //************************************************************************************
            case DESCARGAPOSICIONCONDUCTOR:
                urlFinal = urlDominioServer + "/posicionamiento/TraerPosicionActual.ashx";
                break;
            case DESCARGARFOTOCONDUCTOR:
                // The photo and promotion paths end in "/", so the caller appends a file name,
                // while the position path is a complete handler address.
                urlFinal = urlDominioServer + "/photo/";
                break;
            case DESCARGAFOTOPROMOCION:
                urlFinal = urlDominioServer + "/Promociones/";
                break;
        }
        return urlFinal;
    }

    public static class ActionService{
        public static String SERVICIO_INICIAR = "serviceCerrarServicioDesplazamineto.start";
        public static String SERVICIO_DETENER = "serviceCerrarServicioDesplazamineto.stop";
    }

    /**
     * True by default and not final, so code can turn this flag off at runtime.
     */
    public static boolean LOG_DB_WRITE = true;

    public static final String BROADCAST_ACTION_MOSTAR_CONTADOR = "action.mostrarcontador";
    public static final String BROADCAST_ACTION_BACK_TO_SOLICITAR_SERVICIO = "action.backtosolicitarservicio";
    public static final String BROADCAST_ACTION_GO_TO_SERVICIO_CURSO = "action.gotoserviciocurso";
}
