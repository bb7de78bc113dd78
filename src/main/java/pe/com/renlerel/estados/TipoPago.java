/*
 * Payment method codes, plus helpers that turn a code into an icon, tint color, subtitle or name
 * for the UI. The icon lookups for specific variants handle their own few codes first and then
 * delegate to subMetodoPagoIcon, which falls back to the banknotes icon. Names come from master
 * data through DaoMaestros rather than from resources, except for the hotel case in
 * subMetodoPagoNameSatelital.
 */
package pe.com.renlerel.estados;

import android.content.Context;

import pe.com.renlerel.R;
import pe.com.renlerel.bean.BeanPagoPredeterminado;
import pe.com.renlerel.dao.DaoMaestros;

public class TipoPago {

    public static final int TIPO_PAGO_CREDITO = 0;

    public static final int TIPO_PAGO_VALE = 1;

    public static final int TIPO_PAGO_EFECTIVO = 2;

    @Deprecated
    public static final int TIPO_PAGO_TARJETA_DE_CREDITO = 3;

    public static final int TIPO_PAGO_ABONO = 4;

    public static final int TIPO_PAGO_POS = 5;

    public static final int TIPO_PAGO_VALE_ELECTRONICO = 6;

    public static final int TIPO_PAGO_PAYU = 7;

    public static final int TIPO_PAGO_PREPAGO = 8;

    public static final int TIPO_PAGO_POS_SATELITAL = 9;

    /**
     * This has the same value as TIPO_PAGO_PREPAGO, so any switch on 8 handles both. As a result,
     * subMetodoPagoNameSatelital also returns the hotel name for prepaid code 8.
     */
    public static final int TIPO_PAGO_HOTEL_SATELITAL = 8;

    public static final int TIPO_PAGO_DAVIPLATA = 16;

    public static final int TIPO_PAGO_QR_BANCOLOMBIA = 17;

    public static final int TIPO_PAGO_NEQUI = 15;

    public static final int TIPO_PAGO_PLIN = 27;

    public static final int TIPO_PAGO_PLIN_SATELITAL = 28;

    /**
     * Equals TIPO_PAGO_PLIN_SATELITAL (28). subMetodoPagoIcon shows the Plin icon for it, while
     * subMetodoPagoIconAlo45 shows the Tunki icon.
     */
    public static final int TIPO_PAGO_TUNKI = 28;

    public static final int TIPO_PAGO_YAPE = 26;

    public static String subSubTitulo(int tipoPago){

        // Only codes 2, 6 and 7 have a subtitle; every other code returns "".
        switch (tipoPago){
            case TIPO_PAGO_EFECTIVO:{
                return "Pago directamente al conductor";
            }
            case TIPO_PAGO_VALE_ELECTRONICO:{
                return "Convenio para empresas";
            }
            case TIPO_PAGO_PAYU:{
                return "Pago electrónico";
            }
            default: {
                return "";
            }
        }

    }

    public static int subMetodoPagoIcon(int tipo_pago) {
        // Java forbids duplicate case labels, so equal codes such as 8 (prepaid and hotel) and 28
        // (Plin satellite and Tunki) are each listed once and share one icon. Codes without a
        // case, such as 0 or 4, get the banknotes icon from the default.
        switch (tipo_pago) {
            case TIPO_PAGO_VALE: {
                return R.drawable.vector_ic_description;
            }
            case TIPO_PAGO_EFECTIVO: {
                return R.drawable.vector_ic_banknotes;
            }
            case TIPO_PAGO_TARJETA_DE_CREDITO: {
                return R.drawable.vector_ic_visa;
            }
            case TIPO_PAGO_POS:
            case TIPO_PAGO_POS_SATELITAL: {
                return R.drawable.vector_ic_pos;
            }
            case TIPO_PAGO_VALE_ELECTRONICO: {
                return R.drawable.vector_ic_description;
            }
            case TIPO_PAGO_PAYU: {
                return R.drawable.vector_ic_visa;
            }
            case TIPO_PAGO_PREPAGO: {
                return R.drawable.vector_ic_banknotes;
            }
            case TIPO_PAGO_QR_BANCOLOMBIA:{
                return R.drawable.vector_ic_qr_bancolombia;
            }
            case TIPO_PAGO_NEQUI:{
                return  R.drawable.vector_ic_nequi_co;
            }
            case TIPO_PAGO_DAVIPLATA:{
                return  R.drawable.vector_ic_daviplata_co;
            }
            case TIPO_PAGO_YAPE:{
                return R.drawable.vector_ic_yape;
            }
            case TIPO_PAGO_PLIN:
            case TIPO_PAGO_PLIN_SATELITAL:{
                return R.drawable.vector_ic_plin;
            }
            default: {
                return R.drawable.vector_ic_banknotes;
            }
        }
    }

