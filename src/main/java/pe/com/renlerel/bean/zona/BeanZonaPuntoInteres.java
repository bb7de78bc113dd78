/*
 * Extends the zone vertex with a description that starts as "" rather than null; the id and the
 * coordinates are inherited.
 */
package pe.com.renlerel.bean.zona;

/**
 * Point of interest inside a zone (local table GRZonaPuntosInteres): a zone point with a
 * description.
 */
public class BeanZonaPuntoInteres extends BeanZonaPunto {

    private String descripcion = "";

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
