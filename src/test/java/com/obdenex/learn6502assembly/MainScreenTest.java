/*
 * Tests the main screen through AppDriver: the sliding console pane, the save prompt on back
 * press, and the rating prompt at startup. Each test builds a fresh AppDriver. settle drives the
 * pane's slide animation by advancing the clock by hand, so isOpen reflects the finished slide.
 */
package com.obdenex.learn6502assembly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Nothing draws during the test, so computeScroll is called directly after each 20 ms sleep.
     * 100 steps give about two seconds of clock time, enough for the slide to finish.
     */
    private static void settle(SlidingPaneLayout pane) {
        for (int i = 0; i < 100; i++) {
            SystemClock.sleep(20);
            pane.computeScroll();
            AppDriver.idle();
        }
    }

    @Test
    public void fabOpensTheConsolePaneAndTheUpArrowClosesIt() {
        AppDriver app = new AppDriver();
        SlidingPaneLayout pane = app.activity.getSlidingPane();
        assertTrue(app.editor.isAdded());
        assertTrue(app.console.isAdded());
        assertTrue(pane.isSlideable());
        assertFalse(pane.isOpen());
        View fab = app.activity.findViewById(R.id.floatingaction_button);
        assertEquals(View.VISIBLE, fab.getVisibility());

        // The slide has to run to completion before isOpen reports true, hence settle after each
        // toggle.
        fab.performClick();
        settle(pane);
        assertTrue(pane.isOpen());

        // The console pane closes from the navigation (up) button of its own toolbar, not from the
        // activity's toolbar.
        AppDriver.clickNavigation(app.console.requireView().findViewById(R.id.toolbar));
        settle(pane);
        assertFalse(pane.isOpen());
    }

    @Test
    public void backWithUnsavedTextAsksToSave() {
        AppDriver app = new AppDriver();
        app.type("lda #$01");
        app.activity.onBackPressed();
        assertEquals("Save before exit?", AppDriver.dialogTitle());
        // Neutral dismisses the prompt and keeps the activity open.
        AppDriver.answer(AlertDialog.BUTTON_NEUTRAL);
        assertFalse(app.activity.isFinishing());

        app.activity.onBackPressed();
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Save as", AppDriver.dialogTitle());
        ((EditText) AppDriver.dialog().findViewById(R.id.editText)).setText("");
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);
        assertFalse(app.activity.isFinishing());
        assertEquals("lda #$01", app.editor.codeEditor.getText().toString());

        app.activity.onBackPressed();
        // Negative leaves without saving and finishes the activity.
        AppDriver.answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void backWithNoTextFinishes() {
        AppDriver app = new AppDriver();
        // With an empty editor there is no prompt and the activity finishes at once.
        app.activity.onBackPressed();
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void ratingPromptTakesATimestampThatDoesNotParseAsOld() {
        // commit writes synchronously, so these values are in place before onCreate reads them.
        // Setting first_run to false skips the first-run path, and a rating timestamp is already
        // stored.
        RuntimeEnvironment.getApplication().getSharedPreferences("my_preference", Context.MODE_PRIVATE).edit()
                .putBoolean("first_run", false).putString("rating_timestamp", "16.12.2026").commit();
        MainActivity old = Robolectric.buildActivity(MainActivity.class).create().get();
        // Only create is run, then idle, so any pending fragment transaction has executed before
        // the lookup by the tag "rating".
        AppDriver.idle();
        assertTrue(old.getSupportFragmentManager().findFragmentByTag("rating") instanceof RatingDialog);
    }
}
