/*
 * Holds a clienteEncargo string, a compania int and a tipoPrice int over SDBean, with plain
 * accessors and no checks.
 */
package pe.com.renlerel.bean.price;

import pe.com.selnelia.bean.SDBean;

public class BeanPrice extends SDBean {
    String clienteEncargo;
    public String getClienteEncargo() {
        return clienteEncargo;
    }

    public void setClienteEncargo(String clienteEncargo) {
        this.clienteEncargo = clienteEncargo;
    }

    int compania;
    public int getCompania() {
        return compania;
    }

    public void setCompania(int compania) {
        this.compania = compania;
    }

    /**
     * tipoPrice reads 0 until set, and like the other fields it is package-private, so
     * same-package code can bypass the setter.
     */
    int tipoPrice;
    public int getTipoPrice() {
        return tipoPrice;
    }

    public void setTipoPrice(int tipoPrice) {
        this.tipoPrice = tipoPrice;
    }

}