    public static int subMetodoPagoIconSatelital(int tipo_pago){
        switch (tipo_pago){
            // 7 is TIPO_PAGO_PAYU. Here it gets the credit card icon instead of the Visa icon that
            // subMetodoPagoIcon gives it.
            case 7:{
                return R.drawable.vector_ic_credit_card;
            }
            default: {
                return subMetodoPagoIcon(tipo_pago);
            }
        }
    }

    public static int subMetodoPagoIconDirecto(int tipo_pago){
        switch (tipo_pago){
            // The literals match TIPO_PAGO_VALE (1), EFECTIVO (2), ABONO (4), VALE_ELECTRONICO (6)
            // and PAYU (7). For example, 4 shows the efectivo image here but banknotes in
            // subMetodoPagoIcon.
            case 1: {
                return R.drawable.vector_ic_vale;
            }
            case 2:
            case 4: {
                return R.drawable.vector_ic_efectivo;
            }
            case 6: {
                return R.drawable.vector_ic_vale;
            }
            case 7: {
                return R.drawable.vector_ic_tarjeta;
            }
            default: {
                return subMetodoPagoIcon(tipo_pago);
            }
        }
    }

    public static int subMetodoPagoIconAlo45(int tipo_pago){
        switch (tipo_pago){
            // 27 and 28 are TIPO_PAGO_PLIN and TIPO_PAGO_PLIN_SATELITAL. This variant gives 27 the
            // Plin satellite image and 28 the Tunki image, where subMetodoPagoIcon shows the Plin
            // icon for both.
            case 27: {
                return R.drawable.vector_ic_plin_satelital;
            }
            case 28:{
                return R.drawable.vector_ic_tunki;
            }
            default: {
                return subMetodoPagoIcon(tipo_pago);
            }
        }
    }

    public static String subMetodoPagoNameSatelital(Context context, int tipo_pago) {
        switch (tipo_pago) {
            // Code 8 resolves from a string resource, and every other code goes to the database
            // lookup in subMetodoPagoName.
            case TIPO_PAGO_HOTEL_SATELITAL: {
                return context.getString(R.string.mg_pago_hotel);
            }
            default: {
                return subMetodoPagoName(context, tipo_pago);
            }
        }
    }

    public static String subMetodoPagoName(Context context, int tipo_pago) {
        // A new DaoMaestros is built on each call, so every name lookup in a list constructs its
        // own DAO. The text returned is whatever fnNameTipoPago gives for the code.
        DaoMaestros daoMaestro = new DaoMaestros(context);
        return daoMaestro.fnNameTipoPago(tipo_pago);
    }

    public static BeanPagoPredeterminado subMetodoPagoPredeterminado(Context context) {
        // Delegates to the DAO, so the result depends entirely on the stored default payment.
        DaoMaestros daoMaestro = new DaoMaestros(context);
        return daoMaestro.fnTipoPagoPredeterminado();
    }

    public static int subMetodoPagoColorFilter(int tipo_pago) {
        // Returns a color resource id, not an ARGB value, so callers must resolve it through
        // resources before tinting. Codes without a case use colorPrimary.
        switch (tipo_pago) {
            case TIPO_PAGO_VALE: {
                return R.color.background_black;
            }
            case TIPO_PAGO_EFECTIVO: {
                return R.color.colorPrimary;
            }
            case TIPO_PAGO_VALE_ELECTRONICO:{
                return R.color.background_black;
            }
            case TIPO_PAGO_PLIN:{
                return R.color.md_blue_900;
            }
            case TIPO_PAGO_YAPE:{
                return R.color.md_deep_purple;
            }
            default: {
                return R.color.colorPrimary;
            }
        }
    }

}
