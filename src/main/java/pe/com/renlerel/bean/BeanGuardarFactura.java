/*
 * Groups one service id with the RUC, business name and address to bill it to, as four plain
 * fields with pass-through accessors.
 */
package pe.com.renlerel.bean;

/**
 * Invoice data to keep for a service: the service and the RUC billing data chosen for it.
 */
public class BeanGuardarFactura {

    /**
     * idServicio stays 0 and the three strings stay null until their setters run; no field is
     * checked or trimmed.
     */
    private int idServicio;
    private String ruc;
    private String razonSocial;
    private String direccion;

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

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
}
