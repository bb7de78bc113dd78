/*
 * Holds one notification's content and targets over SDBean: title, body, an image URL field, a
 * type code, a free-text value, and client, service and notification ids. No field has an
 * initializer, so Strings read null and ints 0 until set.
 */
package pe.com.renlerel.bean.push;

import pe.com.selnelia.bean.SDBean;

public class BeanNotificationOS extends SDBean {
    private String body;
    private int idCliente;
    private int idNotification;
    private int idServicio;
    private String title;
    /**
     * type is a bare int with no check, and nothing here ties a type number to what value holds.
     */
    private int type;
    private String urlimage;
    private String value;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getIdCliente() {
        return idCliente;
    }

    public void setIdCliente(int idCliente) {
        this.idCliente = idCliente;
    }

    public int getIdNotification() {
        return idNotification;
    }

    public void setIdNotification(int idNotification) {
        this.idNotification = idNotification;
    }

    public int getIdServicio() {
        return idServicio;
    }

    public void setIdServicio(int idServicio) {
        this.idServicio = idServicio;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrlimage() {
        return urlimage;
    }

    public void setUrlimage(String urlimage) {
        this.urlimage = urlimage;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
