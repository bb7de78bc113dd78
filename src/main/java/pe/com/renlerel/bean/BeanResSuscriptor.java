/*
 * Holds only an outcome code and a message, each with a plain getter and setter.
 */
package pe.com.renlerel.bean;

/**
 * Reply of the sign-up and phone check calls; only the result is read.
 */
public class BeanResSuscriptor {

    /**
     * On a new bean the code is 0 and the message null until set.
     */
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
