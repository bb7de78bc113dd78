/*
 * Wraps one BeanNotificationOS with its own idNotification; that id is separate from the inner
 * object's idNotification, and setting one never updates the other.
 */
package pe.com.renlerel.bean.push;

public class BeanNotification {
    private int idNotification;
    private BeanNotificationOS valueNotificationOS;

    public int getIdNotification() {
        return idNotification;
    }

    public void setIdNotification(int idNotification) {
        this.idNotification = idNotification;
    }

    public BeanNotificationOS getValueNotificationOS() {
        return valueNotificationOS;
    }

    public void setValueNotificationOS(BeanNotificationOS valueNotificationOS) {
        this.valueNotificationOS = valueNotificationOS;
    }
}
