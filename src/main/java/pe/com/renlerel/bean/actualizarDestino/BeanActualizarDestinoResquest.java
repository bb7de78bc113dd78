/*
 * Carries a service id with a new destination address and coordinates, each held in a plain field
 * with pass-through accessors.
 */
package pe.com.renlerel.bean.actualizarDestino;

/**
 * Request to change the destination of a service in progress. (The class name keeps the original
 * spelling of its callers.)
 */
public class BeanActualizarDestinoResquest {

    /**
     * idServicio defaults to 0 and is not checked, so a request built without setIdServicio
     * carries 0.
     */
    private int idServicio;
    private String dirDestino;
    /**
     * The coordinates and dirDestino are independent fields, and setting one never updates the
     * others, so a caller changing the destination must set all three.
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
