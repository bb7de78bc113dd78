/*
 * Plain bean for one chat message: two int ids, the text, its author type and its date, with no
 * logic beyond the accessors.
 */
package pe.com.renlerel.bean.chat;

/**
 * One message of the service chat. tipoMensaje tells who wrote it.
 */
public class BeanChat {

    private int idMensaje;
    private int idServicio;
    private String mensaje;
    /**
     * Int code of the author; the bean does not limit its values, and an unset one reads 0.
     */
    private int tipoMensaje;
    /**
     * Date kept as text exactly as received; nothing here parses it.
     */
    private String fecha;

    public int getIdMensaje() {
        return idMensaje;
    }

    public void setIdMensaje(int idMensaje) {
        this.idMensaje = idMensaje;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }

    public int getTipoMensaje() {
        return tipoMensaje;
    }

    public void setTipoMensaje(int tipoMensaje) {
        this.tipoMensaje = tipoMensaje;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }
}
