/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.Task: the Play services host is
 * absent here. Results come from TaskCompletionSource; listeners run on the main thread, as with
 * the real Tasks API.
 */
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An asynchronous result. getResult() throws RuntimeExecutionException (wrapping the cause) when
 * the task failed; getResult(Class) throws the cause itself when it is of that class.
 */
public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    /**
     * @throws IllegalStateException     when the task is not complete yet
     * @throws RuntimeExecutionException when the task failed
     */
    public abstract TResult getResult();

    /**
     * @throws X                         when the task failed with an exception of that class
     * @throws RuntimeExecutionException when it failed with another exception
     */
    public abstract <X extends Throwable> TResult getResult(@NonNull Class<X> exceptionType) throws X;

    @Nullable
    public abstract Exception getException();

    @NonNull
    public abstract Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener);

    @NonNull
    public abstract Task<TResult> addOnSuccessListener(@NonNull OnSuccessListener<? super TResult> listener);

    @NonNull
    public abstract Task<TResult> addOnFailureListener(@NonNull OnFailureListener listener);
}
