/*
 * Answers one dialog per arming. answerNextDialog starts a daemon watcher that keeps at most one
 * probe queued on the main looper. Each probe scans the dialogs shown since arming and clicks once
 * the button is wired, and giveUp takes over at the limit. The done flag, message and seen text
 * are shared between the watcher, the main thread and the test thread, so they are volatile. A
 * click inside a nested loop is bracketed by letNestedLoopEnd and restoreAfterNestedLoop, which
 * reach the main looper's control service by reflection.
 */
package com.fenlero.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Answers the next dialog of the company's library (SDAlertDialog, SDAlertBottom, SDAlertDialogYesNo(System),
 * the SDDialog helpers) the way a user taps Accept or Cancel, including the dialogs whose showDialog()
 * blocks the main thread in a nested Looper.loop() until a button posts a message that quits it.
 * <p>
 * Arm it on the test thread before the step that opens the dialog. A watcher thread then posts a probe to
 * the main looper every 10 ms; the probe runs on the main thread (inside the nested loop when the dialog
 * blocks) and clicks the button only once the library's own listener is on it (SDDialogBuilder wires the
 * buttons in an OnShowListener, i.e. one message after show(); a click that comes earlier reaches the stock
 * AlertController handler, which only dismisses the dialog, and the nested loop never ends).
 * <p>
 * Under Robolectric 4.18 the nested loop cannot end as it does on a device: Looper.quit() on the main looper
 * first shuts the main looper's control service down and then throws "Main thread not allowed to quit";
 * ShadowPausedLooper.loop() catches that, marks the main queue as dead (every later post then fails with
 * "Looper thread has died due to an uncaught exception") and, had the service not been shut down, would park
 * the main thread for good. So just before the click the probe sets the service's state to CRASHED and
 * turns ShadowPausedLooper's uncaught-exception marking off: quit() then throws at once (a RuntimeException,
 * as on a device), showDialog() catches it and returns the button's code, and the main looper stays usable.
 * A message posted after the click puts both back once the nested loop has ended.
 * <p>
 * Every wait is bounded: if no such dialog can be answered within {@link #LIMIT_MS}, the nested loop (if
 * any) is ended as a Cancel and the next run of the main looper throws an AssertionError saying so.
 */
public final class DialogAnswerer {

    /**
     * Milliseconds of wall-clock time measured by the watcher from arming, not of the looper's
     * simulated clock.
     */
    public static final long LIMIT_MS = 20000;

    private final boolean accept;
    private final Application app;
    private final Thread mainThread;
    /**
     * Number of dialogs already shown at arming. probe only looks at indices from here up, so an
     * older dialog still on screen is never answered.
     */
    private final int shownBefore;
    /**
     * Every probe, nudge and give-up travels from the watcher thread to the main thread through
     * this handler.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * True from the moment the watcher posts a probe until that probe starts running, which keeps
     * the queue from filling with probes.
     */
    private final AtomicBoolean probePending = new AtomicBoolean();
    /**
     * Set once, by probe or giveUp on the main thread; the watcher reads it to stop.
     */
    private volatile boolean done;
    private volatile String message;
    /**
     * Text from the last probe that found new dialogs, quoted in the give-up failure; it stays
     * "none" if no new dialog ever appeared.
     */
    private volatile String seen = "none";

    private DialogAnswerer(boolean accept) {
        this.accept = accept;
        app = RuntimeEnvironment.getApplication();
        mainThread = Looper.getMainLooper().getThread();
        shownBefore = ShadowDialog.getShownDialogs().size();
    }

    /**
     * Arms an answer for the next library dialog shown from now on (call it on the test thread, before the
     * step that shows the dialog): Accept when {@code accept}, otherwise Cancel.
     */
    public static DialogAnswerer answerNextDialog(boolean accept) {
        DialogAnswerer answerer = new DialogAnswerer(accept);
        Thread watcher = new Thread(answerer::watch, "DialogAnswerer");
        // Daemon, so a watcher still waiting when the tests end does not keep the JVM alive.
        watcher.setDaemon(true);
        watcher.start();
        return answerer;
    }

    /** Whether the dialog has been answered. */
    public boolean answered() {
        // giveUp also sets done but leaves message null, so a give-up never counts as answered; a
        // dialog without message text gives "" and does count.
        return done && message != null;
    }

    /** The text the answered dialog showed (null until it is answered). */
    public String message() {
        return message;
    }

