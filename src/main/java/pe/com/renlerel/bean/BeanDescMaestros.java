/*
 * Bundles eight lists of related records with a result text and numeric result code into one
 * object, each exposed through a plain getter and setter pair. The lists stay null until set. The
 * result fields start as an empty string and 0, so a caller can read them before any list has been
 * filled. The class does no copying or checking, so whatever list a caller passes in is the one
 * later getters return.
 */
package pe.com.renlerel.bean;

import java.util.List;

public class BeanDescMaestros {
    private List<BeanCamposXMLCombo> listBeanCamposXMLCombo;
    private List<BeanCamposXMLTexto> listBeanCamposXMLTexto;
    private List<BeanFavorito> listBeanFavoritos;
    private List<BeanTipoServicio> listBeanTServicio;
    private List<BeanTipoPago> listBeanTipoPago;
    private List<BeanLugarFavorito> listLugarFavorito;
    private List<BeanMotivoCancelacion> listMotivoCancelacion;
    private List<BeanParametro> listParametro;
    /**
     * Initialized here rather than in the constructor, so resultado is never null on a new
     * instance; a later setResultado(null) can still make it null.
     */
    private String resultado = "";
    private int idResultado = 0;

    /**
     * Left empty, because the field initializers above have already run by the time its body
     * executes.
     */
    public BeanDescMaestros() {

    }

    public int getIdResultado() {
        return idResultado;
    }

    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public List<BeanCamposXMLCombo> getListBeanCamposXMLCombo() {
        return listBeanCamposXMLCombo;
    }

    /**
     * Stores the reference, not a copy: adding to the passed list afterwards also changes what
     * getListBeanCamposXMLCombo returns. The same holds for every list setter here.
     */
    public void setListBeanCamposXMLCombo(List<BeanCamposXMLCombo> listBeanCamposXMLCombo) {
        this.listBeanCamposXMLCombo = listBeanCamposXMLCombo;
    }

    public List<BeanCamposXMLTexto> getListBeanCamposXMLTexto() {
        return listBeanCamposXMLTexto;
    }

    public void setListBeanCamposXMLTexto(List<BeanCamposXMLTexto> listBeanCamposXMLTexto) {
        this.listBeanCamposXMLTexto = listBeanCamposXMLTexto;
    }

    public List<BeanFavorito> getListBeanFavoritos() {
        return listBeanFavoritos;
    }

    public void setListBeanFavoritos(List<BeanFavorito> listBeanFavoritos) {
        this.listBeanFavoritos = listBeanFavoritos;
    }

    public List<BeanTipoServicio> getListBeanTServicio() {
        return listBeanTServicio;
    }

    public void setListBeanTServicio(List<BeanTipoServicio> listBeanTServicio) {
        this.listBeanTServicio = listBeanTServicio;
    }

    public List<BeanTipoPago> getListBeanTipoPago() {
        return listBeanTipoPago;
    }

    public void setListBeanTipoPago(List<BeanTipoPago> listBeanTipoPago) {
        this.listBeanTipoPago = listBeanTipoPago;
    }

    public List<BeanLugarFavorito> getListLugarFavorito() {
        return listLugarFavorito;
    }

    public void setListLugarFavorito(List<BeanLugarFavorito> listLugarFavorito) {
        this.listLugarFavorito = listLugarFavorito;
    }

    public List<BeanMotivoCancelacion> getListMotivoCancelacion() {
        return listMotivoCancelacion;
    }

    public void setListMotivoCancelacion(List<BeanMotivoCancelacion> listMotivoCancelacion) {
        this.listMotivoCancelacion = listMotivoCancelacion;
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
