/*
 * One vertex: the zone id it joins on and a coordinate pair.
 */
package pe.com.renlerel.bean.zona;

/**
 * One vertex of a zone outline (local table GRZonaPuntos).
 */
public class BeanZonaPunto {

    private int idZona;
    /**
     * A float, unlike the double coordinates of BeanBase, so only about seven significant digits
     * are kept.
     */
    private float latitud;
    private float longitud;

    public int getIdZona() {
        return idZona;
    }

    public void setIdZona(int idZona) {
        this.idZona = idZona;
    }

    public float getLatitud() {
        return latitud;
    }

    public void setLatitud(float latitud) {
        this.latitud = latitud;
    }

    public float getLongitud() {
        return longitud;
    }

    public void setLongitud(float longitud) {
        this.longitud = longitud;
    }
}
