/*
 * Holds the server's answer as a numeric code, idResultado, and a text, resultado; until they are
 * set these are 0 and null.
 */
package pe.com.renlerel.bean;

/**
 * Request and reply of the survey model (dynamic fields) call; only its result is read.
 */
public class BeanCampoDinamico {

    private int idResultado;
    private String resultado;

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
