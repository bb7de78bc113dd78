/*
 * Holds one vertex of a plaza as the plaza id and a latitude and longitude, with plain accessors.
 */
package pe.com.renlerel.bean.Plazas;

/**
 * One vertex of a plaza outline (local table GRPlazasPuntos).
 */
public class BeanPlazaPunto {

    private int idPlaza;
    /**
     * The coordinates are float, not double, so they keep only about seven significant digits; a
     * caller holding a double must cast it and loses precision.
     */
    private float latitud;
    private float longitud;

    public int getIdPlaza() {
        return idPlaza;
    }

    public void setIdPlaza(int idPlaza) {
        this.idPlaza = idPlaza;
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
