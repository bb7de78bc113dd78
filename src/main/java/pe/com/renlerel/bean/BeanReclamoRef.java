/*
 * Pairs a complaint type id with its free text, both stored as given.
 */
package pe.com.renlerel.bean;

/**
 * A complaint sent with a rating: the kind of complaint and its text.
 */
public class BeanReclamoRef {

    /**
     * idTipoReclamo is 0 and descripcion null until their setters run.
     */
    private int idTipoReclamo;
    private String descripcion;

    public int getIdTipoReclamo() {
        return idTipoReclamo;
    }

    public void setIdTipoReclamo(int idTipoReclamo) {
        this.idTipoReclamo = idTipoReclamo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
