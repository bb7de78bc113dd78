/*
 * Same background-tint helper as the AppCompat button, built on the Material Components button;
 * the constructors only forward to the superclass.
 */
package pe.com.selnelia.view.material;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

public class MaterialButton2 extends com.google.android.material.button.MaterialButton {


    public MaterialButton2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaterialButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialButton2(Context context) {
        super(context);
    }

    /**
     * color must be a color resource id, since it is looked up through getColorStateList.
     */
    public void setBackgroundTintColor(int color){
        ViewCompat.setBackgroundTintList(this, ContextCompat.getColorStateList(getContext(),color));
    }
}
