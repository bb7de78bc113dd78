/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.RuntimeExecutionException: the
 * Play services host is absent here. Task.getResult() wraps a task's failure in it.
 */
package com.google.android.gms.tasks;

public final class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
