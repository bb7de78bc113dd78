/*
 * Plain data holder used both ways: the caller sets email, and idResultado, resultado and values
 * hold the server's answer. Nothing in it checks or derives any field, so anyone reading the code
 * from getValues must allow for its null case.
 */
package pe.com.renlerel.bean;

/**
 * Login code request (the e-mail) and its reply: the result, and in values the activation code sent.
 */
public class BeanCodigoActivacion {

    /**
     * Request: the address the code is mailed to (ActChoose, forgotten password).
     */
    private String email;
    /**
     * Stays 0 until it is set.
     */
    private int idResultado;
    private String resultado;
    /**
     * Null when the server sends no values.
     */
    private BeanCodValues values;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public BeanCodValues getValues() {
        return values;
    }

    public void setValues(BeanCodValues values) {
        this.values = values;
    }
}
