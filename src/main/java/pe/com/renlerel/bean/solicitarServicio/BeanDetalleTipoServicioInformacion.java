/*
 * Three text fields with accessors, all null until set; there is no formatting or checking.
 */
package pe.com.renlerel.bean.solicitarServicio;

/**
 * Information about a service option, shown on request: a title, a text and an image.
 */
public class BeanDetalleTipoServicioInformacion {

    /**
     * Plain text; null when never set.
     */
    private String titulo;
    private String descripcion;
    /**
     * Address of the image as text; loading it is left to the caller.
     */
    private String urlImagen;

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getUrlImagen() {
        return urlImagen;
    }

    public void setUrlImagen(String urlImagen) {
        this.urlImagen = urlImagen;
    }
}
