/*
 * Checks the introduction reached from the package's launch intent. It covers the running
 * animation on the first step, the second step with its checkbox and Done button, and the hand-off
 * to MainActivity2. It also checks that a second launch in the same test goes straight on once the
 * box was checked. State saved by the first run stays in place for the second launch, which is
 * what makes the skip observable.
 */
package com.obdenex.learn6502assembly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static IntroductionActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obdenex.learn6502assembly");
        // Fails early if the manifest's launcher is no longer IntroductionActivity.
        assertEquals(IntroductionActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(IntroductionActivity.class, launcher).setup().get();
    }

    @Test
    public void introductionLeadsToTheMainScreenAndIsSkippedOnceTheBoxWasTouched() {
        IntroductionActivity intro = launch();
        ImageView movie = intro.findViewById(R.id.iv_intro_movie);
        CheckBox checkbox = intro.findViewById(R.id.checkbox);
        Button action = intro.findViewById(R.id.btn_intro_action);
        // A running drawable shows the animation was started during setup, before any click.
        AnimationDrawable upDown = (AnimationDrawable) movie.getBackground();
        assertTrue(upDown.isRunning());
        assertEquals(View.INVISIBLE, checkbox.getVisibility());

        action.performClick();
        // The second step installs a new drawable instance rather than restarting the old one.
        assertNotSame(upDown, movie.getBackground());
        assertTrue(((AnimationDrawable) movie.getBackground()).isRunning());
        assertEquals(intro.getString(R.string.swipe_left_right_message),
                ((TextView) intro.findViewById(R.id.tv_intro_title)).getText().toString());
        assertEquals(View.VISIBLE, checkbox.getVisibility());
        assertEquals("Done", action.getText().toString());
        // The first click only changes step; no activity is started yet.
        assertEquals(null, shadowOf(intro).getNextStartedActivity());

        // Checking the box before Done is what makes the next launch skip the introduction.
        checkbox.performClick();
        action.performClick();
        assertEquals(MainActivity2.class.getName(),
                shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());

        // Launched again within the same test, this instance redirects at once. The action button
        // is absent, so the introduction layout is never shown.
        IntroductionActivity next = launch();
        assertEquals(MainActivity2.class.getName(),
                shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, next.findViewById(R.id.btn_intro_action));
        assertTrue(next.isFinishing());
    }
}
