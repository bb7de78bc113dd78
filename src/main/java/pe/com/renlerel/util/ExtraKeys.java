/*
 * Defines the string keys under which values are passed or saved across the app. Data written
 * under a key is found again only by reading with the same text, so both writer and reader should
 * go through these constants. Values follow several styles: many equal their constant names, some
 * are short camel-case words such as "keyTipoServicio", and others carry the "com.fenlero.client."
 * prefix. Enums.getCodNexusClient reads KEY_COD_NEXUS_CLIENT_DEMO through SDPreference.fnRead.
 */
package pe.com.renlerel.util;

/**
 * Clase encargada de manejar todos los extra keys de todo el aplicativo
 */
public class ExtraKeys {

   /**
    * The value equals the constant name, which is the style most keys here follow. Where a value
    * differs from its name, searching for the name will not find uses of the literal.
    */
   public static final String EXTRA_KEY_IS_VIAJE_POR_HORA = "EXTRA_KEY_IS_VIAJE_POR_HORA";

    /**
     * MODO and DATA are two separate entries, so writing one does not set the other.
     */
    public static final String EXTRA_KEY_SERVICIO_OFERTA_MODO = "EXTRA_KEY_SERVICIO_OFERTA_MODO";
    public static final String EXTRA_KEY_SERVICIO_OFERTA_DATA = "EXTRA_KEY_SERVICIO_OFERTA_DATA";

    /**
     * These two keys differ only in their last word, so mixing them up still compiles and only
     * goes wrong when the app runs.
     */
    public static final String EXTRA_KEY_PRICE_TIPO = "EXTRA_KEY_PRICE_TIPO";
    public static final String EXTRA_KEY_PRICE_BUSQUEDA = "EXTRA_KEY_PRICE_BUSQUEDA";
    /**
     * Here the value differs from the name: the entry is stored as "recargarHistorialServicio".
     */
    public static final String KEY_EXTRA_HISTORIAL_SERVICIO = "recargarHistorialServicio";
    public static final String KEY_DETAIL_SERVICE_ISAIRPORT_ORIGIN = "ISAIRPORT_ORIGIN";
    public static final String KEY_DETAIL_SERVICE_ISAIRPORT_DESTINY = "ISAIRPORT_DESTINY";
    /**
     * The value is the four-letter text "NULL", not a Java null reference, so test it with equals
     * rather than with == null.
     */
    public static final String KEY_DETAIL_SERVICE_ISAIRPORT_NULL = "NULL";
    public static final String KEY_EXTRA_BEAN_PUNTO_ORIGEN = "KEY_EXTRA_BEAN_PUNTO_ORIGEN";
    public static final String KEY_EXTRA_BEAN_PUNTO_DESTINO = "KEY_EXTRA_BEAN_PUNTO_DESTINO";

    public static final String EXTRA_KEY_LATITUD = "EXTRA_KEY_LATITUD";
    public static final String EXTRA_KEY_LONGITUD = "EXTRA_KEY_LONGITUD";
    /**
     * Stored as "keyTipoServicio", while EXTRA_KEY_ID_TIPO_SERVICIO below is "keyIdTipoServicio";
     * the two are separate entries.
     */
    public static final String EXTRA_KEY_TIPO_SERVICIO = "keyTipoServicio";
    public static final String EXTRA_KEY_NUMERO_TELEFONO = "EXTRA_KEY_NUMERO_TELEFONO";
    /**
     * Many keys from here on carry the "com.fenlero.client." prefix, so the stored text is longer
     * than the constant name.
     */
    public static final String KEY_EXTRA_FROM_DETAIL_CARSEAT_PROCESS = "com.fenlero.client.KEY_EXTRA_FROM_DETAIL_CARSEAT_PROCESS";

