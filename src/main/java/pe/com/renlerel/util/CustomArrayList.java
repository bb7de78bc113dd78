/*
 * ArrayList that also carries per-driver map markers, a bitmap, counters and an id, and reads
 * elements relative to a movable cursor.
 */
package pe.com.renlerel.util;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class CustomArrayList<E> extends ArrayList<E> {
    /**
     * Creamos un arrayList personalizado
     */

    //VARIABLES
    public Marker driverMarker;
    public Marker timeMarker;
    public Bitmap markerBitmap;
    public int contVisibleDriver = 0;
    public boolean isAnimated = false;
    public List<Marker> timePoint;
    public String idConductor = "";
    /**
     * Cursor for getPrev, getCurr and getNext, which read indices one below, at and one above it.
     * At the default of 1 the list needs three elements, or get throws IndexOutOfBoundsException.
     */
    public int currentPosition = 1; //Siempre deberia Empezar en 1

    //MÉTODOS
    public void addNewPosition(E d) {
        this.add(d);
    }

    public E getCurr() {
        return this.get(currentPosition);
    }

    public E getNext() {
        return this.get(currentPosition + 1);
    }

    public E getPrev() {
        return this.get(currentPosition - 1);
    }

    public boolean removeMarker(int cantDriverForMarkr) {

        boolean isAllow = false;

        // For example, cantDriverForMarkr 5 and contVisibleDriver 2 give 3, so the method returns
        // true. A contVisibleDriver of 0 always yields false, and the method removes nothing.
        if (cantDriverForMarkr - contVisibleDriver >= 3) {
            if (contVisibleDriver != 0) {
                isAllow = true;
            }
        }

        return isAllow;
    }
}
