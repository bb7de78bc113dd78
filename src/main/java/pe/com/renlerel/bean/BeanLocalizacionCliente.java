/*
 * Pairs a client id and a service id with a latitude and longitude, each held in a plain field
 * with pass-through accessors.
 */
package pe.com.renlerel.bean;

/**
 * Position of the client sent to the tracking service, for the client's current service.
 */
public class BeanLocalizacionCliente {

    private int idCliente;
    private int idServicio;
    /**
     * Coordinates are doubles that default to 0.0, so an unset position reads as the point 0,0
     * rather than as missing; no range is checked.
     */
    private double latitud;
    private double longitud;

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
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
}
