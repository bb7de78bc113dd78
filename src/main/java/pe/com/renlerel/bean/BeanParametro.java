/*
 * Holds one named parameter as an id, a name and a text value, with plain accessors.
 */
package pe.com.renlerel.bean;

/**
 * One configuration parameter: a row of the local table TRParametro (idParametro,
 * nombreParametro, valorParametro), received in the master-data download
 * (BeanDescMaestros.listParametro). util.Parameters reads these rows by nombreParametro.
 */
public class BeanParametro {

    /**
     * idParametro is 0 until set.
     */
    private int idParametro;
    /**
     * Name and value start as "", so code reading a bean that was never filled gets empty text
     * rather than null; the value stays a string, so callers convert it to a number or flag
     * themselves.
     */
    private String nombreParametro = "";
    private String valorParametro = "";

    public int getIdParametro() {
        return idParametro;
    }

    public void setIdParametro(int idParametro) {
        this.idParametro = idParametro;
    }

    public String getNombreParametro() {
        return nombreParametro;
    }

    public void setNombreParametro(String nombreParametro) {
        this.nombreParametro = nombreParametro;
    }

    public String getValorParametro() {
        return valorParametro;
    }

    public void setValorParametro(String valorParametro) {
        this.valorParametro = valorParametro;
    }
}
