/*
 * Holds the id, destination address, destination coordinates and remaining time of one earlier
 * service, each in a plain field with pass-through accessors.
 */
package pe.com.renlerel.bean;

/**
 * The service a driver is still finishing before the current one: where it ends and how long it
 * still takes, in minutes.
 */
public class BeanServicioPorTerminar {

    private int idServicio;
    private String dirDestino;
    /**
     * The destination pair defaults to 0.0,0.0 and is not tied to dirDestino; updating one leaves
     * the other as it was.
     */
    private double destinoLatitud;
    private double destinoLongitud;
    /**
     * tiempo holds whole minutes only, and 0 is both its default and a real value, so an unset
     * time cannot be told apart from none left.
     */
    private int tiempo;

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

    public int getTiempo() {
        return tiempo;
    }

    public void setTiempo(int tiempo) {
        this.tiempo = tiempo;
    }
}
