/*
 * Launches the app from its manifest launcher entry under Robolectric with native graphics, and
 * renders each screen it reaches to a PNG. start resolves an intent's component class by
 * reflection and runs that activity through its full lifecycle. save first calls AppDriver.idle,
 * then draws the decor view into a bitmap and writes it to disk. launch chains these steps: it
 * captures both introduction steps, clicks through, then starts whichever activity the
 * introduction asked for and captures that too.
 */
package com.obdenex.learn6502assembly;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (mvn test -Dtest=LaunchApp), not part of mvn test: starts the
 * manifest's launcher activity as Android does, goes through the introduction to the screen it
 * opens, and saves a PNG of each screen under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component on the intent; asSubclass throws ClassCastException if the
        // named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the lifecycle through resume and makes the activity visible, so the decor
        // view has a size by the time save reads it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void save(Activity activity, String name) throws Exception {
        AppDriver.idle();
        View screen = activity.getWindow().getDecorView();
        // createBitmap throws for a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }

    @Test
    public void launch() throws Exception {
        // Builds the same MAIN/LAUNCHER query a home screen makes, limited to this package, and
        // pins the first match as the component; get(0) throws if no activity matches.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        launcher.setComponent(RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.getComponentName());
        Activity introduction = start(launcher);
        save(introduction, "1-introduction");
        introduction.findViewById(R.id.btn_intro_action).performClick();
        save(introduction, "2-introduction-second-step");
        // The second click leaves the introduction. The intent it recorded is read from the shadow
        // below.
        introduction.findViewById(R.id.btn_intro_action).performClick();

        // The shadow only records the intent instead of running it, so start launches that
        // activity explicitly.
        Activity main = start(shadowOf(introduction).getNextStartedActivity());
        save(main, "3-" + main.getClass().getSimpleName());
    }
}
