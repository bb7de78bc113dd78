/*
 * Answers per-build feature questions by comparing the client code stored under COD_NEXUS_CLIENT
 * in the app's properties with the code that an Enums.EnumNexusClients entry yields for the same
 * context. Every check goes through fnGetCodNexusClientProperties, which reads the properties
 * again on each call, so one method may read them several times before it finds a match. One check
 * takes its context from the application singleton instead of a caller argument. The two payment
 * helpers at the end do the same, matching the stored payment type preference against the
 * DaoMaestros payment type table and returning either its id or its list position.
 */
package pe.com.renlerel.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Properties;

import pe.com.selnelia.SieMultiDexApplication;
import pe.com.selnelia.util.SDPreference;
import pe.com.selnelia.util.Utilitario;
import pe.com.renlerel.bean.BeanTipoPago;
import pe.com.renlerel.dao.DaoMaestros;

public class UtilClient {

    /**
     * Properties.getProperty returns null when the key is absent, and every caller then invokes
     * equals on that result, which throws NullPointerException; the key must therefore be present
     * in the properties that Utilitario.readProperties returns.
     */
    private static String fnGetCodNexusClientProperties(Context context) {
        final Properties properties = Utilitario.readProperties(context);
        return properties.getProperty("COD_NEXUS_CLIENT");
    }

