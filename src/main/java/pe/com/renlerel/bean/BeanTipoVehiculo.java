/*
 * Holds a vehicle type as an id and a description with plain accessors.
 */
package pe.com.renlerel.bean;

/**
 * Vehicle type of the local table TRTipoVehiculo (idTipoVehiculo, descripcion).
 */
public class BeanTipoVehiculo {

    private int idTipoVehiculo;
    /**
     * descripcion starts as "" and the id as 0, so a bean that was never filled reads as empty
     * rather than null.
     */
    private String descripcion = "";

    public int getIdTipoVehiculo() {
        return idTipoVehiculo;
    }

    public void setIdTipoVehiculo(int idTipoVehiculo) {
        this.idTipoVehiculo = idTipoVehiculo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