    /**
     * These values use lower-case "key_" text, another naming style; use the constants rather than
     * hand-typed text.
     */
    public static final String KEY_PARAMETER_CONNECTION_AMAZON = "key_pcAmazon";
    public static final String KEY_PARAMETER_CONNECTION_COMPANY = "key_pcCompany";
    public static final String KEY_PROCESS_ADD_FAVORITE = "KEY_PROCESS_ADD_FAVORITE";
    public static final String KEY_ID_SERVICE = "KEY_ID_SERVICE";
    /**
     * These are the short plain values "DESTINY" and "ORIGIN". Any other key with the same text
     * would address the same entry.
     */
    public static final String KEY_FROM_DETAIL_SERVICE_PROCESS_DESTINY = "DESTINY";
    public static final String KEY_FROM_DETAIL_SERVICE_PROCESS_ORIGIN = "ORIGIN";
    public static final String KEY_PASAJERO = "KEY_PASAJERO";
    public static final String KEY_SERVICIOS_EN_CURSO = "KEY_SERVICIOS_EN_CURSO";
    public static final String KEY_SERVICIO_CURSO = "KEY_SERVICIO_CURSO";
    public static final String EXTRA_KEY_EXISTE_SERVICIO_BUSCANDO = "EXTRA_KEY_EXISTE_SERVICIO_BUSCANDO";
    public static final String KEY_SEARCH_CONDUCTOR_TO_SERVICIO_CURSO = "com.fenlero.client.KEY_SEARCH_CONDUCTOR_TO_SERVICIO_CURSO";
    public static final String KEY_EXTRA_FROM_DETAIL_SERVICE_PROCESS = "com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_PROCESS";
    public static final String KEY_EXTRA_FROM_DETAIL_SERVICE_BEAN = "com.fenlero.client.KEY_EXTRA_FROM_DETAIL_SERVICE_BEAN";
    public static final String KEY_EXTRA_DETAIL_SERVICE_TARIFA = "com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TARIFA";
    /**
     * Some detail-service keys carry the "com.fenlero.client." prefix and this one does not.
     * Copy the exact constant rather than building the text by hand.
     */
    public static final String KEY_EXTRA_DETAIL_SERVICE_ONLY_TARIFA = "KEY_EXTRA_DETAIL_SERVICE_ONLY_TARIFA";
    /**
     * Its text is the TARIFA key's text plus "V2", so the two are separate entries. Data put under
     * one is not read under the other.
     */
    public static final String KEY_EXTRA_DETAIL_SERVICE_TARIFAV2 = "com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TARIFAV2";
    public static final String KEY_EXTRA_DETAIL_SERVICE_TIPO_SERVICIO = "KEY_EXTRA_DETAIL_SERVICE_TIPO_SERVICIO";
    public static final String KEY_EXTRA_DETAIL_SERVICE_IS_ROSA = "com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_IS_ROSA";
    public static final String KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ORI = "com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ORI";
    public static final String KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_DES = "com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_DES";
    public static final String KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ISAIRPORT = "com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_DIRECTIONS_ISAIRPORT";
    /**
     * KEY_EXTRA_DETAIL_SERVICE_PEDIR is unprefixed, like TIPO_SERVICIO above, while the keys on
     * both sides of it are prefixed.
     */
    public static final String KEY_EXTRA_DETAIL_SERVICE_PEDIR = "KEY_EXTRA_DETAIL_SERVICE_PEDIR";
    public static final String KEY_EXTRA_DETAIL_SERVICE_TYPE = "com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_TYPE";
    public static final String KEY_EXTRA_DETAIL_SERVICE_SERVICE = "com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_SERVICE";
    public static final String KEY_EXTRA_DETAIL_SERVICE_AIRPORT = "com.fenlero.client.KEY_EXTRA_DETAIL_SERVICE_AIRPORT";

    /**
     * Enums.getCodNexusClient reads this key via SDPreference.fnRead. A non-empty value saved here
     * becomes the client code of NEXUS_TAXI and NEXUS_TAXI_COURIER.
     */
    public static final String KEY_COD_NEXUS_CLIENT_DEMO = "com.fenlero.client.KEY_COD_NEXUS_CLIENT_DEMO";
    public static final String KEY_PREFERENCE_IS_RATE_DRIVE = "com.fenlero.client.KEY_PREFERENCE_IS_RATE_DRIVE";

    public static final String KEY_SEARCH_CONDUCTOR_CANCELLED = "com.fenlero.client.KEY_SEARCH_CONDUCTOR_CANCELLED";
    public static final String KEY_SEARCH_CONDUCTOR_NO_RESPONSE = "com.fenlero.client.KEY_SEARCH_CONDUCTOR_NO_RESPONSE";
    public static final String KEY_EXTRA_FROM_SEARCH_CONDUCTOR = "com.fenlero.client.KEY_EXTRA_FROM_SEARCH_CONDUCTOR";

