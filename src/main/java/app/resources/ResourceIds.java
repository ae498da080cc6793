/*
 * Maps named positions onto tables of integer attribute ids. Each STYLEABLE_n array holds ids, and
 * each STYLEABLE_n_i int constant holds a position in array n, so a reader takes an id as
 * STYLEABLE_n[STYLEABLE_n_i]. The class has no methods, and the compiler checks neither that an
 * index is used with the array its name points to nor that the index is in bounds. Index constants
 * come first, mixed across many arrays, and the arrays follow in ascending n, each built once when
 * the class is initialized. Every index value must stay in step with the array position it names.
 */
package app.resources;

/**
 * Styleable attribute id arrays. STYLEABLE_n_i is the index i of an entry in the array STYLEABLE_n.
 */
public final class ResourceIds {
    /**
     * Each index constant is a compile-time constant, so callers compile its value straight into
     * their own code, and reading it does not initialize this class. A changed value reaches a
     * caller only once that caller is recompiled. The value of every index constant equals the
     * last number in its name. Here 15 selects the sixteenth of the 24 entries in STYLEABLE_24,
     * whose valid indices run from 0 to 23, so it reads 2130969285.
     */
    public static final int STYLEABLE_24_15 = 15;
    /**
     * STYLEABLE_30 has 42 entries, so 39 is in range and reads 2130969530. The named indices for
     * that array go up to 41, which is its last slot and holds 2130969693.
     */
    public static final int STYLEABLE_30_39 = 39;
    /**
     * STYLEABLE_55 holds three ids, and the constants ending in _0, _1 and _2 name every one of
     * its slots. Index 1 reads 16843264.
     */
    public static final int STYLEABLE_55_1 = 1;
    /**
     * STYLEABLE_76 has four entries, and the constants ending in _0 to _3 name every slot. Index 2
     * reads 2130969510.
     */
    public static final int STYLEABLE_76_2 = 2;
    /**
     * STYLEABLE_118 has eight entries, and its named indices are 2 through 6. Index 5 reads
     * 2130968891.
     */
    public static final int STYLEABLE_118_5 = 5;
    /**
     * STYLEABLE_130 has 27 entries, so 25 is its second-to-last slot and reads 2130969637.
     */
    public static final int STYLEABLE_130_25 = 25;
    /**
     * STYLEABLE_133 has 74 entries (indices 0 to 73), and index 33 reads 2130968996.
     */
    public static final int STYLEABLE_133_33 = 33;
    public static final int STYLEABLE_24_16 = 16;
    public static final int STYLEABLE_30_40 = 40;
    public static final int STYLEABLE_55_2 = 2;
    public static final int STYLEABLE_76_3 = 3;
    public static final int STYLEABLE_118_6 = 6;
    public static final int STYLEABLE_130_26 = 26;
    public static final int STYLEABLE_133_34 = 34;
    public static final int STYLEABLE_24_17 = 17;
    public static final int STYLEABLE_30_41 = 41;
    /**
     * Many constants share the value 0 (this one, STYLEABLE_131_0, STYLEABLE_20_0 and others). The
     * int alone therefore carries no hint of its array, and pairing it with the wrong STYLEABLE_n
     * still compiles and silently reads some other id. STYLEABLE_89 has five entries, the
     * constants ending in _0 to _4 name them all, and index 0 reads 2130969280.
     */
    public static final int STYLEABLE_89_0 = 0;
    public static final int STYLEABLE_133_35 = 35;
    public static final int STYLEABLE_24_18 = 18;
    /**
     * STYLEABLE_77 has 11 entries, and index 1 reads 2130968659. That same id sits at different
     * positions elsewhere: STYLEABLE_24[3], STYLEABLE_50[1] and STYLEABLE_75[6]. A position is
     * only meaningful for the array it was counted in.
     */
    public static final int STYLEABLE_77_1 = 1;
    public static final int STYLEABLE_89_1 = 1;
    /**
     * STYLEABLE_131 has 16 entries, and index 0 reads 16842901.
     */
    public static final int STYLEABLE_131_0 = 0;
    public static final int STYLEABLE_133_36 = 36;
    public static final int STYLEABLE_24_19 = 19;
    public static final int STYLEABLE_77_2 = 2;
    public static final int STYLEABLE_89_2 = 2;
    public static final int STYLEABLE_131_1 = 1;
    public static final int STYLEABLE_133_37 = 37;
    public static final int STYLEABLE_24_20 = 20;
    public static final int STYLEABLE_77_3 = 3;
    public static final int STYLEABLE_89_3 = 3;
    /**
     * STYLEABLE_121 has ten entries, and the constants ending in _0 to _9 name every slot. Index 0
     * reads 16843039, which is also the first entry of STYLEABLE_24.
     */
    public static final int STYLEABLE_121_0 = 0;
    public static final int STYLEABLE_131_2 = 2;
    public static final int STYLEABLE_133_38 = 38;
    /**
     * STYLEABLE_20 has 27 entries, and the constants ending in _0 to _26 name every slot. Index 0
     * reads 2130968640.
     */
    public static final int STYLEABLE_20_0 = 0;
    public static final int STYLEABLE_24_21 = 21;
    /**
     * STYLEABLE_33 has two entries, 2130968781 and 2130968784, so only 0 and 1 are valid indices
     * for it.
     */
    public static final int STYLEABLE_33_0 = 0;
    public static final int STYLEABLE_77_4 = 4;
    public static final int STYLEABLE_89_4 = 4;
    public static final int STYLEABLE_121_1 = 1;
    public static final int STYLEABLE_131_3 = 3;
    public static final int STYLEABLE_133_39 = 39;
    public static final int STYLEABLE_20_1 = 1;
    public static final int STYLEABLE_24_23 = 23;
    public static final int STYLEABLE_33_1 = 1;
    public static final int STYLEABLE_77_5 = 5;
    public static final int STYLEABLE_121_2 = 2;
    public static final int STYLEABLE_131_4 = 4;
    public static final int STYLEABLE_133_40 = 40;
    public static final int STYLEABLE_20_2 = 2;
    public static final int STYLEABLE_77_7 = 7;
    public static final int STYLEABLE_121_3 = 3;
    public static final int STYLEABLE_131_5 = 5;
    public static final int STYLEABLE_133_41 = 41;
    public static final int STYLEABLE_20_3 = 3;
    /**
     * Worked case of a wrong pairing: STYLEABLE_34[STYLEABLE_34_0] reads 2130968782, while
     * STYLEABLE_84[STYLEABLE_34_0] compiles just as well but reads 2130969512, because both
     * indices are plain 0.
     */
    public static final int STYLEABLE_34_0 = 0;
    public static final int STYLEABLE_77_8 = 8;
    public static final int STYLEABLE_121_4 = 4;
    public static final int STYLEABLE_131_6 = 6;
    public static final int STYLEABLE_133_42 = 42;
    public static final int STYLEABLE_20_4 = 4;
    public static final int STYLEABLE_34_1 = 1;
    public static final int STYLEABLE_77_9 = 9;
    public static final int STYLEABLE_121_5 = 5;
    public static final int STYLEABLE_131_7 = 7;
    public static final int STYLEABLE_133_43 = 43;
    public static final int STYLEABLE_20_5 = 5;
    public static final int STYLEABLE_34_2 = 2;
    public static final int STYLEABLE_77_10 = 10;
    public static final int STYLEABLE_121_6 = 6;
    public static final int STYLEABLE_131_8 = 8;
    public static final int STYLEABLE_133_44 = 44;
    public static final int STYLEABLE_20_6 = 6;
    /**
     * STYLEABLE_28 holds a single id, 2130968738. Zero is its only valid index, and any larger
     * index throws ArrayIndexOutOfBoundsException at run time.
     */
    public static final int STYLEABLE_28_0 = 0;
    public static final int STYLEABLE_121_7 = 7;
    public static final int STYLEABLE_131_9 = 9;
    public static final int STYLEABLE_133_45 = 45;
    public static final int STYLEABLE_20_7 = 7;
    /**
     * STYLEABLE_78 has ten entries, and the constants ending in _0 to _9 name every slot. Index 0
     * reads 16843191, which is also STYLEABLE_75[1].
     */
    public static final int STYLEABLE_78_0 = 0;
    public static final int STYLEABLE_121_8 = 8;
    public static final int STYLEABLE_131_10 = 10;
    public static final int STYLEABLE_133_46 = 46;
    public static final int STYLEABLE_20_8 = 8;
    public static final int STYLEABLE_78_1 = 1;
    public static final int STYLEABLE_121_9 = 9;
    public static final int STYLEABLE_131_12 = 12;
    public static final int STYLEABLE_133_47 = 47;
    public static final int STYLEABLE_20_9 = 9;
    public static final int STYLEABLE_30_0 = 0;
    public static final int STYLEABLE_78_2 = 2;
    public static final int STYLEABLE_131_14 = 14;
    public static final int STYLEABLE_133_48 = 48;
    public static final int STYLEABLE_20_10 = 10;
    public static final int STYLEABLE_30_1 = 1;
    public static final int STYLEABLE_78_3 = 3;
    public static final int STYLEABLE_133_49 = 49;
    public static final int STYLEABLE_20_11 = 11;
    public static final int STYLEABLE_30_3 = 3;
    public static final int STYLEABLE_78_4 = 4;
    /**
     * STYLEABLE_132 has one entry, 2130969687, so 0 is its only valid index.
     */
    public static final int STYLEABLE_132_0 = 0;
    public static final int STYLEABLE_133_50 = 50;
    public static final int STYLEABLE_20_12 = 12;
    public static final int STYLEABLE_30_4 = 4;
    public static final int STYLEABLE_78_5 = 5;
    public static final int STYLEABLE_133_51 = 51;
    public static final int STYLEABLE_20_13 = 13;
    public static final int STYLEABLE_30_5 = 5;
    public static final int STYLEABLE_78_6 = 6;
    /**
     * STYLEABLE_133[0] is 16842766. The constants for this array are spread through the whole list
     * rather than kept together, so a search by name is the reliable way to find them all.
     */
    public static final int STYLEABLE_133_0 = 0;
    public static final int STYLEABLE_133_52 = 52;
    public static final int STYLEABLE_20_14 = 14;
    public static final int STYLEABLE_30_6 = 6;
    public static final int STYLEABLE_78_7 = 7;
    public static final int STYLEABLE_133_1 = 1;
    public static final int STYLEABLE_133_53 = 53;
    public static final int STYLEABLE_20_15 = 15;
    public static final int STYLEABLE_30_7 = 7;
    /**
     * STYLEABLE_74 has seven entries, and the constants ending in _0 to _6 name every slot. Index
     * 0 reads 16843296, which is also STYLEABLE_115[5].
     */
    public static final int STYLEABLE_74_0 = 0;
    public static final int STYLEABLE_78_8 = 8;
    public static final int STYLEABLE_133_2 = 2;
    public static final int STYLEABLE_133_54 = 54;
    public static final int STYLEABLE_20_16 = 16;
    public static final int STYLEABLE_30_8 = 8;
    public static final int STYLEABLE_74_1 = 1;
    public static final int STYLEABLE_78_9 = 9;
    public static final int STYLEABLE_133_3 = 3;
    public static final int STYLEABLE_133_55 = 55;
    public static final int STYLEABLE_20_17 = 17;
    public static final int STYLEABLE_30_9 = 9;
    public static final int STYLEABLE_74_2 = 2;
    public static final int STYLEABLE_129_0 = 0;
    public static final int STYLEABLE_133_4 = 4;
    public static final int STYLEABLE_133_56 = 56;
    public static final int STYLEABLE_20_18 = 18;
    public static final int STYLEABLE_30_10 = 10;
    public static final int STYLEABLE_74_3 = 3;
    public static final int STYLEABLE_129_1 = 1;
    public static final int STYLEABLE_133_5 = 5;
    public static final int STYLEABLE_133_57 = 57;
    public static final int STYLEABLE_20_19 = 19;
    public static final int STYLEABLE_30_11 = 11;
    public static final int STYLEABLE_74_4 = 4;
    /**
     * STYLEABLE_80 has 11 entries. Index 0 reads 16843015, the same id that opens STYLEABLE_38.
     */
    public static final int STYLEABLE_80_0 = 0;
    public static final int STYLEABLE_129_2 = 2;
    public static final int STYLEABLE_133_6 = 6;
    public static final int STYLEABLE_133_58 = 58;
    public static final int STYLEABLE_20_20 = 20;
    public static final int STYLEABLE_30_12 = 12;
    public static final int STYLEABLE_74_5 = 5;
    public static final int STYLEABLE_80_1 = 1;
    /**
     * STYLEABLE_108 holds one id, 2130969315. The same id is STYLEABLE_34[1], so
     * STYLEABLE_108[STYLEABLE_108_0] and STYLEABLE_34[STYLEABLE_34_1] give equal values through
     * different indices.
     */
    public static final int STYLEABLE_108_0 = 0;
    public static final int STYLEABLE_133_7 = 7;
    public static final int STYLEABLE_133_59 = 59;
    public static final int STYLEABLE_20_21 = 21;
    public static final int STYLEABLE_30_13 = 13;
    /**
     * STYLEABLE_49 is {2130968682, 2130968683}, and STYLEABLE_51 holds only 2130968682. So
     * STYLEABLE_49_0 and STYLEABLE_51_0 both read that id, each through its own array.
     */
    public static final int STYLEABLE_49_0 = 0;
    public static final int STYLEABLE_74_6 = 6;
    public static final int STYLEABLE_80_2 = 2;
    public static final int STYLEABLE_130_0 = 0;
    public static final int STYLEABLE_133_8 = 8;
    public static final int STYLEABLE_133_60 = 60;
    public static final int STYLEABLE_20_22 = 22;
    public static final int STYLEABLE_30_14 = 14;
    public static final int STYLEABLE_49_1 = 1;
    public static final int STYLEABLE_80_3 = 3;
    public static final int STYLEABLE_130_1 = 1;
    public static final int STYLEABLE_133_9 = 9;
    public static final int STYLEABLE_133_61 = 61;
    public static final int STYLEABLE_20_23 = 23;
    public static final int STYLEABLE_30_15 = 15;
    public static final int STYLEABLE_75_0 = 0;
    public static final int STYLEABLE_80_4 = 4;
    public static final int STYLEABLE_130_2 = 2;
    public static final int STYLEABLE_133_10 = 10;
    /**
     * Index 64 in STYLEABLE_133 reads 2130969563. The named indices for that array cover 0 to 61
     * and 64 to 73.
     */
    public static final int STYLEABLE_133_64 = 64;
    public static final int STYLEABLE_20_24 = 24;
    public static final int STYLEABLE_30_16 = 16;
    /**
     * STYLEABLE_50 has 17 entries, and index 0 reads 16842766, which is also the first entry of
     * STYLEABLE_76 and STYLEABLE_133.
     */
    public static final int STYLEABLE_50_0 = 0;
    public static final int STYLEABLE_75_1 = 1;
    /**
     * In STYLEABLE_80, index 6 reads 2130968739. The named indices for that array are 0 to 4 and 6
     * to 10.
     */
    public static final int STYLEABLE_80_6 = 6;
    /**
     * STYLEABLE_111 has 12 entries, and index 0 reads 16842948.
     */
    public static final int STYLEABLE_111_0 = 0;
    public static final int STYLEABLE_130_3 = 3;
    public static final int STYLEABLE_133_11 = 11;
    public static final int STYLEABLE_133_65 = 65;
    public static final int STYLEABLE_20_25 = 25;
    public static final int STYLEABLE_30_17 = 17;
    public static final int STYLEABLE_50_1 = 1;
    public static final int STYLEABLE_75_2 = 2;
    public static final int STYLEABLE_80_7 = 7;
    public static final int STYLEABLE_130_4 = 4;
    public static final int STYLEABLE_133_12 = 12;
    public static final int STYLEABLE_133_66 = 66;
    public static final int STYLEABLE_20_26 = 26;
    public static final int STYLEABLE_30_18 = 18;
    public static final int STYLEABLE_50_2 = 2;
    public static final int STYLEABLE_75_3 = 3;
    public static final int STYLEABLE_80_8 = 8;
    public static final int STYLEABLE_130_5 = 5;
    public static final int STYLEABLE_133_13 = 13;
    public static final int STYLEABLE_133_67 = 67;
    public static final int STYLEABLE_30_19 = 19;
    public static final int STYLEABLE_50_3 = 3;
    public static final int STYLEABLE_75_4 = 4;
    public static final int STYLEABLE_80_9 = 9;
    /**
     * STYLEABLE_113 has a single entry, 2130968689, so 0 is its only valid index.
     */
    public static final int STYLEABLE_113_0 = 0;
    public static final int STYLEABLE_130_6 = 6;
    public static final int STYLEABLE_133_14 = 14;
    public static final int STYLEABLE_133_68 = 68;
    public static final int STYLEABLE_30_20 = 20;
    public static final int STYLEABLE_50_4 = 4;
    public static final int STYLEABLE_75_5 = 5;
    public static final int STYLEABLE_80_10 = 10;
    public static final int STYLEABLE_130_7 = 7;
    public static final int STYLEABLE_133_15 = 15;
    public static final int STYLEABLE_133_69 = 69;
    public static final int STYLEABLE_30_21 = 21;
    public static final int STYLEABLE_50_5 = 5;
    public static final int STYLEABLE_75_6 = 6;
    public static final int STYLEABLE_130_8 = 8;
    public static final int STYLEABLE_133_16 = 16;
    public static final int STYLEABLE_133_70 = 70;
    public static final int STYLEABLE_30_22 = 22;
    public static final int STYLEABLE_50_6 = 6;
    public static final int STYLEABLE_75_7 = 7;
    public static final int STYLEABLE_130_9 = 9;
    public static final int STYLEABLE_133_17 = 17;
    public static final int STYLEABLE_133_71 = 71;
    /**
     * STYLEABLE_11 has nine entries, and the constants ending in _0 to _8 name every slot. Index 0
     * reads 16842964.
     */
    public static final int STYLEABLE_11_0 = 0;
    public static final int STYLEABLE_24_0 = 0;
    public static final int STYLEABLE_30_23 = 23;
    public static final int STYLEABLE_50_7 = 7;
    public static final int STYLEABLE_75_8 = 8;
    public static final int STYLEABLE_116_0 = 0;
    public static final int STYLEABLE_130_10 = 10;
    public static final int STYLEABLE_133_18 = 18;
    public static final int STYLEABLE_133_72 = 72;
    public static final int STYLEABLE_11_1 = 1;
    public static final int STYLEABLE_24_1 = 1;
    public static final int STYLEABLE_30_24 = 24;
    public static final int STYLEABLE_50_8 = 8;
    public static final int STYLEABLE_75_9 = 9;
    /**
     * STYLEABLE_83 is {2130968728, 2130969772}. Its second id is also the whole of STYLEABLE_128
     * and the last entry of STYLEABLE_80.
     */
    public static final int STYLEABLE_83_0 = 0;
    public static final int STYLEABLE_116_1 = 1;
    public static final int STYLEABLE_130_11 = 11;
    public static final int STYLEABLE_133_19 = 19;
    /**
     * Index 73 is the last slot of the 74-entry STYLEABLE_133 and reads 2130969597. Index 74 would
     * throw ArrayIndexOutOfBoundsException.
     */
    public static final int STYLEABLE_133_73 = 73;
    public static final int STYLEABLE_11_2 = 2;
    public static final int STYLEABLE_24_2 = 2;
    public static final int STYLEABLE_30_25 = 25;
    public static final int STYLEABLE_50_9 = 9;
    public static final int STYLEABLE_75_10 = 10;
    public static final int STYLEABLE_83_1 = 1;
    public static final int STYLEABLE_116_2 = 2;
    public static final int STYLEABLE_130_12 = 12;
    public static final int STYLEABLE_133_20 = 20;
    public static final int STYLEABLE_11_3 = 3;
    public static final int STYLEABLE_24_3 = 3;
    public static final int STYLEABLE_30_26 = 26;
    public static final int STYLEABLE_50_10 = 10;
    public static final int STYLEABLE_75_11 = 11;
    public static final int STYLEABLE_116_3 = 3;
    public static final int STYLEABLE_130_13 = 13;
    public static final int STYLEABLE_133_21 = 21;
    /**
     * STYLEABLE_134 is {16842804, 2130968997, 2130968998}, and the constants ending in _0 to _2
     * name every slot.
     */
    public static final int STYLEABLE_134_0 = 0;
    public static final int STYLEABLE_11_4 = 4;
    public static final int STYLEABLE_24_4 = 4;
    public static final int STYLEABLE_30_27 = 27;
    public static final int STYLEABLE_50_11 = 11;
    public static final int STYLEABLE_75_12 = 12;
    /**
     * STYLEABLE_84 is {2130969512, 2130969520}. The same adjacent pair appears at
     * STYLEABLE_24[21..22], STYLEABLE_30[37..38] and STYLEABLE_133[62..63], so this 0 matches none
     * of those positions.
     */
    public static final int STYLEABLE_84_0 = 0;
    public static final int STYLEABLE_116_4 = 4;
    public static final int STYLEABLE_130_14 = 14;
    public static final int STYLEABLE_133_22 = 22;
    public static final int STYLEABLE_134_1 = 1;
    public static final int STYLEABLE_11_5 = 5;
    public static final int STYLEABLE_24_5 = 5;
    public static final int STYLEABLE_30_28 = 28;
    public static final int STYLEABLE_50_12 = 12;
    public static final int STYLEABLE_75_13 = 13;
    public static final int STYLEABLE_84_1 = 1;
    public static final int STYLEABLE_116_5 = 5;
    public static final int STYLEABLE_130_15 = 15;
    public static final int STYLEABLE_133_23 = 23;
    public static final int STYLEABLE_134_2 = 2;
    public static final int STYLEABLE_11_6 = 6;
    public static final int STYLEABLE_24_6 = 6;
    public static final int STYLEABLE_30_29 = 29;
    /**
     * Index 15 in the 17-entry STYLEABLE_50 reads 2130969530. The named indices for that array are
     * 0 to 12, 15 and 16.
     */
    public static final int STYLEABLE_50_15 = 15;
    public static final int STYLEABLE_75_14 = 14;
    public static final int STYLEABLE_116_6 = 6;
    public static final int STYLEABLE_130_16 = 16;
    public static final int STYLEABLE_133_24 = 24;
    public static final int STYLEABLE_11_7 = 7;
    public static final int STYLEABLE_24_7 = 7;
    public static final int STYLEABLE_30_30 = 30;
    public static final int STYLEABLE_50_16 = 16;
    public static final int STYLEABLE_75_15 = 15;
    public static final int STYLEABLE_116_7 = 7;
    public static final int STYLEABLE_130_17 = 17;
    public static final int STYLEABLE_133_25 = 25;
    public static final int STYLEABLE_11_8 = 8;
    public static final int STYLEABLE_24_8 = 8;
    public static final int STYLEABLE_30_31 = 31;
    public static final int STYLEABLE_75_16 = 16;
    /**
     * STYLEABLE_86 and STYLEABLE_87 differ only in their first id. Index 1 reads 16844159 in both,
     * and index 2 reads 2130969261 in both.
     */
    public static final int STYLEABLE_86_0 = 0;
    public static final int STYLEABLE_116_8 = 8;
    public static final int STYLEABLE_130_18 = 18;
    public static final int STYLEABLE_133_26 = 26;
    public static final int STYLEABLE_24_9 = 9;
    public static final int STYLEABLE_30_32 = 32;
    public static final int STYLEABLE_51_0 = 0;
    /**
     * STYLEABLE_75 has 22 entries, and index 19 reads 2130969582. The named indices for that array
     * are 0 to 16 and 19 to 21.
     */
    public static final int STYLEABLE_75_19 = 19;
    public static final int STYLEABLE_86_1 = 1;
    public static final int STYLEABLE_116_9 = 9;
    public static final int STYLEABLE_130_19 = 19;
    public static final int STYLEABLE_133_27 = 27;
    public static final int STYLEABLE_24_10 = 10;
    public static final int STYLEABLE_30_33 = 33;
    public static final int STYLEABLE_75_20 = 20;
    public static final int STYLEABLE_86_2 = 2;
    public static final int STYLEABLE_130_20 = 20;
    public static final int STYLEABLE_133_28 = 28;
    /**
     * STYLEABLE_13 is {2130969254, 2130969255, 2130969256}, and the constants ending in _0 to _2
     * name every slot.
     */
    public static final int STYLEABLE_13_0 = 0;
    public static final int STYLEABLE_24_11 = 11;
    public static final int STYLEABLE_30_34 = 34;
    public static final int STYLEABLE_75_21 = 21;
    public static final int STYLEABLE_130_21 = 21;
    public static final int STYLEABLE_133_29 = 29;
    public static final int STYLEABLE_13_1 = 1;
    public static final int STYLEABLE_24_12 = 12;
    public static final int STYLEABLE_30_35 = 35;
    /**
     * Index 0 of STYLEABLE_87 reads 16842804, an id that also opens STYLEABLE_17, STYLEABLE_18,
     * STYLEABLE_114, STYLEABLE_115, STYLEABLE_134 and STYLEABLE_136.
     */
    public static final int STYLEABLE_87_0 = 0;
    public static final int STYLEABLE_118_2 = 2;
    public static final int STYLEABLE_130_22 = 22;
    public static final int STYLEABLE_133_30 = 30;
    public static final int STYLEABLE_13_2 = 2;
    public static final int STYLEABLE_24_13 = 13;
    public static final int STYLEABLE_30_36 = 36;
    public static final int STYLEABLE_76_0 = 0;
    public static final int STYLEABLE_87_1 = 1;
    public static final int STYLEABLE_118_3 = 3;
    public static final int STYLEABLE_130_23 = 23;
    public static final int STYLEABLE_133_31 = 31;
    public static final int STYLEABLE_24_14 = 14;
    public static final int STYLEABLE_30_37 = 37;
    public static final int STYLEABLE_55_0 = 0;
    public static final int STYLEABLE_76_1 = 1;
    public static final int STYLEABLE_87_2 = 2;
    public static final int STYLEABLE_118_4 = 4;
    public static final int STYLEABLE_130_24 = 24;
    public static final int STYLEABLE_133_32 = 32;
    /**
     * Every non-empty array below lists its ids in strictly ascending order, so no array repeats
     * an id. Inserting an id in the middle shifts every later position by one, and each index
     * constant for those positions must then be raised to match. For example, a new id placed in
     * STYLEABLE_55 before 2130969096 would require STYLEABLE_55_2 to become 3.
     */
    public static final int[] STYLEABLE_1 = {2130968650, 2130968657, 2130968658, 2130968874, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879, 2130968920, 2130968946, 2130968947, 2130968981, 2130969105, 2130969113, 2130969119, 2130969120, 2130969124, 2130969136, 2130969160, 2130969279, 2130969402, 2130969455, 2130969474, 2130969475, 2130969590, 2130969594, 2130969720, 2130969734};
    /**
     * The arrays are final only as references: their elements can still be written, and every
     * reader shares the same array object. Any write therefore changes what all other readers see.
     * STYLEABLE_2 holds one id, 16842931, the same id that opens STYLEABLE_44, STYLEABLE_69 and
     * STYLEABLE_102.
     */
    public static final int[] STYLEABLE_2 = {16842931};
    public static final int[] STYLEABLE_3 = {16843071};
    /**
     * A zero-length array: a loop over it does no work, and any index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] STYLEABLE_4 = new int[0];
    public static final int[] STYLEABLE_5 = {2130968650, 2130968657, 2130968792, 2130969105, 2130969594, 2130969734};
    public static final int[] STYLEABLE_6 = {2130969012, 2130969142};
    public static final int[] STYLEABLE_7 = {16842994, 2130968722, 2130968725, 2130969268, 2130969269, 2130969398, 2130969534, 2130969542};
    /**
     * STYLEABLE_124 has the same six ids in the same order. Because each initializer creates its
     * own array, the two compare unequal with == but equal with Arrays.equals, and writing to one
     * leaves the other unchanged.
     */
    public static final int[] STYLEABLE_8 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] STYLEABLE_9 = {16842960, 16843161};
    public static final int[] STYLEABLE_10 = {16843161, 16843849, 16843850, 16843851};
    public static final int[] STYLEABLE_11 = {16842964, 16843919, 16844096, 2130968981, 2130969013, 2130969257, 2130969258, 2130969259, 2130969580};
    public static final int[] STYLEABLE_12 = {2130969571, 2130969572, 2130969576, 2130969577};
    public static final int[] STYLEABLE_13 = {2130969254, 2130969255, 2130969256};
    /**
     * Also empty, and a separate object from STYLEABLE_4, so STYLEABLE_4 == STYLEABLE_14 is false
     * even though both have length 0.
     */
    public static final int[] STYLEABLE_14 = new int[0];
    public static final int[] STYLEABLE_15 = {16843033, 2130969560, 2130969717, 2130969718};
    public static final int[] STYLEABLE_16 = {16843074, 2130969711, 2130969712, 2130969713};
    public static final int[] STYLEABLE_17 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static final int[] STYLEABLE_18 = {16842804, 2130968643, 2130968644, 2130968645, 2130968646, 2130968647, 2130968959, 2130968960, 2130968961, 2130968962, 2130968964, 2130968965, 2130968966, 2130968967, 2130968985, 2130969047, 2130969083, 2130969092, 2130969189, 2130969261, 2130969643, 2130969692};
    public static final int[] STYLEABLE_19 = {16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968614, 2130968618, 2130968619, 2130968620, 2130968621, 2130968641, 2130968695, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968726, 2130968727, 2130968745, 2130968756, 2130968805, 2130968806, 2130968807, 2130968809, 2130968810, 2130968811, 2130968812, 2130968837, 2130968839, 2130968860, 2130968889, 2130968937, 2130968942, 2130968943, 2130968949, 2130968954, 2130968972, 2130968973, 2130968977, 2130968978, 2130968980, 2130969119, 2130969134, 2130969264, 2130969265, 2130969266, 2130969267, 2130969270, 2130969271, 2130969272, 2130969273, 2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969431, 2130969432, 2130969433, 2130969454, 2130969456, 2130969479, 2130969481, 2130969482, 2130969483, 2130969501, 2130969506, 2130969508, 2130969509, 2130969553, 2130969554, 2130969606, 2130969666, 2130969668, 2130969669, 2130969670, 2130969672, 2130969673, 2130969674, 2130969675, 2130969681, 2130969682, 2130969737, 2130969738, 2130969740, 2130969741, 2130969777, 2130969787, 2130969788, 2130969789, 2130969790, 2130969791, 2130969792, 2130969793, 2130969794, 2130969795, 2130969796};
    public static final int[] STYLEABLE_20 = {2130968640, 2130968651, 2130968661, 2130968662, 2130968663, 2130968664, 2130968665, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130969121, 2130969122, 2130969188, 2130969337, 2130969341, 2130969409, 2130969411, 2130969775, 2130969776};
    public static final int[] STYLEABLE_21 = {16843065, 2130969110, 2130969137, 2130969350, 2130969526, 2130969528, 2130969749, 2130969752, 2130969757};
    public static final int[] STYLEABLE_22 = {2130968616, 2130968659, 2130968981, 2130969031, 2130969032, 2130969033, 2130969034, 2130969035, 2130969036, 2130969037, 2130969114, 2130969346, 2130969401, 2130969423, 2130969425, 2130969426, 2130969489};
    public static final int[] STYLEABLE_23 = {16843072, 2130968866, 2130969154, 2130969512, 2130969520};
    /**
     * Twenty-four entries. Its named indices run from 0 to 21 and then 23, and index 23 reads the
     * last id, 2130969525.
     */
    public static final int[] STYLEABLE_24 = {16843039, 16843040, 16843840, 2130968659, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968690, 2130968691, 2130968692, 2130968693, 2130969100, 2130969284, 2130969285, 2130969286, 2130969423, 2130969425, 2130969426, 2130969430, 2130969512, 2130969520, 2130969525};
    public static final int[] STYLEABLE_25 = {2130968625};
    public static final int[] STYLEABLE_26 = {2130969478, 2130969523};
    public static final int[] STYLEABLE_27 = {16843071, 16843072, 2130968730, 2130968731, 2130968732, 2130968734, 2130968735, 2130968736, 2130968880, 2130968881, 2130968883, 2130968884, 2130968886};
    public static final int[] STYLEABLE_28 = {2130968738};
    public static final int[] STYLEABLE_29 = {16843016, 2130968742, 2130968743, 2130968744};
    /**
     * Forty-two entries, and its named indices reach every slot from 0 to 41. Index 0 reads
     * 16842804.
     */
    public static final int[] STYLEABLE_30 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968748, 2130968749, 2130968753, 2130968754, 2130968757, 2130968758, 2130968759, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968772, 2130968773, 2130968774, 2130968776, 2130968785, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968999, 2130969111, 2130969125, 2130969130, 2130969491, 2130969512, 2130969520, 2130969530, 2130969683, 2130969693};
    public static final int[] STYLEABLE_31 = {2130968747, 2130968768, 2130968769, 2130968770, 2130969510, 2130969543, 2130969545};
    public static final int[] STYLEABLE_32 = {2130969138, 2130969140, 2130969141};
    public static final int[] STYLEABLE_33 = {2130968781, 2130968784};
    public static final int[] STYLEABLE_34 = {2130968782, 2130969315, 2130969511};
    public static final int[] STYLEABLE_35 = {2130968796, 2130968797, 2130968798, 2130968887, 2130969015, 2130969016, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022, 2130969030, 2130969094, 2130969340, 2130969495, 2130969497, 2130969581, 2130969720, 2130969722, 2130969723, 2130969730, 2130969733, 2130969736};
    public static final int[] STYLEABLE_36 = {2130969198, 2130969199};
    public static final int[] STYLEABLE_37 = {16843173, 16843551, 16844359, 2130968626, 2130969184};
    public static final int[] STYLEABLE_38 = {16843015, 2130968719, 2130968728, 2130968729};
    public static final int[] STYLEABLE_39 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968632, 2130968679, 2130968680, 2130968681, 2130968740, 2130968870, 2130968958, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969392, 2130969393, 2130969439, 2130969447, 2130969761, 2130969763, 2130969778};
    public static final int[] STYLEABLE_40 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843840, 2130968679, 2130968680, 2130968681, 2130968740, 2130968867, 2130968870, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969192, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969253};
    public static final int[] STYLEABLE_41 = {2130968872, 2130969452};
    public static final int[] STYLEABLE_42 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968632, 2130968679, 2130968680, 2130968681, 2130968740, 2130968870, 2130968936, 2130968958, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969392, 2130969393, 2130969439, 2130969447, 2130969761, 2130969763};
    public static final int[] STYLEABLE_43 = {2130969183, 2130969579};
    public static final int[] STYLEABLE_44 = {16842931, 2130969195, 2130969196, 2130969197, 2130969242, 2130969251, 2130969252};
    public static final int[] STYLEABLE_45 = {2130968639, 2130968914, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968921, 2130968922};
    public static final int[] STYLEABLE_46 = {2130968637, 2130968638, 2130968678, 2130968804, 2130968963, 2130969099, 2130969552, 2130969695};
    public static final int[] STYLEABLE_47 = {2130968981};
    public static final int[] STYLEABLE_48 = {2130968795, 2130968981, 2130969023, 2130969024, 2130969111, 2130969530, 2130969535};
    public static final int[] STYLEABLE_49 = {2130968682, 2130968683};
    public static final int[] STYLEABLE_50 = {16842766, 2130968659, 2130968660, 2130968694, 2130968981, 2130968999, 2130969038, 2130969039, 2130969111, 2130969123, 2130969339, 2130969472, 2130969491, 2130969512, 2130969520, 2130969530, 2130969770};
    /**
     * A single id that also appears as STYLEABLE_49[0].
     */
    public static final int[] STYLEABLE_51 = {2130968682};
    public static final int[] STYLEABLE_52 = {2130969171, 2130969262};
    public static final int[] STYLEABLE_53 = {2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090};
    public static final int[] STYLEABLE_54 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969082, 2130969091, 2130969092, 2130969093, 2130969768};
    public static final int[] STYLEABLE_55 = {16843017, 16843264, 2130969096};
    public static final int[] STYLEABLE_56 = {16842755, 16842960, 16842961};
    public static final int[] STYLEABLE_57 = {16842755, 16842961};
    public static final int[] STYLEABLE_58 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] STYLEABLE_59 = {16843173, 16844052};
    public static final int[] STYLEABLE_60 = {2130968628, 2130968713, 2130968888, 2130968909, 2130969421, 2130969492, 2130969493, 2130969494, 2130969780};
    public static final int[] STYLEABLE_61 = {2130969284, 2130969285, 2130969286, 2130969423, 2130969425, 2130969426, 2130969428, 2130969430};
    public static final int[] STYLEABLE_62 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968913, 2130969098, 2130969392, 2130969394, 2130969761, 2130969763};
    public static final int[] STYLEABLE_63 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968913, 2130969098, 2130969392, 2130969394, 2130969761, 2130969763, 2130969782, 2130969783, 2130969784, 2130969785};
    public static final int[] STYLEABLE_64 = {2130968913, 2130968958, 2130969098, 2130969181, 2130969394, 2130969439, 2130969441, 2130969442, 2130969443, 2130969444, 2130969546, 2130969761};
    public static final int[] STYLEABLE_65 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968913, 2130969098, 2130969392, 2130969394, 2130969761, 2130969763, 2130969781, 2130969782, 2130969783, 2130969784};
    public static final int[] STYLEABLE_66 = {2130969098, 2130969394, 2130969395, 2130969396, 2130969412, 2130969414, 2130969415, 2130969765, 2130969766, 2130969767};
    public static final int[] STYLEABLE_67 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968679, 2130968680, 2130968681, 2130968740, 2130968870, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229, 2130969230, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240, 2130969241, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969338, 2130969343, 2130969349, 2130969353};
    public static final int[] STYLEABLE_68 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968947, 2130968952, 2130969344, 2130969529};
    public static final int[] STYLEABLE_69 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] STYLEABLE_70 = {2130969135, 2130969139};
    public static final int[] STYLEABLE_71 = {16843436, 16843437};
    public static final int[] STYLEABLE_72 = {2130968652, 2130968653, 2130968654, 2130968655, 2130968659};
    public static final int[] STYLEABLE_73 = {2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292};
    public static final int[] STYLEABLE_74 = {16843296, 16843916, 2130968971, 2130969538, 2130969539, 2130969540, 2130969541};
    public static final int[] STYLEABLE_75 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968659, 2130968660, 2130968897, 2130968981, 2130969124, 2130969126, 2130969127, 2130969128, 2130969131, 2130969132, 2130969491, 2130969512, 2130969520, 2130969582, 2130969583, 2130969735};
    public static final int[] STYLEABLE_76 = {16842766, 2130968746, 2130969510, 2130969545};
    /**
     * Its last entry, 2130969799, is still below Integer.MAX_VALUE (2147483647), so every literal
     * here fits in an int without overflow.
     */
    public static final int[] STYLEABLE_77 = {16843277, 2130968659, 2130968923, 2130968924, 2130968925, 2130968926, 2130969408, 2130969480, 2130969797, 2130969798, 2130969799};
    public static final int[] STYLEABLE_78 = {16843191, 16843192, 16843193, 16843194, 2130969152, 2130969164, 2130969165, 2130969172, 2130969173, 2130969178};
    public static final int[] STYLEABLE_79 = {16843237, 2130968733, 2130968748, 2130968750, 2130968751, 2130968752, 2130968753, 2130969491, 2130969512, 2130969520, 2130969573, 2130969582, 2130969583};
    public static final int[] STYLEABLE_80 = {16843015, 2130968719, 2130968721, 2130968723, 2130968724, 2130968728, 2130968739, 2130968755, 2130969002, 2130969009, 2130969772};
    public static final int[] STYLEABLE_81 = {2130969574, 2130969575};
    public static final int[] STYLEABLE_82 = {2130968948, 2130968950, 2130968951, 2130968953, 2130969190};
    public static final int[] STYLEABLE_83 = {2130968728, 2130969772};
    /**
     * Two entries, named by STYLEABLE_84_0 and STYLEABLE_84_1.
     */
    public static final int[] STYLEABLE_84 = {2130969512, 2130969520};
    public static final int[] STYLEABLE_85 = {2130969698, 2130969699, 2130969700, 2130969701, 2130969753, 2130969754, 2130969755};
    public static final int[] STYLEABLE_86 = {16843958, 16844159, 2130969261};
    public static final int[] STYLEABLE_87 = {16842804, 16844159, 2130969261};
    public static final int[] STYLEABLE_88 = {2130968659, 2130968783, 2130969182};
    public static final int[] STYLEABLE_89 = {2130969280, 2130969282, 2130969401, 2130969591, 2130969721};
    public static final int[] STYLEABLE_90 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] STYLEABLE_91 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968627, 2130968873, 2130969131, 2130969132, 2130969410, 2130969527, 2130969743};
    public static final int[] STYLEABLE_92 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969471, 2130969584};
    public static final int[] STYLEABLE_93 = {2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359};
    public static final int[] STYLEABLE_94 = {2130968632, 2130968958, 2130969391, 2130969393, 2130969439, 2130969761};
    public static final int[] STYLEABLE_95 = {2130969413, 2130969416};
    public static final int[] STYLEABLE_96 = {2130968635, 2130968910, 2130969192, 2130969360, 2130969392, 2130969531};
    public static final int[] STYLEABLE_97 = {2130968927, 2130969193};
    public static final int[] STYLEABLE_98 = {2130969640, 2130969641, 2130969642};
    public static final int[] STYLEABLE_99 = {16843093, 16843097, 16843173, 2130969283, 2130969512};
    public static final int[] STYLEABLE_100 = {2130968612, 2130968659, 2130968981, 2130969150, 2130969151, 2130969156, 2130969157, 2130969161, 2130969162, 2130969163, 2130969175, 2130969176, 2130969177, 2130969178, 2130969187, 2130969345};
    public static final int[] STYLEABLE_101 = {2130969104, 2130969159, 2130969347, 2130969423, 2130969428, 2130969430, 2130969512, 2130969520};
    public static final int[] STYLEABLE_102 = {16842931, 16842964, 16842973, 16843039, 2130968697, 2130968950, 2130968951, 2130968969, 2130968981, 2130969104, 2130969151, 2130969153, 2130969155, 2130969156, 2130969157, 2130969158, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969174, 2130969176, 2130969178, 2130969179, 2130969345, 2130969512, 2130969520, 2130969585, 2130969586, 2130969587, 2130969588, 2130969744};
    public static final int[] STYLEABLE_103 = {2130968780, 2130969639};
    public static final int[] STYLEABLE_104 = {2130968955, 2130968956, 2130968957, 2130969260, 2130969334, 2130969342, 2130969397, 2130969406, 2130969417, 2130969745, 2130969746, 2130969747};
    public static final int[] STYLEABLE_105 = {16843126, 16843465, 2130969420};
    public static final int[] STYLEABLE_106 = {2130969570};
    public static final int[] STYLEABLE_107 = {16842972, 16843551, 2130969231, 2130969392, 2130969778};
    public static final int[] STYLEABLE_108 = {2130969315};
    public static final int[] STYLEABLE_109 = {2130969351, 2130969774};
    public static final int[] STYLEABLE_110 = {2130969422, 2130969429};
    public static final int[] STYLEABLE_111 = {16842948, 16842987, 16842993, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969194, 2130969490, 2130969551, 2130969561};
    public static final int[] STYLEABLE_112 = {2130969144};
    public static final int[] STYLEABLE_113 = {2130968689};
    public static final int[] STYLEABLE_114 = {16842804, 16843087, 16843088, 2130968659, 2130968928, 2130968930, 2130968981, 2130969095, 2130969112, 2130969401, 2130969582, 2130969583, 2130969719};
    public static final int[] STYLEABLE_115 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968630, 2130968631, 2130968642, 2130968649, 2130968659, 2130968785, 2130968865, 2130968929, 2130969101, 2130969104, 2130969112, 2130969133, 2130969191, 2130969476, 2130969477, 2130969498, 2130969499, 2130969500, 2130969589, 2130969598, 2130969771, 2130969779};
    public static final int[] STYLEABLE_116 = {2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902};
    public static final int[] STYLEABLE_117 = {2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886, 2130969512, 2130969520, 2130969582, 2130969583};
    /**
     * Eight entries, with named indices only for positions 2 through 6.
     */
    public static final int[] STYLEABLE_118 = {16843039, 16843040, 16843840, 2130968659, 2130968684, 2130968891, 2130969512, 2130969520};
    public static final int[] STYLEABLE_119 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969102, 2130969103, 2130969185, 2130969186, 2130969352, 2130969696, 2130969697, 2130969702, 2130969703, 2130969704, 2130969708, 2130969709, 2130969710, 2130969714, 2130969715, 2130969716, 2130969749, 2130969750, 2130969751, 2130969756};
    public static final int[] STYLEABLE_120 = {2130969548, 2130969549, 2130969550};
    public static final int[] STYLEABLE_121 = {16843039, 2130968610, 2130968633, 2130968656, 2130968659, 2130968660, 2130968981, 2130969335, 2130969512, 2130969520};
    public static final int[] STYLEABLE_122 = {16842930, 16843126, 16843131, 16843362, 2130969455};
    public static final int[] STYLEABLE_123 = {16842960, 2130968871};
    public static final int[] STYLEABLE_124 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * One id, 16843161, which also appears as STYLEABLE_9[1] and STYLEABLE_10[0].
     */
    public static final int[] STYLEABLE_125 = {16843161};
    public static final int[] STYLEABLE_126 = {2130968931};
    public static final int[] STYLEABLE_127 = {16843044, 16843045, 16843074, 2130969533, 2130969559, 2130969602, 2130969603, 2130969607, 2130969705, 2130969706, 2130969707, 2130969748, 2130969758, 2130969759};
    public static final int[] STYLEABLE_128 = {2130969772};
    public static final int[] STYLEABLE_129 = {16842754, 16842994, 16843087};
    /**
     * Twenty-seven entries, mostly consecutive ids, and the constants ending in _0 to _26 name
     * every slot.
     */
    public static final int[] STYLEABLE_130 = {2130969610, 2130969611, 2130969612, 2130969613, 2130969614, 2130969615, 2130969616, 2130969617, 2130969618, 2130969619, 2130969620, 2130969621, 2130969622, 2130969623, 2130969624, 2130969625, 2130969626, 2130969627, 2130969628, 2130969629, 2130969630, 2130969631, 2130969633, 2130969634, 2130969636, 2130969637, 2130969638};
    /**
     * Sixteen entries, with named indices 0 to 10, 12 and 14. Index 12 reads 2130969083.
     */
    public static final int[] STYLEABLE_131 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969083, 2130969092, 2130969643, 2130969692};
    public static final int[] STYLEABLE_132 = {2130969687};
    /**
     * The longest array that has index constants: 74 entries. Its named indices cover 0 to 61 and
     * 64 to 73.
     */
    public static final int[] STYLEABLE_133 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968911, 2130968912, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996, 2130969003, 2130969004, 2130969005, 2130969006, 2130969007, 2130969008, 2130969010, 2130969011, 2130969014, 2130969106, 2130969107, 2130969108, 2130969109, 2130969115, 2130969116, 2130969117, 2130969118, 2130969434, 2130969435, 2130969436, 2130969437, 2130969438, 2130969449, 2130969450, 2130969451, 2130969468, 2130969469, 2130969470, 2130969512, 2130969520, 2130969563, 2130969564, 2130969565, 2130969566, 2130969567, 2130969568, 2130969569, 2130969595, 2130969596, 2130969597};
    public static final int[] STYLEABLE_134 = {16842804, 2130968997, 2130968998};
    public static final int[] STYLEABLE_135 = {16842927, 16843072, 2130968720, 2130968793, 2130968794, 2130968874, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879, 2130969279, 2130969281, 2130969336, 2130969345, 2130969399, 2130969400, 2130969455, 2130969590, 2130969592, 2130969593, 2130969720, 2130969724, 2130969725, 2130969726, 2130969727, 2130969728, 2130969729, 2130969731, 2130969732};
    public static final int[] STYLEABLE_136 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968659};
    public static final int[] STYLEABLE_137 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840};
    public static final int[] STYLEABLE_138 = {16842960, 2130968648, 2130968868, 2130968869, 2130968975, 2130969193, 2130969389, 2130969439, 2130969562, 2130969760, 2130969762};
    public static final int[] STYLEABLE_139 = {2130968871, 2130969485, 2130969486, 2130969487, 2130969488};
    public static final int[] STYLEABLE_140 = {16842752, 16842970, 2130969424, 2130969427, 2130969694};
    public static final int[] STYLEABLE_141 = {16842964, 2130968659, 2130968660};
    public static final int[] STYLEABLE_142 = {16842948};
    /**
     * The last array holds three ids in ascending order, 16842960, 16842994 and 16842995, so its
     * valid indices are 0 to 2.
     */
    public static final int[] STYLEABLE_143 = {16842960, 16842994, 16842995};
}
