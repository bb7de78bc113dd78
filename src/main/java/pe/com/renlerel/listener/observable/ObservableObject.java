/*
 * Eager singleton over java.util.Observable: getInstance always returns the one instance created
 * when the class loads, and updateValue hands the given object to every registered observer.
 */
package pe.com.renlerel.listener.observable;

import java.util.Observable;

/**
 * Single app-wide observable that passes any object (for example a push payload about the
 * service) to its observers.
 */
public class ObservableObject extends Observable {
    private static ObservableObject mObject = new ObservableObject();

    /**
     * Private, so no other instance can be made.
     */
    private ObservableObject() {
        super();
    }

    public static ObservableObject getInstance() {
        return mObject;
    }

    /**
     * setChanged must run before notifyObservers, or observers are not called.
     */
    public void updateValue(Object objeto) {
        // Locks the instance so that marking it changed and notifying run as one step.
        synchronized (this) {
            setChanged();
            notifyObservers(objeto);
        }
    }
}
