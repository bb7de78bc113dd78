/*
 * Holds a command's id and state, the String ids idConductor and idMovil, a latitude and
 * longitude, a zone number, and a result code and message, all through plain getters and setters.
 */
package pe.com.renlerel.bean;

public class BeanComando {

    /**
     * No field has an initializer, so ints start at 0, doubles at 0.0 and Strings at null; unlike
     * in BeanAccesoVisa, getResultado returns null on a fresh instance.
     */
    private int estado;
    private int idComando;
    /**
     * idConductor and idMovil are Strings while the other ids are ints, so text such as leading
     * zeros is kept exactly as given.
     */
    private String idConductor;
    private String idMovil;
    private int idResultado;
    /**
     * Stored as plain doubles with no range check, so values outside -90..90 or -180..180 are kept
     * as given.
     */
    private double latitud;
    private double longitud;
    private String resultado;
    private int zona;

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

    public int getIdComando() {
        return idComando;
    }

    public void setIdComando(int idComando) {
        this.idComando = idComando;
    }

    public String getIdConductor() {
        return idConductor;
    }

    public void setIdConductor(String idConductor) {
        this.idConductor = idConductor;
    }

    public String getIdMovil() {
        return idMovil;
    }

    public void setIdMovil(String idMovil) {
        this.idMovil = idMovil;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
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

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public int getZona() {
        return zona;
    }

    public void setZona(int zona) {
        this.zona = zona;
    }

}
