/*
 * Holds one comment together with the sender's contact data and the server's reply, in plain
 * mutable fields: every setter stores its argument as given and every getter hands it back
 * unchecked.
 */
package pe.com.renlerel.bean;

/**
 * A comment the client sends from the app, with the contact data to answer it, and the server's
 * result.
 */
public class BeanComentario {

    /**
     * The id starts at 0 and every string at null until set, so a bean sent before its setters run
     * carries 0 and null.
     */
    private int idCliente;
    private String nombres;
    private String telefono;
    private String email;
    private String comentario;
    /**
     * The outcome pair is left at 0 and null on a request; only a reply fills it.
     */
    private int idResultado;
    private String resultado;

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public String getNombres() {
        return nombres;
    }

    public void setNombres(String nombres) {
        this.nombres = nombres;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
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
