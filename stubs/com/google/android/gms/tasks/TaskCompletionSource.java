/*
 * Stand-in for Google Play services' com.google.android.gms.tasks.TaskCompletionSource: the Play
 * services host is absent here. The other stand-ins (Remote Config, sign-in, SMS retriever) make
 * their Tasks with it.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/** Makes a Task and completes it once, with a result or an exception. */
public class TaskCompletionSource<TResult> {

    private final TaskImpl<TResult> task = new TaskImpl<>();

    @NonNull
    public Task<TResult> getTask() {
        return task;
    }

    /** @throws IllegalStateException when the task is already complete */
    public void setResult(TResult result) {
        if (!task.complete(result, null, false)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public boolean trySetResult(TResult result) {
        return task.complete(result, null, false);
    }

    /** @throws IllegalStateException when the task is already complete */
    public void setException(@NonNull Exception e) {
        // A null exception is not rejected here, so the task would count as successful with a null
        // result; Play services' TaskCompletionSource throws NullPointerException for a null
        // exception.
        if (!task.complete(null, e, false)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public boolean trySetException(@NonNull Exception e) {
        return task.complete(null, e, false);
    }

    private static final class TaskImpl<T> extends Task<T> {
        private final Object lock = new Object();
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private final List<Runnable> pending = new ArrayList<>();
        private boolean complete;
        private boolean canceled;
        private T result;
        private Exception exception;

        boolean complete(T value, Exception error, boolean cancel) {
            List<Runnable> toRun;
            synchronized (lock) {
                if (complete) {
                    return false;
                }
                complete = true;
                // Every caller passes false for cancel, so isCanceled() is always false in this
                // stub, whereas a Play services task can be canceled through a CancellationToken.
                canceled = cancel;
                result = value;
                exception = error;
                toRun = new ArrayList<>(pending);
                pending.clear();
            }
            for (Runnable r : toRun) {
                mainHandler.post(r);
            }
            return true;
        }

        private void whenComplete(Runnable r) {
            synchronized (lock) {
                if (!complete) {
                    pending.add(r);
                    return;
                }
            }
            mainHandler.post(r);
        }

        @Override
        public boolean isComplete() {
            synchronized (lock) {
                return complete;
            }
        }

        @Override
        public boolean isSuccessful() {
            synchronized (lock) {
                return complete && !canceled && exception == null;
            }
        }

        @Override
        public boolean isCanceled() {
            synchronized (lock) {
                return canceled;
            }
        }

        @Override
        public T getResult() {
            synchronized (lock) {
                if (!complete) {
                    throw new IllegalStateException("Task is not yet complete");
                }
                if (exception != null) {
                    throw new RuntimeExecutionException(exception);
                }
                return result;
            }
        }

        @Override
        public <X extends Throwable> T getResult(@NonNull Class<X> exceptionType) throws X {
            synchronized (lock) {
                if (!complete) {
                    throw new IllegalStateException("Task is not yet complete");
                }
                if (exceptionType.isInstance(exception)) {
                    throw exceptionType.cast(exception);
                }
                if (exception != null) {
                    throw new RuntimeExecutionException(exception);
                }
                return result;
            }
        }

        @Override
        public Exception getException() {
            synchronized (lock) {
                return exception;
            }
        }

        @NonNull
        @Override
        public Task<T> addOnCompleteListener(@NonNull final OnCompleteListener<T> listener) {
            whenComplete(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(TaskImpl.this);
                }
            });
            return this;
        }

        @NonNull
        @Override
        public Task<T> addOnSuccessListener(@NonNull final OnSuccessListener<? super T> listener) {
            whenComplete(new Runnable() {
                @Override
                public void run() {
                    if (isSuccessful()) {
                        listener.onSuccess(result);
                    }
                }
            });
            return this;
        }

        @NonNull
        @Override
        public Task<T> addOnFailureListener(@NonNull final OnFailureListener listener) {
            whenComplete(new Runnable() {
                @Override
                public void run() {
                    if (exception != null) {
                        listener.onFailure(exception);
                    }
                }
            });
            return this;
        }
    }
}
