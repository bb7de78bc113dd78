/*
 * Holds one activation code; because the field name starts with a capital letter, the setter
 * assigns it without this.
 */
package pe.com.renlerel.bean;

public class BeanCodValues {
    private String CodigoActivacion;

    public String getCodigoActivacion() {
        return CodigoActivacion;
    }

    public void setCodigoActivacion(String codigoActivacion) {
        CodigoActivacion = codigoActivacion;
    }
}
