/*
 * Plain data holder: idCliente and campoXml carry a client's filled-in fields, and idResultado
 * with resultado hold the server's answer. The ints are 0 and the strings null until set.
 */
package pe.com.renlerel.bean;

/**
 * The dynamic fields a client filled in, as the XML text campoXml, and the server's result of
 * saving them.
 */
public class BeanCamposXMLActualizados {

    private int idCliente;
    /**
     * Kept as raw text; this class neither parses nor checks the XML.
     */
    private String campoXml;
    private int idResultado;
    private String resultado;

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public String getCampoXml() {
        return campoXml;
    }

    public void setCampoXml(String campoXml) {
        this.campoXml = campoXml;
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