    public static boolean fnIfClientIUseRegistroFoto(Context context) {
        return fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.QUEENTAXI.getCodNexusClient(context));
    }

    public static boolean fnIfClientUseObservacion(Context context) {
        return fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.LEVEL_TAXI.getCodNexusClient(context));
    }

    public static boolean fnIfClientUseFacebook(Context context) {
        // The OR chain short-circuits, so the comparisons stop at the first listed client that
        // matches, and each comparison reads the properties again.
        return fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.DELCORP_EXPRESS.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.DESTINY.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.ALO_TAXI.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.TAXIDIRECTO.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.DESTINY.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.BLACKCAB.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.QUEENTAXI.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.CITY_TAXI.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.MAGGY_TAXI.getCodNexusClient(context));
    }

    public static boolean fnIfClientIUsePromotion(Context context) {
        return fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.BLACKCAB.getCodNexusClient(context));
    }

    /**
     * Shares its single comparison with the promotion, cloud-sync and SMS checks, so all four
     * answer true or false together.
     */
    public static boolean fnIfClientIsCustom(Context context) {
        return fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.BLACKCAB.getCodNexusClient(context));
    }

    public static boolean fnIfClientIsNoUseCloudSync(Context context) {
        return fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.BLACKCAB.getCodNexusClient(context));
    }

    public static boolean fnIfClientSendSms(Context context) {
        return fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.BLACKCAB.getCodNexusClient(context));
    }

    public static boolean fnIfClientUseNavigationBottom(Context context) {
        return fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.ALO_TAXI.getCodNexusClient(context));
    }

    public static boolean fnIfClientUsePAYU(Context context) {
        return fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.ALO_TAXI.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.BLACKCAB.getCodNexusClient(context));
    }

    /**
     * True only for the six listed clients; every other client gets false.
     */
    public static boolean fnIfClientStatusBarDark(Context context) {
        return fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.HAPPY_TAXI.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.Z_TAXI.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.TAXI5000.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.IVANCAR.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.MITAXI.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.VETS.getCodNexusClient(context));
    }

    public static boolean fnIfClientPayWithVisa(Context context) {

        return fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.ALO_TAXI.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.LUDA_TAXI.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.NEXUS_TAXI.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.BLACKCAB.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.TAXIDIRECTO.getCodNexusClient(context));
    }

    /**
     * Takes no Context parameter and uses the application context from getContext instead.
     */
    public static boolean fnIfClientUseOnlyDestiny() {
        return fnGetCodNexusClientProperties(getContext()).equals(Enums.EnumNexusClients.MITAXI.getCodNexusClient(getContext()));
    }

    public static boolean fnIfClientUseOnlyOrigin(Context context) {
        return fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.MOTOTAXI_SATELITAL.getCodNexusClient(context));
    }

    public static boolean fnIfClientUseSMSVerification(Context context) {
        // True only when the configured code equals whatever code the NOTHING entry yields for
        // this context; the Rosa and button-title checks make the same comparison.
        return fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.NOTHING.getCodNexusClient(context));
    }

    public static boolean fnIfClientUseSearchDriver(Context context) {
        return fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.TAXIMOLINA.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.TAXI24HORAS.getCodNexusClient(context));
    }

    /**
     * The answer comes from Parameters.verificarTelefonoSMS alone, not from a client-code
     * comparison.
     */
    public static boolean fnIfClientUseServiceSms(Context context) {
        String cod = fnGetCodNexusClientProperties(context);
        return Parameters.verificarTelefonoSMS(context);
    }

    public static boolean fnIfClientUseRosa(Context context) {
        return fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.NOTHING.getCodNexusClient(context));
    }

    public static boolean fnIfClientUseNewBranding(Context context) {
        return fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.LEVEL_TAXI.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.TAXI24HORAS.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.REMISSESANBORJA.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.CENTRAL_TAXI.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.ALO_TAXI.getCodNexusClient(context));
    }

    public static boolean fnIfClientUsechangueButtonTitle(Context context) {
        return fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.NOTHING.getCodNexusClient(context));
    }

    /**
     * OPEN_TAXI gets SERVICIO_POR_DISTANCIA, and every other client, FASTINY included, gets
     * SERVICIO_POR_RECALCULO_ZONAS, which is also the starting value.
     */
    public static Enums.ProcessService fnIfClientUseProcessService(Context context) {
        Enums.ProcessService processService = Enums.ProcessService.SERVICIO_POR_RECALCULO_ZONAS;
        if (fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.OPEN_TAXI.getCodNexusClient(context))) {
            processService = Enums.ProcessService.SERVICIO_POR_DISTANCIA;
        } else if (fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.FASTINY.getCodNexusClient(context))) {
            processService = Enums.ProcessService.SERVICIO_POR_RECALCULO_ZONAS;
        } else {
            processService = Enums.ProcessService.SERVICIO_POR_RECALCULO_ZONAS;
        }
        return processService;
    }

    public static boolean fnIfClientUseDialogBuilder(Context context) {
        return fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.TAXIALO45.getCodNexusClient(context));
    }

    /**
     * This is a negated match: the animation is on for every client except CITY_TAXI and
     * TAXIALO45.
     */
    public static boolean fnIfClientUseSplashAnimation(Context context) {
        return !(fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.CITY_TAXI.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.TAXIALO45.getCodNexusClient(context)));
    }

    /**
     * This is a negated match: true for every client outside the list and false for any client in
     * it.
     */
    public static boolean fnIfClientUseSplashStatusBarDark(Context context) {
        return !(fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.DESTINY.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.DELCORP_EXPRESS.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.DELCORP_EXPRESS.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.TAXIDIRECTO.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.MAGGY_TAXI.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.QUEENTAXI.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.CENTRAL_TAXI.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.EVANS.getCodNexusClient(context)));

    }

    public static boolean fnIfClientUseVersionCorporate(Context context) {
        return fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.TAXIDIRECTO.getCodNexusClient(context)) ||
                fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.LEVEL_TAXI.getCodNexusClient(context));
    }

    public static boolean fnIfClientUseVersionAlterno(Context context) {
        return fnGetCodNexusClientProperties(context).equals(Enums.EnumNexusClients.OPEN_TAXI.getCodNexusClient(context));
    }

    /**
     * Supplies the application-wide context used by the methods that take no Context parameter.
     */
    private static Context getContext() {
        return SieMultiDexApplication.getContext();
    }

    /**
     * Returns the stored payment type id when that id still exists in the table, and otherwise the
     * id of the first row. With table ids [1, 3, 5], preference "3" returns 3, while preference
     * "7" or an empty preference returns 1. A non-numeric preference makes Integer.parseInt throw
     * NumberFormatException, and an empty table makes get(0) throw IndexOutOfBoundsException.
     */
    public static int fnPrefIdTipoPago() {
        String prefTipoPago = SDPreference.fnRead(getContext(), "PREF_KEY_TIPO_PAGO");
        DaoMaestros daoPreferences = new DaoMaestros(getContext());
        if (!prefTipoPago.isEmpty()) {
            int prefKey = Integer.parseInt(prefTipoPago);
            ArrayList<BeanTipoPago> dataPago = daoPreferences.fnAllTipoPago();
            for (int i = 0; i < dataPago.size(); i++) {
                BeanTipoPago pago = dataPago.get(i);
                if (pago.getIdTipoPago() == prefKey) {
                    return pago.getIdTipoPago();
                }
            }
        }

        // Fallback path: the table is read again and the first row's id is taken.
        return daoPreferences.fnAllTipoPago().get(0).getIdTipoPago();
    }

    /**
     * Performs the same lookup as fnPrefIdTipoPago but returns the row's position in fnAllTipoPago
     * order. With ids [1, 3, 5], preference "3" gives 1, while "7" or an empty preference gives 0.
     * An empty preference returns 0 without opening the table, so this method never fails on an
     * empty table.
     */
    public static int fnPrefIndiceTipoPago() {
        String prefTipoPago = SDPreference.fnRead(getContext(), "PREF_KEY_TIPO_PAGO");
        if (!prefTipoPago.isEmpty()) {
            DaoMaestros daoPreferences = new DaoMaestros(getContext());
            int prefKey = Integer.parseInt(prefTipoPago);
            ArrayList<BeanTipoPago> dataPago = daoPreferences.fnAllTipoPago();
            for (int i = 0; i < dataPago.size(); i++) {
                BeanTipoPago pago = dataPago.get(i);
                if (pago.getIdTipoPago() == prefKey) {
                    return i;
                }
            }
        }

        return 0;
    }


}
