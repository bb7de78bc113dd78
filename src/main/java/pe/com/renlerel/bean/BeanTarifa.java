/*
 * Carries one fare result as a mutable data object: BeanTarifaNew supplies the base fare,
 * surcharge and total figures, and this class adds distance, route, currency, promotion, airport
 * and assorted flag fields. Nothing is computed or validated here, so a getter returns exactly
 * what the last setter stored. Numbers start at zero, booleans false and object fields null until
 * set, except values, which starts as an empty map. The list and map getters return the stored
 * objects themselves, so a caller that edits them edits this object.
 */
package pe.com.renlerel.bean;

import java.util.ArrayList;
import java.util.HashMap;

import pe.com.renlerel.bean.promocion.BeanPromocion;

public class BeanTarifa extends BeanTarifaNew {
    private double abono;
    private String banner;
    private String currencySymbol;
    /**
     * descuento and descuentoSinPromocion are stored separately, and setting one never changes the
     * other, so a nonzero discount can sit beside either flag value.
     */
    private double descuento;
    private boolean descuentoSinPromocion;
    /**
     * distancia is text and distanciaMetros a number; the two are set independently and nothing
     * here keeps them consistent.
     */
    private String distancia;
    private double distanciaMetros;
    private String formaCalculo;
    private String ISOCountryCode;
    private boolean hideFactura;
    /**
     * idResultado and resultado pair a numeric code with a text result; they are set separately,
     * so one can be updated without the other.
     */
    private int idResultado;
    private String mensajeOrigenPeligro;
    /**
     * The field and getMonto are marked deprecated but setMonto is not, so code that only writes
     * the amount compiles without a deprecation warning.
     */
    @Deprecated
    private double monto;
    /**
     * Same split as monto: getMontoSinDescuento is deprecated, setMontoSinDescuento is not.
     */
    @Deprecated
    private double montoSinDescuento;
    private boolean conductoresCercanos;
    private String overviewPolyline;
    private String resultado;

    /**
     * Null until setLstPromociones runs; the setter stores the caller's list reference, so later
     * changes to that list show through this object.
     */
    private ArrayList<BeanPromocion> lstPromociones;
    /**
     * Starts as an empty map, so getValues returns a usable map by default; setValues(null)
     * replaces it with null.
     */
    private HashMap<String, String> values = new HashMap<>();
    private boolean origenPeligro;
    private boolean pagoAdelantado;
    private boolean oferta;
    private boolean notaObligatoria;
    private boolean notaDosObligatoria;

    private int tiempoMinimoReserva;

    //Aeropuerto
    private boolean isAirport;
    private boolean isAirportOrigin;
    private boolean isAirportDestino;
    private boolean isAirportModulo;
    private boolean isJockeyModulo;

    private int tiempoAutoCercano;

    public int getTiempoAutoCercano() {
        return tiempoAutoCercano;
    }

    public void setTiempoAutoCercano(int tiempoAutoCercano) {
        this.tiempoAutoCercano = tiempoAutoCercano;
    }

    public double getAbono() {
        return abono;
    }

