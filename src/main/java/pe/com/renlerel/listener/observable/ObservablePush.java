/*
 * Observable singleton that relays a pushed object to all observers. Observers run synchronously
 * on the calling thread while the lock on this instance is held.
 */
package pe.com.renlerel.listener.observable;

import java.util.Observable;

public class ObservablePush extends Observable {
    private static ObservablePush mObject = new ObservablePush();

    private ObservablePush() {
        super();
    }

    public static ObservablePush getInstance() {
        return mObject;
    }

    public void updatePushValue(Object objeto) {
        synchronized (this) {
            setChanged();
            notifyObservers(objeto);
        }
    }
}
