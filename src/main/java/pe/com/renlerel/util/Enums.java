/*
 * Holds the app's enumerations, most of them plain value sets. EnumNexusClients turns each client
 * constant into a client code string, and for two of its constants it reads a saved demo code from
 * SDPreference instead. ParamProperties looks up its own constant name in the properties loaded by
 * Utilitario.readProperties. ProviderPayment converts between its constants and fixed integer
 * codes in both directions.
 */
package pe.com.renlerel.util;

import android.content.Context;
import android.util.Log;

import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.Utilitario;

/**
 * Clase encargada de manejar todos los enum de todo el aplicativo
 */
public class Enums {

    /**
     * Each constant maps to one code through getCodNexusClient, so a new constant needs a matching
     * case there or it yields an empty string.
     */
    public enum EnumNexusClients
    {
        REMISSESANBORJA,
        TAXIMOLINATOUR,
        ALO_TAXI,
        ULTRA,
        EVANS,
        VETS,
        NOTHING,
        TAXIALO45,
        CITY_TAXI,
        BYM,
        SATELITAL3555555,
        SATELITAL3222222,
        SATELITAL350,
        SATELITAL3888888,
        NXVDEMOAUTOCAB,
        MAGGY_TAXI,
        G5FULL,
        MITAXI,
        QUEENTAXI,
        TAXI24HORAS,
        TAXI5000,
        IVANCAR,
        TAXIMOLINA,
        Z_TAXI,
        ALO_NEWAY,
        BLACKCAB,
        DELCORP_EXPRESS,
        CENTRAL_TAXI,
        HAPPY_TAXI,
        RYM_REMISSE,
        LUDA_TAXI,
        GLOBAL_CARS,
        NEXUS_TAXI_COURIER,
        NEXUS_TAXI,
        OPEN_TAXI,
        FASTINY,
        MOTOTAXI_SATELITAL,
        FULL_TOUR,
        DESTINY,
        LEVEL_TAXI,
        TAXIDIRECTO,
        EXECUTIVE_TAXI,
        GO506,
        TAXSAT,
        MOVICAB,
        PERUTAXI,
        NANCYCAR,
        CORPORATIVO,
        READY_TAXI,
        TAXISCTG,
        SENORTAXI,
        CARGUI,
        LILIGAS,
        REMISSE21,
        DEMODELIVERY,
        TAXIREAL;

