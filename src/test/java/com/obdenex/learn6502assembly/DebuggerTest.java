/*
 * Drives the debugger's Step and Reset buttons and reads back the toast, the register text views
 * and the memory dump. It also reads the source text the editor selects for each executed
 * instruction. Step is refused when the program is not assembled, has terminated, was edited after
 * assembling, or is running.
 */
package com.obdenex.learn6502assembly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DebuggerTest {
    /**
     * Four instructions of 2, 2, 1 and 1 bytes, so the fifth step is the first after brk.
     */
    private static final String PROGRAM = "lda #$07\nsta $10\nsec\nbrk\n";

    private static String text(AppDriver app, int id) {
        return ((TextView) app.activity.findViewById(id)).getText().toString();
    }

    /**
     * Toasts are cleared first, so a null result means the step showed no toast. Idling lets the
     * main looper finish the work the click posted.
     */
    private static String step(AppDriver app) {
        ShadowToast.reset();
        app.activity.findViewById(R.id.buttonStep).performClick();
        AppDriver.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Returns the text between the editor's selection bounds, which a step sets to the source line
     * it just ran.
     */
    private static String selected(AppDriver app) {
        CharSequence code = app.editor.codeEditor.getText();
        return code.subSequence(app.editor.codeEditor.getSelectionStart(), app.editor.codeEditor.getSelectionEnd()).toString();
    }

    @Test
    public void stepRunsOneInstructionAndShowsTheState() {
        AppDriver app = new AppDriver();
        assertEquals("Code not assembled, please assemble code first", step(app));

        app.assemble(PROGRAM);
        assertEquals(null, step(app));
        assertEquals("lda #$07", selected(app));
        assertEquals(0x602, EmulatorState.pc);
        assertEquals("0x602", text(app, R.id.TextViewPC));
        assertEquals("7", text(app, R.id.TextViewA));

        assertEquals(null, step(app));
        assertEquals("sta $10", selected(app));
        assertEquals("0", text(app, R.id.TextViewY));
        // The stack pointer is shown as the full stack address $01ff.
        assertEquals("0x1ff", text(app, R.id.TextViewSP));
        assertEquals("0x604", text(app, R.id.TextViewPC));
        String dump = text(app, R.id.memoryInfo);
        // The memory dump lists rows of an address followed by bytes, so $10 holding 7 shows on
        // the 0x010 row.
        assertTrue(dump.startsWith("0x000:00 00"));
        assertTrue(dump.contains("0x010:07 00"));

        step(app);
        step(app);
        assertEquals("1", text(app, R.id.TextViewC));
        assertEquals("0", text(app, R.id.TextViewZ));
        assertEquals("0", text(app, R.id.TextViewN));
        assertEquals("Program terminated! Press \"Reset\" and then \"Step\" again", step(app));

        // Resetting restores pc to $0600 and clears the zero page, after which stepping works
        // again.
        app.activity.findViewById(R.id.buttonResetStep).performClick();
        assertEquals(0x600, EmulatorState.pc);
        assertTrue(text(app, R.id.memoryInfo).contains("0x010:00 00"));
        assertEquals(null, step(app));

        // Editing after assembling makes Step refuse until the text is reassembled.
        app.type(PROGRAM + "nop\n");
        assertEquals("Program has changed, please assemble the program before stepping", step(app));
        app.assemble(PROGRAM);
        // Setting the static running flag by hand reaches the running check without starting a
        // run. It must be cleared because the flag outlives the test.
        EmulatorState.running = true;
        assertEquals("Program is running, please pause or reset the program before stepping", step(app));
        EmulatorState.running = false;
    }
}
