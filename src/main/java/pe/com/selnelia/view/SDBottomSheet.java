/*
 * Wraps the BottomSheetBehavior attached to a given view and offers simple state checks and
 * changes on it. All calls go to that wrapped behavior, not to this object's own inherited state.
 */
package pe.com.selnelia.view;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class SDBottomSheet extends BottomSheetBehavior {

    private BottomSheetBehavior bottomSheetBehavior;

    /**
     * from throws IllegalArgumentException if the view is not a child of a CoordinatorLayout or
     * has no BottomSheetBehavior.
     */
    public SDBottomSheet(View view) {
        bottomSheetBehavior = from(view);
    }

    /**
     * Any drag that starts snaps the sheet back to expanded, and this callback replaces any
     * callback set earlier.
     */
    public void disabledDrag(){
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == STATE_DRAGGING) {
                    bottomSheetBehavior.setState(STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                //NADA
            }
        });
    }

    public boolean isCollapsed(){
        return bottomSheetBehavior.getState() == STATE_COLLAPSED;
    }

    public boolean isExpanded(){
        return bottomSheetBehavior.getState() == STATE_EXPANDED;
    }

    public void setCollapsed(){
        bottomSheetBehavior.setState(STATE_COLLAPSED);
    }

    public void setExpanded(){
        bottomSheetBehavior.setState(STATE_EXPANDED);
    }
}
