/*
 * Holds one push message: title, body, topic and a value string, with its own id, the service id
 * and a message type. Every field is read and written straight through its accessor, with strings
 * starting null and ints at 0.
 */
package pe.com.renlerel.bean;

public class BeanMensajePush {

    private String cuerpoMensaje;
    private int idMensajePush;
    private int idServicio;
    private int tipoMensaje;
    private String tituloMensaje;
    /**
     * topic and value are plain strings stored without any check.
     */
    private String topic;
    private String value;

    public String getCuerpoMensaje() {
        return cuerpoMensaje;
    }

    public void setCuerpoMensaje(String cuerpoMensaje) {
        this.cuerpoMensaje = cuerpoMensaje;
    }

    public int getIdMensajePush() {
        return idMensajePush;
    }

    public void setIdMensajePush(int idMensajePush) {
        this.idMensajePush = idMensajePush;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public int getTipoMensaje() {
        return tipoMensaje;
    }

    /**
     * Any int is accepted for the type; 0 is what a new instance reports.
     */
    public void setTipoMensaje(int tipoMensaje) {
        this.tipoMensaje = tipoMensaje;
    }

    public String getTituloMensaje() {
        return tituloMensaje;
    }

    public void setTituloMensaje(String tituloMensaje) {
        this.tituloMensaje = tituloMensaje;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
