/*
 * Emulates the 6502 instruction set over Memory, with registers and flags in static fields, so
 * every caller shares one CPU. step fetches an opcode at pc, decodes it in one switch and relies
 * on helpers for addressing modes, flag updates, arithmetic and the stack. run repeats step until
 * running is cleared or an opcode with no case sets terminated. Registers and addresses are masked
 * to 8 or 16 bits after arithmetic, so values stay in range without overflow checks.
 */
package com.obdenex.learn6502assembly;

import java.util.Random;

/**
 * The 6502 CPU that runs the assembled program in Memory: registers, flags and the run state
 * shared by the console, the debugger and the editor.
 */
class EmulatorState {
    /**
     * Bit masks within statusFlags; bit 5 has no constant and is only forced on by PHP.
     */
    private static final int FLAG_C = 0x01;
    private static final int FLAG_Z = 0x02;
    private static final int FLAG_I = 0x04;
    private static final int FLAG_D = 0x08;
    private static final int FLAG_B = 0x10;
    private static final int FLAG_V = 0x40;
    private static final int FLAG_N = 0x80;
    /**
     * Bit 5 always reads 1 and B is shown set, as after a reset.
     */
    private static final int RESET_FLAGS = 0x30;
    private static final Random RANDOM = new Random();

    /**
     * Set by Run and cleared by a second press, while the run loop reads it on another thread.
     */
    static volatile boolean running;
    static boolean assembled;
    /**
     * Set when BRK, or an opcode the assembler never writes, ends the program.
     */
    static boolean terminated;
    /**
     * Start address of the program; reset restores the same value.
     */
    static int pc = 0x600;
    /**
     * 8 bits; the stack lives at $0100 + sp.
     */
    static int sp = 0xff;
    /**
     * Each holds 0-255, because every write goes through setNZ or copies another register.
     */
    static int regA;
    static int regX;
    static int regY;
    /**
     * N V - B D I Z C, bit 7 to 0.
     */
    static int statusFlags = RESET_FLAGS;

    /**
     * Registers back to their start and terminated cleared; running and assembled stay.
     */
    static void reset() {
        pc = 0x600;
        sp = 0xff;
        regA = 0;
        regX = 0;
        regY = 0;
        statusFlags = RESET_FLAGS;
        terminated = false;
    }

    /**
     * The run itself: steps while running and not terminated.
     */
    static void run() {
        // running is volatile, so a clear from another thread stops the loop before the next step;
        // terminated is set by step on the loop's own thread.
        while (running && !terminated) {
            step();
        }
    }

    private static int read(int address) {
        // Masking here lets callers pass unmasked sums: read(0x10005) reads $0005, and the result
        // is always 0-255.
        return Memory.read(address & 0xffff) & 0xff;
    }

    private static void write(int address, int value) {
        Memory.write(address & 0xffff, value & 0xff);
    }

    private static int fetch() {
        int value = read(pc);
        // pc wraps from $ffff to $0000.
        pc = (pc + 1) & 0xffff;
        return value;
    }

    private static int fetchWord() {
        // Java evaluates the left operand first, so the first byte is the low one: bytes $00 $06
        // give $0600.
        return fetch() | (fetch() << 8);
    }

    private static int zeroPageWord(int address) {
        // Both bytes come from zero page: a pointer at $ff takes its high byte from $00.
        return read(address & 0xff) | (read((address + 1) & 0xff) << 8);
    }

    private static void push(int value) {
        // Writes, then decrements: with sp $ff the first push goes to $01ff and sp becomes $fe.
        // pull increments first, so it reads back the last pushed byte.
        write(0x100 + sp, value);
        sp = (sp - 1) & 0xff;
    }

    private static int pull() {
        sp = (sp + 1) & 0xff;
        return read(0x100 + sp);
    }

    private static void setFlag(int flag, boolean on) {
        statusFlags = on ? statusFlags | flag : statusFlags & ~flag;
    }

    private static boolean flag(int flag) {
        return (statusFlags & flag) != 0;
    }

    private static int setNZ(int value) {
        // Masking first makes a carry-out read as zero: 0x100 gives 0 and sets Z.
        value &= 0xff;
        setFlag(FLAG_Z, value == 0);
        setFlag(FLAG_N, (value & 0x80) != 0);
        return value;
    }

