/*
 * Holds a text code and an int compania over SDBean. Both fields are package-private, so classes
 * in this package can read or write them without the accessors.
 */
package pe.com.renlerel.bean.price;

import pe.com.selnelia.bean.SDBean;

public class BeanClienteEncargo extends SDBean {
    String codigo;
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    int compania;
    public int getCompania() {
        return compania;
    }

    public void setCompania(int compania) {
        this.compania = compania;
    }

}
