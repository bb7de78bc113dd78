/*
 * Describes a payment type by id, description and country code, and inherits the idToken string,
 * which starts empty, from BeanTipoPagoVisa.
 */
package pe.com.renlerel.bean;

public class BeanTipoPago extends BeanTipoPagoVisa {
    private String descripcion;
    private String ISOCountryCode;
    private int idTipoPago;

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getISOCountryCode() {
        return ISOCountryCode;
    }

    public void setISOCountryCode(String ISOCountryCode) {
        this.ISOCountryCode = ISOCountryCode;
    }

    public int getIdTipoPago() {
        return idTipoPago;
    }

    /**
     * The parameter is named tipoPago but it sets idTipoPago; any int is stored unchecked.
     */
    public void setIdTipoPago(int tipoPago) {
        this.idTipoPago = tipoPago;
    }
}
