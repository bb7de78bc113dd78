/*
 * Mutable response record for a service that extends SDBean, holding ids and status, vehicle and
 * driver details, driver coordinates, distance, time, an amount, a rating, a currency symbol and a
 * list of destinations. Every accessor only stores or returns its field, with no checks or
 * conversions. No constructor is declared, so objects start null, numbers 0 and booleans false.
 */
package pe.com.renlerel.bean;

import java.util.List;

import pe.com.selnelia.bean.SDBean;

public class BeanRptaServicio extends SDBean {
    /**
     * Read through isAireAcondicionado, the boolean getter form, as is maleteraAmplia.
     */
    private boolean aireAcondicionado;
    private String color;
    private String currencySymbol;
    /**
     * The setter keeps the caller's list reference and the getter hands it back, so outside
     * changes to the list show up here; it is null until set.
     */
    private List<BeanDestinoServicio> destinos;
    /**
     * distancia is a double with no unit fixed here.
     */
    private double distancia;
    private String distrito;
    /**
     * estado is a String and estadoServicio an int, and they are separate fields, so setting one
     * leaves the other unchanged.
     */
    private String estado;
    private int estadoServicio;
    /**
     * Stored as an int, not a date type, so any formatting or comparison happens in the caller.
     */
    private int fechaFabricacion;
    private String formaCalculo;
    /**
     * idConductor and idMovil are Strings, while idServicio, idDestino and idResultado are ints.
     */
    private String idConductor;
    private int idDestino;
    private String idMovil;
    private int idResultado;
    private int idServicio;
    /**
     * The two coordinates default to 0.0 when not set, and this class alone cannot tell that apart
     * from a real zero coordinate.
     */
    private double latitudConductor;
    private double longitudConductor;
    private boolean maleteraAmplia;
    /**
     * Stored on its own, and nothing in this class derives it from other fields.
     */
    private double montocondescuento;
    private String nombreCompleto;
    private String placa;
    /**
     * A double with no range check, so any scale is up to whoever sets it.
     */
    private double rating;
    /**
     * resultado and idResultado carry result text and code side by side, and nothing keeps them in
     * step.
     */
    private String resultado;
    private String telefonoMovil;
    /**
     * tiempo and tInicio are plain ints with no unit fixed by this class.
     */
    private int tiempo;
    private String tipovehiculo;
    private String urlCarro;
    /**
     * Its accessors are gettInicio and settInicio, keeping the lowercase t after get and set so
     * they match the field name; renaming them changes the property name that JavaBeans
     * introspection derives.
     */
    private int tInicio;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public List<BeanDestinoServicio> getDestinos() {
        return destinos;
    }

    public void setDestinos(List<BeanDestinoServicio> destinos) {
        this.destinos = destinos;
    }

    public double getDistancia() {
        return distancia;
    }

    public void setDistancia(double distancia) {
        this.distancia = distancia;
    }

    public String getDistrito() {
        return distrito;
    }

    public void setDistrito(String distrito) {
        this.distrito = distrito;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public int getEstadoServicio() {
        return estadoServicio;
    }

    public void setEstadoServicio(int estadoServicio) {
        this.estadoServicio = estadoServicio;
    }

    public int getFechaFabricacion() {
        return fechaFabricacion;
    }

    public void setFechaFabricacion(int fechaFabricacion) {
        this.fechaFabricacion = fechaFabricacion;
    }

    public String getFormaCalculo() {
        return formaCalculo;
    }

    public void setFormaCalculo(String formaCalculo) {
        this.formaCalculo = formaCalculo;
    }

    public String getIdConductor() {
        return idConductor;
    }

    public void setIdConductor(String idConductor) {
        this.idConductor = idConductor;
    }

    public int getIdDestino() {
        return idDestino;
    }

    public void setIdDestino(int idDestino) {
        this.idDestino = idDestino;
    }

    public String getIdMovil() {
        return idMovil;
    }

    public void setIdMovil(String idMovil) {
        this.idMovil = idMovil;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public double getLatitudConductor() {
        return latitudConductor;
    }

    public void setLatitudConductor(double latitudConductor) {
        this.latitudConductor = latitudConductor;
    }

    public double getLongitudConductor() {
        return longitudConductor;
    }

    public void setLongitudConductor(double longitudConductor) {
        this.longitudConductor = longitudConductor;
    }

    public double getMontocondescuento() {
        return montocondescuento;
    }

    public void setMontocondescuento(double montocondescuento) {
        this.montocondescuento = montocondescuento;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public String getTelefonoMovil() {
        return telefonoMovil;
    }

    public void setTelefonoMovil(String telefonoMovil) {
        this.telefonoMovil = telefonoMovil;
    }

    public int getTiempo() {
        return tiempo;
    }

    public void setTiempo(int tiempo) {
        this.tiempo = tiempo;
    }

    public String getTipovehiculo() {
        return tipovehiculo;
    }

    public void setTipovehiculo(String tipovehiculo) {
        this.tipovehiculo = tipovehiculo;
    }

    public String getUrlCarro() {
        return urlCarro;
    }

    public void setUrlCarro(String urlCarro) {
        this.urlCarro = urlCarro;
    }

    public int gettInicio() {
        return tInicio;
    }

    public void settInicio(int tInicio) {
        this.tInicio = tInicio;
    }

    public boolean isAireAcondicionado() {
        return aireAcondicionado;
    }

    public void setAireAcondicionado(boolean aireAcondicionado) {
        this.aireAcondicionado = aireAcondicionado;
    }

    public boolean isMaleteraAmplia() {
        return maleteraAmplia;
    }

    public void setMaleteraAmplia(boolean maleteraAmplia) {
        this.maleteraAmplia = maleteraAmplia;
    }
}
