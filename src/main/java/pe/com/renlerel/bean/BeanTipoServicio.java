/*
 * Holds a service type as an id with a short and a long description, each with plain accessors.
 */
package pe.com.renlerel.bean;

/**
 * Service type of the local table TRTipoServicio (idTipoServicio, descripcion, descripcionLarga),
 * also received in the master-data download (BeanDescMaestros.listBeanTServicio).
 * descripcionLarga is only loaded from the table when Parameters.usarDirectionsBackup is on.
 */
public class BeanTipoServicio {

    /**
     * idTipoServicio is 0 until set.
     */
    private int idTipoServicio;
    /**
     * Both descriptions start as "", so a row loaded without descripcionLarga still reads as empty
     * text, not null.
     */
    private String descripcion = "";
    private String descripcionLarga = "";

    public int getIdTipoServicio() {
        return idTipoServicio;
    }

    public void setIdTipoServicio(int idTipoServicio) {
        this.idTipoServicio = idTipoServicio;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getDescripcionLarga() {
        return descripcionLarga;
    }

    public void setDescripcionLarga(String descripcionLarga) {
        this.descripcionLarga = descripcionLarga;
    }
}