    public void setAbono(double abono) {
        this.abono = abono;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public double getDescuento() {
        return descuento;
    }

    public void setDescuento(double descuento) {
        this.descuento = descuento;
    }

    public String getDistancia() {
        return distancia;
    }

    public void setDistancia(String distancia) {
        this.distancia = distancia;
    }

    public double getDistanciaMetros() {
        return distanciaMetros;
    }

    public void setDistanciaMetros(double distanciaMetros) {
        this.distanciaMetros = distanciaMetros;
    }

    public String getFormaCalculo() {
        return formaCalculo;
    }

    public void setFormaCalculo(String formaCalculo) {
        this.formaCalculo = formaCalculo;
    }

    public String getISOCountryCode() {
        return ISOCountryCode;
    }

    public void setISOCountryCode(String ISOCountryCode) {
        this.ISOCountryCode = ISOCountryCode;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public ArrayList<BeanPromocion> getLstPromociones() {
        return lstPromociones;
    }

    public void setLstPromociones(ArrayList<BeanPromocion> lstPromociones) {
        this.lstPromociones = lstPromociones;
    }

    public String getMensajeOrigenPeligro() {
        return mensajeOrigenPeligro;
    }

    public void setMensajeOrigenPeligro(String mensajeOrigenPeligro) {
        this.mensajeOrigenPeligro = mensajeOrigenPeligro;
    }

    @Deprecated
    public double getMonto() {
        return monto;
    }

    public void setMonto(double monto) {
        this.monto = monto;
    }

    @Deprecated
    public double getMontoSinDescuento() {
        return montoSinDescuento;
    }

    public void setMontoSinDescuento(double montoSinDescuento) {
        this.montoSinDescuento = montoSinDescuento;
    }

    public String getOverviewPolyline() {
        return overviewPolyline;
    }

    public void setOverviewPolyline(String overviewPolyline) {
        this.overviewPolyline = overviewPolyline;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public int getTiempoMinimoReserva() {
        return tiempoMinimoReserva;
    }

    public void setTiempoMinimoReserva(int tiempoMinimoReserva) {
        this.tiempoMinimoReserva = tiempoMinimoReserva;
    }

    /**
     * Returns the live map, not a copy; puts through the result change this object.
     */
    public HashMap<String, String> getValues() {
        return values;
    }

    public void setValues(HashMap<String, String> values) {
        this.values = values;
    }

    public boolean isAirport() {
        return isAirport;
    }

    public void setAirport(boolean airport) {
        isAirport = airport;
    }

    public boolean isAirportDestino() {
        return isAirportDestino;
    }

    public void setAirportDestino(boolean airportDestino) {
        isAirportDestino = airportDestino;
    }

    public boolean isAirportModulo() {
        return isAirportModulo;
    }

    public void setAirportModulo(boolean airportModulo) {
        isAirportModulo = airportModulo;
    }

    public boolean isAirportOrigin() {
        return isAirportOrigin;
    }

    public void setAirportOrigin(boolean airportOrigin) {
        isAirportOrigin = airportOrigin;
    }

    public boolean isConductoresCercanos() {
        return conductoresCercanos;
    }

    public void setConductoresCercanos(boolean conductoresCercanos) {
        this.conductoresCercanos = conductoresCercanos;
    }

    public boolean isDescuentoSinPromocion() {
        return descuentoSinPromocion;
    }

    public void setDescuentoSinPromocion(boolean descuentoSinPromocion) {
        this.descuentoSinPromocion = descuentoSinPromocion;
    }

    public boolean isHideFactura() {
        return hideFactura;
    }

    public void setHideFactura(boolean hideFactura) {
        this.hideFactura = hideFactura;
    }

    public boolean isJockeyModulo() {
        return isJockeyModulo;
    }

    public void setJockeyModulo(boolean jockeyModulo) {
        isJockeyModulo = jockeyModulo;
    }

    public boolean isNotaDosObligatoria() {
        return notaDosObligatoria;
    }

    public void setNotaDosObligatoria(boolean notaDosObligatoria) {
        this.notaDosObligatoria = notaDosObligatoria;
    }

    public boolean isNotaObligatoria() {
        return notaObligatoria;
    }

    public void setNotaObligatoria(boolean notaObligatoria) {
        this.notaObligatoria = notaObligatoria;
    }

    public boolean isOferta() {
        return oferta;
    }

    public void setOferta(boolean oferta) {
        this.oferta = oferta;
    }

    public boolean isOrigenPeligro() {
        return origenPeligro;
    }

    public void setOrigenPeligro(boolean origenPeligro) {
        this.origenPeligro = origenPeligro;
    }

    public boolean isPagoAdelantado() {
        return pagoAdelantado;
    }

    public void setPagoAdelantado(boolean pagoAdelantado) {
        this.pagoAdelantado = pagoAdelantado;
    }
}
