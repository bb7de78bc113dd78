/*
 * Holds one saved trip for a client: an origin and a destination, each with a name, a description
 * and a latitude/longitude pair, plus several flags, a label and a type number. Callers fill it
 * through setters and read it back through getters, and no method ties one field to another. Every
 * string starts as "" and every number as 0, so a new instance never returns null from a getter
 * unless a setter was given null.
 */
package pe.com.renlerel.bean;

import java.util.concurrent.atomic.AtomicInteger;

public class BeanFavorito {

    /**
     * A new AtomicInteger is made for each instance, and getAndIncrement returns its starting
     * value, so every object begins with 0 here; the value changes only through
     * setIdClienteFavorito.
     */
    private int idClienteFavorito = new AtomicInteger().getAndIncrement();
    private int idCliente = 0;
    private String nombreOrigen = "";
    private String descripcionOrigen = "";
    private double latitudOrigen = 0.0;
    private double longitudOrigen = 0.0;
    private String nombreDestino = "";
    private String descripcionDestino = "";
    private double latitudDestino = 0.0;
    private double longitudDestino = 0.0;
    /**
     * The four boolean flags are independent: nothing in the class keeps estado, isReciente, ruta
     * and isFavorito consistent with each other.
     */
    private boolean estado = false;
    private boolean isReciente = false;
    private boolean ruta = false;
    /**
     * Unlike the other flags this one starts true, so isFavorito() on a new instance returns true
     * until setFavorito(false) is called.
     */
    private boolean isFavorito = true;
    private String nombreFavorito = "";
    private String referenciaDireccionOrigen = "";
    /**
     * A plain int with no range check; 0 is its value before any setter runs.
     */
    private int tipoFavorito = 0;

    /**
     * @return the referenciaDireccionOrigen
     */
    public String getReferenciaDireccionOrigen() {
        return referenciaDireccionOrigen;
    }

    /**
     * @param referenciaDireccionOrigen the referenciaDireccionOrigen to set
     */
    public void setReferenciaDireccionOrigen(String referenciaDireccionOrigen) {
        this.referenciaDireccionOrigen = referenciaDireccionOrigen;
    }

    public BeanFavorito() {
    }

    @Override
    public String toString() {
        return isRuta() + "";
    }
    
    public String getDescripcionDestino() {
        return descripcionDestino;
    }

    public void setDescripcionDestino(String descripcionDestino) {
        this.descripcionDestino = descripcionDestino;
    }

    public String getDescripcionOrigen() {
        return descripcionOrigen;
    }

    public void setDescripcionOrigen(String descripcionOrigen) {
        this.descripcionOrigen = descripcionOrigen;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public int getIdClienteFavorito() {
        return idClienteFavorito;
    }

    public void setIdClienteFavorito(int idClienteFavorito) {
        this.idClienteFavorito = idClienteFavorito;
    }

    public double getLatitudDestino() {
        return latitudDestino;
    }

    public void setLatitudDestino(double latitudDestino) {
        this.latitudDestino = latitudDestino;
    }

    public double getLatitudOrigen() {
        return latitudOrigen;
    }

    public void setLatitudOrigen(double latitudOrigen) {
        this.latitudOrigen = latitudOrigen;
    }

    public double getLongitudDestino() {
        return longitudDestino;
    }

    public void setLongitudDestino(double longitudDestino) {
        this.longitudDestino = longitudDestino;
    }

    public double getLongitudOrigen() {
        return longitudOrigen;
    }

    public void setLongitudOrigen(double longitudOrigen) {
        this.longitudOrigen = longitudOrigen;
    }

    public String getNombreDestino() {
        return nombreDestino;
    }

    public void setNombreDestino(String nombreDestino) {
        this.nombreDestino = nombreDestino;
    }

    public String getNombreFavorito() {
        return nombreFavorito;
    }

    public void setNombreFavorito(String nombreFavorito) {
        this.nombreFavorito = nombreFavorito;
    }

    public String getNombreOrigen() {
        return nombreOrigen;
    }

    public void setNombreOrigen(String nombreOrigen) {
        this.nombreOrigen = nombreOrigen;
    }

    /**
     * @return the tipoFavorito
     */
    public int getTipoFavorito() {
        return tipoFavorito;
    }

    /**
     * @param tipoFavorito the tipoFavorito to set
     */
    public void setTipoFavorito(int tipoFavorito) {
        this.tipoFavorito = tipoFavorito;
    }

    public boolean isEstado() {
        return estado;
    }

    public void setEstado(boolean estado) {
        this.estado = estado;
    }

    /**
     * The getter and setter drop the "is" prefix of the field, so the bean property is named
     * favorito; reciente below follows the same pattern.
     */
    public boolean isFavorito() {
        return isFavorito;
    }

    public void setFavorito(boolean isFavorito) {
        this.isFavorito = isFavorito;
    }

    public boolean isReciente() {
        return isReciente;
    }

    public void setReciente(boolean isReciente) {
        this.isReciente = isReciente;
    }

    public boolean isRuta() {
        return ruta;
    }

    public void setRuta(boolean ruta) {
        this.ruta = ruta;
    }

}
