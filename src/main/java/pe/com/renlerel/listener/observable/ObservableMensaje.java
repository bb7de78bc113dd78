/*
 * Eagerly created Observable singleton that broadcasts a caller-supplied object to its observers.
 * setChanged must come first, because notifyObservers skips delivery when the changed flag is
 * unset.
 */
package pe.com.renlerel.listener.observable;

import java.util.Observable;

public class ObservableMensaje extends Observable {
    private static ObservableMensaje mObject = new ObservableMensaje();

    private ObservableMensaje() {
        super();
    }

    public static ObservableMensaje getInstance() {
        return mObject;
    }

    public void updatePushValue(Object objeto) {
        synchronized (this) {
            setChanged();
            notifyObservers(objeto);
        }
    }
}
