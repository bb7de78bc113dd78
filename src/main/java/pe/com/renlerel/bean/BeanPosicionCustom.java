/*
 * Holds one latitude and longitude pair as doubles with plain accessors; both read 0.0 until set,
 * with no range check.
 */
package pe.com.renlerel.bean;

/**
 * Last position of the driver, as sent by the satellite tracking service.
 */
public class BeanPosicionCustom {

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
