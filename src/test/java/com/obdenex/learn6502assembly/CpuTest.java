/*
 * Checks 6502 instruction behaviour directly on Assembler, Memory and EmulatorState, without an
 * Android runner. load assembles a program into $0600, clears the zero page and resets the CPU.
 * run then calls EmulatorState.step until the terminated flag is set. Results are read from the
 * static register fields and from memory, and flags are compared under a mask so that only the
 * bits each case is about are checked.
 */
package com.obdenex.learn6502assembly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The 6502 rules the console and the debugger rest on, run on programs the app's assembler builds.
 */
public class CpuTest {
    /**
     * Status register bit masks: C is bit 0, Z bit 1, V bit 6 and N bit 7.
     */
    private static final int C = 0x01, Z = 0x02, V = 0x40, N = 0x80;

    /**
     * Assembles the code into $0600 and resets the CPU, as Assemble does.
     */
    static void load(String code) {
        // Any assembly error throws an AssertionError carrying the assembler's log, so a mistyped
        // test program fails at once instead of running stale code.
        Assembler assembler = Assembler.getInstance(new Assembler.Listener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                throw new AssertionError(Assembler.getInstance(this).getLog().toString());
            }
        });
        assembler.assemble(code);
        // Memory and EmulatorState are static and shared, so the zero page is cleared to stop
        // values from an earlier program leaking into this one.
        Memory.clearZeroPage();
        EmulatorState.reset();
    }

    private static void run(String code) {
        load(code);
        // The cap of 100000 steps stops a program that never reaches brk from hanging; the
        // assertion then fails it.
        for (int i = 0; i < 100000 && !EmulatorState.terminated; i++) {
            EmulatorState.step();
        }
        assertTrue(EmulatorState.terminated);
    }

    private static void assertFlags(int expected, int mask) {
        // Comparing binary strings makes a failure show which bits differ.
        assertEquals(Integer.toBinaryString(expected), Integer.toBinaryString(EmulatorState.statusFlags & mask));
    }

    @Test
    public void adcSetsCarryAndOverflowInBinary() {
        // $50 + $50 = $a0: two positives give a negative, so V and N are set and there is no
        // carry.
        run("clc\nlda #$50\nadc #$50\nbrk");
        assertEquals(0xa0, EmulatorState.regA);
        assertFlags(V | N, C | Z | V | N);
        // With carry in, $ff + $01 + 1 = $101, which leaves $01 and sets C.
        run("sec\nlda #$ff\nadc #$01\nbrk");
        assertEquals(0x01, EmulatorState.regA);
        assertFlags(C, C | Z | V | N);
        // $80 + $80 = $100 leaves 0 with C and Z. V is set because two negatives gave a
        // non-negative result.
        run("clc\nlda #$80\nadc #$80\nbrk");
        assertEquals(0x00, EmulatorState.regA);
        assertFlags(C | Z | V, C | Z | V | N);
    }

    @Test
    public void sbcBorrowsThroughCarryInBinary() {
        // With C set there is no extra borrow: $50 - $f0 wraps to $60. Carry clears to show the
        // borrow, and V stays clear since 80 - (-16) = 96 fits.
        run("sec\nlda #$50\nsbc #$f0\nbrk");
        assertEquals(0x60, EmulatorState.regA);
        assertFlags(0, C | V);
        // With C clear one more is taken: $50 - $b0 - 1 = $9f. 80 - (-80) - 1 = 159 does not fit a
        // signed byte, so V and N are set.
        run("clc\nlda #$50\nsbc #$b0\nbrk");
        assertEquals(0x9f, EmulatorState.regA);
        assertFlags(V | N, C | V | N);
        // Equal operands leave 0, with no borrow (C set) and Z set.
        run("sec\nlda #$05\nsbc #$05\nbrk");
        assertFlags(C | Z, C | Z);
    }

    @Test
    public void adcAndSbcWorkInDecimalWhenDIsSet() {
        // In decimal mode $19 + $28 = $47 with no carry. $58 + $46 plus carry 1 is 105, giving $05
        // with C set.
        run("sed\nclc\nlda #$19\nadc #$28\nbrk");
        assertEquals(0x47, EmulatorState.regA);
        assertFlags(0, C);
        run("sed\nsec\nlda #$58\nadc #$46\nbrk");
        assertEquals(0x05, EmulatorState.regA);
        assertFlags(C, C);
        // Decimal subtraction: 46 - 12 = 34 with no borrow. 12 - 21 wraps to 91 and clears C to
        // signal the borrow.
        run("sed\nsec\nlda #$46\nsbc #$12\nbrk");
        assertEquals(0x34, EmulatorState.regA);
        assertFlags(C, C);
        run("sed\nsec\nlda #$12\nsbc #$21\nbrk");
        assertEquals(0x91, EmulatorState.regA);
        assertFlags(0, C);
    }

    @Test
    public void comparesSetCarryZeroAndNegative() {
        // Compare sets C when the register is at least the operand and Z when equal. $10 - $20
        // leaves $f0, which sets N without C.
        run("lda #$10\ncmp #$10\nbrk");
        assertFlags(C | Z, C | Z | N);
        run("ldx #$10\ncpx #$20\nbrk");
        assertFlags(N, C | Z | N);
        run("ldy #$20\ncpy #$10\nbrk");
        assertFlags(C, C | Z | N);
        // bit ANDs A with memory: $01 & $c0 = 0 sets Z, while N and V are copied from bits 7 and 6
        // of $c0.
        run("lda #$c0\nsta $10\nlda #$01\nbit $10\nbrk");
        assertFlags(Z | V | N, Z | V | N);
    }

    @Test
    public void stackRoundTrip() {
        // php saves C (and the N left by lda #$aa). The later clc and lda #$00 are undone by plp
        // and pla, and the two pulls return SP to $ff.
        run("lda #$aa\npha\nsec\nphp\nlda #$00\nclc\nplp\npla\nbrk");
        assertEquals(0xaa, EmulatorState.regA);
        assertFlags(C | N, C | N);
        assertEquals(0xff, EmulatorState.sp);
        // txs copies X into SP and tsx copies it back, so both read $80.
        run("ldx #$80\ntxs\ntsx\nbrk");
        assertEquals(0x80, EmulatorState.sp);
        assertEquals(0x80, EmulatorState.regX);
    }

    @Test
    public void indirectModesReadThroughZeroPagePointers() {
        // With X = 2, ($10,x) reads its pointer from $12/$13, which holds $0300. ($12),y adds Y =
        // 5 to that pointer, giving $0305. The final lda ($10,x) reads $0300 back.
        run("lda #$00\nsta $12\nlda #$03\nsta $13\nldx #$02\nlda #$09\nsta ($10,x)\n"
                + "ldy #$05\nlda #$0a\nsta ($12),y\nlda ($10,x)\nbrk");
        assertEquals(0x09, Memory.read(0x300));
        assertEquals(0x0a, Memory.read(0x305));
        assertEquals(0x09, EmulatorState.regA);

        // The pointer at $0200/$0201 is $060e, the address of lda #$01 after the first brk. A = 1
        // shows the jump went through the pointer.
        run("lda #$0e\nsta $0200\nlda #$06\nsta $0201\njmp ($0200)\nbrk\nlda #$01\nbrk");
        assertEquals(0x01, EmulatorState.regA);
    }

    @Test
    public void zeroPageXWrapsWithinTheZeroPage() {
        // $10 + $ff would be $10f, but zero-page indexing wraps to $0f, leaving $010f untouched.
        run("ldx #$ff\nlda #$44\nsta $10,x\nlda $10,x\nbrk");
        assertEquals(0x44, Memory.read(0x0f));
        assertEquals(0, Memory.read(0x10f));
        assertEquals(0x44, EmulatorState.regA);
    }

    @Test
    public void labelLowAndHighBytesAssembleAsImmediates() {
        // lda #< and ldx #> take two bytes each and brk one, so data sits at $0605: low byte $05,
        // high byte $06.
        run("lda #<data\nldx #>data\nbrk\ndata:\ndcb $01");
        assertEquals(0x05, EmulatorState.regA);
        assertEquals(0x06, EmulatorState.regX);
    }

    @Test
    public void shiftsAndRotatesMoveBitsThroughCarry() {
        // asl moves bit 7 of $81 into C and leaves $02. ror with C set moves carry into bit 7 and
        // bit 0 into C, giving $80 with N.
        run("lda #$81\nasl\nbrk");
        assertEquals(0x02, EmulatorState.regA);
        assertFlags(C, C);
        run("sec\nlda #$01\nror\nbrk");
        assertEquals(0x80, EmulatorState.regA);
        assertFlags(C | N, C | N);
        // lsr shifts the 1 out into C, and rol brings it back in, leaving $20 at 1.
        run("lda #$01\nsta $20\nlsr $20\nrol $20\nbrk");
        assertEquals(0x01, Memory.read(0x20));
    }
}
