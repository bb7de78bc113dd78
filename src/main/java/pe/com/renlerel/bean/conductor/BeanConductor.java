/*
 * Plain bean for a driver's profile: id, full name, phone, photo address and rating, with
 * accessors only.
 */
package pe.com.renlerel.bean.conductor;

/**
 * The driver of a service in progress.
 */
public class BeanConductor {

    /**
     * The driver id is text here, unlike the int ids of most other beans; BeanAsignarPorOferta
     * also holds it as a String.
     */
    private String idConductor;
    private String nombreCompleto;
    private String celular;
    private String urlFoto;
    /**
     * A double, so a fractional rating such as 4.5 is kept; 0.0 until set.
     */
    private double rating;

    public String getIdConductor() {
        return idConductor;
    }

    public void setIdConductor(String idConductor) {
        this.idConductor = idConductor;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    public String getCelular() {
        return celular;
    }

    public void setCelular(String celular) {
        this.celular = celular;
    }

    public String getUrlFoto() {
        return urlFoto;
    }

    public void setUrlFoto(String urlFoto) {
        this.urlFoto = urlFoto;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }
}
