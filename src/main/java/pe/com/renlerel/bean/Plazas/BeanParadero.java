/*
 * Holds one stop as its own id, the id of its plaza, a name, a description and an image URL, with
 * plain accessors.
 */
package pe.com.renlerel.bean.Plazas;

/**
 * Stop of a plaza (local table GRParaderos), with a description and the URL of its picture.
 */
public class BeanParadero {

    private int idParadero;
    /**
     * idPlaza links the stop to a BeanPlazas row by value only; nothing here checks that the plaza
     * exists.
     */
    private int idPlaza;
    private String nombre = "";
    private String descripcion = "";
    /**
     * The three strings start as "", so an image URL that was never set reads as empty text rather
     * than null.
     */
    private String urlImagen = "";

    public int getIdParadero() {
        return idParadero;
    }

    public void setIdParadero(int idParadero) {
        this.idParadero = idParadero;
    }

    public int getIdPlaza() {
        return idPlaza;
    }

    public void setIdPlaza(int idPlaza) {
        this.idPlaza = idPlaza;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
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
