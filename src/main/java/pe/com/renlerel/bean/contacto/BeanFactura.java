/*
 * Plain bean for the billing data of one client: three public text fields and a private client id,
 * all with accessors.
 */
package pe.com.renlerel.bean.contacto;

/**
 * Billing data (RUC) the client keeps for invoices. ruc, razonSocial and direccion are public,
 * and some callers read them directly instead of through the accessors.
 */
public class BeanFactura {

    /**
     * A setter call and a direct write land on the same field, so both paths see the same value.
     */
    public String ruc;
    public String razonSocial;
    public String direccion;
    /**
     * The only private field; it reads 0 when not set.
     */
    private int idCliente;

    public String getRuc() {
        return ruc;
    }

    public void setRuc(String ruc) {
        this.ruc = ruc;
    }

    public String getRazonSocial() {
        return razonSocial;
    }

    public void setRazonSocial(String razonSocial) {
        this.razonSocial = razonSocial;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }
}
