/*
 * Observable singleton that broadcasts a caller-supplied object. A null objeto reaches the
 * observers unchanged, since nothing filters it before notifyObservers.
 */
package pe.com.renlerel.listener.observable;

import java.util.Observable;

public class ObservableSMS extends Observable {
    private static ObservableSMS mObject = new ObservableSMS();

    private ObservableSMS() {
        super();
    }

    public static ObservableSMS getInstance() {
        return mObject;
    }

    public void updatePushValue(Object objeto) {
        synchronized (this) {
            setChanged();
            notifyObservers(objeto);
        }
    }
}
