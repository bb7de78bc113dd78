/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.OnFailureListener: the Play
 * services host is absent here.
 */
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnFailureListener {
    void onFailure(@NonNull Exception e);
}
