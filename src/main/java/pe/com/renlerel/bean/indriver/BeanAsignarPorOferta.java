/*
 * Carries three ids, the service, the accepted offer and the driver, with no checks between them.
 */
package pe.com.renlerel.bean.indriver;

/**
 * Request to assign a service to the driver whose offer the client accepted.
 */
public class BeanAsignarPorOferta {

    private int idServicio;
    /**
     * Id of the offer row, distinct from idServicio; both are ints that read 0 when unset.
     */
    private int idServicioOferta;
    /**
     * Text, like BeanConductor.idConductor.
     */
    private String idConductor;

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public int getIdServicioOferta() {
        return idServicioOferta;
    }

    public void setIdServicioOferta(int idServicioOferta) {
        this.idServicioOferta = idServicioOferta;
    }

    public String getIdConductor() {
        return idConductor;
    }

    public void setIdConductor(String idConductor) {
        this.idConductor = idConductor;
    }
}
