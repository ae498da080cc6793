/*
 * Exercises the assembler end to end through AppDriver: source text goes in, and the tests read
 * the resulting bytes back from Memory starting at $0600. They also check the
 * EmulatorState.assembled flag and whether the editor toolbar's hexdump and disassemble items are
 * enabled. Failures are checked through the returned status string and the numbered error in the
 * info log. Each test builds a fresh AppDriver, but Memory and EmulatorState are static, so
 * results are read from shared state.
 */
package com.obdenex.learn6502assembly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssembleTest {
    /**
     * Stores the defined value $01 at $0200+X and increments X until it wraps to zero, so the loop
     * runs 256 times before brk. It assembles to nine bytes.
     */
    private static final String PROGRAM = "define white $01\n"
            + "  lda #white\n"
            + "loop:\n"
            + "  sta $0200,x\n"
            + "  inx\n"
            + "  bne loop\n"
            + "  brk\n";

    /**
     * Finds a menu item by id on the toolbar inside the editor fragment's view, which only exists
     * once the fragment has a view.
     */
    private static MenuItem item(AppDriver app, int id) {
        return ((Toolbar) app.editor.requireView().findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    @Test
    public void programAssemblesIntoMemoryAt0600() {
        AppDriver app = new AppDriver();
        // Before any successful assembly, neither output action may be used.
        assertFalse(item(app, R.id.action_hexdump).isEnabled());
        assertFalse(item(app, R.id.action_disassemble).isEnabled());

        assertEquals("Assemble successfully!", app.assemble(PROGRAM));
        // Here sta $0200,x is stored little-endian as 9d 00 02. For bne, fa is -6: the next pc
        // after bne at $606 is $608, and $608 - 6 = $602, the loop label.
        int[] expected = {0xa9, 0x01, 0x9d, 0x00, 0x02, 0xe8, 0xd0, 0xfa, 0x00};
        for (int i = 0; i < expected.length; i++) {
            // Masking with 0xff keeps only the low eight bits, so the comparison holds whatever
            // the sign of the value read.
            assertEquals(expected[i], Memory.read(0x600 + i) & 0xff);
        }
        assertTrue(EmulatorState.assembled);
        assertTrue(item(app, R.id.action_hexdump).isEnabled());
        assertTrue(item(app, R.id.action_disassemble).isEnabled());
    }

    @Test
    public void badLineFailsAndTheLogNamesIt() {
        AppDriver app = new AppDriver();
        assertEquals("Assemble failed!", app.assemble("lda #$01\nfoo bar\nbrk"));
        assertEquals("at line 2: Syntax error", app.info().trim());
        assertFalse(EmulatorState.assembled);
        assertFalse(item(app, R.id.action_hexdump).isEnabled());
    }

    @Test
    public void labelBytesAndIndirectJumpsAssembleAndABadDataEntryFails() {
        AppDriver app = new AppDriver();
        assertEquals("Assemble successfully!", app.assemble("  lda #<vector\n  ldx #>vector\n  jmp (vector)\nvector:\n  dcb $00, 6\n"));
        // The vector label lands at $0607 (2 + 2 + 3 bytes after $0600), so #< gives 07 and #>
        // gives 06. jmp (vector) becomes 6c 07 06, and dcb emits 00 06.
        int[] expected = {0xa9, 0x07, 0xa2, 0x06, 0x6c, 0x07, 0x06, 0x00, 0x06};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], Memory.read(0x600 + i) & 0xff);
        }

        // An empty entry between two commas in dcb is a syntax error on that line.
        assertEquals("Assemble failed!", app.assemble("dcb 1,,2\nbrk"));
        assertEquals("at line 1: Syntax error", app.info().trim());
    }

    @Test
    public void codeOverTheSizeLimitIsRefused() {
        AppDriver app = new AppDriver();
        StringBuilder code = new StringBuilder();
        // Each lda $1234 is a 3-byte absolute load, so 900 lines make 2700 bytes, over the
        // 2560-byte limit.
        for (int i = 0; i < 900; i++) {
            code.append("lda $1234\n");
        }
        assertEquals("Assemble failed, maximum code size is 2560 bytes", app.assemble(code.toString()));
    }

    @Test
    public void hexdumpAndDisassemblyPrintTheProgram() {
        AppDriver app = new AppDriver();
        app.assemble(PROGRAM);
        AppDriver.menu(app.editor, R.id.action_hexdump);
        // The hexdump prints a length line and a blank line, then the start address with every
        // byte followed by a space.
        assertEquals("Code length: 9\n\n0x600:a9 01 9d 00 02 e8 d0 fa 00 \n", app.info());

        AppDriver.menu(app.editor, R.id.action_disassemble);
        // Only rows 0 and 2 to 6 are checked. Columns are padded to fixed widths, the immediate
        // prints as 1 without a hex prefix, and the branch shows its target address $602 rather
        // than the raw offset.
        String[] rows = app.info().split("\n");
        assertEquals("Address HexDump   Code      ", rows[0]);
        assertEquals("0x600   a9 01     lda #1    ", rows[2]);
        assertEquals("0x602   9d 00 02  sta $0200,x", rows[3]);
        assertEquals("0x605   e8        inx       ", rows[4]);
        assertEquals("0x606   d0 fa     bne $602  ", rows[5]);
        assertEquals("0x608   00        brk       ", rows[6]);
        assertEquals(7, rows.length);
    }
}
