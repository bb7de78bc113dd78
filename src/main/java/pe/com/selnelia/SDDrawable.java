/*
 * Renders drawable resources, including vector drawables, into ARGB_8888 bitmaps. The two public
 * methods differ only in the size they choose. Both mutate their own drawable copy and hand it to
 * draw, which scales it to fill the whole bitmap.
 */
package pe.com.selnelia;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Bitmaps drawn from drawable resources (vector drawables included).
 */
public class SDDrawable {

    /**
     * The drawable at its intrinsic size (1 px when it has none), or null when the resource is not
     * a drawable.
     */
    public static Bitmap getBitmapFromVectorDrawable(Context context, int drawableId) {
        Drawable drawable = AppCompatResources.getDrawable(context, drawableId);
        if (drawable == null) {
            return null;
        }
        // mutate gives this drawable its own state, so setBounds and drawing here do not change
        // other drawables loaded from the same resource.
        drawable = DrawableCompat.wrap(drawable).mutate();
        // Drawables without an intrinsic size report -1, and Bitmap.createBitmap rejects a width
        // or height below 1. Clamping to 1 avoids that, so such a drawable yields a 1×1 bitmap.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        return draw(drawable, width, height);
    }

    /**
     * The drawable at the size of a notification large icon (setLargeIcon).
     */
    public static Bitmap getImagetSmallNotification(Context context, int drawableId) {
        Drawable drawable = AppCompatResources.getDrawable(context, drawableId);
        if (drawable == null) {
            return null;
        }
        drawable = DrawableCompat.wrap(drawable).mutate();
        Resources res = context.getResources();
        // These are the platform dimensions for a notification's large icon, converted to pixels
        // for the current screen density.
        int width = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
        int height = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        return draw(drawable, Math.max(width, 1), Math.max(height, 1));
    }

    private static Bitmap draw(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds cover the whole canvas, so the drawable is stretched to the requested size
        // whatever its own aspect ratio is.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
