/*
 * Bundles a rating bean and a voucher-check bean with one outcome pair so they travel together;
 * the accessors store and return the nested beans by reference.
 */
package pe.com.renlerel.bean;

/**
 * Ends a service in one call: the rating of the service and the electronic voucher check, with
 * the server's result.
 */
public class BeanTerminarCalificar {

    /**
     * Both nested beans are null on a new instance, so a reader must check each before use; a
     * change made through a getter reaches the object held here.
     */
    private BeanServicioCalif beanServicioCalif;
    private BeanVerificaValeElectronico beanVerificaValeElectronico;
    /**
     * This outcome pair is separate from the one inside the nested voucher bean, and the two are
     * not kept in step.
     */
    private int idResultado;
    private String resultado;

    public BeanServicioCalif getBeanServicioCalif() {
        return beanServicioCalif;
    }

    public void setBeanServicioCalif(BeanServicioCalif beanServicioCalif) {
        this.beanServicioCalif = beanServicioCalif;
    }

    public BeanVerificaValeElectronico getBeanVerificaValeElectronico() {
        return beanVerificaValeElectronico;
    }

    public void setBeanVerificaValeElectronico(BeanVerificaValeElectronico beanVerificaValeElectronico) {
        this.beanVerificaValeElectronico = beanVerificaValeElectronico;
    }

    public int getIdResultado() {
        return idResultado;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }
}
