/*
 * Eagerly created process-wide Observable singleton. updateApp flags a change and notifies every
 * registered observer with a null argument, all while it holds this object's monitor.
 */
package pe.com.renlerel.listener.observable;

import java.util.Observable;

public class ObservableApp extends Observable {
    private static ObservableApp mObject = new ObservableApp();

    private ObservableApp() {
        super();
    }

    public static ObservableApp getInstance() {
        return mObject;
    }

    public void updateApp() {
        synchronized (this) {
            setChanged();
            notifyObservers();
        }
    }
}
