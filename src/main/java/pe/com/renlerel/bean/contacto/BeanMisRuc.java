/*
 * Holds a client id and a list of BeanFactura entries on top of BeanHTTP.
 */
package pe.com.renlerel.bean.contacto;

import java.util.ArrayList;

import pe.com.selnelia.bean.BeanHTTP;

public class BeanMisRuc extends BeanHTTP{

    private int idCliente;
    private ArrayList<BeanFactura> lstRucFactura;

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public ArrayList<BeanFactura> getLstRucFactura() {
        return lstRucFactura;
    }

    /**
     * This setter's name differs from the getter's, so JavaBeans introspection sees a write-only
     * property listRuc and a read-only property lstRucFactura.
     */
    public void setListRuc(ArrayList<BeanFactura> lstRucFactura) {
        this.lstRucFactura = lstRucFactura;
    }
}
