/*
 * Callback that receives the selected item as an untyped Object.
 */
package pe.com.renlerel.listener;

public interface OnItemSelectedListener {
    void onItemSelected(Object selectedItem);
}