    private static void adc(int value) {
        // FLAG_C is bit 0, so carry is 0 or 1.
        int carry = statusFlags & FLAG_C;
        int sum = regA + value + carry;
        // V is set when both operands have the same sign and the binary sum's sign differs: $50 +
        // $50 = $a0 sets V.
        setFlag(FLAG_V, (~(regA ^ value) & (regA ^ sum) & 0x80) != 0);
        if (flag(FLAG_D)) {
            // Decimal example with C clear, $19 + $28: low = 9 + 8 = 17, adjusted to (23 & $0f) +
            // $10 = $17; sum = $10 + $20 + $17 = $47. V still comes from the binary sum above.
            int low = (regA & 0x0f) + (value & 0x0f) + carry;
            if (low >= 0x0a) {
                low = ((low + 0x06) & 0x0f) + 0x10;
            }
            sum = (regA & 0xf0) + (value & 0xf0) + low;
            // A high digit past 9 adds $60 so it carries out: $50 + $50 gives $a0, then $100, so C
            // is set and A becomes $00.
            if (sum >= 0xa0) {
                sum += 0x60;
            }
        }
        setFlag(FLAG_C, sum > 0xff);
        regA = setNZ(sum);
    }

    private static void sbc(int value) {
        // Carry set means no borrow, so borrow is 0 or 1.
        int borrow = 1 - (statusFlags & FLAG_C);
        int difference = regA - value - borrow;
        setFlag(FLAG_V, ((regA ^ value) & (regA ^ difference) & 0x80) != 0);
        // C comes from the binary difference, before any decimal adjustment.
        setFlag(FLAG_C, difference >= 0);
        if (flag(FLAG_D)) {
            // Decimal example with C set, $42 - $15: low = 2 - 5 = -3, adjusted to (-9 & $0f) -
            // $10 = -9; difference = $40 - $10 - 9 = $27.
            int low = (regA & 0x0f) - (value & 0x0f) - borrow;
            if (low < 0) {
                low = ((low - 0x06) & 0x0f) - 0x10;
            }
            difference = (regA & 0xf0) - (value & 0xf0) + low;
            if (difference < 0) {
                difference -= 0x60;
            }
        }
        regA = setNZ(difference);
    }

    private static void compare(int register, int value) {
        // C is an unsigned register >= value; N and Z come from the masked difference, e.g. 5
        // against 7 gives $fe, so N is set and C is clear.
        setFlag(FLAG_C, register >= value);
        setNZ(register - value);
    }

    private static void bit(int value) {
        // A is left unchanged; N and V are copied from bits 7 and 6 of the memory byte.
        setFlag(FLAG_Z, (regA & value) == 0);
        setFlag(FLAG_N, (value & 0x80) != 0);
        setFlag(FLAG_V, (value & 0x40) != 0);
    }

    private static int asl(int value) {
        setFlag(FLAG_C, (value & 0x80) != 0);
        return setNZ(value << 1);
    }

    private static int lsr(int value) {
        setFlag(FLAG_C, (value & 0x01) != 0);
        return setNZ(value >> 1);
    }

    private static int rol(int value) {
        int carry = statusFlags & FLAG_C;
        setFlag(FLAG_C, (value & 0x80) != 0);
        // The old carry goes into bit 0, and bit 7 moves out into C.
        return setNZ((value << 1) | carry);
    }

    private static int ror(int value) {
        // The old carry is moved to bit 7, which ror shifts into the result.
        int carry = (statusFlags & FLAG_C) << 7;
        setFlag(FLAG_C, (value & 0x01) != 0);
        return setNZ((value >> 1) | carry);
    }

    private static void branch(boolean taken) {
        // The offset byte is always fetched, so an untaken branch still skips it. The target is
        // relative to the next instruction, so $fe lands on the branch opcode itself.
        int offset = fetch();
        if (taken) {
            // The offset byte is signed: $80-$ff branch back.
            pc = (pc + (offset < 0x80 ? offset : offset - 0x100)) & 0xffff;
        }
    }

    /**
     * Read-modify-write on memory, as ASL, LSR, ROL, ROR, INC and DEC do.
     */
    private interface Modify {
        int apply(int value);
    }

    private static void modify(int address, Modify operation) {
        // The address is computed once, and the same byte is read and then written.
        write(address, operation.apply(read(address)));
    }

    private static int zeroPageX() {
        // The indexed address wraps inside zero page: $f0 with X = $20 gives $10.
        return (fetch() + regX) & 0xff;
    }

    private static int zeroPageY() {
        return (fetch() + regY) & 0xff;
    }

    private static int absoluteX() {
        return (fetchWord() + regX) & 0xffff;
    }

    private static int absoluteY() {
        return (fetchWord() + regY) & 0xffff;
    }

    private static int indirectX() {
        // fetch() + regX may pass $ff; zeroPageWord masks it, so the pointer stays in zero page.
        return zeroPageWord(fetch() + regX);
    }

