/*
 * Groups identifiers and results for a service-completion check: int ids for destination, service
 * and payment type, a string driver id, the nroDni, nroFactura and nroVale numbers, an optional
 * promotion, a pin-exclusion flag and a result code with message. Nothing is validated; values
 * pass through setters and getters unchanged.
 */
package pe.com.renlerel.bean;

import pe.com.renlerel.bean.promocion.BeanPromocion;

public class BeanVerificarTerminoServicio {
    private BeanPromocion promocion;
    private boolean excluirPin = false;
    private int idDestino;
    /**
     * idResultado starts at 0 and resultado as an empty string until a setter records an outcome.
     */
    private int idResultado = 0;
    private int idServicio;
    private int idTipoPago;
    /**
     * Unlike the other strings, formaCalculo has no initialiser, so it and promocion stay null
     * until set while the rest start as empty strings.
     */
    private String formaCalculo;
    /**
     * The driver id is a String, whereas the destination, service and payment type ids are ints.
     */
    private String idConductor = "";
    private String nroDni = "";
    private String nroFactura = "";
    private String nroVale = "";
    private String resultado = "";

    public String getFormaCalculo() {
        return formaCalculo;
    }

    public void setFormaCalculo(String formaCalculo) {
        this.formaCalculo = formaCalculo;
    }

    public String getIdConductor() {
        return idConductor;
    }

    public void setIdConductor(String idConductor) {
        this.idConductor = idConductor;
    }

    public int getIdDestino() {
        return idDestino;
    }

    public void setIdDestino(int idDestino) {
        this.idDestino = idDestino;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public int getIdTipoPago() {
        return idTipoPago;
    }

    public void setIdTipoPago(int idTipoPago) {
        this.idTipoPago = idTipoPago;
    }

    public String getNroDni() {
        return nroDni;
    }

    public void setNroDni(String nroDni) {
        this.nroDni = nroDni;
    }

    public String getNroFactura() {
        return nroFactura;
    }

    public void setNroFactura(String nroFactura) {
        this.nroFactura = nroFactura;
    }

    public String getNroVale() {
        return nroVale;
    }

    public void setNroVale(String nroVale) {
        this.nroVale = nroVale;
    }

    public BeanPromocion getPromocion() {
        return promocion;
    }

    public void setPromocion(BeanPromocion promocion) {
        this.promocion = promocion;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

    public boolean isExcluirPin() {
        return excluirPin;
    }

    public void setExcluirPin(boolean excluirPin) {
        this.excluirPin = excluirPin;
    }
}
