/*
 * Groups two lists of form fields, one of combo fields and one of text fields, with a result code
 * and message; it only stores references through getters and setters.
 */
package pe.com.renlerel.bean;

import java.util.List;

public class BeanCamposXML {
    private int idResultado;
    /**
     * Both lists have no initializer and stay null until set, so callers must check for null
     * before iterating. The setters store the given list itself, so later changes to that list
     * show through the getter.
     */
    private List<BeanCamposXMLCombo> lstBeanCamposXMLCombo;
    private List<BeanCamposXMLTexto> lstBeanCamposXMLTexto;
    private String resultado;

    public int getIdResultado() {
        return idResultado;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public List<BeanCamposXMLCombo> getLstBeanCamposXMLCombo() {
        return lstBeanCamposXMLCombo;
    }

    public void setLstBeanCamposXMLCombo(
            List<BeanCamposXMLCombo> lstBeanCamposXMLCombo) {
        this.lstBeanCamposXMLCombo = lstBeanCamposXMLCombo;
    }

    public List<BeanCamposXMLTexto> getLstBeanCamposXMLTexto() {
        return lstBeanCamposXMLTexto;
    }

    public void setLstBeanCamposXMLTexto(
            List<BeanCamposXMLTexto> lstBeanCamposXMLTexto) {
        this.lstBeanCamposXMLTexto = lstBeanCamposXMLTexto;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }
}