    public static final String EXTRA_CANCELAR_SERVICIO = "EXTRA_CANCELAR_SERVICIO";
    /**
     * Passenger keys mix styles: EXTRA_KEY_PASAJERO is "ExtraKeyPasajero", while
     * EXTRA_KEY_PASAJERO_CORREO equals its constant name. KEY_PASAJERO above is a different entry
     * again.
     */
    public static final String EXTRA_KEY_PASAJERO = "ExtraKeyPasajero";
    public static final String EXTRA_KEY_PASAJERO_CORREO = "EXTRA_KEY_PASAJERO_CORREO";
    public static final String EXTRA_KEY_PASAJERO_FLAG = "ExtraKeyFlagPasajero";
    public static final String EXTRA_KEY_PASAJERO_I040 = "ExtraKeyI040Pasajero";
    public static final String EXTRA_KEY_PASAJERO_CC = "ExtraKeyCcPasajero";
    public static final String EXTRA_KEY_BEAN_SERVICIO_HISTORIAL = "EXTRA_KEY_BEAN_SERVICIO_HISTORIAL";
    public static final String EXTRA_KEY_BEAN_SERVICIO_DETALLE = "EXTRA_KEY_BEAN_SERVICIO_DETALLE";
    public static final String EXTRA_KEY_ID_TIPO_SERVICIO = "keyIdTipoServicio";
    public static final String EXTRA_KEY_PASAJERO_TELEF = "ExtraKeyTelfPasajero";
    public static final String EXTRA_KEY_TOKEN_ID = "ExtraKeyTokenId";
    public static final String EXTRA_KEY_TOKEN_DNI = "ExtraKeyTokenDNI";
    public static final String EXTRA_KEY_MOSTRAR_ANADIR_RUC = "EXTRA_KEY_MOSTRAR_ANADIR_RUC";
    public static final String EXTRA_KEY_PASAJERO_ID = "ExtraKeyIdPasajero";
    public static final String EXTRA_KEY_PASAJERO_IDCC = "ExtraKeyIdCcPasajero";
    /**
     * Stored as "CamposDinamicos". The EDITTEXT and DATA keys further down are distinct entries
     * despite the shared name root.
     */
    public static final String EXTRA_KEY_CAMPOS_DINAMICOS = "CamposDinamicos";
    public static final String EXTRA_KEY_CELULAR_VERIFICACION = "EXTRA_KEY_CELULAR_VERIFICACION";

    /**
     * The CC keys use the "ExtraKey...Cc" camel style, unlike EXTRA_KEY_PASAJERO_IDCC, which is
     * stored as "ExtraKeyIdCcPasajero".
     */
    public static final String EXTRA_KEY_CODIGO_CC = "ExtraKeyCodigoCc";
    public static final String EXTRA_KEY_FLAG_CODIGO_CC = "ExtraKeyFlagCodigoCc";
    public static final String EXTRA_KEY_ID_CC = "ExtraKeyIdCc";

    public static final String EXTRA_KEY_CAMPOS_DINAMICOS_EDITTEXT = "EXTRA_KEY_CAMPOS_DINAMICOS_EDITTEXT";
    public static final String EXTRA_KEY_CAMPOS_DINAMICOS_DATA = "EXTRA_KEY_CAMPOS_DINAMICOS_DATA";
    /**
     * Stored as "valueAddress", which is unrelated to the SEARCH_TYPE and SEARCH_PUNTO values
     * further down.
     */
    public static final String EXTRA_KEY_SEARCH_ADDRESS = "valueAddress";

    public static final String EXTRA_KEY_PROMOCION_BEAN= "ExtraKeyPromocionBean";
    public static final String EXTRA_KEY_ADD_ACCOUNT = "keyAddAccount";
    public static final String EXTRA_KEY_DRIVERS_LIST = "ExtraKeyDriversList";
    public static final String EXTRA_KEY_RESPONSE_DRIVERS_LIST = "ExtraKeyResposeDriversList";
    public static final String EXTRA_KEY_IS_PAYMENT = "ExtraKeyIsPayment";
    public static final String EXTRA_KEY_DIRECCION_ORIGEN = "keyDireccionOrigen";
    public static final String EXTRA_KEY_FRAGMENT = "keyFragment";
    public static final String EXTRA_KEY_CONTADOR = "keyContador";
    public static final String EXTRA_KEY_CURRENT_PROCESS_SERVICE_IS_ORIGEN = "ExtraKeyCurrentProcessServiceIsOrigen";
    public static final String EXTRA_KEY_IS_SERVICIO_DETAIL = "ExtraKeyIsServicioDetail";

    public static final String EXTRA_KEY_SEARCH_TYPE = "EXTRA_KEY_SEARCH_TYPE";
    public static final String EXTRA_KEY_SEARCH_PUNTO = "EXTRA_KEY_SEARCH_PUNTO";
    /**
     * Stored as "processValidarTelefono".
     */
    public static final String EXTRA_KEY_NEXT_PROCESS_VALIDAR_TELEFONO = "processValidarTelefono";

