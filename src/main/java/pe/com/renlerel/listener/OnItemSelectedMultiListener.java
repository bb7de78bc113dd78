/*
 * Callback that receives a selected item together with an int num value.
 */
package pe.com.renlerel.listener;

public interface OnItemSelectedMultiListener {
    void onItemSelected(int num, Object selectedItem);
}
