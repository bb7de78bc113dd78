/*
 * Bundles the pieces of one outgoing mail, namely subject, body, recipient address, recipient name
 * and sender, with the publicity and service ids it relates to and a result code and message.
 * Accessors read and write each field directly.
 */
package pe.com.renlerel.bean;

public class BeanMailPublicidad {

    private String asunto;
    private String contenido;
    private String emailDestino;
    private int idPublicidad;
    private int idResultado;
    private int idServicio;
    private String nombreCompleto;
    private String remitente;
    private String resultado;

    /**
     * Every string is set to "" here so getters return empty text rather than null on a new
     * instance; the three int fields keep Java's default of 0.
     */
    public BeanMailPublicidad() {
        this.asunto = "";
        this.contenido = "";
        this.emailDestino = "";
        this.nombreCompleto = "";
        this.remitente = "";
        this.resultado = "";
    }

    public String getAsunto() {
        return asunto;
    }

    public void setAsunto(String asunto) {
        this.asunto = asunto;
    }

    public String getContenido() {
        return contenido;
    }

    public void setContenido(String contenido) {
        this.contenido = contenido;
    }

    public String getEmailDestino() {
        return emailDestino;
    }

    /**
     * No format check is made on the address; whatever string is passed is stored, including null.
     */
    public void setEmailDestino(String emailDestino) {
        this.emailDestino = emailDestino;
    }

    public int getIdPublicidad() {
        return idPublicidad;
    }

    public void setIdPublicidad(int idPublicidad) {
        this.idPublicidad = idPublicidad;
    }

    public int getIdResultado() {
        return idResultado;
    }

    /**
     * idResultado and resultado are separate fields, so a code and its message can disagree unless
     * both are set together.
     */
    public void setIdResultado(int idResultado) {
        this.idResultado = idResultado;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public String getNombreCompleto() {
        return nombreCompleto;
    }

    public void setNombreCompleto(String nombreCompleto) {
        this.nombreCompleto = nombreCompleto;
    }

    public String getRemitente() {
        return remitente;
    }

    public void setRemitente(String remitente) {
        this.remitente = remitente;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }

}
