/*
 * Callback with one no-argument method that signals an empty condition to its implementer.
 */
package pe.com.renlerel.listener;

public interface OnItemEmptyListener {
    void isEmpty();
}
