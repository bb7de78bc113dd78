/*
 * Offer record on top of BeanHTTP that holds offered and initial fares, identifiers, the name,
 * phone and vehicle data (plate, color, type, build year, air conditioning, trunk), distance,
 * time, the latitudConductor and longitudConductor position, rating, the discounted amount,
 * country code, currency symbol and expiry time. The constructor sets every String field to an
 * empty string, so String getters return "" rather than null unless a setter is given null.
 * Numeric fields start at zero and boolean fields at false. The accessors only store and return
 * values.
 */
package pe.com.renlerel.bean.indriver;

import pe.com.selnelia.bean.BeanHTTP;

public class BeanOfertaIndriver extends BeanHTTP{

    /**
     * Money amounts are doubles, so a value such as 0.1 is a binary approximation, and adding 0.1
     * and 0.2 gives 0.30000000000000004 rather than 0.3.
     */
    private double tarifaOfertada;
    private int idServicioOferta;
    private double tarifaInicial;
    private int idServicio;
    private String nombreCompleto;
    private String telefonoMovil;
    private int estadoServicio;
    private String placa;
    /**
     * An int rather than a date type, so whatever number is set is kept as is.
     */
    private int fechaFabricacion;
    /**
     * Primitive booleans read false until set, so an offer that never sets these reports neither
     * feature.
     */
    private boolean aireAcondicionado;
    private boolean maleteraAmplia;
    private double distancia;
    private int tiempo;
    private String idMovil;
    private String idConductor;
    /**
     * JavaBeans introspection reads gettInicio and settInicio as the property tInicio, because the
     * text after get already starts in lower case.
     */
    private int tInicio;
    private int idDestino;
    /**
     * Both coordinates default to 0.0, which is a real point, so an unset position cannot be told
     * apart from 0,0 by value alone.
     */
    private double latitudConductor;
    private double longitudConductor;
    private String  estado;
    private String color;
    private String tipovehiculo;
    private String distrito;
    private double rating;
    private String codCliente;
    /**
     * Held apart from tarifaOfertada and tarifaInicial; nothing here derives it from them.
     */
    private double montocondescuento;
    /**
     * Unlike the other fields, this name starts with a capital letter, so the getter
     * getIsoCountryCode exposes it as the property isoCountryCode.
     */
    private String IsoCountryCode;
    private String currencySymbol;
    private int formaCalculo;
    private int cantidadServicio;
    /**
     * Like the other int fields, it reads 0 when never set.
     */
    private int tiempoExpiracion;

    /**
     * Setting the strings to "" here keeps String getters from returning null on a new offer; a
     * String field added later needs its own line here to keep that.
     */
    public BeanOfertaIndriver(){

        nombreCompleto = "";
        telefonoMovil = "";
        placa = "";
        estado = "";
        color = "";
        tipovehiculo = "";
        distrito = "";
        idMovil = "";
        idConductor = "";
        codCliente = "";
        IsoCountryCode = "";
        currencySymbol = "";

    }

    public double getTarifaOfertada() {
        return tarifaOfertada;
    }

    public void setTarifaOfertada(double tarifaOfertada) {
        this.tarifaOfertada = tarifaOfertada;
    }

    public int getIdServicioOferta() {
        return idServicioOferta;
    }

    public void setIdServicioOferta(int idServicioOferta) {
        this.idServicioOferta = idServicioOferta;
    }

    public double getTarifaInicial() {
        return tarifaInicial;
    }

    public void setTarifaInicial(double tarifaInicial) {
        this.tarifaInicial = tarifaInicial;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    public String getTelefonoMovil() {
        return telefonoMovil;
    }

    public void setTelefonoMovil(String telefonoMovil) {
        this.telefonoMovil = telefonoMovil;
    }

    public int getEstadoServicio() {
        return estadoServicio;
    }

    public void setEstadoServicio(int estadoServicio) {
        this.estadoServicio = estadoServicio;
    }

    public String getPlaca() {
        return placa;
    }

    public void setPlaca(String placa) {
        this.placa = placa;
    }

    public int getFechaFabricacion() {
        return fechaFabricacion;
    }

    public void setFechaFabricacion(int fechaFabricacion) {
        this.fechaFabricacion = fechaFabricacion;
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

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTipovehiculo() {
        return tipovehiculo;
    }

    public void setTipovehiculo(String tipovehiculo) {
        this.tipovehiculo = tipovehiculo;
    }

    public String getDistrito() {
        return distrito;
    }

    public void setDistrito(String distrito) {
        this.distrito = distrito;
    }

    public double getDistancia() {
        return distancia;
    }

    public void setDistancia(double distancia) {
        this.distancia = distancia;
    }

    public int getTiempo() {
        return tiempo;
    }

    public void setTiempo(int tiempo) {
        this.tiempo = tiempo;
    }

    public String getIdMovil() {
        return idMovil;
    }

    public void setIdMovil(String idMovil) {
        this.idMovil = idMovil;
    }

    public String getIdConductor() {
        return idConductor;
    }

    public void setIdConductor(String idConductor) {
        this.idConductor = idConductor;
    }

    /**
     * The lowercase t after get comes from the field name tInicio.
     */
    public int gettInicio() {
        return tInicio;
    }

    public void settInicio(int tInicio) {
        this.tInicio = tInicio;
    }

    public int getIdDestino() {
        return idDestino;
    }

    public void setIdDestino(int idDestino) {
        this.idDestino = idDestino;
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

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public String getCodCliente() {
        return codCliente;
    }

    public void setCodCliente(String codCliente) {
        this.codCliente = codCliente;
    }

    public double getMontocondescuento() {
        return montocondescuento;
    }

    public void setMontocondescuento(double montocondescuento) {
        this.montocondescuento = montocondescuento;
    }

    public String getIsoCountryCode() {
        return IsoCountryCode;
    }

    /**
     * The parameter differs from the field only in letter case, so the field can be assigned
     * without this.
     */
    public void setIsoCountryCode(String isoCountryCode) {
        IsoCountryCode = isoCountryCode;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public int getFormaCalculo() {
        return formaCalculo;
    }

    public void setFormaCalculo(int formaCalculo) {
        this.formaCalculo = formaCalculo;
    }

    public int getCantidadServicio() {
        return cantidadServicio;
    }

    public void setCantidadServicio(int cantidadServicio) {
        this.cantidadServicio = cantidadServicio;
    }

    public int getTiempoExpiracion() {
        return tiempoExpiracion;
    }

    public void setTiempoExpiracion(int tiempoExpiracion) {
        this.tiempoExpiracion = tiempoExpiracion;
    }
}
