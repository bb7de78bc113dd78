/*
 * Holds one coordinate pair as doubles with pass-through accessors; both read 0.0 until set, and
 * no range is checked.
 */
package pe.com.renlerel.bean;

/**
 * A position of a driver on the map: a point of the animated path and the body of the nearby
 * drivers query.
 */
public class BeanTracking {

    private double latitud;
    private double longitud;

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
