/*
 * Plain AppCompatButton with one extra method for tinting its background; the constructors only
 * forward to the superclass so it works from code or XML.
 */
package pe.com.selnelia.view.material;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

public class MaterialButton extends AppCompatButton{
    public MaterialButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialButton(Context context) {
        super(context);
    }

    /**
     * color is a resource id resolved to a color state list, not an ARGB value.
     */
    public void setBackgroundTintColor(int color){
        ViewCompat.setBackgroundTintList(this, ContextCompat.getColorStateList(getContext(),color));
    }
}
