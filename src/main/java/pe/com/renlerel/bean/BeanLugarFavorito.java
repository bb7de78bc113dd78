/*
 * Describes one saved favourite place: its id, the owning client id, a coordinate pair and four
 * text fields for address, number, name and origin reference, all with plain accessors.
 */
package pe.com.renlerel.bean;

/**
 * Favourite place of the local table TRLugarFavorito, also received in the master-data
 * download (BeanDescMaestros.listLugarFavorito).
 */
public class BeanLugarFavorito {

    /**
     * Both ids default to 0 and the coordinates to 0.0 until set.
     */
    private int idLugarFavorito;
    private int idCliente;
    private double latitud;
    private double longitud;
    /**
     * The four strings start as "" instead of null, so a place built without them can still be
     * concatenated or compared with no null check; a setter called with null still stores null.
     */
    private String direccion = "";
    private String numero = "";
    private String nombre = "";
    private String refOrigen = "";

    public int getIdLugarFavorito() {
        return idLugarFavorito;
    }

    public void setIdLugarFavorito(int idLugarFavorito) {
        this.idLugarFavorito = idLugarFavorito;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public double getLatitud() {
        return latitud;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getRefOrigen() {
        return refOrigen;
    }

    public void setRefOrigen(String refOrigen) {
        this.refOrigen = refOrigen;
    }
}
