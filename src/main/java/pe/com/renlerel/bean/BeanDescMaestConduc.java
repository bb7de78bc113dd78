/*
 * Groups a list of BeanMsgPred and a list of BeanParametro with a result text and numeric result
 * code, all stored and read through plain accessors.
 */
package pe.com.renlerel.bean;

import java.util.List;

public class BeanDescMaestConduc {
    private List<BeanMsgPred> listBeanMsgPred;

    private List<BeanParametro> listParametro;
    private String resultado;
    private int idResultado;

    /**
     * Leaves every field at its Java default: both lists and resultado are null and idResultado is
     * 0 until their setters run.
     */
    public BeanDescMaestConduc() {

    }

    public int getIdResultado() {
        return idResultado;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public List<BeanMsgPred> getListBeanMsgPred() {
        return listBeanMsgPred;
    }

    public void setListBeanMsgPred(List<BeanMsgPred> listBeanMsgPred) {
        this.listBeanMsgPred = listBeanMsgPred;
    }

    public List<BeanParametro> getListParametro() {
        return listParametro;
    }

    public void setListParametro(List<BeanParametro> listParametro) {
        this.listParametro = listParametro;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }
}
