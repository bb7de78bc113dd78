/*
 * Holds one point as a coordinate pair plus address, district and a free-text reference, each with
 * pass-through accessors; it extends SDBean and overrides nothing of it here.
 */
package pe.com.renlerel.bean;

import pe.com.selnelia.bean.SDBean;

/**
 * One point of a trip (origin, stop or destination of BeanServicioDetMulti.lstPuntos, sent
 * with the service) or a site of the local table TRSede. especificacion is the reference the
 * user adds to the address. Strings are null until set or until setDefaults turns them into "".
 */
public class BeanPunto extends SDBean {

    /**
     * Coordinates are doubles that default to 0.0, so a point whose setters were never called sits
     * at 0,0 instead of being marked missing.
     */
    private double latitud;
    private double longitud;
    /**
     * direccion is independent of the coordinates; nothing here keeps the two in step when one of
     * them changes.
     */
    private String direccion;
    private String distrito;
    private String especificacion;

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

    public String getDistrito() {
        return distrito;
    }

    public void setDistrito(String distrito) {
        this.distrito = distrito;
    }

    public String getEspecificacion() {
        return especificacion;
    }

    public void setEspecificacion(String especificacion) {
        this.especificacion = especificacion;
    }
}
