/*
 * Drives the console fragment's controller buttons and menus through AppDriver. Running proceeds
 * in the background: a click returns before the program finishes, so the tests poll with
 * AppDriver.waitFor on the run button's paused tag or on EmulatorState. The tests cover the
 * run/pause toggle, the guards on run and reset, reset's effect on registers and memory, and
 * direction keys writing to $ff. They also cover the A and B button dialogs, which persist address
 * and value pairs in SharedPreferences, and the PPU drawing screen memory as a 32 by 32 grid of
 * tiles.
 */
package com.obdenex.learn6502assembly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;

import com.obdenex.learn6502assembly.view.ControllerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConsoleTest {
    /**
     * The controller lives in the console fragment's view, so the fragment must already have a
     * view.
     */
    private static ControllerView controller(AppDriver app) {
        return app.console.requireView().findViewById(R.id.controller_view);
    }

    /**
     * The run button's tag holds its paused state as a Boolean; unboxing fails if the tag is null.
     */
    private static boolean paused(ImageButton run) {
        return (Boolean) run.getTag();
    }

    /**
     * Opens the dialog for the given menu item, fills the address and value fields with the given
     * text, and confirms with the positive button.
     */
    private static void setButton(AppDriver app, int item, int addressField, int valueField, String address, String value) {
        AppDriver.menu(app.console, item);
        ((EditText) AppDriver.dialog().findViewById(addressField)).setText(address);
        ((EditText) AppDriver.dialog().findViewById(valueField)).setText(value);
        AppDriver.answer(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void runExecutesTheProgramUntilBrk() {
        AppDriver app = new AppDriver();
        ImageButton run = controller(app).getBtRun();
        run.performClick();
        // Before any assembly, Run only shows a toast and starts nothing.
        assertEquals("Code not yet assembled, please assemble before first run", ShadowToast.getTextOfLatestToast());

        // X runs from 0 to 3 and paint stores X+2 at $0200+X. Carry is clear on each adc: it
        // starts clear after reset, and cpx clears it while X < 4. So $0200 to $0203 get 2, 3, 4
        // and 5. When X = 4, Z is set, so beq skips lda #$0f and A keeps 5. Every jsr is matched
        // by rts, so SP ends back at $ff.
        app.assemble("  ldx #$00\n"
                + "loop:\n"
                + "  jsr paint\n"
                + "  inx\n"
                + "  cpx #$04\n"
                + "  bne loop\n"
                + "  beq done\n"
                + "  lda #$0f\n"
                + "done:\n"
                + "  brk\n"
                + "paint:\n"
                + "  txa\n"
                + "  adc #$02\n"
                + "  sta $0200,x\n"
                + "  rts\n");
        run.performClick();
        // Right after the click the program is still running, since execution continues in the
        // background.
        assertFalse(paused(run));
        AppDriver.waitFor(() -> paused(run));
        assertTrue(EmulatorState.terminated);
        for (int x = 0; x < 4; x++) {
            assertEquals(x + 2, Memory.read(0x200 + x));
        }
        assertEquals(0, Memory.read(0x204));
        assertEquals(4, EmulatorState.regX);
        assertEquals(5, EmulatorState.regA);
        assertEquals(0xff, EmulatorState.sp);

        // Once brk has terminated the program, Run refuses until a reset.
        run.performClick();
        assertEquals("Program terminated. Please reset", ShadowToast.getTextOfLatestToast());
        controller(app).getBtReset().performClick();
        assertFalse(EmulatorState.terminated);
    }

    @Test
    public void secondPressPausesAndResetWaitsForIt() {
        AppDriver app = new AppDriver();
        // The loop has no brk, so only a pause can stop it.
        app.assemble("loop:\n  inc $0200\n  jmp loop\n");
        ImageButton run = controller(app).getBtRun();
        run.performClick();
        // Waiting for the first increment proves the program is running before reset is tried, and
        // reset is refused while it runs.
        AppDriver.waitFor(() -> Memory.read(0x200) != 0);
        controller(app).getBtReset().performClick();
        assertEquals("Code is running, please pause before clearing", ShadowToast.getTextOfLatestToast());

        // The second press pauses, and because brk was never reached the program is paused but not
        // terminated.
        run.performClick();
        AppDriver.waitFor(() -> paused(run));
        assertFalse(EmulatorState.running);
        assertFalse(EmulatorState.terminated);
    }

    @Test
    public void resetRestoresRegistersAndClearsZeroPageAndScreen() {
        AppDriver app = new AppDriver();
        // Writes to zero page ($10), to screen memory ($0300, inside the 32x32 area from $0200)
        // and to the stack, and sets carry, so reset has something to undo in each area.
        app.assemble("lda #$07\nldx #$03\nsta $10\nsta $0300\npha\nsec\nbrk\n");
        ImageButton run = controller(app).getBtRun();
        run.performClick();
        AppDriver.waitFor(() -> paused(run));
        assertEquals(7, Memory.read(0x300));

        controller(app).getBtReset().performClick();
        assertEquals(0x600, EmulatorState.pc);
        assertEquals(0xff, EmulatorState.sp);
        assertEquals(0, EmulatorState.regA);
        assertEquals(0, EmulatorState.regX);
        // After reset the status register is 0x30, not zero.
        assertEquals(0x30, EmulatorState.statusFlags);
        assertEquals(0, Memory.read(0x10));
        assertEquals(0, Memory.read(0x300));
        // Reset keeps the assembled program at $0600, whose first byte is lda immediate.
        assertEquals(0xa9, Memory.read(0x600));
    }

    @Test
    public void directionKeysReachARunningProgram() {
        AppDriver app = new AppDriver();
        // Each direction key writes its own code to $ff whether or not a program is loaded or
        // running.
        controller(app).getBtUp().performClick();
        assertEquals(0x77, Memory.read(0xff));
        controller(app).getBtDown().performClick();
        assertEquals(0x73, Memory.read(0xff));
        controller(app).getBtLeft().performClick();
        assertEquals(0x61, Memory.read(0xff));

        // Busy-waits until $ff holds $64, the code the right key writes, then stores it to $0200
        // and stops.
        app.assemble("wait:\n  lda $ff\n  cmp #$64\n  bne wait\n  sta $0200\n  brk\n");
        ImageButton run = controller(app).getBtRun();
        run.performClick();
        // The key must be pressed only after the program is running, so the write is seen by the
        // loop and not before it.
        AppDriver.waitFor(() -> EmulatorState.running);
        controller(app).getBtRight().performClick();
        AppDriver.waitFor(() -> paused(run));
        assertEquals(0x64, Memory.read(0x200));
    }

    @Test
    public void buttonDialogsStoreValidPairsAndRefuseOthers() {
        AppDriver app = new AppDriver();
        // The A and B pairs are stored under the keys a_address, a_value, b_address and b_value in
        // the "my_preference" preferences file.
        SharedPreferences preferences = app.activity.getSharedPreferences("my_preference", Context.MODE_PRIVATE);
        // Both fields are read as hex: "210" becomes $0210 and "0c" becomes $0c.
        setButton(app, R.id.action_setButtonA, R.id.buttonA_addr, R.id.buttonA_val, "210", "0c");
        assertEquals(0x210, preferences.getInt("a_address", -1));
        assertEquals(0x0c, preferences.getInt("a_value", -1));
        controller(app).getBtA().performClick();
        assertEquals(0x0c, Memory.read(0x210));

        setButton(app, R.id.action_setButtonB, R.id.buttonB_addr, R.id.buttonB_val, "211", "5");
        controller(app).getBtB().performClick();
        assertEquals(5, Memory.read(0x211));

        // A value that is not hex ("zz") or that does not fit in a byte ("100" is 256) is refused
        // with a toast. The stored pairs stay as they were.
        setButton(app, R.id.action_setButtonA, R.id.buttonA_addr, R.id.buttonA_val, "213", "zz");
        assertEquals("Invalid inputs for address or value!", ShadowToast.getTextOfLatestToast());
        // Clearing the toast record makes the second refusal prove its own toast.
        ShadowToast.reset();
        setButton(app, R.id.action_setButtonB, R.id.buttonB_addr, R.id.buttonB_val, "212", "100");
        assertEquals("Invalid inputs for address or value!", ShadowToast.getTextOfLatestToast());
        assertEquals(0x210, preferences.getInt("a_address", -1));
        assertEquals(0x211, preferences.getInt("b_address", -1));
        assertEquals(5, preferences.getInt("b_value", -1));
        // Clearing both cells first shows the buttons still write the earlier valid pairs. $0212
        // and $0213 stay zero because the refused pairs were never stored.
        Memory.write(0x210, 0);
        Memory.write(0x211, 0);
        controller(app).getBtA().performClick();
        controller(app).getBtB().performClick();
        assertEquals(0x0c, Memory.read(0x210));
        assertEquals(5, Memory.read(0x211));
        assertEquals(0, Memory.read(0x212) | Memory.read(0x213));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ppuDrawsEachScreenByteInItsTile() {
        AppDriver app = new AppDriver();
        Memory.write(0x200, 0x02);
        // 32 * 31 + 31 after $0200 is $05ff, the bottom-right tile.
        Memory.write(0x200 + 32 * 31 + 31, 0x15);
        PPU ppu = app.console.ppu;
        Bitmap bitmap = Bitmap.createBitmap(ppu.getWidth(), ppu.getHeight(), Bitmap.Config.ARGB_8888);
        ppu.drawScreen(new Canvas(bitmap));
        // Each tile is one thirty-second of the view in each direction; sampling at half a tile
        // from the tile's origin hits its centre. The third sample is the centre of the second
        // tile, whose byte is zero.
        int width = ppu.getWidth() / 32;
        int height = ppu.getHeight() / 32;
        assertEquals(Color.RED, bitmap.getPixel(width / 2, height / 2));
        assertEquals(Color.GREEN, bitmap.getPixel(ppu.getWidth() - width / 2, ppu.getHeight() - height / 2));
        assertEquals(Color.BLACK, bitmap.getPixel(width + width / 2, height / 2));
    }
}
