/*
 * Callback that receives a selected item and its int position.
 */
package pe.com.renlerel.listener;

public interface OnItemSelectedPositionListener {
    void onItemSelected(Object selectedItem, int position);
}
