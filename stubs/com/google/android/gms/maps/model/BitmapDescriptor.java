/*
 * Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor: the Play
 * services host (and its Maps SDK) is absent here.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * An image for a marker. The stand-in keeps the bitmap it was made from.
 */
public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Stand-in inspection (not in the Maps SDK): the bitmap this descriptor draws. */
    public Bitmap getBitmapForTest() {
        return bitmap;
    }
}
