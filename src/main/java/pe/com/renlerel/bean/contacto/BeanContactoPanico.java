/*
 * Pairs a client id with a list of BeanContacto entries on top of BeanHTTP.
 */
package pe.com.renlerel.bean.contacto;

import java.util.ArrayList;

import pe.com.selnelia.bean.BeanHTTP;

public class BeanContactoPanico extends BeanHTTP{

    /**
     * A primitive int, so it reads 0 until setIdCliente runs.
     */
    private int idCliente;
    /**
     * Null until setListContactos is called; the getter returns this same list, so edits through
     * it change this bean.
     */
    private ArrayList<BeanContacto> listContactos;

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public ArrayList<BeanContacto> getListContactos() {
        return listContactos;
    }

    public void setListContactos(ArrayList<BeanContacto> listContactos) {
        this.listContactos = listContactos;
    }
}
