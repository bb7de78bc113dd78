/*
 * Runs a recording subclass of CoroutinesAsyncTask through one execution and checks which
 * callbacks ran, in what order and on which thread, once with a successful background step and
 * once with a failing one. The run helper starts the task, waits for the latch that doInBackground
 * releases, then pumps the Robolectric main looper until the third step is recorded. The tests
 * then read the recorded steps, threads and result.
 */
package pe.com.renlerel.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pe.com.selnelia.SieMultiDexApplication;

/** The life cycle the background calls (status polls, downloads) rely on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SieMultiDexApplication.class)
public class CoroutinesAsyncTaskTest {

    /** Records each step with the thread it ran on. */
    private static class Task extends CoroutinesAsyncTask<String, Void, String> {
        /**
         * steps and threads are appended together in step, so index i of both lists describes the
         * same callback; they are synchronized because doInBackground writes them from a worker
         * while the test reads them.
         */
        final List<String> steps = Collections.synchronizedList(new ArrayList<String>());
        final List<Thread> threads = Collections.synchronizedList(new ArrayList<Thread>());
        /**
         * Counted down once by doInBackground, so run knows the worker has started before it
         * begins pumping the main looper.
         */
        final CountDownLatch background = new CountDownLatch(1);
        final boolean fail;
        /**
         * The "unset" start value tells apart onPostExecute never running from it running with
         * null, which the failure test depends on.
         */
        String result = "unset";

        Task(boolean fail) {
            this.fail = fail;
        }

        private void step(String name) {
            steps.add(name);
            threads.add(Thread.currentThread());
        }

        @Override
        protected void onPreExecute() {
            step("pre");
        }

        @Override
        protected String doInBackground(String... params) {
            step("background");
            background.countDown();
            // The exception leaves doInBackground; the failure test expects onPostExecute to run
            // anyway, with null.
            if (fail)
                throw new IllegalStateException("server down");
            // With the "ok" argument that run passes, this returns "ok!".
            return params[0] + "!";
        }

        @Override
        protected void onPostExecute(String s) {
            step("post");
            result = s;
        }
    }

    private static Task run(boolean fail) throws InterruptedException {
        Task task = new Task(fail);
        task.execute("ok");
        // onPreExecute must already have run inside execute, before any looper pumping.
        assertEquals("pre", task.steps.get(0));
        assertTrue(task.background.await(5, TimeUnit.SECONDS));
        // The result is posted to the main thread: give the worker time to post it, then run it.
        for (int i = 0; i < 500 && task.steps.size() < 3; i++) {
            Thread.sleep(10);
            // idle runs whatever the worker has posted to the main looper so far; the loop allows
            // up to 500 rounds of 10 ms, about 5 seconds.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return task;
    }

    @Test
    public void preOnCallerBackgroundOffMainPostOnMain() throws InterruptedException {
        Task task = run(false);
        assertEquals(List.of("pre", "background", "post"), task.steps);
        // Under Robolectric the test body runs on the main looper thread, which is also where
        // execute was called.
        Thread main = Looper.getMainLooper().getThread();
        assertSame(main, task.threads.get(0));
        assertNotSame(main, task.threads.get(1));
        assertSame(main, task.threads.get(2));
        assertEquals("ok!", task.result);
    }

    @Test
    public void failedBackgroundStillEndsOnMainWithNull() throws InterruptedException {
        Task task = run(true);
        // Three steps means post ran even though doInBackground threw.
        assertEquals(3, task.steps.size());
        assertNull(task.result);
    }
}
