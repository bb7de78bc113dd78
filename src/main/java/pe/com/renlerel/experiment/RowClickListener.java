/*
 * Callback pair through which a row reports a tap or a long press, with the row's adapter position
 * and the view that was touched.
 */
package pe.com.renlerel.experiment;

import android.view.View;

public interface RowClickListener {
    void onItemClick(final int position, final View v);

    void onItemLongClick(final int position, final View v);

}
