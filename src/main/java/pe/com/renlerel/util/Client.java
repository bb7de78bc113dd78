/*
 * Answers which client build is running by comparing the COD_NEXUS_CLIENT property with the code
 * that each EnumNexusClients constant reports. Every public check goes through fnIfClientIsCustom,
 * which rereads the properties on each call, so several checks in a row repeat that read. The
 * checks are independent of each other, and isTaxisPe and isCentralTaxi test the same constant, so
 * they always agree.
 */
package pe.com.renlerel.util;

import android.content.Context;

import java.util.Properties;

import pe.com.selnelia.util.Utilitario;
import pe.com.renlerel.util.Enums.EnumNexusClients;

public class Client {

    /**
     * Reads the property bundle through Utilitario.readProperties on every call, with no caching.
     * The result is null when the key is missing.
     */
    private static String fnGetCodNexusClientProperties(Context context) {
        Properties properties = Utilitario.readProperties(context);
        return properties.getProperty("COD_NEXUS_CLIENT");
    }

    /**
     * Exact, case-sensitive string match with the stored code on the left. If the stored code is
     * "X", a constant code of "X" gives true and "x" gives false. The property must be present,
     * because a null value throws NullPointerException here instead of returning false.
     */
    private static boolean fnIfClientIsCustom(Context context, EnumNexusClients enumNexusClients) {
        return fnGetCodNexusClientProperties(context).equals(enumNexusClients.getCodNexusClient(context));
    }

    /**
     * Each public check below only passes its constant to fnIfClientIsCustom, so its result
     * depends solely on whether the two codes are equal.
     */
    public static boolean isVets(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.VETS);
    }

    /**
     * Tests CENTRAL_TAXI, the same constant that isCentralTaxi tests, so the two methods always
     * return the same value.
     */
    public static boolean isTaxisPe(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.CENTRAL_TAXI);
    }

    public static boolean isBlackCab(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.BLACKCAB);
    }

    public static boolean isByM(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.BYM);
    }

    public static boolean isDelcorpExpress(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.DELCORP_EXPRESS);
    }

    public static boolean isCorporativo(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.CORPORATIVO);
    }

    public static boolean isReadyTaxi(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.READY_TAXI);
    }

    /**
     * Identical in effect to isTaxisPe.
     */
    public static boolean isCentralTaxi(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.CENTRAL_TAXI);
    }

    public static boolean isLevelTaxi(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.LEVEL_TAXI);
    }

    public static boolean isMaggyTaxi(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.MAGGY_TAXI);
    }

    public static boolean isMoviCab(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.MOVICAB);
    }

    public static boolean isPeruTaxi(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.PERUTAXI);
    }

    public static boolean isRemisse21(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.REMISSE21);
    }

    public static boolean isMiTaxi(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.MITAXI);
    }

    public static boolean isG5Full(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.G5FULL);
    }

    public static boolean isQueenTaxi(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.QUEENTAXI);
    }

    /**
     * Each Satelital check tests its own constant. Only the 3550000 variant uses a constant whose
     * name differs from its method name.
     */
    public static boolean isSatelital3222222(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.SATELITAL3222222);
    }

    public static boolean isSatelital3555555(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.SATELITAL3555555);
    }

    /**
     * The digits in the method name and the constant name differ, and the check uses SATELITAL350.
     */
    public static boolean isSatelital3550000(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.SATELITAL350);
    }

    public static boolean isSatelital3888888(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.SATELITAL3888888);
    }

    public static boolean isUltra(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.ULTRA);
    }

    /**
     * The method name and the constant differ, and the check uses NXVDEMOAUTOCAB.
     */
    public static boolean isAutocabDemo(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.NXVDEMOAUTOCAB);
    }

    public static boolean isTaxi24Horas(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.TAXI24HORAS);
    }

    public static boolean isTaxi5000(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.TAXI5000);
    }

    public static boolean isTaxiAlo45(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.TAXIALO45);
    }

    public static boolean isTaxiDirecto(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.TAXIDIRECTO);
    }

    public static boolean isTaxiMolina(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.TAXIMOLINA);
    }

    public static boolean isNancyCar(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.NANCYCAR);
    }

    /**
     * TAXIMOLINA and TAXIMOLINATOUR are separate constants, so isTaxiMolina and isTaxiMolinaTour
     * are separate tests.
     */
    public static boolean isTaxiMolinaTour(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.TAXIMOLINATOUR);
    }

    public static boolean isIvanCar(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.IVANCAR);
    }

    public static boolean isEvans(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.EVANS);
    }

    public static boolean isGo506(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.GO506);
    }

    public static boolean isTaxisCTG(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.TAXISCTG);
    }

    public static boolean isSenorTaxi(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.SENORTAXI);
    }

    public static boolean isRemisseSanBorja(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.REMISSESANBORJA);
    }

    public static boolean isTaxiReal(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.TAXIREAL);
    }

    public static boolean isTaxSat(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.TAXSAT);
    }

    public static boolean isAloTaxi(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.ALO_TAXI);
    }

    public static boolean isCargui(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.CARGUI);
    }

    public static boolean isLiligas(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.LILIGAS);
    }

    /**
     * Like every check here, this reads the properties again, so callers that test many clients in
     * a row pay for that read each time.
     */
    public static boolean isDemoDelivery(Context context) {
        return fnIfClientIsCustom(context, EnumNexusClients.DEMODELIVERY);
    }
}
