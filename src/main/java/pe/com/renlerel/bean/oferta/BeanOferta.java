/*
 * Describes a single offer: nombres and two apellido fields, vehicle marca, modelo and color, a
 * star rating, a service count, an ETA distance and time, an amount, a latitude/longitude
 * position, an offer-detail id and a creation time kept as text. Each field has a getter and
 * setter that keep its underscores, so accessor names match field names one to one.
 * BeanOfertaConsultarResponse collects these objects in its ofertas list.
 */
package pe.com.renlerel.bean.oferta;

import pe.com.selnelia.bean.BeanHTTP;

public class BeanOferta extends BeanHTTP {
    /**
     * Unset String fields stay null and numeric ones 0 or 0.0; nothing here fills defaults or
     * checks values.
     */
    private String apellido_materno;
    private String apellido_paterno;
    private int cantidad_servicios;
    private String color;
    /**
     * No parsing or format check is done on the creation time, so whatever text is set comes back
     * as is.
     */
    private String creacion_fecha;
    private double estrellas;
    private int eta_distancia;
    private int eta_segundos;
    /**
     * idConductor is a String while idOfertaDetalle is an int, so the two cannot be compared or
     * swapped without conversion.
     */
    private String idConductor;
    private int idOfertaDetalle;
    private String marca;
    private String modelo;
    private double monto;
    private String nombres;
    /**
     * Latitude and longitude are separate doubles with no range check, so a position outside
     * -90..90 or -180..180 is stored as given.
     */
    private double posicion_latitud;
    private double posicion_longitud;

    public String getApellido_materno() {
        return apellido_materno;
    }

    public void setApellido_materno(String apellido_materno) {
        this.apellido_materno = apellido_materno;
    }

    public String getApellido_paterno() {
        return apellido_paterno;
    }

    public void setApellido_paterno(String apellido_paterno) {
        this.apellido_paterno = apellido_paterno;
    }

    public int getCantidad_servicios() {
        return cantidad_servicios;
    }

    public void setCantidad_servicios(int cantidad_servicios) {
        this.cantidad_servicios = cantidad_servicios;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getCreacion_fecha() {
        return creacion_fecha;
    }

    public void setCreacion_fecha(String creacion_fecha) {
        this.creacion_fecha = creacion_fecha;
    }

    public double getEstrellas() {
        return estrellas;
    }

    public void setEstrellas(double estrellas) {
        this.estrellas = estrellas;
    }

    public int getEta_distancia() {
        return eta_distancia;
    }

    public void setEta_distancia(int eta_distancia) {
        this.eta_distancia = eta_distancia;
    }

    public int getEta_segundos() {
        return eta_segundos;
    }

    public void setEta_segundos(int eta_segundos) {
        this.eta_segundos = eta_segundos;
    }

    public String getIdConductor() {
        return idConductor;
    }

    public void setIdConductor(String idConductor) {
        this.idConductor = idConductor;
    }

    public int getIdOfertaDetalle() {
        return idOfertaDetalle;
    }

    public void setIdOfertaDetalle(int idOfertaDetalle) {
        this.idOfertaDetalle = idOfertaDetalle;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getModelo() {
        return modelo;
    }

    public void setModelo(String modelo) {
        this.modelo = modelo;
    }

    public double getMonto() {
        return monto;
    }

    public void setMonto(double monto) {
        this.monto = monto;
    }

    public String getNombres() {
        return nombres;
    }

    public void setNombres(String nombres) {
        this.nombres = nombres;
    }

    public double getPosicion_latitud() {
        return posicion_latitud;
    }

    public void setPosicion_latitud(double posicion_latitud) {
        this.posicion_latitud = posicion_latitud;
    }

    public double getPosicion_longitud() {
        return posicion_longitud;
    }

    public void setPosicion_longitud(double posicion_longitud) {
        this.posicion_longitud = posicion_longitud;
    }
}
