/*
 * Adds a service id and a destination, given as address text plus a coordinate pair, to the
 * inherited result fields.
 */
package pe.com.renlerel.bean.rpp;

import pe.com.selnelia.bean.BeanHTTP;

/**
 * An RPP van service: the reply of the destination call and the request to abandon the van. The
 * result fields come from BeanHTTP.
 */
public class BeanServicioRPP extends BeanHTTP {

    private int idServicio;
    /**
     * The address text and the coordinates are separate fields; setting one does not update the
     * others.
     */
    private String dirDestino;
    /**
     * Doubles, 0.0 until set, so an unset destination reads as 0,0 rather than null.
     */
    private double destinoLatitud;
    private double destinoLongitud;

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public String getDirDestino() {
        return dirDestino;
    }

    public void setDirDestino(String dirDestino) {
        this.dirDestino = dirDestino;
    }

    public double getDestinoLatitud() {
        return destinoLatitud;
    }

    public void setDestinoLatitud(double destinoLatitud) {
        this.destinoLatitud = destinoLatitud;
    }

    public double getDestinoLongitud() {
        return destinoLongitud;
    }

    public void setDestinoLongitud(double destinoLongitud) {
        this.destinoLongitud = destinoLongitud;
    }
}