    /**
     * Favorite and place result keys use the "ExtraKeyResponse..." style.
     * EXTRA_KEY_RESPONSE_FAVORITE's text begins the other favorite values, but each is still its
     * own entry.
     */
    public static final String EXTRA_KEY_RESPONSE_FAVORITE_REFERENCIA_DIRECCION = "ExtraKeyResponseFavoriteReferenciaDireccion";
    public static final String EXTRA_KEY_RESPONSE_FAVORITE= "ExtraKeyResponseFavorite";
    public static final String EXTRA_KEY_RESPONSE_SELECT_FAVORITE = "ExtraKeyResponseSelectFavorite";
    public static final String EXTRA_KEY_RESPONSE_PLACE = "ExtraKeyResponsePlace";
    public static final String EXTRA_KEY_RESPONSE_PLACE_RUTA="ExtraKeyResponsePlaceRuta";

    public static final String EXTRA_KEY_MOTIVO_ID = "EXTRA_KEY_MOTIVO_ID";
    public static final String EXTRA_KEY_MOTIVO_DESCRIPCION = "EXTRA_KEY_MOTIVO_DESCRIPCION";

    public static final String EXTRA_KEY_RESPONSE_CARSEAT = "EXTRA_KEY_RESPONSE_CARSEAT";

    /**
     * Stored as "urlPromociones".
     */
    public static final String EXTRA_KEY_URL_PROMOCIONES = "urlPromociones";

    public static final String EXTRA_KEY_ID_SERVICIO = "EXTRA_KEY_ID_SERVICIO";
    public static final String EXTRA_KEY_RPP_SERVICIO = "EXTRA_KEY_RPP_SERVICIO";

    public static final String EXTRA_KEY_ENVIO_DETALLE = "EXTRA_KEY_ENVIO_DETALLE";

    /**
     * The web view keys are prefixed, except SET_DOM_STORAGE_ENABLED, which is stored as plain
     * "DomStorageEnabled".
     */
    public static final String KEY_EXTRA_WEB_VIEW_TITLE = "com.fenlero.client.KEY_EXTRA_WEB_VIEW_TITLE";
    public static final String KEY_EXTRA_WEB_VIEW_SUBTITLE = "com.fenlero.client.KEY_EXTRA_WEB_VIEW_SUBTITLE";
    public static final String KEY_EXTRA_WEB_VIEW_URL = "com.fenlero.client.KEY_EXTRA_WEB_VIEW_URL";
    public static final String KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR = "com.fenlero.client.KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR";
    public static final String KEY_EXTRA_WEB_VIEW_SET_DOM_STORAGE_ENABLED = "DomStorageEnabled";

    /**
     * Prefixed in the same way as KEY_COD_NEXUS_CLIENT_DEMO and KEY_PREFERENCE_IS_RATE_DRIVE.
     */
    public static final String KEY_PREFERENCE_MAP_STYLE = "com.fenlero.client.KEY_PREFERENCE_MAP_STYLE";
    public static final String KEY_FROM_AEROLINEA_VUELO = "KEY_FROM_AEROLINEA_VUELO";

    /**
     * From here to the end of the class, every value equals its constant name.
     */
    public static final String EXTRA_KEY_ID_PARADERO = "EXTRA_KEY_ID_PARADERO";
    public static final String EXTRA_KEY_NOMBRE_PARADERO = "EXTRA_KEY_NOMBRE_PARADERO";
    public static final String EXTRA_KEY_ID_PLAZA = "EXTRA_KEY_ID_PLAZA";
    public static final String EXTRA_KEY_NOMBRE_PLAZA = "EXTRA_KEY_NOMBRE_PLAZA";
    public static final String EXTRA_KEY_IS_PLAZA = "EXTRA_KEY_IS_PLAZA";
    public static final String EXTRA_KEY_IS_FACTURA_SERVICES = "EXTRA_KEY_IS_FACTURA_SERVICES";
    public static final String EXTRA_KEY_IS_FACTURA_MODO = "EXTRA_KEY_IS_FACTURA_MODO";
    public static final String EXTRA_KEY_IS_FACTURA_DATA = "EXTRA_KEY_IS_FACTURA_DATA";
    public static final String EXTRA_KEY_DATA_ID = "EXTRA_KEY_DATA_ID";
    public static final String EXTRA_KEY_DATA_VALUE = "EXTRA_KEY_DATA_VALUE";

}