        /**
         * Picks the code with a switch on this constant. Most cases return a fixed literal; only
         * NEXUS_TAXI_COURIER and NEXUS_TAXI use context, so for every other constant the context
         * argument is never touched.
         */
        public String getCodNexusClient( Context context )
        {
            // This is the starting value, and it is also the result whenever no case assigns one,
            // such as a demo constant with nothing saved.
            String cod_nexusClient = "";
            String codDemo;

            // Code strings do not always follow the constant names: MOVICAB gives NXVSANTIAGO and
            // SATELITAL350 gives NXVSINCELEJO350. Copy each literal exactly when moving cases.
            switch (this) {
                case CORPORATIVO:
                    cod_nexusClient="NXVTAXICORPORATIVO";
                    break;
                case READY_TAXI:
                    cod_nexusClient="NXVREADY";
                    break;
                case NANCYCAR:
                    cod_nexusClient="NXVNANCYCAR";
                    break;
                case TAXISCTG:
                    cod_nexusClient="NXVCTG";
                    break;
                case SENORTAXI:
                    cod_nexusClient="NXVSENORTAXI";
                    break;
                case TAXIMOLINATOUR:
                    cod_nexusClient="NXVMOLINATOURS";
                    break;
                case SATELITAL3888888:
                    cod_nexusClient="NXVSATELITAL38888";
                    break;
                case ULTRA:
                    cod_nexusClient="NXVULTRA";
                    break;
                case EVANS:
                    cod_nexusClient="NXVEVANS";
                    break;
                case PERUTAXI:
                    cod_nexusClient="NXVPERUTAXI";
                    break;
                case MOVICAB:
                    cod_nexusClient="NXVSANTIAGO";
                    break;
                case G5FULL:
                    cod_nexusClient="NXVG5FULL";
                    break;
                case TAXSAT:
                    cod_nexusClient="NXVTAXSAT";
                    break;
                case VETS:
                    cod_nexusClient="NXVVETS";
                    break;
                case GO506:
                    cod_nexusClient="NXV506GO";
                    break;
                case BYM:
                    cod_nexusClient="NXVBYMTAXI";
                    break;
                case MAGGY_TAXI:
                    cod_nexusClient="NXVMAGGY";
                    break;
                case QUEENTAXI:
                    cod_nexusClient="NXVQUEENTAXI";
                    break;
                case NXVDEMOAUTOCAB:
                    cod_nexusClient="NXVDEMOAUTOCAB";
                    break;
                case SATELITAL3222222:
                    cod_nexusClient="NXVSATELITAL322INFO";
                    break;
                case TAXI5000:
                    cod_nexusClient="NXVTAXI5000";
                    break;
                case SATELITAL350:
                    cod_nexusClient="NXVSINCELEJO350";
                    break;
                case MITAXI:
                    cod_nexusClient="NXVMITAXI";
                    break;
                case TAXI24HORAS:
                    cod_nexusClient="NXVTAXI24HORAS";
                    break;
                case SATELITAL3555555:
                    cod_nexusClient="NXVSATELITAL";
                    break;
                case CENTRAL_TAXI:
                    cod_nexusClient="NXVCENTRALTAXIC";
                    break;
                case TAXIMOLINA:
                    cod_nexusClient="NXVTAXILAMOLINA";
                    break;
                case Z_TAXI:
                    cod_nexusClient="NXVZTAXI";
                    break;
                case HAPPY_TAXI:
                    cod_nexusClient="NXVHAPPYTAXI";
                    break;
                case ALO_NEWAY:
                    cod_nexusClient="NXVNEWAY";
                    break;
                case ALO_TAXI:
                    cod_nexusClient="NXVALO";
                    break;
                case LEVEL_TAXI:
                    cod_nexusClient="NXVLEVEL";
                    break;
                case RYM_REMISSE:
                    cod_nexusClient="NXVRYM";
                    break;
                case LUDA_TAXI:
                    cod_nexusClient="NXVLUDA";
                    break;
                case GLOBAL_CARS:
                    cod_nexusClient="NXVGLOBAL";
                    break;
                case NEXUS_TAXI_COURIER:
                    // Uses the demo code saved under KEY_COD_NEXUS_CLIENT_DEMO when it is not
                    // empty; otherwise the result stays the empty string.
                    codDemo = SDPreference.fnRead( context,ExtraKeys.KEY_COD_NEXUS_CLIENT_DEMO );
                    if (!codDemo.isEmpty())
                        cod_nexusClient = codDemo;
                    break;
                case NEXUS_TAXI:
                    // This is the same lookup as NEXUS_TAXI_COURIER, so both constants share one
                    // saved demo code.
                    codDemo = SDPreference.fnRead( context,ExtraKeys.KEY_COD_NEXUS_CLIENT_DEMO );
                    if (!codDemo.isEmpty())
                        cod_nexusClient = codDemo;
                    break;
                case OPEN_TAXI:
                    cod_nexusClient="NXVOPENTAXI";
                    break;
                case FASTINY:
                    cod_nexusClient="NXVFASTINY";
                    break;
                case MOTOTAXI_SATELITAL:
                    cod_nexusClient="NXVMOTOTAXISATELITAL";
                    break;
                case FULL_TOUR:
                    cod_nexusClient="NXVFULLTOUR";
                    break;
                case DESTINY:
                    cod_nexusClient="NXVDESTINY";
                    break;
                case TAXIDIRECTO:
                    cod_nexusClient="NXVDIRECTO";
                    break;
                case EXECUTIVE_TAXI:
                    cod_nexusClient="NXVEXECUTIVE";
                    break;
                case BLACKCAB:
                    cod_nexusClient="NXVBLACKCAB";
                    break;
                case DELCORP_EXPRESS:
                    cod_nexusClient="NXVDELCORPEXP";
                    break;
                case IVANCAR:
                    cod_nexusClient="NXVIVANCAR";
                    break;
                case TAXIALO45:
                    cod_nexusClient="NXVALO45";
                    break;
                case CITY_TAXI:
                    cod_nexusClient="NXVCITYTAXI";
                    break;
                case REMISSESANBORJA:
                    cod_nexusClient="NXVREMISSESANBORJA";
                    break;
                case CARGUI:
                    cod_nexusClient="NXVCARGUI";
                    break;
                case LILIGAS:
                    cod_nexusClient="NXVLILIGAS";
                    break;
                case REMISSE21:
                    cod_nexusClient="NXV21REMISSE";
                    break;
                case DEMODELIVERY:
                    cod_nexusClient="NXVDEMONEXUS";
                    break;
                // NOTHING maps to the text "NOTHING" rather than an empty string, so a caller can
                // tell it apart from a missing demo code.
                case NOTHING:
                    cod_nexusClient="NOTHING";
                    break;
                // As the last case it ends without a break; a case added below it would need a
                // break added here first.
                case TAXIREAL:
                    cod_nexusClient="NXVTAXIREAL";
            }

            return cod_nexusClient;
        }

    }

