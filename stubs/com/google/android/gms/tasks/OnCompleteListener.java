/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.OnCompleteListener: the Play
 * services host is absent here.
 */
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
