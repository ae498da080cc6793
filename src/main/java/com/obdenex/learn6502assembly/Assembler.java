/*
 * Turns 6502 assembly text into machine code written to Memory from address 0x600. assemble strips
 * ';' comments, records define values and label addresses in one loop, and substitutes define
 * values into operands. Each label gets a running address summed from sizeOf of the lines before
 * it. A second loop rewrites label names in operands as $hex addresses. assembleLines then hands
 * each non-empty line to assembleLine, which tries one addressing-mode pattern after another,
 * takes the opcode from the mnemonic's table at that mode's column, and writes opcode and operand
 * bytes at pc; pc, byteCount, ok, defines and labels live on the single shared instance, reset
 * before each run with non-blank code, and the outcome goes to the Listener and the HTML log.
 */
package com.obdenex.learn6502assembly;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * This class is used to parse the user's code and load the resulting
 * machine code into a Memory array
 * </p>
 * <p>
 * The code to be parsed by this class is located in Strings array 'lines'
 * initialized by the method assemble(String code)
 * </p>
 */
class Assembler {
    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares the same
     * pc, log, defines and labels.
     */
    private static Assembler instance; //single instance Type
    private final String name = "Assembler";
    /**
     * Holds the source split into lines after assemble has stripped comments, blanked define and
     * label lines, and substituted define values and label addresses; blanked lines keep their
     * index so position i is still source line i + 1.
     */
    public String[] lines;
    /**
     * Address the next emitted byte goes to; reset sets it to 0x600 and every Memory.write(pc++,
     * ...) in assembleLine advances it by one.
     */
    private int pc;
    /**
     * Total bytes emitted since the last reset. A line that fails adds nothing, except that dcb
     * has already counted each byte it wrote before reaching a bad entry.
     */
    public int byteCount = 0;
    /**
     * HTML fragments built with font tags, one per error; assemble empties it first, and the
     * errors from all failing lines of one run accumulate here.
     */
    private StringBuilder log = new StringBuilder();
    /**
     * Cleared by any failing line and set again only by reset, so a single bad line makes the
     * whole run end in onError.
     */
    private boolean ok = true;
    /**
     * Scratch matcher reassigned by each pattern test in assemble and assembleLine; its groups are
     * read right after the match that set it, before the next test overwrites it.
     */
    private Matcher matcher;
    /**
     * Receiver of the onSuccess or onError call at the end of assemble; getInstance replaces it on
     * every call, so the latest caller gets the result.
     */
    private Listener listener;
    /**
     * Each opcode table has twelve columns, one per addressing mode, in the order assembleLine
     * reads them: 0 immediate, 1 zero page, 2 zero page X, 3 zero page Y, 4 absolute, 5 absolute
     * X, 6 absolute Y, 7 indirect, 8 indirect X, 9 indirect Y, 10 implied or accumulator, 11
     * relative branch. A -3 marks a mode the instruction lacks; assembleLine reads only the column
     * its matched pattern stands for, so adcOpcodes[4], 0x6d, is ADC absolute.
     */
    private final int[] adcOpcodes = {0x69, 0x65, 0x75, -3, 0x6d, 0x7d, 0x79, -3, 0x61, 0x71, -3, -3};
    private final int[] andOpcodes = {0x29, 0x25, 0x35, -3, 0x2d, 0x3d, 0x39, -3, 0x21, 0x31, -3, -3};
    /**
     * ASL's column 10 entry is the accumulator form, written in source as the bare mnemonic and
     * matched by impliedPattern; LSR, ROL and ROR use the same layout.
     */
    private final int[] aslOpcodes = {-3, 0x06, 0x16, -3, 0x0e, 0x1e, -3, -3, -3, -3, 0x0a, -3};
    /**
     * Branch tables fill only column 11; the byte written after these opcodes is an offset
     * computed in assembleLine, not an address.
     */
    private final int[] bccOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0x90};
    private final int[] bcsOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0xb0};
    private final int[] beqOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0xf0};
    private final int[] bitOpcodes = {-3, 0x24, -3, -3, 0x2c, -3, -3, -3, -3, -3, -3, -3};
    private final int[] bmiOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0x30};
    private final int[] bneOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0xd0};
    private final int[] bplOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0x10};
    private final int[] bvcOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0x50};
    private final int[] bvsOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0x70};
    /**
     * BRK and the other one-byte instructions that follow fill only column 10.
     */
    private final int[] brkOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0x00, -3};
    private final int[] clcOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0x18, -3};
    private final int[] cldOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0xd8, -3};
    private final int[] cliOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0x58, -3};
    private final int[] clvOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0xb8, -3};
    private final int[] cmpOpcodes = {0xc9, 0xc5, 0xd5, -3, 0xcd, 0xdd, 0xd9, -3, 0xc1, 0xd1, -3, -3};
    private final int[] cpxOpcodes = {0xe0, 0xe4, -3, -3, 0xec, -3, -3, -3, -3, -3, -3, -3};
    private final int[] cpyOpcodes = {0xc0, 0xc4, -3, -3, 0xcc, -3, -3, -3, -3, -3, -3, -3};
    private final int[] decOpcodes = {-3, 0xc6, 0xd6, -3, 0xce, 0xde, -3, -3, -3, -3, -3, -3};
    private final int[] dexOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0xca, -3};
    private final int[] deyOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0x88, -3};
    private final int[] eorOpcodes = {0x49, 0x45, 0x55, -3, 0x4d, 0x5d, 0x59, -3, 0x41, 0x51, -3, -3};
    private final int[] incOpcodes = {-3, 0xe6, 0xf6, -3, 0xee, 0xfe, -3, -3, -3, -3, -3, -3};
    private final int[] inxOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0xe8, -3};
    private final int[] inyOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0xc8, -3};
    private final int[] jsrOpcodes = {-3, -3, -3, -3, 0x20, -3, -3, -3, -3, -3, -3, -3};
    /**
     * JMP fills the absolute column, read for "jmp $hhhh", and the indirect column 7, read for
     * "jmp ($hhhh)".
     */
    private final int[] jmpOpcodes = {-3, -3, -3, -3, 0x4c, -3, -3, 0x6c, -3, -3, -3, -3};
    private final int[] ldaOpcodes = {0xa9, 0xa5, 0xb5, -3, 0xad, 0xbd, 0xb9, -3, 0xa1, 0xb1, -3, -3};
    /**
     * LDX indexes with Y, so its entries sit in the zero page Y and absolute Y columns; STX
     * likewise uses column 3 for its indexed form.
     */
    private final int[] ldxOpcodes = {0xa2, 0xa6, -3, 0xb6, 0xae, -3, 0xbe, -3, -3, -3, -3, -3};
    private final int[] ldyOpcodes = {0xa0, 0xa4, 0xb4, -3, 0xac, 0xbc, -3, -3, -3, -3, -3, -3};
    private final int[] lsrOpcodes = {-3, 0x46, 0x56, -3, 0x4e, 0x5e, -3, -3, -3, -3, 0x4a, -3};
    private final int[] nopOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0xea, -3};
    private final int[] oraOpcodes = {0x09, 0x05, 0x15, -3, 0x0d, 0x1d, 0x19, -3, 0x01, 0x11, -3, -3};
    private final int[] phaOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0x48, -3};
    private final int[] phpOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0x08, -3};
    private final int[] plaOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0x68, -3};
    private final int[] plpOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0x28, -3};
    private final int[] rolOpcodes = {-3, 0x26, 0x36, -3, 0x2e, 0x3e, -3, -3, -3, -3, 0x2a, -3};
    private final int[] rorOpcodes = {-3, 0x66, 0x76, -3, 0x6e, 0x7e, -3, -3, -3, -3, 0x6a, -3};
    private final int[] rtiOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0x40, -3};
    private final int[] rtsOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0x60, -3};
    private final int[] sbcOpcodes = {0xe9, 0xe5, 0xf5, -3, 0xed, 0xfd, 0xf9, -3, 0xe1, 0xf1, -3, -3};
    private final int[] secOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0x38, -3};
    private final int[] sedOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0xf8, -3};
    private final int[] seiOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0x78, -3};
    private final int[] staOpcodes = {-3, 0x85, 0x95, -3, 0x8d, 0x9d, 0x99, -3, 0x81, 0x91, -3, -3};
    private final int[] stxOpcodes = {-3, 0x86, -3, 0x96, 0x8e, -3, -3, -3, -3, -3, -3, -3};
    private final int[] styOpcodes = {-3, 0x84, 0x94, -3, 0x8c, -3, -3, -3, -3, -3, -3, -3};
    private final int[] taxOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0xaa, -3};
    private final int[] tayOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0xa8, -3};
    private final int[] tsxOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0xba, -3};
    private final int[] txaOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0x8a, -3};
    private final int[] txsOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0x9a, -3};
    private final int[] tyaOpcodes = {-3, -3, -3, -3, -3, -3, -3, -3, -3, -3, 0x98, -3};
    /**
     * Matches "define NAME VALUE" with one to four hex-style characters, optionally after $;
     * assemble turns a $ value into decimal text, so "define screen $0200" stores "512", and keeps
     * other values as written.
     */
    private Pattern definePattern = Pattern.compile("^define\\s+(\\w+)\\s+(\\$?[a-f,0-9]{1,4})$", Pattern.CASE_INSENSITIVE);
    /**
     * Decimal 0 to 255 with no leading zeros; a number in this range selects the modes with a
     * one-byte operand.
     */
    private final String byteRangeRegex = "[0-9]|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]";
    /**
     * Decimal 256 to 65535; with the byte range it splits decimal operands by width, so "lda 255"
     * is zero page while "lda 256" is absolute.
     */
    private final String wordRangeRegex = "25[6-9]|2[6-9]\\d|[3-9]\\d{2}|[1-9]\\d{3}|[1-5]\\d{4}|6[0-4]\\d{3}|65[0-4]\\d{2}|655[0-2]\\d|6553[0-5]";
    /**
     * Matches dcb with or without a byte list; the list, possibly empty, is group 1.
     */
    private final Pattern dcbPattern = Pattern.compile("^dcb\\s*(.*)$", Pattern.CASE_INSENSITIVE);
    /**
     * A label line is only a word and a colon, such as "loop:"; any text after the colon on the
     * same line stops it from matching.
     */
    private final Pattern labelPattern = Pattern.compile("^(\\w+)\\s*:$");
    /**
     * Accepts "#<" or "#>" followed by three or four hex digits, the form label substitution makes
     * from "#<name"; assembleLine keeps the low byte for '<' and the high byte otherwise.
     */
    private final Pattern immediateHexLabelPattern = Pattern.compile("(adc|and|cmp|cpx|cpy|eor|lda|ldx|ldy|ora|sbc|wdm)\\s+#([<,>])\\$([a-f,0-9]{3,4})$", Pattern.CASE_INSENSITIVE);
    /**
     * The immediate operand is a decimal byte or $ with one or two hex digits, so "#256" or
     * "#$100" fails here; wdm is accepted by the pattern although no opcode table covers it.
     */
    private final Pattern immediatePattern = Pattern.compile("^(adc|and|cmp|cpx|cpy|eor|lda|ldx|ldy|ora|sbc|wdm)\\s+#(" + byteRangeRegex + "|\\$[a-f,0-9]{1,2})$", Pattern.CASE_INSENSITIVE);
    /**
     * Hex operands with one or two digits are zero page whatever their value, while "$0010", with
     * four digits, matches the absolute pattern instead.
     */
    private final Pattern zeroPagePattern = Pattern.compile("^(adc|and|asl|bit|cmp|cpx|cpy|dec|eor|inc|lda|ldx|ldy|lsr|ora|ror|rol|sbc|sta|stx|sty|wdm)\\s+(" + byteRangeRegex + "|\\$[a-f,0-9]{1,2})$", Pattern.CASE_INSENSITIVE);
    /**
     * Zero page X leaves out LDX and STX, which index with Y and are handled by zeroPageYPattern.
     */
    private final Pattern zeroPageXPattern = Pattern.compile("^(adc|and|asl|cmp|dec|eor|inc|lda|ldy|lsr|ora|ror|rol|sbc|sta|sty)\\s+(" + byteRangeRegex + "|\\$[a-f,0-9]{1,2})\\s*,\\s*([X,x])$", Pattern.CASE_INSENSITIVE);
    /**
     * Only LDX and STX; the register letter is captured but never read.
     */
    private final Pattern zeroPageYPattern = Pattern.compile("^(ldx|stx)\\s+(" + byteRangeRegex + "|\\$[a-f,0-9]{1,2})\\s*,\\s*([Y,y])$", Pattern.CASE_INSENSITIVE);
    /**
     * Absolute operands are three or four hex digits or decimal 256 to 65535; this is the shape
     * every label takes after substitution, since label addresses start at 0x600.
     */
    private final Pattern absolutePattern = Pattern.compile("^(adc|and|asl|bit|cmp|cpx|cpy|dec|eor|inc|jmp|jsr|lda|ldx|ldy|lsr|ora|ror|rol|sbc|sta|stx|sty)\\s+(" + wordRangeRegex + "|\\$[a-f,0-9]{3,4})$", Pattern.CASE_INSENSITIVE);
    /**
     * BIT, CPX, CPY, JMP, JSR, LDX, STX and STY are absent here, so those mnemonics with a wide
     * operand and ",x" match no pattern and end as syntax errors.
     */
    private final Pattern absoluteXPattern = Pattern.compile("^(adc|and|asl|cmp|dec|eor|inc|lda|ldy|lsr|ora|ror|rol|sbc|sta)\\s+(" + wordRangeRegex + "|\\$[a-f,0-9]{3,4})\\s*,\\s*([X,x])$", Pattern.CASE_INSENSITIVE);
    private final Pattern absoluteYPattern = Pattern.compile("^(adc|and|cmp|eor|lda|ldx|ora|sbc|sta)\\s+(" + wordRangeRegex + "|\\$[a-f,0-9]{3,4})\\s*,\\s*([Y,y])$", Pattern.CASE_INSENSITIVE);
    /**
     * Only JMP has an indirect form; spaces are allowed inside the parentheses, as in "jmp ( $0300
     * )".
     */
    private final Pattern indirectPattern = Pattern.compile("^(jmp)\\s+\\(\\s*(" + wordRangeRegex + "|\\$[a-f,0-9]{3,4})\\s*\\)$", Pattern.CASE_INSENSITIVE);
    /**
     * Indexed indirect puts the X inside the parentheses, "(zp,x)", while indirectYPattern puts
     * the Y after them, "(zp),y"; both take a one-byte zero page address.
     */
    private final Pattern indirectXPattern = Pattern.compile("^(adc|and|cmp|eor|lda|ora|sbc|sta)\\s+\\(\\s*(" + byteRangeRegex + "|\\$[a-f,0-9]{1,2})\\s*,\\s*[X,x]\\s*\\)$", Pattern.CASE_INSENSITIVE);
    private final Pattern indirectYPattern = Pattern.compile("^(adc|and|cmp|eor|lda|ora|sbc|sta)\\s+\\(\\s*(" + byteRangeRegex + "|\\$[a-f,0-9]{1,2})\\s*\\)\\s*,\\s*[Y,y]$", Pattern.CASE_INSENSITIVE);
    /**
     * Mnemonics written with no operand; ASL, LSR, ROL and ROR here are their accumulator forms.
     */
    private final Pattern impliedPattern = Pattern.compile("^(asl|brk|clc|sec|cli|sei|clv|cld|sed|lsr|nop|tax|txa|dex|inx|tay|tya|dey|iny|ror|rol|rti|rts|txs|tsx|pha|pla|php|plp)$", Pattern.CASE_INSENSITIVE);
    /**
     * A branch target must be an absolute address, three or four hex digits or decimal 256 and up,
     * such as a label rewritten to "$600"; assembleLine turns it into a one-byte offset.
     */
    private final Pattern branchPattern = Pattern.compile("^(bpl|bmi|bvc|bvs|bcc|bcs|bne|beq)\\s+(" + wordRangeRegex + "|\\$[a-f,0-9]{3,4})$", Pattern.CASE_INSENSITIVE);
    /**
     * This and the label patterns after it accept any word as operand and are read only by sizeOf,
     * so lines whose labels are still names can be sized before addresses are known.
     */
    private final Pattern absoluteLabelPattern = Pattern.compile("^(adc|and|asl|bit|cmp|cpx|cpy|dec|eor|inc|jmp|jsr|lda|ldx|ldy|lsr|ora|ror|rol|sbc|sta|stx|sty)\\s+\\w+$", Pattern.CASE_INSENSITIVE);
    private final Pattern absoluteXLabelPattern = Pattern.compile("^(adc|and|asl|cmp|dec|eor|inc|lda|ldy|lsr|ora|ror|rol|sbc|sta)\\s+\\w+\\s*,\\s*[x,X]$", Pattern.CASE_INSENSITIVE);
    private final Pattern absoluteYLabelPattern = Pattern.compile("^(adc|and|cmp|eor|lda|ldx|ora|sbc|sta)\\s+\\w+\\s*,\\s*[Y,y]$", Pattern.CASE_INSENSITIVE);
    /**
     * Used only to size "jmp (name)" as three bytes.
     */
    private final Pattern indirectLabelPattern = Pattern.compile("^jmp\\s+\\(\\s*\\w+\\s*\\)", Pattern.CASE_INSENSITIVE);
    /**
     * Sizes "bne loop" as two bytes before loop becomes $hhh.
     */
    private final Pattern branchLabelPattern = Pattern.compile("^(bpl|bmi|bvc|bvs|bcc|bcs|bne|beq)\\s+\\w+$", Pattern.CASE_INSENSITIVE);
    /**
     * Sizes "lda #<name" and "lda #>name" as two bytes before the name is rewritten to $hhh.
     */
    private final Pattern immediateSymbolPattern = Pattern.compile("^(adc|and|cmp|cpx|cpy|eor|lda|ldx|ldy|ora|sbc|wdm)\\s+#([<,>])(\\w+)$", Pattern.CASE_INSENSITIVE);
    /**
     * Define name to its value text, filled as define lines are met in assemble and cleared by
     * reset.
     */
    private final HashMap<String, String> defines = new HashMap<>();
    /**
     * Label name to the address of the instruction after it, computed by summing sizeOf; a
     * repeated name keeps the later address.
     */
    private final HashMap<String, Integer> labels = new HashMap<>();

    /**
     * Constructor of the class.
     */
    private Assembler() {
    }

    /**
     * Emits the bytes for one cleaned line at pc. The line is tested against the patterns in a
     * fixed order and the first match fixes the mode; in each branch the mnemonic picks its table
     * and the mode picks the column. Operand bytes follow the opcode little-endian, byteCount
     * grows by the bytes written, and the addresses used are passed with lineNumber to
     * Memory.writeWindow. A line matching nothing, or a mnemonic a branch doesn't list, clears ok
     * and logs an error, and later lines still assemble.
     */
    private void assembleLine(String line, int lineNumber) {
        int value;
        int opIndex = 0;
        String mnemonic;
        String operand;

        // dcb is tested first; its bytes go out one per entry with no opcode in front.
        matcher = dcbPattern.matcher(line);
        if (matcher.matches()) {//is array of bytes
            // A bare "dcb" writes nothing and is not an error.
            if (matcher.group(1).length() > 0) {
                String bytesRow = matcher.group(1);
                // Entries are split on commas and trimmed, so "dcb $0a, 16" gives "$0a" and "16",
                // written as 0x0a and 0x10.
                String[] bytes = bytesRow.split(",");
                int length = bytes.length;
                String[] byteRow = new String[length];
                for (int i = 0; i < bytes.length; i++) {
                    byteRow[i] = bytes[i].trim();
                }
                for (int i = 0; i < length; i++) {
                    String entry = byteRow[i];
                    // The address is recorded before the write, while pc still points at this
                    // entry's byte.
                    Memory.writeWindow(pc, lineNumber);
                    // An empty or unreadable entry fails the line as a syntax error.
                    try {
                        if (entry.charAt(0) == '$') {
                            // An entry starting with '$' is read as hex from the next character,
                            // any other as decimal, so "$ff" and "255" give the same byte.
                            Memory.write(pc++, Integer.parseInt(entry.substring(1), 16));
                        } else {
                            Memory.write(pc++, Integer.parseInt(entry, 10));
                        }
                    } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                        // The line stops at the first bad entry; the entries after it are not
                        // written.
                        ok = false;
                        log.append("at line " + "<font color=\"red\">" + lineNumber + "</font>" + ": <font color=\"blue\">Syntax error</font><br>");
                        return;
                    }
                    // Counted per entry, so a failure part way through leaves the earlier bytes
                    // written and counted: "dcb 1,x,3" writes 1 and then fails on "x".
                    byteCount++;
                }
            }
        } else if ((matcher = immediatePattern.matcher(line)).matches()) {//immediate addressing mode
            // Immediate mode, column 0: "lda #$10" and "lda #16" both emit 0xa9 then 0x10.
            mnemonic = matcher.group(1);
            operand = matcher.group(2);

            // A leading $ means hex after it; otherwise decimal, which the pattern already limits
            // to 0 to 255.
            if (operand.charAt(0) == '$') {
                value = Integer.parseInt(operand.substring(1), 16);
            } else {
                value = Integer.parseInt(operand, 10);
            }

            // The opIndex numbers here only link the two switches of this branch; they are not
            // table columns, and the column for immediate is always 0.
            switch (mnemonic.toUpperCase()) {
                case "ADC":
                    opIndex = 0;
                    break;
                case "AND":
                    opIndex = 1;
                    break;
                case "CMP":
                    opIndex = 2;
                    break;
                case "CPX":
                    opIndex = 3;
                    break;
                case "CPY":
                    opIndex = 4;
                    break;
                case "EOR":
                    opIndex = 5;
                    break;
                case "LDA":
                    opIndex = 6;
                    break;
                case "LDX":
                    opIndex = 7;
                    break;
                case "LDY":
                    opIndex = 8;
                    break;
                case "ORA":
                    opIndex = 9;
                    break;
                case "SBC":
                    opIndex = 10;
                    break;
                default:
                    opIndex = -1;
                    break;
            }

            switch (opIndex) {
                case 0:
                    Memory.write(pc++, adcOpcodes[0]);
                    break;
                case 1:
                    Memory.write(pc++, andOpcodes[0]);
                    break;
                case 2:
                    Memory.write(pc++, cmpOpcodes[0]);
                    break;
                case 3:
                    Memory.write(pc++, cpxOpcodes[0]);
                    break;
                case 4:
                    Memory.write(pc++, cpyOpcodes[0]);
                    break;
                case 5:
                    Memory.write(pc++, eorOpcodes[0]);
                    break;
                case 6:
                    Memory.write(pc++, ldaOpcodes[0]);
                    break;
                case 7:
                    Memory.write(pc++, ldxOpcodes[0]);
                    break;
                case 8:
                    Memory.write(pc++, ldyOpcodes[0]);
                    break;
                case 9:
                    Memory.write(pc++, oraOpcodes[0]);
                    break;
                case 10:
                    Memory.write(pc++, sbcOpcodes[0]);
                    break;
                // Reached by wdm, which the pattern accepts but no case covers: nothing is written
                // for the line, pc stays put, and ok is cleared.
                default:
                    ok = false;
                    log.append("at line " + "<font color=\"red\">" + lineNumber + "</font>" + ": <font color=\"blue\">hex immediate addressing error</font><br>");
                    Memory.writeWindow(pc - 2, lineNumber);
                    Memory.writeWindow(pc - 1, lineNumber);
                    return;
            }
            // The operand byte follows the opcode, and the two addresses just written are then
            // recorded for this line.
            Memory.write(pc++, value);
            byteCount += 2;
            Memory.writeWindow(pc - 2, lineNumber);
            Memory.writeWindow(pc - 1, lineNumber);
        } else if ((matcher = immediateHexLabelPattern.matcher(line)).matches()) {
            // A "#<$hhh" or "#>$hhh" operand, usually a label rewritten by assemble, selects one
            // byte of a 16-bit address.
            mnemonic = matcher.group(1);
            // With a label table at 0x612, "lda #<$612" keeps 0x612 and "lda #>$612" shifts it to
            // 0x06.
            value = matcher.group(2).equals("<") ? Integer.parseInt(matcher.group(3), 16) : Integer.parseInt(matcher.group(3), 16) >> 8;
            // The mask keeps the low byte for '<', turning 0x612 into 0x12; after the shift in the
            // '>' case the value already fits.
            value &= 0xff;

            switch (mnemonic.toUpperCase()) {
                case "ADC":
                    opIndex = 0;
                    break;
                case "AND":
                    opIndex = 1;
                    break;
                case "CMP":
                    opIndex = 2;
                    break;
                case "CPX":
                    opIndex = 3;
                    break;
                case "CPY":
                    opIndex = 4;
                    break;
                case "EOR":
                    opIndex = 5;
                    break;
                case "LDA":
                    opIndex = 6;
                    break;
                case "LDX":
                    opIndex = 7;
                    break;
                case "LDY":
                    opIndex = 8;
                    break;
                case "ORA":
                    opIndex = 9;
                    break;
                case "SBC":
                    opIndex = 10;
                    break;
                default:
                    opIndex = -1;
                    break;
            }

            switch (opIndex) {
                case 0:
                    Memory.write(pc++, adcOpcodes[0]);
                    break;
                case 1:
                    Memory.write(pc++, andOpcodes[0]);
                    break;
                case 2:
                    Memory.write(pc++, cmpOpcodes[0]);
                    break;
                case 3:
                    Memory.write(pc++, cpxOpcodes[0]);
                    break;
                case 4:
                    Memory.write(pc++, cpyOpcodes[0]);
                    break;
                case 5:
                    Memory.write(pc++, eorOpcodes[0]);
                    break;
                case 6:
                    Memory.write(pc++, ldaOpcodes[0]);
                    break;
                case 7:
                    Memory.write(pc++, ldxOpcodes[0]);
                    break;
                case 8:
                    Memory.write(pc++, ldyOpcodes[0]);
                    break;
                case 9:
                    Memory.write(pc++, oraOpcodes[0]);
                    break;
                case 10:
                    Memory.write(pc++, sbcOpcodes[0]);
                    break;
                default:
                    ok = false;
                    log.append("at line " + "<font color=\"red\">" + lineNumber + "</font>" + ": <font color=\"blue\">hex immediate addressing with label error</font><br>");
                    Memory.writeWindow(pc - 2, lineNumber);
                    Memory.writeWindow(pc - 1, lineNumber);
                    return;
            }
            Memory.write(pc++, value);
            byteCount += 2;
            Memory.writeWindow(pc - 2, lineNumber);
            Memory.writeWindow(pc - 1, lineNumber);
        } else if ((matcher = zeroPagePattern.matcher(line)).matches()) {
            // Zero page mode, column 1: "sta $20" emits 0x85 then 0x20.
            mnemonic = matcher.group(1);

            if (matcher.group(2).charAt(0) == '$') {
                value = Integer.parseInt(matcher.group(2).substring(1), 16);
            } else {
                value = Integer.parseInt(matcher.group(2), 10);
            }

            switch (mnemonic.toUpperCase()) {
                case "ADC":
                    opIndex = 0;
                    break;
                case "AND":
                    opIndex = 1;
                    break;
                case "ASL":
                    opIndex = 2;
                    break;
                case "BIT":
                    opIndex = 3;
                    break;
                case "CMP":
                    opIndex = 4;
                    break;
                case "CPX":
                    opIndex = 5;
                    break;
                case "CPY":
                    opIndex = 6;
                    break;
                case "DEC":
                    opIndex = 7;
                    break;
                case "EOR":
                    opIndex = 8;
                    break;
                case "INC":
                    opIndex = 9;
                    break;
                case "LDA":
                    opIndex = 10;
                    break;
                case "LDX":
                    opIndex = 11;
                    break;
                case "LDY":
                    opIndex = 12;
                    break;
                case "LSR":
                    opIndex = 13;
                    break;
                case "ORA":
                    opIndex = 14;
                    break;
                case "ROL":
                    opIndex = 15;
                    break;
                case "ROR":
                    opIndex = 16;
                    break;
                case "SBC":
                    opIndex = 17;
                    break;
                case "STA":
                    opIndex = 18;
                    break;
                case "STX":
                    opIndex = 19;
                    break;
                case "STY":
                    opIndex = 20;
                    break;
                default:
                    opIndex = -1;
                    break;
            }

            switch (opIndex) {
                case 0:
                    Memory.write(pc++, adcOpcodes[1]);
                    break;
                case 1:
                    Memory.write(pc++, andOpcodes[1]);
                    break;
                case 2:
                    Memory.write(pc++, aslOpcodes[1]);
                    break;
                case 3:
                    Memory.write(pc++, bitOpcodes[1]);
                    break;
                case 4:
                    Memory.write(pc++, cmpOpcodes[1]);
                    break;
                case 5:
                    Memory.write(pc++, cpxOpcodes[1]);
                    break;
                case 6:
                    Memory.write(pc++, cpyOpcodes[1]);
                    break;
                case 7:
                    Memory.write(pc++, decOpcodes[1]);
                    break;
                case 8:
                    Memory.write(pc++, eorOpcodes[1]);
                    break;
                case 9:
                    Memory.write(pc++, incOpcodes[1]);
                    break;
                case 10:
                    Memory.write(pc++, ldaOpcodes[1]);
                    break;
                case 11:
                    Memory.write(pc++, ldxOpcodes[1]);
                    break;
                case 12:
                    Memory.write(pc++, ldyOpcodes[1]);
                    break;
                case 13:
                    Memory.write(pc++, lsrOpcodes[1]);
                    break;
                case 14:
                    Memory.write(pc++, oraOpcodes[1]);
                    break;
                case 15:
                    Memory.write(pc++, rolOpcodes[1]);
                    break;
                case 16:
                    Memory.write(pc++, rorOpcodes[1]);
                    break;
                case 17:
                    Memory.write(pc++, sbcOpcodes[1]);
                    break;
                case 18:
                    Memory.write(pc++, staOpcodes[1]);
                    break;
                case 19:
                    Memory.write(pc++, stxOpcodes[1]);
                    break;
                case 20:
                    Memory.write(pc++, styOpcodes[1]);
                    break;
                // wdm passes zeroPagePattern but has no case, so the line fails here without
                // writing.
                default:
                    ok = false;
                    log.append("at line " + "<font color=\"red\">" + lineNumber + "</font>" + ": <font color=\"blue\">Zero page addressing error</font><br>");
                    Memory.writeWindow(pc - 2, lineNumber);
                    Memory.writeWindow(pc - 1, lineNumber);
                    return;
            }
            Memory.write(pc++, value);
            byteCount += 2;
            Memory.writeWindow(pc - 2, lineNumber);
            Memory.writeWindow(pc - 1, lineNumber);
        } else if ((matcher = zeroPageXPattern.matcher(line)).matches()) {
            // Zero page X, column 2: "lda $20,x" emits 0xb5 then 0x20.
            mnemonic = matcher.group(1);

            if (matcher.group(2).charAt(0) == '$') {
                value = Integer.parseInt(matcher.group(2).substring(1), 16);
            } else {
                value = Integer.parseInt(matcher.group(2), 10);
            }

            switch (mnemonic.toUpperCase()) {
                case "ADC":
                    opIndex = 0;
                    break;
                case "AND":
                    opIndex = 1;
                    break;
                case "ASL":
                    opIndex = 2;
                    break;
                case "CMP":
                    opIndex = 3;
                    break;
                case "DEC":
                    opIndex = 4;
                    break;
                case "EOR":
                    opIndex = 5;
                    break;
                case "INC":
                    opIndex = 6;
                    break;
                case "LDA":
                    opIndex = 7;
                    break;
                case "LDY":
                    opIndex = 8;
                    break;
                case "LSR":
                    opIndex = 9;
                    break;
                case "ORA":
                    opIndex = 10;
                    break;
                case "ROL":
                    opIndex = 11;
                    break;
                case "ROR":
                    opIndex = 12;
                    break;
                case "SBC":
                    opIndex = 13;
                    break;
                case "STA":
                    opIndex = 14;
                    break;
                case "STY":
                    opIndex = 15;
                    break;
                default:
                    opIndex = -1;
                    break;
            }

            switch (opIndex) {
                case 0:
                    Memory.write(pc++, adcOpcodes[2]);
                    break;
                case 1:
                    Memory.write(pc++, andOpcodes[2]);
                    break;
                case 2:
                    Memory.write(pc++, aslOpcodes[2]);
                    break;
                case 3:
                    Memory.write(pc++, cmpOpcodes[2]);
                    break;
                case 4:
                    Memory.write(pc++, decOpcodes[2]);
                    break;
                case 5:
                    Memory.write(pc++, eorOpcodes[2]);
                    break;
                case 6:
                    Memory.write(pc++, incOpcodes[2]);
                    break;
                case 7:
                    Memory.write(pc++, ldaOpcodes[2]);
                    break;
                case 8:
                    Memory.write(pc++, ldyOpcodes[2]);
                    break;
                case 9:
                    Memory.write(pc++, lsrOpcodes[2]);
                    break;
                case 10:
                    Memory.write(pc++, oraOpcodes[2]);
                    break;
                case 11:
                    Memory.write(pc++, rolOpcodes[2]);
                    break;
                case 12:
                    Memory.write(pc++, rorOpcodes[2]);
                    break;
                case 13:
                    Memory.write(pc++, sbcOpcodes[2]);
                    break;
                case 14:
                    Memory.write(pc++, staOpcodes[2]);
                    break;
                case 15:
                    Memory.write(pc++, styOpcodes[2]);
                    break;
                default:
                    ok = false;
                    log.append("at line " + "<font color=\"red\">" + lineNumber + "</font>" + ": <font color=\"blue\">Zero page, X adddressing error</font><br>");
                    Memory.writeWindow(pc - 2, lineNumber);
                    Memory.writeWindow(pc - 1, lineNumber);
                    return;
            }
            Memory.write(pc++, value);
            byteCount += 2;
            Memory.writeWindow(pc - 2, lineNumber);
            Memory.writeWindow(pc - 1, lineNumber);
        } else if ((matcher = zeroPageYPattern.matcher(line)).matches()) {
            // Zero page Y exists only for LDX and STX and is read from column 3.
            mnemonic = matcher.group(1);
            if (matcher.group(2).charAt(0) == '$') {
                value = Integer.parseInt(matcher.group(2).substring(1), 16);
            } else {
                value = Integer.parseInt(matcher.group(2), 10);
            }
            switch (mnemonic.toUpperCase()) {
                case "LDX":
                    Memory.write(pc++, ldxOpcodes[3]);
                    break;
                case "STX":
                    Memory.write(pc++, stxOpcodes[3]);
                    break;
                default:
                    ok = false;
                    log.append("at line " + "<font color=\"red\">" + lineNumber + "</font>" + ": <font color=\"blue\">Zero page, Y addressing error</font><br>");
                    Memory.writeWindow(pc - 2, lineNumber);
                    Memory.writeWindow(pc - 1, lineNumber);
                    return;
            }
            Memory.write(pc++, value);
            byteCount += 2;
            Memory.writeWindow(pc - 2, lineNumber);
            Memory.writeWindow(pc - 1, lineNumber);
        } else if ((matcher = absolutePattern.matcher(line)).matches()) {
            // Absolute mode, column 4: "jmp $0600" emits 0x4c, 0x00, 0x06; label operands reach
            // here once rewritten to $hhh.
            mnemonic = matcher.group(1);

            if (matcher.group(2).charAt(0) == '$') {
                value = Integer.parseInt(matcher.group(2).substring(1), 16);
            } else {
                value = Integer.parseInt(matcher.group(2), 10);
            }

            switch (mnemonic.toUpperCase()) {
                case "ADC":
                    opIndex = 0;
                    break;
                case "AND":
                    opIndex = 1;
                    break;
                case "ASL":
                    opIndex = 2;
                    break;
                case "BIT":
                    opIndex = 3;
                    break;
                case "CMP":
                    opIndex = 4;
                    break;
                case "CPX":
                    opIndex = 5;
                    break;
                case "CPY":
                    opIndex = 6;
                    break;
                case "DEC":
                    opIndex = 7;
                    break;
                case "EOR":
                    opIndex = 8;
                    break;
                case "INC":
                    opIndex = 9;
                    break;
                case "JMP":
                    opIndex = 10;
                    break;
                case "JSR":
                    opIndex = 11;
                    break;
                case "LDA":
                    opIndex = 12;
                    break;
                case "LDX":
                    opIndex = 13;
                    break;
                case "LDY":
                    opIndex = 14;
                    break;
                case "LSR":
                    opIndex = 15;
                    break;
                case "ORA":
                    opIndex = 16;
                    break;
                case "ROL":
                    opIndex = 17;
                    break;
                case "ROR":
                    opIndex = 18;
                    break;
                case "SBC":
                    opIndex = 19;
                    break;
                case "STA":
                    opIndex = 20;
                    break;
                case "STX":
                    opIndex = 21;
                    break;
                case "STY":
                    opIndex = 22;
                    break;
                case "beq":
                    opIndex = 23;
                    break;
                default:
                    opIndex = -1;
                    break;
            }

            switch (opIndex) {
                case 0:
                    Memory.write(pc++, adcOpcodes[4]);
                    break;
                case 1:
                    Memory.write(pc++, andOpcodes[4]);
                    break;
                case 2:
                    Memory.write(pc++, aslOpcodes[4]);
                    break;
                case 3:
                    Memory.write(pc++, bitOpcodes[4]);
                    break;
                case 4:
                    Memory.write(pc++, cmpOpcodes[4]);
                    break;
                case 5:
                    Memory.write(pc++, cpxOpcodes[4]);
                    break;
                case 6:
                    Memory.write(pc++, cpyOpcodes[4]);
                    break;
                case 7:
                    Memory.write(pc++, decOpcodes[4]);
                    break;
                case 8:
                    Memory.write(pc++, eorOpcodes[4]);
                    break;
                case 9:
                    Memory.write(pc++, incOpcodes[4]);
                    break;
                case 10:
                    Memory.write(pc++, jmpOpcodes[4]);
                    break;
                case 11:
                    Memory.write(pc++, jsrOpcodes[4]);
                    break;
                case 12:
                    Memory.write(pc++, ldaOpcodes[4]);
                    break;
                case 13:
                    Memory.write(pc++, ldxOpcodes[4]);
                    break;
                case 14:
                    Memory.write(pc++, ldyOpcodes[4]);
                    break;
                case 15:
                    Memory.write(pc++, lsrOpcodes[4]);
                    break;
                case 16:
                    Memory.write(pc++, oraOpcodes[4]);
                    break;
                case 17:
                    Memory.write(pc++, rolOpcodes[4]);
                    break;
                case 18:
                    Memory.write(pc++, rorOpcodes[4]);
                    break;
                case 19:
                    Memory.write(pc++, sbcOpcodes[4]);
                    break;
                case 20:
                    Memory.write(pc++, staOpcodes[4]);
                    break;
                case 21:
                    Memory.write(pc++, stxOpcodes[4]);
                    break;
                case 22:
                    Memory.write(pc++, styOpcodes[4]);
                    break;
                case 23:
                    Memory.write(pc++, beqOpcodes[4]);
                    break;
                default:
                    ok = false;
                    log.append("at line " + "<font color=\"red\">" + lineNumber + "</font>" + ": <font color=\"blue\">Absolute addressing error</font><br>");
                    Memory.writeWindow(pc - 3, lineNumber);
                    Memory.writeWindow(pc - 2, lineNumber);
                    Memory.writeWindow(pc - 1, lineNumber);
                    return;
            }

            // Low byte first, then the high byte, so $1234 is written as 0x34, 0x12.
            Memory.write(pc++, value & 255);
            Memory.write(pc++, value >> 8);
            // Three bytes per absolute instruction, matching the 3 that sizeOf returns for this
            // form so label addresses stay in step with the code.
            byteCount += 3;
            Memory.writeWindow(pc - 3, lineNumber);
            Memory.writeWindow(pc - 2, lineNumber);
            Memory.writeWindow(pc - 1, lineNumber);
        } else if ((matcher = absoluteXPattern.matcher(line)).matches()) {
            // Absolute X, column 5, with the same three-byte layout as absolute.
            mnemonic = matcher.group(1);

            if (matcher.group(2).charAt(0) == '$') {
                value = Integer.parseInt(matcher.group(2).substring(1), 16);
            } else {
                value = Integer.parseInt(matcher.group(2), 10);
            }

            switch (mnemonic.toUpperCase()) {
                case "ADC":
                    opIndex = 0;
                    break;
                case "AND":
                    opIndex = 1;
                    break;
                case "ASL":
                    opIndex = 2;
                    break;
                case "CMP":
                    opIndex = 3;
                    break;
                case "DEC":
                    opIndex = 4;
                    break;
                case "EOR":
                    opIndex = 5;
                    break;
                case "INC":
                    opIndex = 6;
                    break;
                case "LDA":
                    opIndex = 7;
                    break;
                case "LDY":
                    opIndex = 8;
                    break;
                case "LSR":
                    opIndex = 9;
                    break;
                case "ORA":
                    opIndex = 10;
                    break;
                case "ROL":
                    opIndex = 11;
                    break;
                case "ROR":
                    opIndex = 12;
                    break;
                case "SBC":
                    opIndex = 13;
                    break;
                case "STA":
                    opIndex = 14;
                    break;
                default:
                    opIndex = -1;
                    break;
            }

            switch (opIndex) {
                case 0:
                    Memory.write(pc++, adcOpcodes[5]);
                    break;
                case 1:
                    Memory.write(pc++, andOpcodes[5]);
                    break;
                case 2:
                    Memory.write(pc++, aslOpcodes[5]);
                    break;
                case 3:
                    Memory.write(pc++, cmpOpcodes[5]);
                    break;
                case 4:
                    Memory.write(pc++, decOpcodes[5]);
                    break;
                case 5:
                    Memory.write(pc++, eorOpcodes[5]);
                    break;
                case 6:
                    Memory.write(pc++, incOpcodes[5]);
                    break;
                case 7:
                    Memory.write(pc++, ldaOpcodes[5]);
                    break;
                case 8:
                    Memory.write(pc++, ldyOpcodes[5]);
                    break;
                case 9:
                    Memory.write(pc++, lsrOpcodes[5]);
                    break;
                case 10:
                    Memory.write(pc++, oraOpcodes[5]);
                    break;
                case 11:
                    Memory.write(pc++, rolOpcodes[5]);
                    break;
                case 12:
                    Memory.write(pc++, rorOpcodes[5]);
                    break;
                case 13:
                    Memory.write(pc++, sbcOpcodes[5]);
                    break;
                case 14:
                    Memory.write(pc++, staOpcodes[5]);
                    break;
                default:
                    ok = false;
                    log.append("at line " + "<font color=\"red\">" + lineNumber + "</font>" + ": <font color=\"blue\">Absolute, X addressing error</font><br>");
                    Memory.writeWindow(pc - 3, lineNumber);
                    Memory.writeWindow(pc - 2, lineNumber);
                    Memory.writeWindow(pc - 1, lineNumber);
                    return;
            }

            Memory.write(pc++, value & 255);
            Memory.write(pc++, value >> 8);
            byteCount += 3;
            Memory.writeWindow(pc - 3, lineNumber);
            Memory.writeWindow(pc - 2, lineNumber);
            Memory.writeWindow(pc - 1, lineNumber);
        } else if ((matcher = absoluteYPattern.matcher(line)).matches()) {
            // Absolute Y, column 6; LDX is the only X-register instruction with this mode.
            mnemonic = matcher.group(1);

            if (matcher.group(2).charAt(0) == '$') {
                value = Integer.parseInt(matcher.group(2).substring(1), 16);
            } else {
                value = Integer.parseInt(matcher.group(2), 10);
            }

            switch (mnemonic.toUpperCase()) {
                case "ADC":
                    Memory.write(pc++, adcOpcodes[6]);
                    break;
                case "AND":
                    Memory.write(pc++, andOpcodes[6]);
                    break;
                case "CMP":
                    Memory.write(pc++, cmpOpcodes[6]);
                    break;
                case "EOR":
                    Memory.write(pc++, eorOpcodes[6]);
                    break;
                case "LDA":
                    Memory.write(pc++, ldaOpcodes[6]);
                    break;
                case "LDX":
                    Memory.write(pc++, ldxOpcodes[6]);
                    break;
                case "ORA":
                    Memory.write(pc++, oraOpcodes[6]);
                    break;
                case "SBC":
                    Memory.write(pc++, sbcOpcodes[6]);
                    break;
                case "STA":
                    Memory.write(pc++, staOpcodes[6]);
                    break;
                default:
                    ok = false;
                    log.append("at line " + "<font color=\"red\">" + lineNumber + "</font>" + ": <font color=\"blue\">Absolute, Y addressing error</font><br>");
                    Memory.writeWindow(pc - 3, lineNumber);
                    Memory.writeWindow(pc - 2, lineNumber);
                    Memory.writeWindow(pc - 1, lineNumber);
                    return;
            }

            Memory.write(pc++, value & 255);
            Memory.write(pc++, value >> 8);
            byteCount += 3;
            Memory.writeWindow(pc - 3, lineNumber);
            Memory.writeWindow(pc - 2, lineNumber);
            Memory.writeWindow(pc - 1, lineNumber);
        } else if ((matcher = indirectPattern.matcher(line)).matches()) {
            // Indirect JMP, column 7: "jmp ($0300)" emits 0x6c, 0x00, 0x03.
            mnemonic = matcher.group(1);

            if (matcher.group(2).charAt(0) == '$') {
                value = Integer.parseInt(matcher.group(2).substring(1), 16);
            } else {
                value = Integer.parseInt(matcher.group(2), 10);
            }

            switch (mnemonic.toUpperCase()) {
                case "JMP":
                    Memory.write(pc++, jmpOpcodes[7]);
                    break;
                default:
                    ok = false;
                    log.append("at line " + "<font color=\"red\">" + lineNumber + "</font>" + ": <font color=\"blue\">Indirect addressing error</font><br>");
                    Memory.writeWindow(pc - 3, lineNumber);
                    Memory.writeWindow(pc - 2, lineNumber);
                    Memory.writeWindow(pc - 1, lineNumber);
                    return;
            }

            Memory.write(pc++, value & 255);
            Memory.write(pc++, value >> 8);
            byteCount += 3;
            Memory.writeWindow(pc - 3, lineNumber);
            Memory.writeWindow(pc - 2, lineNumber);
            Memory.writeWindow(pc - 1, lineNumber);
        } else if ((matcher = indirectXPattern.matcher(line)).matches()) {
            // Indirect X, column 8, with one operand byte because the pointer lives in zero page:
            // "lda ($20,x)" emits 0xa1, 0x20.
            mnemonic = matcher.group(1);

            if (matcher.group(2).charAt(0) == '$') {
                value = Integer.parseInt(matcher.group(2).substring(1), 16);
            } else {
                value = Integer.parseInt(matcher.group(2), 10);
            }

            switch (mnemonic.toUpperCase()) {
                case "ADC":
                    Memory.write(pc++, adcOpcodes[8]);
                    break;
                case "AND":
                    Memory.write(pc++, andOpcodes[8]);
                    break;
                case "CMP":
                    Memory.write(pc++, cmpOpcodes[8]);
                    break;
                case "EOR":
                    Memory.write(pc++, eorOpcodes[8]);
                    break;
                case "LDA":
                    Memory.write(pc++, ldaOpcodes[8]);
                    break;
                case "ORA":
                    Memory.write(pc++, oraOpcodes[8]);
                    break;
                case "SBC":
                    Memory.write(pc++, sbcOpcodes[8]);
                    break;
                case "STA":
                    Memory.write(pc++, staOpcodes[8]);
                    break;
                default:
                    ok = false;
                    log.append("at line " + "<font color=\"red\">" + lineNumber + "</font>" + ": <font color=\"blue\">Indirect, X addressing error</font><br>");
                    Memory.writeWindow(pc - 2, lineNumber);
                    Memory.writeWindow(pc - 1, lineNumber);
                    return;
            }

            Memory.write(pc++, value);
            byteCount += 2;
            Memory.writeWindow(pc - 2, lineNumber);
            Memory.writeWindow(pc - 1, lineNumber);
        } else if ((matcher = indirectYPattern.matcher(line)).matches()) {
            // Indirect Y, column 9: "lda ($20),y" emits 0xb1, 0x20.
            mnemonic = matcher.group(1);

            if (matcher.group(2).charAt(0) == '$') {
                value = Integer.parseInt(matcher.group(2).substring(1), 16);
            } else {
                value = Integer.parseInt(matcher.group(2), 10);
            }

            switch (mnemonic.toUpperCase()) {
                case "ADC":
                    Memory.write(pc++, adcOpcodes[9]);
                    break;
                case "AND":
                    Memory.write(pc++, andOpcodes[9]);
                    break;
                case "CMP":
                    Memory.write(pc++, cmpOpcodes[9]);
                    break;
                case "EOR":
                    Memory.write(pc++, eorOpcodes[9]);
                    break;
                case "LDA":
                    Memory.write(pc++, ldaOpcodes[9]);
                    break;
                case "ORA":
                    Memory.write(pc++, oraOpcodes[9]);
                    break;
                case "SBC":
                    Memory.write(pc++, sbcOpcodes[9]);
                    break;
                case "STA":
                    Memory.write(pc++, staOpcodes[9]);
                    break;
                default:
                    ok = false;
                    log.append("at line " + "<font color=\"red\">" + lineNumber + "</font>" + ": <font color=\"blue\">Indirect, Y addressing error</font><br>");
                    Memory.writeWindow(pc - 2, lineNumber);
                    Memory.writeWindow(pc - 1, lineNumber);
                    return;
            }

            Memory.write(pc++, value);
            byteCount += 2;
            Memory.writeWindow(pc - 2, lineNumber);
            Memory.writeWindow(pc - 1, lineNumber);
        } else if ((matcher = impliedPattern.matcher(line)).matches()) {
            // Implied and accumulator forms, column 10, one byte with no operand: "inx" emits
            // 0xe8.
            mnemonic = matcher.group(1).toUpperCase();

            switch (mnemonic) {
                case "ASL":
                    opIndex = 0;
                    break;
                case "BRK":
                    opIndex = 1;
                    break;
                case "CLC":
                    opIndex = 2;
                    break;
                case "CLD":
                    opIndex = 3;
                    break;
                case "CLI":
                    opIndex = 4;
                    break;
                case "CLV":
                    opIndex = 5;
                    break;
                case "DEX":
                    opIndex = 6;
                    break;
                case "DEY":
                    opIndex = 7;
                    break;
                case "INX":
                    opIndex = 8;
                    break;
                case "INY":
                    opIndex = 9;
                    break;
                case "LSR":
                    opIndex = 10;
                    break;
                case "NOP":
                    opIndex = 11;
                    break;
                case "PHA":
                    opIndex = 12;
                    break;
                case "PHP":
                    opIndex = 13;
                    break;
                case "PLA":
                    opIndex = 14;
                    break;
                case "PLP":
                    opIndex = 15;
                    break;
                case "ROL":
                    opIndex = 16;
                    break;
                case "ROR":
                    opIndex = 17;
                    break;
                case "RTI":
                    opIndex = 18;
                    break;
                case "RTS":
                    opIndex = 19;
                    break;
                case "SEC":
                    opIndex = 20;
                    break;
                case "SED":
                    opIndex = 21;
                    break;
                case "SEI":
                    opIndex = 22;
                    break;
                case "TAX":
                    opIndex = 23;
                    break;
                case "TAY":
                    opIndex = 24;
                    break;
                case "TSX":
                    opIndex = 25;
                    break;
                case "TXA":
                    opIndex = 26;
                    break;
                case "TXS":
                    opIndex = 27;
                    break;
                case "TYA":
                    opIndex = 28;
                    break;
                default:
                    opIndex = -1;
                    break;
            }

            switch (opIndex) {
                case 0:
                    Memory.write(pc++, aslOpcodes[10]);
                    break;
                case 1:
                    Memory.write(pc++, brkOpcodes[10]);
                    break;
                case 2:
                    Memory.write(pc++, clcOpcodes[10]);
                    break;
                case 3:
                    Memory.write(pc++, cldOpcodes[10]);
                    break;
                case 4:
                    Memory.write(pc++, cliOpcodes[10]);
                    break;
                case 5:
                    Memory.write(pc++, clvOpcodes[10]);
                    break;
                case 6:
                    Memory.write(pc++, dexOpcodes[10]);
                    break;
                case 7:
                    Memory.write(pc++, deyOpcodes[10]);
                    break;
                case 8:
                    Memory.write(pc++, inxOpcodes[10]);
                    break;
                case 9:
                    Memory.write(pc++, inyOpcodes[10]);
                    break;
                case 10:
                    Memory.write(pc++, lsrOpcodes[10]);
                    break;
                case 11:
                    Memory.write(pc++, nopOpcodes[10]);
                    break;
                case 12:
                    Memory.write(pc++, phaOpcodes[10]);
                    break;
                case 13:
                    Memory.write(pc++, phpOpcodes[10]);
                    break;
                case 14:
                    Memory.write(pc++, plaOpcodes[10]);
                    break;
                case 15:
                    Memory.write(pc++, plpOpcodes[10]);
                    break;
                case 16:
                    Memory.write(pc++, rolOpcodes[10]);
                    break;
                case 17:
                    Memory.write(pc++, rorOpcodes[10]);
                    break;
                case 18:
                    Memory.write(pc++, rtiOpcodes[10]);
                    break;
                case 19:
                    Memory.write(pc++, rtsOpcodes[10]);
                    break;
                case 20:
                    Memory.write(pc++, secOpcodes[10]);
                    break;
                case 21:
                    Memory.write(pc++, sedOpcodes[10]);
                    break;
                case 22:
                    Memory.write(pc++, seiOpcodes[10]);
                    break;
                case 23:
                    Memory.write(pc++, taxOpcodes[10]);
                    break;
                case 24:
                    Memory.write(pc++, tayOpcodes[10]);
                    break;
                case 25:
                    Memory.write(pc++, tsxOpcodes[10]);
                    break;
                case 26:
                    Memory.write(pc++, txaOpcodes[10]);
                    break;
                case 27:
                    Memory.write(pc++, txsOpcodes[10]);
                    break;
                case 28:
                    Memory.write(pc++, tyaOpcodes[10]);
                    break;
                default:
                    ok = false;
                    log.append("at line " + "<font color=\"red\">" + lineNumber + "</font>" + ": <font color=\"blue\">Signal error</font><br>");
                    Memory.writeWindow(pc - 1, lineNumber);
                    return;
            }
            // One byte, matching the 1 that sizeOf returns for impliedPattern.
            byteCount++;
            Memory.writeWindow(pc - 1, lineNumber);
        } else if ((matcher = branchPattern.matcher(line)).matches()) {
            // Relative branch, column 11; the opcode is written first so that pc already points at
            // the operand byte when the offset is computed.
            mnemonic = matcher.group(1);
            // The operand is "$hhh", the form that the label pass writes in place of a label name,
            // or a decimal address.
            int branchAddress = matcher.group(2).charAt(0) == '$' ? Integer.parseInt(matcher.group(2).substring(1), 16) : Integer.parseInt(matcher.group(2), 10);
            int offset;
            switch (mnemonic.toUpperCase()) {
                case "BCC":
                    Memory.write(pc++, bccOpcodes[11]);
                    // The target is measured from pc, the operand's address. Branching from an
                    // opcode at 0x605 back to 0x600 makes pc 0x606 and the offset 0xff - 6 = 0xf9,
                    // which is -7 from 0x607, the address after the operand, landing on 0x600.
                    offset = 0xff - (pc - branchAddress);
                    break;
                case "BCS":
                    Memory.write(pc++, bcsOpcodes[11]);
                    offset = 0xff - (pc - branchAddress);
                    break;
                case "BEQ":
                    Memory.write(pc++, beqOpcodes[11]);
                    offset = 0xff - (pc - branchAddress);
                    break;
                case "BMI":
                    Memory.write(pc++, bmiOpcodes[11]);
                    offset = 0xff - (pc - branchAddress);
                    break;
                case "BNE":
                    Memory.write(pc++, bneOpcodes[11]);
                    offset = 0xff - (pc - branchAddress);
                    break;
                case "BPL":
                    Memory.write(pc++, bplOpcodes[11]);
                    offset = 0xff - (pc - branchAddress);
                    break;
                case "BVC":
                    Memory.write(pc++, bvcOpcodes[11]);
                    offset = 0xff - (pc - branchAddress);
                    break;
                case "BVS":
                    Memory.write(pc++, bvsOpcodes[11]);
                    offset = 0xff - (pc - branchAddress);
                    break;
                default:
                    ok = false;
                    log.append("at line " + "<font color=\"red\">" + lineNumber + "</font>" + ": <font color=\"blue\">branch error</font><br>");
                    Memory.writeWindow(pc - 2, lineNumber);
                    Memory.writeWindow(pc - 1, lineNumber);
                    return;
            }
            // The offset is the instruction's second byte, matching the 2 that sizeOf gives
            // branches.
            Memory.write(pc++, offset);
            byteCount += 2;
            Memory.writeWindow(pc - 2, lineNumber);
            Memory.writeWindow(pc - 1, lineNumber);
        } else {
            // No pattern matched: an unknown mnemonic, an operand out of range, or a label never
            // defined, which stayed a name and so fits none of the numeric patterns.
            ok = false;
            log.append("at line " + "<font color=\"red\">" + lineNumber + "</font>" + ": <font color=\"blue\">Syntax error</font><br>");
        }
    }

    /**
     * Byte count a line will take, used only by assemble to advance the label address counter.
     * Two-byte forms are tested before three-byte ones, so "lda 16", which also fits the any-word
     * absoluteLabelPattern, counts 2. Lines it does not recognise, empty ones included, count 0.
     * Each count must agree with what assembleLine emits for the same form, or every label after
     * that line gets the wrong address.
     */
    private int sizeOf(String line) {

        // Each of these forms is an opcode plus one byte, including branches, whose byte is an
        // offset even though the source names an absolute target.
        if (immediatePattern.matcher(line).matches() ||
                immediateSymbolPattern.matcher(line).matches() ||
                zeroPagePattern.matcher(line).matches() ||
                zeroPageXPattern.matcher(line).matches() ||
                zeroPageYPattern.matcher(line).matches() ||
                indirectYPattern.matcher(line).matches() ||
                indirectXPattern.matcher(line).matches() ||
                branchPattern.matcher(line).matches() ||
                branchLabelPattern.matcher(line).matches()) {
            return 2;
        } else if (absolutePattern.matcher(line).matches() ||
                absoluteXPattern.matcher(line).matches() ||
                absoluteYPattern.matcher(line).matches() ||
                indirectPattern.matcher(line).matches() ||
                absoluteLabelPattern.matcher(line).matches() ||
                absoluteXLabelPattern.matcher(line).matches() ||
                absoluteYLabelPattern.matcher(line).matches() ||
                indirectLabelPattern.matcher(line).matches()) {
            // Opcode plus a little-endian 16-bit address, for numeric operands and for operands
            // that are still label names.
            return 3;
        } else if (impliedPattern.matcher(line).matches()) {
            return 1;
        } else if (dcbPattern.matcher(line).matches()) {
            // A dcb line counts one byte per comma-separated entry, e.g. "dcb 1,2,3" is 3, and a
            // bare "dcb" counts 0.
            return line.length() == 3 ? 0 : line.replaceFirst("dcb\\s+", "").split(",").length;
        }
        // Unrecognised lines add nothing here; assembleLine reports them later as errors.
        return 0;
    }

    /**
     * Returns the one shared Assembler, creating it on first use, and installs the given listener
     * on every call.
     */
    public static Assembler getInstance(Listener listener) {
        if (instance == null) {
            instance = new Assembler();
        }
        instance.setListener(listener);
        return instance;
    }

    /**
     * Runs a whole assembly: clean lines and collect defines and labels, rewrite label names as
     * addresses, then emit every line and call the listener. Null or blank code only logs an
     * error, skipping reset and the listener.
     */
    public void assemble(String code) {
        // Cleared before the blank check so the message for empty code is not appended to an
        // earlier run's errors.
        log.setLength(0);
        if (code != null && code.trim().length() != 0) {
            // Must come before the loops because it drops the defines and labels of the previous
            // run and puts pc back at 0x600.
            reset();

            // Splitting on \r?\n accepts both line-ending styles; each index is later reported as
            // line i + 1.
            lines = code.split("\\r?\\n");
            // address counter used only to resolve label addresses
            int address = 0x600;
            for (int i = 0; i < lines.length; i++) {
                // Everything from the first ';' on is a comment, so "lda #1 ; init" becomes "lda
                // #1".
                lines[i] = lines[i].replaceFirst(";.*", "").trim();
                // A define line must stand alone after comment stripping; it is blanked and takes
                // no memory.
                matcher = definePattern.matcher(lines[i]);
                if (matcher.matches()) {
                    // A hex define is stored as decimal text so the substituted operand fits the
                    // decimal patterns: "define max $ff" stores "255", and "cmp #max" becomes "cmp
                    // #255".
                    if (matcher.group(2).charAt(0) == '$')
                        defines.put(matcher.group(1), "" + Integer.parseInt(matcher.group(2).substring(1), 16));
                    else
                        defines.put(matcher.group(1), matcher.group(2));
                    // Define and label lines are blanked rather than removed so the remaining
                    // lines keep their positions and error line numbers match the source.
                    lines[i] = "";
                } else {
                    // A line that is neither a define nor a label goes on to define substitution.
                    matcher = labelPattern.matcher(lines[i]);
                    if (matcher.matches()) {
                        // The label takes the running address before this line's size is added,
                        // which is the address of the next instruction; a label ahead of all code
                        // gets 0x600.
                        labels.put(matcher.group(1), address);
                        lines[i] = "";
                    } else for (String key : defines.keySet()) {
                        // A define is replaced only in lines after its define line, because the
                        // map holds only the defines read so far, whereas labels are replaced
                        // after this whole loop so forward references work.
                        int index = lines[i].indexOf(key, 4);
                        // The search starts past a three-letter mnemonic and its space, and the
                        // name is replaced where it was found, so a name that also occurs inside
                        // the mnemonic is still replaced in the operand.
                        if (index > 3) {
                            // At the end of the line the name must follow a space or '#', as in
                            // "sta screen" or "lda #max"; a name that merely ends a longer word,
                            // like "ab" in "lda xab", is left alone.
                            if (index == lines[i].length() - key.length()) {
                                char c = Character.toLowerCase(lines[i].charAt(index - 1));
                                if (c == ' ' || c == '#')
                                    lines[i] = lines[i].substring(0, index) + lines[i].substring(index).replaceFirst(key, defines.get(key));
                            } else {
                                // In mid-line the name must sit between a space and a comma, as in
                                // "lda base,x", or after '(' and before ')' or ',', as in "lda
                                // (ptr),y" or "lda (ptr,x)".
                                char c0 = Character.toLowerCase(lines[i].charAt(index - 1));
                                char c1 = Character.toLowerCase(lines[i].charAt(index + key.length()));
                                if (c0 == ' ' && c1 == ',')
                                    lines[i] = lines[i].substring(0, index) + lines[i].substring(index).replaceFirst(key, defines.get(key));
                                else if (c0 == '(' && (c1 == ')' || c1 == ','))
                                    lines[i] = lines[i].substring(0, index) + lines[i].substring(index).replaceFirst(key, defines.get(key));
                            }
                        }
                    }
                }
                // Blanked define and label lines size 0, so only code and dcb lines move the
                // counter; the size is taken after define substitution, so "sta screen" turned
                // into "sta 4096" counts 3.
                address += sizeOf(lines[i]);
            }

            // Runs once every label is known; label names in operands become lowercase $hex
            // addresses.
            for (int i = 0; i < lines.length; i++) {
                // Each label name is tried on each line and replaced at most once, at its first
                // occurrence past the mnemonic.
                for (String key : labels.keySet()) {
                    // As with defines, the search skips the mnemonic. A name that is a prefix of
                    // another, such as loop in "jmp loop2", fails the bounding-character checks,
                    // so only loop2 is replaced.
                    int index = lines[i].indexOf(key, 4);
                    if (index > 3) {
                        if (index == lines[i].length() - key.length()) {
                            // "jmp loop" with loop at 0x600 becomes "jmp $600". The $ is escaped
                            // because in a replacement string a bare $ refers to a group.
                            // Addresses start at 0x600, so the hex always has at least three
                            // digits, the width the absolute and branch patterns need. After
                            // '<' or '>' ("lda #<table") the name gives "#<$hhh".
                            char c = lines[i].charAt(index - 1);
                            if (c == ' ' || c == '<' || c == '>')
                                lines[i] = lines[i].substring(0, index) + lines[i].substring(index).replaceFirst(key, "\\$" + Integer.toHexString(labels.get(key)));
                        } else {
                            char c0 = lines[i].charAt(index - 1);
                            char c1 = lines[i].charAt(index + key.length());
                            // A label in the middle of a line is replaced only between a space and
                            // a comma, as in "lda table,x", or inside parentheses, as in
                            // "jmp (vector)".
                            if (c0 == ' ' && c1 == ',' || c0 == '(' && c1 == ')')
                                lines[i] = lines[i].substring(0, index) + lines[i].substring(index).replaceFirst(key, "\\$" + Integer.toHexString(labels.get(key)));
                        }
                    }
                }
            }
            // Lines are emitted in source order from pc 0x600, so each instruction lands at the
            // address the first loop assumed when it placed the labels around it.
            assembleLines(lines);
            // ok is false if any single line failed; the log then holds one entry for each failing
            // line.
            if (ok) {
                listener.onSuccess();
            } else {
                listener.onError();
            }
        } else {
            // Empty input counts as a failure, but neither listener method is called and memory
            // from the previous run is not cleared.
            ok = false;
            log.append("<font color=\"red\">" + "No code to be assembled" + "</font><br>");
        }
    }

    /**
     * Emits each non-empty line in order, using the current pc and ok. assemble calls it right
     * after reset; a direct call without reset continues from where the last run stopped.
     */
    public void assembleLines(String[] lines) {
        //For each line of code
        for (int i = 0; i < lines.length; i++) {
            // Blank lines, comment-only lines and the blanked define and label lines are skipped
            // here.
            if (lines[i].length() > 0) {
                // Line numbers are one-based array positions, which match the source because
                // blanked lines were kept in place.
                assembleLine(lines[i], i + 1);
            }
        }
    }

    /**
     * Returns the builder itself, so its content changes when the next assemble runs.
     */
    public StringBuilder getLog() {
        return log;
    }

    /**
     * Prepares a fresh run: byte count, load address, error flag, memory, defines and labels; the
     * log and lines are left as they are.
     */
    public void reset() {
        byteCount = 0;
        // 0x600 is the load address, the same value the label counter in assemble starts from, so
        // label addresses match where code lands.
        pc = 0x600;
        ok = true;

        // Runs before any byte of the new run is written, so it cannot wipe this run's output.
        Memory.clearMemory();
        defines.clear();
        labels.clear();
    }

    /**
     * Replaces the callback target; getInstance calls this on every use.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks made once at the end of assemble with non-blank code: onSuccess when every line
     * assembled, onError when any line failed.
     */
    interface Listener {
        void onSuccess();

        void onError();
    }
}
