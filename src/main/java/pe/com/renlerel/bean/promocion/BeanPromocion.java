/*
 * Promotion bean extending SDBean, with ids, texts, the mode and value of the discount, the end
 * date, use counts and an address. valorPromocion and cantidad carry their own rules. No method
 * here computes the discount; callers read the mode and the value together.
 */
package pe.com.renlerel.bean.promocion;

import pe.com.selnelia.bean.SDBean;

/**
 * A promotion of the client, as listed by wmObtenerPromocionCliente and nested in the service
 * beans. i057_ModalidadPromocion tells how valorPromocion applies: 1 is an amount of money, any
 * other value a percentage. fechaFin is the end date as text in the server's format.
 */
public class BeanPromocion extends SDBean {

    /**
     * Id of the promotion activation, an int that reads 0 when unset, kept apart from the text
     * codigo.
     */
    private int idPromoActivacion;
    private String codigo;
    private String nombre;
    private String descripcion;
    /**
     * For example, mode 1 with valorPromocion 5.0 reads as an amount of 5.0, while mode 2, or any
     * other mode, with 5.0 reads as 5 percent.
     */
    private int i057_ModalidadPromocion;
    /**
     * Boxed, as callers read it with doubleValue(); starts at 0.0 so a promotion sent without a
     * value does not read null.
     */
    private Double valorPromocion = 0.0;
    /**
     * Text, not a date type, so comparing or showing it needs the server's format.
     */
    private String fechaFin;
    /**
     * How many uses the promotion allows (consumido counts those used); 0 shows no count.
     */
    private int cantidad;
    /**
     * Uses already made; with cantidad 3 and consumido 1, two of the three remain.
     */
    private int consumido;
    private String urlPromocion;

    public int getIdPromoActivacion() {
        return idPromoActivacion;
    }

    public void setIdPromoActivacion(int idPromoActivacion) {
        this.idPromoActivacion = idPromoActivacion;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public int getI057_ModalidadPromocion() {
        return i057_ModalidadPromocion;
    }

    public void setI057_ModalidadPromocion(int i057_ModalidadPromocion) {
        this.i057_ModalidadPromocion = i057_ModalidadPromocion;
    }

    public Double getValorPromocion() {
        return valorPromocion;
    }

    public void setValorPromocion(Double valorPromocion) {
        // A null passed here replaces the 0.0 default, and the getter then returns null.
        this.valorPromocion = valorPromocion;
    }

    public String getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(String fechaFin) {
        this.fechaFin = fechaFin;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }

    public int getConsumido() {
        return consumido;
    }

    public void setConsumido(int consumido) {
        this.consumido = consumido;
    }

    public String getUrlPromocion() {
        return urlPromocion;
    }

    public void setUrlPromocion(String urlPromocion) {
        this.urlPromocion = urlPromocion;
    }
}
