/*
 * Request bean shared by both chat calls, with two int ids and an optional text, and no
 * validation.
 */
package pe.com.renlerel.bean.chat;

/**
 * Request of the service chat: registers mensaje for the service, or, without it, asks for the
 * service's messages.
 */
public class BeanChatRequest {

    private int idServicio;
    private int idCliente;
    /**
     * Null until set, so a bean built only with ids is the fetch form.
     */
    private String mensaje;

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}
