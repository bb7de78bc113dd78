package pe.com.renlerel.bean;

/**
 * Reply of the login code request: the result, and in values the activation code sent.
 */
public class BeanCodigoActivacion {

    private int idResultado;
    private String resultado;
    /**
     * Null when the server sends no values.
     */
    private BeanCodValues values;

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

    public BeanCodValues getValues() {
        return values;
    }

    public void setValues(BeanCodValues values) {
        this.values = values;
    }
}
