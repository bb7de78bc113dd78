/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptorFactory:
 * the Play services host (and its Maps SDK) is absent here. Only fromBitmap is called by the app.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /** @throws NullPointerException for a null bitmap, as the Maps SDK does. */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) {
            throw new NullPointerException("image must not be null");
        }
        // Unlike the Maps SDK, this works before MapsInitializer.initialize has run.
        return new BitmapDescriptor(image);
    }
}
