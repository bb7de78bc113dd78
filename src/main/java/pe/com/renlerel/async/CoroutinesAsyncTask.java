/*
 * Runs each task's steps on their threads in order: execute calls onPreExecute directly, hands
 * doInBackground to one static cached thread pool shared by all subclasses, and posts
 * onPostExecute to the main looper. Each call to execute schedules one more run with its own
 * params. There is no cancellation and no progress callback, and the task keeps no state between
 * runs.
 */
package pe.com.renlerel.async;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Replacement for the deprecated android.os.AsyncTask with the same life cycle:
 * onPreExecute runs at once on the thread that calls execute (the UI thread in every caller),
 * doInBackground runs on a worker thread, and onPostExecute receives its result on the main
 * thread, so it may touch views and dialogs.
 * <p>
 * Tasks run concurrently on a shared pool of worker threads (like a coroutine on an IO
 * dispatcher), not one after another as AsyncTask's serial executor did. Progress is part of the
 * signature only for compatibility with the former AsyncTask subclasses; no progress is
 * published.
 *
 * @param <Params>   type of the arguments given to execute and passed on to doInBackground
 * @param <Progress> unused progress type
 * @param <Result>   type returned by doInBackground and received by onPostExecute
 */
public abstract class CoroutinesAsyncTask<Params, Progress, Result> {

    private static final String TAG = "CoroutinesAsyncTask";

    /**
     * Worker threads are created on demand, reused while idle and are daemon threads, so a
     * pending task never keeps the process alive.
     */
    private static final Executor EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        // Numbers the threads from 1 in order of creation, so the first three are named #1, #2 and
        // #3; the counter is atomic because the pool can create threads from several calling
        // threads at once.
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "CoroutinesAsyncTask #" + count.getAndIncrement());
            thread.setDaemon(true);
            return thread;
        }
    });

    public CoroutinesAsyncTask() {
        super();
    }

    /**
     * Runs on a worker thread, so it may block (for example on a Retrofit execute call). It must
     * not touch views.
     */
    protected abstract Result doInBackground(Params... params);

    /**
     * Runs on the calling thread before the background work starts. It does nothing by default.
     */
    protected void onPreExecute() {
    }

    /**
     * Runs on the main thread with the value returned by doInBackground, or with null when
     * doInBackground threw. It does nothing by default.
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * Starts the task: onPreExecute at once on this thread, then doInBackground with the given
     * params on a worker thread, then onPostExecute on the main thread. An exception thrown by
     * doInBackground is logged and onPostExecute receives null.
     *
     * @return this task
     */
    @SafeVarargs
    public final CoroutinesAsyncTask<Params, Progress, Result> execute(final Params... params) {
        // Called before the work is handed to the pool, so anything it sets up is visible to
        // doInBackground.
        onPreExecute();
        // Built on the main looper in every call, so the result reaches the main thread even when
        // execute is called from another thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                try {
                    // Only Exception is caught; an Error thrown here ends the worker's run, and
                    // onPostExecute is never posted.
                    result = doInBackground(params);
                } catch (Exception e) {
                    Log.e(TAG, CoroutinesAsyncTask.this.getClass().getName() + ".doInBackground failed", e);
                }
                // Copied into a final local so the anonymous Runnable can capture it.
                final Result postResult = result;
                // Posted, not called: onPostExecute runs later from the main thread's message
                // queue, after the messages already waiting there.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(postResult);
                    }
                });
            }
        });
        // Returns while doInBackground may still be running; the returned task carries no result.
        return this;
    }
}
