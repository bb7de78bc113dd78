/*
 * Carries the result code and message that every REST reply shares. Reply beans extend it to add
 * their own fields.
 */
package pe.com.selnelia.bean;

/**
 * Base of the JSON replies of the REST calls: the result code (the values of
 * ConfiguracionLib.EnumServerResponse) and the message to show for it.
 */
public class BeanHTTP extends SDBean {

    /**
     * Gson fills these fields by name from the reply. The code is 0 and the message null when the
     * reply omits them.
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
