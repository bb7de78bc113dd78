/*
 * Carries the e-mail of a reset request and, in the same bean, the reply flag and outcome fields,
 * all as plain stored values.
 */
package pe.com.renlerel.bean;

/**
 * Password reset request by e-mail and its reply. flagRespuestaWeb tells the outcome: 0 is an error
 * and 2 means no account has that e-mail.
 */
public class BeanResetearClave {

    private String email;
    /**
     * flagRespuestaWeb defaults to 0, the value read as an error, so a bean whose flag was never
     * set looks like a failed request.
     */
    private int flagRespuestaWeb;
    private int idResultado;
    private String resultado;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getFlagRespuestaWeb() {
        return flagRespuestaWeb;
    }

    public void setFlagRespuestaWeb(int flagRespuestaWeb) {
        this.flagRespuestaWeb = flagRespuestaWeb;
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
