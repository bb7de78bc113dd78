/*
 * Four primitive fields with accessors and no defaults beyond 0, so a position never set reads
 * 0.0, 0.0.
 */
package pe.com.renlerel.bean.contacto;

import pe.com.selnelia.bean.BeanHTTP;

/**
 * Report to the base (the dispatch centre) from the panic flow: who sends it, for which service and
 * from where. The reply comes back in the same bean, with the result fields inherited from
 * BeanHTTP.
 */
public class BeanBase extends BeanHTTP {

    /**
     * The int ids read 0 when not set.
     */
    private int idCliente;
    private int idServicio;
    /**
     * Latitude and longitude are doubles set separately; nothing here checks their ranges or that
     * both were given.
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