    private static int indirectY() {
        // Y is added to the 16-bit address read from the pointer, not to the pointer.
        return (zeroPageWord(fetch()) + regY) & 0xffff;
    }

    private static int immediate() {
        // Returns the operand's own address, so read() yields the immediate byte and immediate
        // mode goes through the same path as memory modes.
        int address = pc;
        pc = (pc + 1) & 0xffff;
        return address;
    }

    /**
     * Operand address for the eight modes of the ALU group (ORA, AND, EOR, ADC, STA, LDA, CMP,
     * SBC), chosen by bits 2-4 of the opcode. The memory forms of the shifts, rotates, INC and DEC
     * keep their zero page, absolute and X-indexed modes at the same bits.
     */
    private static int aluAddress(int opcode) {
        // Example: $b5 (LDA) is 101 101 01 in binary, so bits 2-4 are 5, zero page,X.
        switch ((opcode >> 2) & 0x07) {
            case 0:
                return indirectX();
            case 1:
                return fetch();
            case 2:
                return immediate();
            case 3:
                return fetchWord();
            case 4:
                return indirectY();
            case 5:
                return zeroPageX();
            case 6:
                return absoluteY();
            default:
                return absoluteX();
        }
    }

    /**
     * Executes the instruction at pc. A fresh random byte is at $fe before it runs.
     */
    static void step() {
        // Written before the fetch, so each instruction sees a new value at $fe.
        write(0xfe, RANDOM.nextInt(256));
        int opcode = fetch();
        switch (opcode) {
            // ORA, AND, EOR, ADC, STA, LDA, CMP, SBC in all their modes
            case 0x01: case 0x05: case 0x09: case 0x0d: case 0x11: case 0x15: case 0x19: case 0x1d:
                regA = setNZ(regA | read(aluAddress(opcode)));
                break;
            case 0x21: case 0x25: case 0x29: case 0x2d: case 0x31: case 0x35: case 0x39: case 0x3d:
                regA = setNZ(regA & read(aluAddress(opcode)));
                break;
            case 0x41: case 0x45: case 0x49: case 0x4d: case 0x51: case 0x55: case 0x59: case 0x5d:
                regA = setNZ(regA ^ read(aluAddress(opcode)));
                break;
            case 0x61: case 0x65: case 0x69: case 0x6d: case 0x71: case 0x75: case 0x79: case 0x7d:
                adc(read(aluAddress(opcode)));
                break;
            case 0x81: case 0x85: case 0x8d: case 0x91: case 0x95: case 0x99: case 0x9d:
                write(aluAddress(opcode), regA);
                break;
            case 0xa1: case 0xa5: case 0xa9: case 0xad: case 0xb1: case 0xb5: case 0xb9: case 0xbd:
                regA = setNZ(read(aluAddress(opcode)));
                break;
            case 0xc1: case 0xc5: case 0xc9: case 0xcd: case 0xd1: case 0xd5: case 0xd9: case 0xdd:
                compare(regA, read(aluAddress(opcode)));
                break;
            case 0xe1: case 0xe5: case 0xe9: case 0xed: case 0xf1: case 0xf5: case 0xf9: case 0xfd:
                sbc(read(aluAddress(opcode)));
                break;

            // Shifts, rotates, INC and DEC, on A or on memory
            case 0x0a: regA = asl(regA); break;
            case 0x4a: regA = lsr(regA); break;
            case 0x2a: regA = rol(regA); break;
            case 0x6a: regA = ror(regA); break;
            case 0x06: case 0x16: case 0x0e: case 0x1e:
                modify(aluAddress(opcode), EmulatorState::asl);
                break;
            case 0x46: case 0x56: case 0x4e: case 0x5e:
                modify(aluAddress(opcode), EmulatorState::lsr);
                break;
            case 0x26: case 0x36: case 0x2e: case 0x3e:
                modify(aluAddress(opcode), EmulatorState::rol);
                break;
            case 0x66: case 0x76: case 0x6e: case 0x7e:
                modify(aluAddress(opcode), EmulatorState::ror);
                break;
            case 0xe6: case 0xf6: case 0xee: case 0xfe:
                modify(aluAddress(opcode), v -> setNZ(v + 1));
                break;
            case 0xc6: case 0xd6: case 0xce: case 0xde:
                modify(aluAddress(opcode), v -> setNZ(v - 1));
                break;

            // BIT, compares on X and Y
            case 0x24: bit(read(fetch())); break;
            case 0x2c: bit(read(fetchWord())); break;
            // The immediate forms compare against the fetched byte itself, not against memory.
            case 0xe0: compare(regX, fetch()); break;
            case 0xe4: compare(regX, read(fetch())); break;
            case 0xec: compare(regX, read(fetchWord())); break;
            case 0xc0: compare(regY, fetch()); break;
            case 0xc4: compare(regY, read(fetch())); break;
            case 0xcc: compare(regY, read(fetchWord())); break;

            // Loads and stores of X and Y
            case 0xa2: regX = setNZ(fetch()); break;
            case 0xa6: regX = setNZ(read(fetch())); break;
            // LDX uses Y for indexing, since X is the register being loaded.
            case 0xb6: regX = setNZ(read(zeroPageY())); break;
            case 0xae: regX = setNZ(read(fetchWord())); break;
            case 0xbe: regX = setNZ(read(absoluteY())); break;
            case 0xa0: regY = setNZ(fetch()); break;
            case 0xa4: regY = setNZ(read(fetch())); break;
            case 0xb4: regY = setNZ(read(zeroPageX())); break;
            case 0xac: regY = setNZ(read(fetchWord())); break;
            case 0xbc: regY = setNZ(read(absoluteX())); break;
            case 0x86: write(fetch(), regX); break;
            case 0x96: write(zeroPageY(), regX); break;
            case 0x8e: write(fetchWord(), regX); break;
            case 0x84: write(fetch(), regY); break;
            case 0x94: write(zeroPageX(), regY); break;
            case 0x8c: write(fetchWord(), regY); break;

            // Transfers, increments and decrements of registers
            case 0xaa: regX = setNZ(regA); break;
            case 0x8a: regA = setNZ(regX); break;
            case 0xa8: regY = setNZ(regA); break;
            case 0x98: regA = setNZ(regY); break;
            // TSX sets N and Z; TXS on the next line copies X into sp without touching flags.
            case 0xba: regX = setNZ(sp); break;
            case 0x9a: sp = regX; break;
            case 0xe8: regX = setNZ(regX + 1); break;
            case 0xca: regX = setNZ(regX - 1); break;
            case 0xc8: regY = setNZ(regY + 1); break;
            case 0x88: regY = setNZ(regY - 1); break;

            // Flags
            case 0x18: setFlag(FLAG_C, false); break;
            case 0x38: setFlag(FLAG_C, true); break;
            case 0x58: setFlag(FLAG_I, false); break;
            case 0x78: setFlag(FLAG_I, true); break;
            case 0xb8: setFlag(FLAG_V, false); break;
            case 0xd8: setFlag(FLAG_D, false); break;
            case 0xf8: setFlag(FLAG_D, true); break;

            // Branches
            case 0x10: branch(!flag(FLAG_N)); break;
            case 0x30: branch(flag(FLAG_N)); break;
            case 0x50: branch(!flag(FLAG_V)); break;
            case 0x70: branch(flag(FLAG_V)); break;
            case 0x90: branch(!flag(FLAG_C)); break;
            case 0xb0: branch(flag(FLAG_C)); break;
            case 0xd0: branch(!flag(FLAG_Z)); break;
            case 0xf0: branch(flag(FLAG_Z)); break;

            // Jumps and the stack
            case 0x4c:
                pc = fetchWord();
                break;
            case 0x6c: {
                int pointer = fetchWord();
                // As on the 6502, a pointer at $xxff takes its high byte from $xx00.
                pc = read(pointer) | (read((pointer & 0xff00) | ((pointer + 1) & 0xff)) << 8);
                break;
            }
            case 0x20: {
                int target = fetchWord();
                // JSR pushes the address of its own last byte, high byte first. At $0600 pc is
                // $0603 after the operand, so $0602 is pushed; RTS pulls it and adds 1.
                int returnAddress = (pc - 1) & 0xffff;
                push(returnAddress >> 8);
                push(returnAddress);
                pc = target;
                break;
            }
            case 0x60:
                pc = ((pull() | (pull() << 8)) + 1) & 0xffff;
                break;
            case 0x40:
                // RTI pulls flags first and then pc, with no +1.
                statusFlags = pull();
                pc = pull() | (pull() << 8);
                break;
            case 0x48: push(regA); break;
            case 0x68: regA = setNZ(pull()); break;
            // PHP pushes with B and bit 5 set; PLP restores every bit just as it was pulled.
            case 0x08: push(statusFlags | FLAG_B | 0x20); break;
            case 0x28: statusFlags = pull(); break;
            case 0xea: break;

            // BRK, or an opcode the assembler never writes, ends the program
            default:
                // Opcode $00 (BRK) has no case and ends up here with every other unknown byte,
                // which ends the program and stops run.
                terminated = true;
                running = false;
                break;
        }
    }
}