    /**
     * Plain labels for the connection state, with no codes or methods attached.
     */
    public enum TypeConnectivityStatus
    {
        TYPE_WIFI,
        TYPE_MOBILE,
        TYPE_NOT_CONNECTED
    }

    /**
     * Each constant names one entry in the properties returned by Utilitario.readProperties, so
     * renaming a constant changes the key it reads.
     */
    public enum ParamProperties
    {
        SERVICE_NAME,
        URL_SERVER,
        SERVER,
        MQTT_HOST,
        SERVICE_NAME_BACKUP,
        URL_SERVER_BACKUP,
        SERVER_BACKUP,
        MQTT_HOST_BACKUP,
        COD_NEXUS_PRODUCT,
        COD_NEXUS_CLIENT;

        public String getProperty(Context context )
        {
            // toString() gives the constant's name because the enum does not override it; for
            // example, URL_SERVER looks up the key "URL_SERVER". A missing key yields null.
            String property = Utilitario.readProperties(context).getProperty(this.toString() );
            // String.valueOf turns a null result into the text "null" for the log.
            Log.e("propertylog", String.valueOf(property));
            return property;
        }
    }

    /**
     * The integer codes are not the ordinals: PAYU has code 0 but ordinal 2. Store and compare
     * value(), not ordinal().
     */
    public enum ProviderPayment
    {
        NOTHING,
        CULQUI,
        PAYU,
        OPENPAY,
        VISA,
        WOMPI;

        /**
         * Maps a stored code back to a provider; for example, 2 gives OPENPAY. Any number outside
         * 0 to 4, such as -1 or 7, gives NOTHING.
         */
        public static ProviderPayment get(int integer )
        {
            switch ( integer )
            {
                case 0:
                    return PAYU;
                case 1:
                    return CULQUI;
                case 2:
                    return OPENPAY;
                case 3:
                    return VISA;
                case 4:
                    return WOMPI;
                default:
                    return NOTHING;
            }
        }

        /**
         * This is the inverse of get. NOTHING falls past the switch to -1, and get(-1) returns
         * NOTHING, so every constant survives a round trip.
         */
        public int value()
        {
            switch (this) {
                case PAYU:
                    return 0;
                case CULQUI:
                    return 1;
                case OPENPAY:
                    return 2;
                case VISA:
                    return 3;
                case WOMPI:
                    return 4;
            }
            return -1;
        }
    }

    /**
     * Plain labels with no attached values or methods.
     */
    public enum TypeVerification
    {
        GPS,
        NETWORK,
        PLAY_SERVICES,
        MOCK_SETTINGS_ON
    }

    /**
     * The trailing comma after the last constant is legal Java and adds nothing.
     */
    public enum ProcesoSolicitarServicio{
        UBICAR_ORIGEN,
        UBICAR_DESTINO,
        UBICAR_MULTIDESTINO,
        SOLICITAR_SERVICIO,
        RESELECCIONAR_ORIGEN,
        RESELECCIONAR_DESTINO,
    }

    public enum ProcessService
    {
        SERVICIO_POR_RECALCULO_ZONAS,
        SERVICIO_POR_TAXIMETRO,
        SERVICIO_POR_DISTANCIA,
    }



}
