/*
 * Pairs a client id with an activacion string; activacion starts as an empty string rather than
 * null, and idCliente as 0.
 */
package pe.com.renlerel.bean.promocion;

public class BeanPromocionSend {
    private int idCliente;
    private String activacion = "";

    public String getActivacion() {
        return activacion;
    }

    public void setActivacion(String activacion) {
        this.activacion = activacion;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }
}