    private void watch() {
        long start = System.currentTimeMillis();
        long probeSince = start;
        long lastNudge = start;
        try {
            // The watcher also stops once the application differs from the one seen at arming, so
            // an answerer left over from one test never acts in the next.
            while (!done && RuntimeEnvironment.getApplication() == app) {
                long now = System.currentTimeMillis();
                // Example: armed at t=0, the first pass after t=20000 posts giveUp at the front of
                // the queue, so it runs before any probe still waiting there.
                if (now - start > LIMIT_MS) {
                    main.postAtFrontOfQueue(this::giveUp);
                    return;
                }
                // A new probe is posted only after the previous one has run and cleared the flag.
                if (probePending.compareAndSet(false, true)) {
                    probeSince = now;
                    main.post(this::probe);
                } else if (now - probeSince > 1000 && now - lastNudge > 1000 && parkedInNestedLoop()) {
                    // The nested loop sleeps with the probe queued behind something not yet due: move the
                    // probe to the front and let a little time pass, as it would while the user reads.
                    lastNudge = now;
                    System.err.println("DialogAnswerer: nested loop idle with a probe queued, nudging it");
                    main.postAtFrontOfQueue(this::probe);
                    ShadowSystemClock.advanceBy(Duration.ofMillis(100));
                }
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the watcher then ends without answering.
            Thread.currentThread().interrupt();
        }
    }

    /** On the main thread: clicks the armed button of the newest showing dialog once its listener is wired. */
    private void probe() {
        // Cleared first, so the watcher may queue the next probe even when this one returns early.
        probePending.set(false);
        if (done || RuntimeEnvironment.getApplication() != app) {
            return;
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        StringBuilder found = new StringBuilder();
        // Walks newest first, so when several new dialogs are open the latest one is answered.
        for (int i = shown.size() - 1; i >= shownBefore; i--) {
            Dialog dialog = shown.get(i);
            View button = dialog.isShowing() ? button(dialog) : null;
            found.append(dialog.getClass().getName()).append(dialog.isShowing() ? " showing" : " closed")
                    .append(button == null ? ", no button" : ", button listener " + shadowOf(button).getOnClickListener())
                    .append("; ");
            // A hidden button, or one that still carries only the framework's listener, is
            // skipped; the next probe, about 10 ms later, tries again.
            if (button == null || button.getVisibility() != View.VISIBLE || !wiredByLibrary(button)) {
                continue;
            }
            // Set before the click, so a probe or giveUp that runs while the click is handled
            // returns without acting.
            message = text(dialog);
            done = true;
            // A ShadowPausedLooper.loop frame on this thread's own stack is taken to mean that the
            // dialog blocks inside a nested loop.
            boolean nested = inNestedLoop();
            Object state = nested ? letNestedLoopEnd() : null;
            AppTestBase.click(button);
            if (nested) {
                restoreAfterNestedLoop(state);
            }
            return;
        }
        // Only a probe that saw new dialogs updates seen, so the failure text keeps the last
        // description that had content.
        if (found.length() > 0) {
            seen = found.toString();
        }
    }

    /** On the main thread, at the limit: ends a nested loop as a Cancel and fails the test's next looper run. */
    private void giveUp() {
        // A probe that answered just before the limit wins, and this late giveUp does nothing.
        if (done) {
            return;
        }
        done = true;
        AssertionError failure = new AssertionError("no dialog answered (" + (accept ? "Accept" : "Cancel")
                + ") within " + LIMIT_MS + " ms; dialogs since arming: " + seen);
        // Without a nested loop, the AssertionError goes straight out of this message's run on the
        // main looper.
        if (!inNestedLoop()) {
            throw failure;
        }
        restoreAfterNestedLoop(letNestedLoopEnd());
        // The same failure is queued again, so a later run of the main looper, after the nested
        // loop has ended, throws it as well.
        main.post(() -> {
            throw failure;
        });
        throw failure;
    }

    /**
     * Looks first for the library's confirmation-dialog button, then for its bottom-sheet button,
     * and last for a stock AlertDialog's positive or negative button.
     */
    private View button(Dialog dialog) {
        View button = dialog.findViewById(accept ? R.id.dlgconfirmation_buttonaccept : R.id.dlgconfirmation_buttoncancel);
        if (button == null) {
            button = dialog.findViewById(accept ? R.id.dialog_sheet_btnaccept : R.id.dialog_sheet_btncancel);
        }
        int which = accept ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE;
        // The AndroidX AlertDialog does not extend the framework AlertDialog, so each kind needs
        // its own check and cast.
        if (button == null && dialog instanceof androidx.appcompat.app.AlertDialog) {
            button = ((androidx.appcompat.app.AlertDialog) dialog).getButton(which);
        } else if (button == null && dialog instanceof android.app.AlertDialog) {
            button = ((android.app.AlertDialog) dialog).getButton(which);
        }
        return button;
    }

    private static String text(Dialog dialog) {
        // Takes the first TextView among the stock message view and the library's two message
        // views; a dialog with none of them yields "".
        for (int id : new int[]{android.R.id.message, R.id.dlgConfirmation_textmessage, R.id.dialog_sheet_body}) {
            View view = dialog.findViewById(id);
            if (view instanceof TextView) {
                return ((TextView) view).getText().toString();
            }
        }
        return "";
    }

    /** The button carries a listener of the app or its library, not the framework's default one. */
    private static boolean wiredByLibrary(View button) {
        // The listener is read from the view's shadow because View has no public getter for it.
        View.OnClickListener listener = shadowOf(button).getOnClickListener();
        if (listener == null) {
            return false;
        }
        String name = listener.getClass().getName();
        // Judged by package prefix: the stock AlertController handler is under android. or
        // androidx., so only a listener from another package counts as the library's.
        return !(name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("com.android.")
                || name.startsWith("com.google.android."));
    }

    private static boolean inNestedLoop() {
        return hasLoopFrame(Thread.currentThread().getStackTrace());
    }

    private boolean parkedInNestedLoop() {
        StackTraceElement[] stack = mainThread.getStackTrace();
        // Only a main thread that is WAITING and has a ShadowPausedLooper.loop frame counts as
        // parked in the nested loop.
        if (mainThread.getState() != Thread.State.WAITING || !hasLoopFrame(stack)) {
            return false;
        }
        // nativePollOnce within the top eight frames means the nested loop is sleeping on its
        // queue rather than running a message.
        for (int i = 0; i < Math.min(8, stack.length); i++) {
            if ("nativePollOnce".equals(stack[i].getMethodName())) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasLoopFrame(StackTraceElement[] stack) {
        for (StackTraceElement frame : stack) {
            if ("loop".equals(frame.getMethodName()) && frame.getClassName().equals(ShadowPausedLooper.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets the library's quit-and-throw end the nested loop without Robolectric killing the main looper:
     * marks the control service CRASHED (quit() and crashed() then throw at once) and stops the uncaught
     * exception from being recorded on the main queue. Returns the state to put back.
     */
    private static Object letNestedLoopEnd() {
        ShadowPausedLooper.setIgnoreUncaughtExceptions(true);
        return setControlState("CRASHED");
    }

    /**
     * Puts the control state and the exception marking back after the nested loop has ended: the message
     * that ends it was sent during the click, so it runs before this one.
     */
    private void restoreAfterNestedLoop(Object state) {
        main.post(() -> {
            ShadowPausedLooper.setIgnoreUncaughtExceptions(false);
            // The old state comes back as its enum name, because setControlState matches constants
            // by name.
            setControlState(((Enum<?>) state).name());
        });
    }

    /** Sets the main looper's LooperControlService state (Robolectric 4.18 internals) and returns the old one. */
    private static Object setControlState(String name) {
        try {
            Object shadow = Shadow.extract(Looper.getMainLooper());
            // These names must match the shadow's and the service's private fields; a missing one
            // ends in the catch below as an IllegalStateException.
            Field serviceField = shadow.getClass().getDeclaredField("looperControlService");
            serviceField.setAccessible(true);
            Object service = serviceField.get(shadow);
            Field lockField = service.getClass().getDeclaredField("lock");
            Field stateField = service.getClass().getDeclaredField("state");
            lockField.setAccessible(true);
            stateField.setAccessible(true);
            // The write happens while holding the object in the service's lock field, so it is
            // ordered with other code that synchronizes on that object.
            synchronized (lockField.get(service)) {
                Object old = stateField.get(service);
                // The wanted constant is found by name among the field type's enum constants, so
                // the enum class itself is never referenced.
                for (Object value : stateField.getType().getEnumConstants()) {
                    if (((Enum<?>) value).name().equals(name)) {
                        stateField.set(service, value);
                        return old;
                    }
                }
            }
            // Reached only when no constant has that name; the state is then left unchanged.
            throw new IllegalStateException("no looper state " + name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Robolectric's looper internals changed; DialogAnswerer needs updating", e);
        }
    }
}
