/*
 * Base for Robolectric tests that drive the app's screens against a BackendServer started fresh
 * for each test. The helpers act as a user would, clicking only shown views. They then run the
 * main looper in small steps through waitFor until the expected state or started screen appears,
 * while HTTP runs on AsyncTask's worker threads. follow turns each started Intent into the next
 * activity, and chooserFromLauncher and signIn build the usual starting points from it.
 */
package com.fenlero.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.fenlero.client.activity.ActChoose;
import com.fenlero.client.activity.ActCloudSync;
import com.fenlero.client.activity.ActSplash;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Base of the tests that run the app's jobs as the app joins them: the manifest's ApplicationClass,
 * its screens under Robolectric, and the back-end stand-in on the loopback port that
 * params.properties names, fresh for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer backend;

    /**
     * Stops any server still running, then starts one on PUERTO_DEFECTO, so each test begins with
     * its own.
     */
    @Before
    public void startBackend() throws Exception {
        BackendServer.stop();
        backend = BackendServer.start(BackendServer.PUERTO_DEFECTO);
        // Granted up front so screens that check these permissions go on without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Requests still on their way get their answer from the stand-in before it stops: an answer
     * that came later would reach the next test's main looper (a failed one as a blocking dialog).
     */
    @After
    public void stopBackend() {
        waitForRequests();
        BackendServer.stop();
    }

    /** Runs the main looper until no request is on its way and every answer has been handled. */
    protected static void waitForRequests() {
        // AsyncTask's shared pool, whose getActiveCount counts the tasks still running there.
        ThreadPoolExecutor tareas = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor("the requests in flight", () -> tareas.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Runs the main looper (and its delayed work) until the condition holds; HTTP runs on workers. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // A 30 s wall-clock limit; the looper's own clock is advanced separately below.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each round moves the looper's clock 200 ms, running posted and delayed work, then
            // sleeps 20 ms of real time so worker threads can finish and post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Arms an answer (Accept when {@code accept}, else Cancel) for the next library dialog shown from now on,
     * including those that block the main thread in a nested loop (SDAlertDialog, SDAlertBottom): call it
     * before the step that opens the dialog; see {@link DialogAnswerer}.
     */
    protected static DialogAnswerer answerNextDialog(boolean accept) {
        return DialogAnswerer.answerNextDialog(accept);
    }

    /** Whether a plain (non-blocking) dialog showed this message. */
    protected static boolean mostrado(String mensaje) {
        // Checks only the dialogs Robolectric recorded as shown; contentEquals compares the text
        // whatever its CharSequence type.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(android.R.id.message);
            if (t != null && mensaje.contentEquals(t.getText())) {
                return true;
            }
        }
        return false;
    }

    /** The sign-in chooser, reached from the launcher (ActCloudSync) and the splash screen without a user. */
    protected static ActChoose chooserFromLauncher() {
        return follow(follow(launch(ActCloudSync.class), ActSplash.class), ActChoose.class);
    }

    /** Taps a view as a user can: one that is shown (it and its parents visible, in a window). */
    protected static void click(View view) {
        // Fails with the view in the message rather than clicking a hidden view, which
        // performClick would still accept.
        assertTrue("the view tapped is not shown: " + view, view.isShown());
        view.performClick();
    }

    /**
     * Opens an entry of the home drawer as a user does: the menu button, then the entry once the
     * drawer has slid in (home ignores taps within 1 s of the previous one); returns its screen.
     * The drawer slides as the screen is drawn, so its frames are drawn here.
     */
    protected static <T extends Activity> T menu(Activity home, int entry, Class<T> next) {
        tapMenu(home, entry);
        return follow(home, next);
    }

    /** The menu button, then the entry of the home drawer (see {@link #menu}). */
    protected static void tapMenu(Activity home, int entry) {
        // Waits past the home screen's 1 s tap guard on the looper's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        click(home.findViewById(R.id.pre_serv_imb_menu));
        View pantalla = home.getWindow().getDecorView();
        // A window-sized bitmap to draw frames into, since drawing moves the drawer's slide on.
        Canvas canvas = new Canvas(Bitmap.createBitmap(pantalla.getWidth(), pantalla.getHeight(), Bitmap.Config.ARGB_8888));
        DrawerLayout drawer = home.findViewById(R.id.pre_serv_drawer);
        waitFor("the drawer open", () -> {
            pantalla.draw(canvas);
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        // Another 1.1 s, so the entry tap is not ignored as coming too soon after the menu tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        click(home.findViewById(entry));
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        // setup takes the activity through create, start, resume and visible, so its views are
        // shown and clickable.
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Signs the back end's seed private client in through the chooser (e-mail, then password) and
     * returns the home screen the app opens after the login (that of the client code), with the
     * master data in its tables.
     */
    protected static Activity signIn() {
        return signIn(launch(ActChoose.class));
    }

    /** {@link #signIn()} on the chooser shown. */
    protected static Activity signIn(ActChoose choose) {
        ((EditText) choose.findViewById(R.id.act_cho_edt_email)).setText("ana.torres@correo.pe");
        click(choose.findViewById(R.id.act_cho_btn_continuar));
        waitFor("the password step", () -> choose.findViewById(R.id.act_cho_til_password).getVisibility() == View.VISIBLE);
        ((EditText) choose.findViewById(R.id.act_cho_edt_password)).setText("clave123");
        click(choose.findViewById(R.id.act_cho_btn_continuar));
        // The expected home screen is the class ApplicationClass.flujoServiceBeforeCreate names;
        // the cast is unchecked.
        return follow(choose, (Class<? extends Activity>) ApplicationClass.getInstance().flujoServiceBeforeCreate());
    }

    /** Waits until {@code from} starts a screen, checks it is {@code next} and opens it as the app would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> next) {
        // peek leaves the intent in place, so waiting does not consume it.
        waitFor("a screen started by " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        // Consumes the intent, so a later follow on the same activity waits for a new one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent.getComponent());
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // The new screen is built with the same Intent, extras included.
        return launch(next, intent);
    }
}
