/*
 * Carries two int identifiers for the banner call through plain accessors, with no checks on their
 * values.
 */
package pe.com.renlerel.bean.banner;

/**
 * Request of the on-demand banner: the client and company it is shown to.
 */
public class BeanBannerRequest {

    /**
     * Primitive int, so a bean never given an id reads 0.
     */
    private int idCliente;
    private int idEmpresa;

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public int getIdEmpresa() {
        return idEmpresa;
    }

    public void setIdEmpresa(int idEmpresa) {
        this.idEmpresa = idEmpresa;
    }
}
