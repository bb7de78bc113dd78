/*
 * Adds a client id and a service id to the inherited result fields; both are ints that read 0
 * until set.
 */
package pe.com.renlerel.bean.rpp;

import pe.com.selnelia.bean.BeanHTTP;

/**
 * Request and reply of the RPP van calls (list, create and abandon). The result fields come from
 * BeanHTTP.
 */
public class BeanRPP extends BeanHTTP {

    /**
     * Plain int, with no check that it matches a known client.
     */
    private int idCliente;
    private int idServicio;

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }
}
