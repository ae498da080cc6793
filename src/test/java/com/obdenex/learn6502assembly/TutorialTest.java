/*
 * Tests the tutorial in both of its forms: the bottom sheet opened from the editor menu, and
 * NewTutorialActivity. It also runs every example program found in examples.html on the emulator.
 * pick expands a topic group and clicks a child by its flat list position. populateCode calls the
 * page's "Android" JavaScript bridge from a separate thread, the way page script would. The checks
 * cover which asset URL is loaded, the drawer toggle and its arrow, closing, and how example code
 * reaches the editor or comes back as an activity result.
 */
package com.obdenex.learn6502assembly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
    private static void pick(ExpandableListView list, int group, int child) {
        // The group must be expanded first: children of a collapsed group have no flat position.
        list.expandGroup(group);
        // For example, group 1, child 4 is packed and then mapped to its row index in the expanded
        // list.
        int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // The click passes a null view and uses the flat position as both position and id, so the
        // listener must work from the position alone.
        list.performItemClick(null, position, position);
        AppDriver.idle();
    }

    /**
     * Calls the bridge on a thread of its own, as a page script does.
     */
    private static void populateCode(WebView webView, String code) throws Exception {
        // The shadow records objects passed to addJavascriptInterface; "Android" is the name the
        // page uses.
        Object bridge = shadowOf(webView).getJavascriptInterface("Android");
        Method method = bridge.getClass().getMethod("populateCode", String.class);
        // Lets the reflective call reach the method even if the bridge class itself is not public.
        method.setAccessible(true);
        // A one-element array lets the lambda hand back a failure, since captured locals must be
        // effectively final.
        Throwable[] thrown = new Throwable[1];
        Thread script = new Thread(() -> {
            try {
                // invoke wraps anything the bridge throws in InvocationTargetException. That
                // wrapper is kept as the cause of the AssertionError below.
                method.invoke(bridge, code);
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        script.start();
        // join makes sure the bridge call has returned before the caller asserts anything; work it
        // posts to the main looper still needs idle.
        script.join();
        if (thrown[0] != null) {
            // An exception left uncaught on another thread would not fail the test, so it is
            // rethrown here on the test thread.
            throw new AssertionError(thrown[0]);
        }
    }

    private static DialogFragment openSheet(AppDriver app) {
        AppDriver.menu(app.editor, R.id.action_tutorial);
        // Returns null if no fragment with this tag was added.
        return (DialogFragment) app.activity.getSupportFragmentManager().findFragmentByTag("TutorialFragment");
    }

    @Test
    public void tutorialSheetTogglesTopicsAndLoadsTheirPages() {
        AppDriver app = new AppDriver();
        DialogFragment sheet = openSheet(app);
        assertTrue(sheet.getDialog().isShowing());
        View view = sheet.requireView();
        WebView webView = view.findViewById(R.id.webView);
        assertEquals("file:///android_asset/instructions.html", shadowOf(webView).getLastLoadedUrl());

        Toolbar toolbar = view.findViewById(R.id.tutorial_toolbar);
        ExpandableListView topics = view.findViewById(R.id.left_drawer);
        DrawerArrowDrawable arrow = (DrawerArrowDrawable) toolbar.getNavigationIcon();
        // The navigation button toggles the topic list. The arrow's progress is 1 while the list
        // is shown and 0 while it is hidden.
        AppDriver.clickNavigation(toolbar);
        assertEquals(View.VISIBLE, topics.getVisibility());
        assertEquals(1f, arrow.getProgress(), 0f);
        AppDriver.clickNavigation(toolbar);
        assertEquals(View.INVISIBLE, topics.getVisibility());
        assertEquals(0f, arrow.getProgress(), 0f);

        AppDriver.clickNavigation(toolbar);
        // Choosing a topic loads its anchored page and also hides the list, resetting the arrow to
        // 0.
        pick(topics, 1, 4);
        assertEquals("file:///android_asset/index.html#branching", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Sam Porter's Tutorial", toolbar.getTitle().toString());
        assertEquals(View.INVISIBLE, topics.getVisibility());
        assertEquals(0f, arrow.getProgress(), 0f);

        BottomSheetBehavior<?> behavior = ((BottomSheetDialog) sheet.getDialog()).getBehavior();
        // Close hides the sheet; the fragment is gone only after idle.
        toolbar.getMenu().performIdentifierAction(R.id.menu_close_tutorial, 0);
        AppDriver.idle();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, behavior.getState());
        assertEquals(null, app.activity.getSupportFragmentManager().findFragmentByTag("TutorialFragment"));
    }

    @Test
    public void exampleCodeGoesToTheEditorAndAssembles() throws Exception {
        AppDriver app = new AppDriver();
        app.type("unsaved");
        DialogFragment sheet = openSheet(app);
        WebView webView = sheet.requireView().findViewById(R.id.webView);
        BottomSheetBehavior<?> behavior = ((BottomSheetDialog) sheet.getDialog()).getBehavior();
        int shown = behavior.getState();
        populateCode(webView, "lda #$05\nsta $0200\nbrk");
        // Immediately after the bridge call the sheet is unchanged: its work is posted to the main
        // thread and runs only at idle.
        assertEquals(shown, behavior.getState());
        AppDriver.idle();
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, behavior.getState());
        // Text was already typed, so the editor asks to save. Negative discards it and puts the
        // example code in its place.
        assertEquals("Save?", AppDriver.dialogTitle());
        AppDriver.answer(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("lda #$05\nsta $0200\nbrk", app.editor.codeEditor.getText().toString());
        assertEquals("Assemble successfully!", app.assemble(app.editor.codeEditor.getText().toString()));
    }

    @Test
    public void newTutorialActivityListsTopicsReturnsCodeAndReopensTheLastPage() throws Exception {
        // setup brings the activity to resumed, so the list and web view are populated.
        ActivityController<NewTutorialActivity> controller = Robolectric.buildActivity(NewTutorialActivity.class).setup();
        NewTutorialActivity tutorial = controller.get();
        ExpandableListView topics = tutorial.findViewById(R.id.left_drawer);
        assertEquals(3, topics.getExpandableListAdapter().getGroupCount());
        assertEquals("Examples", topics.getExpandableListAdapter().getGroup(2));
        WebView webView = tutorial.findViewById(R.id.webView);
        assertEquals("file:///android_asset/instructions.html", shadowOf(webView).getLastLoadedUrl());

        // Group 0, child 0 loads an anchor in instructions.html and sets the action bar title to
        // that group's name.
        pick(topics, 0, 0);
        assertEquals("file:///android_asset/instructions.html#adc", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Instructions", tutorial.getSupportActionBar().getTitle().toString());
        pick(topics, 2, 1);
        assertEquals("file:///android_asset/examples.html#back-and-forth", shadowOf(webView).getLastLoadedUrl());

        shadowOf(tutorial).clickMenuItem(R.id.menu_close_tutorial);
        assertTrue(tutorial.isFinishing());
        // A fresh instance reopens the page last chosen, examples.html#back-and-forth, rather than
        // the default page.
        NewTutorialActivity next = Robolectric.buildActivity(NewTutorialActivity.class).setup().get();
        WebView nextView = next.findViewById(R.id.webView);
        assertEquals("file:///android_asset/examples.html#back-and-forth", shadowOf(nextView).getLastLoadedUrl());

        // In this activity the code becomes the result extra "code" with outer whitespace trimmed.
        // For example, "  inx\n  brk\n" becomes "inx\n  brk", keeping the inner indentation.
        populateCode(nextView, "  inx\n  brk\n");
        AppDriver.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(next).getResultCode());
        assertEquals("inx\n  brk", shadowOf(next).getResultIntent().getStringExtra("code"));
        assertTrue(next.isFinishing());
    }

    @Test
    public void everyExampleAssemblesAndDrawsOnTheScreen() throws Exception {
        String page;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("examples.html")) {
            page = new String(in.readAllBytes());
        }
        // Group 1 is the lowercase id before "-code" and group 2 is the raw text between the tags,
        // which cannot contain '<'.
        Matcher program = Pattern.compile("<pre id=\"([a-z-]+)-code\">([^<]*)</pre>").matcher(page);
        List<String> names = new ArrayList<>();
        while (program.find()) {
            names.add(program.group(1));
            CpuTest.load(program.group(2));
            int drawn = 0;
            // Runs at most 20000 steps, so a program that never terminates still ends the loop.
            for (int i = 0; i < 20000 && !EmulatorState.terminated; i++) {
                EmulatorState.step();
            }
            // Counts the nonzero bytes in 0x200 to 0x5FF, 1024 addresses, which the test treats as
            // the screen.
            for (int address = 0x200; address < 0x600; address++) {
                drawn += Memory.read(address) != 0 ? 1 : 0;
            }
            // The example's id is the failure message, so a program that drew nothing is named.
            assertNotEquals(program.group(1), 0, drawn);
        }
        // Fixes the exact set and order of examples; adding, renaming or reordering one in
        // examples.html requires updating this list.
        assertEquals(List.of("alive", "back-and-forth", "triangles", "random", "spacer"), names);
    }
}
