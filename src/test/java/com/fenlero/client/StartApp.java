/*
 * Walks the launch path screen by screen and prints each screen's visible text, so the output
 * shows how far start-up got. start drives the path from the cloud-sync launcher through the
 * splash and chooser to home. show flattens one screen's view tree through collect into a single
 * printed line per screen.
 */
package com.fenlero.client;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlero.client.activity.ActChoose;
import com.fenlero.client.activity.ActCloudSync;
import com.fenlero.client.activity.ActSplash;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command (`mvn -q test -Dtest=StartApp`): starts the back-end stand-in and
 * launches the manifest's launcher in its host, Robolectric, printing what each screen it reaches
 * shows: the sign-in chooser, then home after the seed client's login. Not part of the test run.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        // The order matters: each follow reads the next screen from the one before it, so the
        // chain mirrors the launcher's own path.
        ActCloudSync cloudSync = launch(ActCloudSync.class);
        show(cloudSync);
        ActSplash splash = follow(cloudSync, ActSplash.class);
        show(splash);
        show(follow(splash, ActChoose.class));
        show(signIn());
    }

    private static void show(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        // A line looks like "== ActChoose: Continuar | [Correo]": the class name, then every
        // visible text in tree order, with hints in brackets.
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // A filled view reports its text, and an empty one falls back to its bracketed hint;
            // with neither, nothing is added.
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited in index order, depth-first, so texts come out in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
