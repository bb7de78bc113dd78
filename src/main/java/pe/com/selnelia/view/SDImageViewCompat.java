package pe.com.selnelia.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

public class SDImageViewCompat extends AppCompatImageView {

    public SDImageViewCompat(Context context) {
        super(context);
    }

    public SDImageViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SDImageViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param color int: si la imagen es tipo .png, entonces solo es aplicado al area marcada del mismo.
     */
    public void setTint(int color) {
        // The argument is a color resource id, not a color int. SRC_IN keeps only the drawable's
        // alpha, so every opaque pixel becomes the plain color.
        setColorFilter(ContextCompat.getColor(getContext(), color), PorterDuff.Mode.SRC_IN);
    }

    /**
     * Si el metodo {@link #setTint(int)} solo es aplicado al area marcada de un logo de tipo .png
     * entonces, usar este metodo para poder aplicar un color a toda la imagen.
     */
    public void setTintDrawable(int color) {
        // MULTIPLY mixes the color with the image's own pixels, so shading survives.
        setColorFilter(ContextCompat.getColor(getContext(), color), PorterDuff.Mode.MULTIPLY);
    }
}
