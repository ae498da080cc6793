/*
 * Test helper around a Robolectric MainActivity2. The constructor clears the static CPU and memory
 * state, builds the activity, then finds the editor and console fragments. Instance methods act
 * through those fragments, while static helpers drive the main looper, toasts, dialogs and
 * toolbars. Most actions idle the main looper afterward so posted work runs before the test checks
 * results.
 */
package com.obdenex.learn6502assembly;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user does: starts the main screen, types into the editor, picks toolbar
 * items and answers dialogs. Resets the CPU and memory, which stay from test to test.
 */
class AppDriver {
    final MainActivity2 activity;
    final EditorFragment editor;
    final ConsoleFragment console;

    AppDriver() {
        // The emulator and memory are static and outlive each activity, so clearing them first
        // keeps one test's program out of the next.
        EmulatorState.running = false;
        EmulatorState.assembled = false;
        EmulatorState.reset();
        Memory.clearMemory();
        Memory.clearZeroPage();
        activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        editor = (EditorFragment) activity.getSupportFragmentManager().findFragmentById(R.id.editor_fragment);
        console = (ConsoleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.console_fragment);
        // Runs work that start-up posted to the main looper.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds; worker threads get time in between.
     */
    static void waitFor(BooleanSupplier condition) {
        // Allows 10 seconds before the test fails; the short sleep gives worker threads time to
        // run.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    static void menu(Fragment fragment, int itemId) {
        Toolbar toolbar = fragment.requireView().findViewById(R.id.toolbar);
        // Runs the item's handler just as a tap would.
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    void type(String code) {
        editor.codeEditor.setText(code);
        idle();
    }

    /**
     * Types the code, picks Assemble and waits for the toast that reports the result.
     */
    String assemble(String code) {
        type(code);
        // Cleared first, so a toast from an earlier action is not taken as this result.
        ShadowToast.reset();
        menu(editor, R.id.action_assemble);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    String info() {
        return ((TextView) editor.requireView().findViewById(R.id.TextViewInfo)).getText().toString();
    }

    static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Latest dialog shown anywhere in the app; callers expect an AlertDialog.
        return (AlertDialog) dialog;
    }

    static String dialogTitle() {
        return ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static String dialogMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void answer(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static void clickNavigation(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The navigation button is the ImageButton whose drawable is the toolbar's navigation
            // icon; if none matches, the test fails.
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }
}
