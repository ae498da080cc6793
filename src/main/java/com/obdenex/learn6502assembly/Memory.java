package com.obdenex.learn6502assembly;

class Memory {

    private static int[] memory = new int[65536];
    private static int[] ramWindow = new int[2560];

    static void clearMemory() {

        // Clears only 1536–4095; addresses 0–1535 are left to clearZeroPage().
        for(int i = 1536; i <= 4095; i++) {
            memory[i] = 0;
        }


        for(int j = 0; j < 2560; j++) {
            ramWindow[j] = 0;
        }
    }


    static int read(int num) {
        return memory[num];
    }

    static int readWindow(int num) {
        // Address 1536 maps to slot 0, and the 2560 slots end at 4095; any other address reads as
        // 0.
        num -= 1536;
        if (num >= 0 && num < 2560) {
            return ramWindow[num];
        } else {
            return 0;
        }
    }

    // Little-endian 16-bit read
    static int readWord(int num) {
        // Example: 0x34 at num and 0x12 at num+1 give 0x1234; num is not masked.
        return (memory[num] + (memory[num+1] << 8));
    }

    static void clearZeroPage() {
        for(int i = 0; i <= 1535; i++) {
            memory[i] = 0;
        }
    }

    static void write(int loc, int num)  {
        // Masking wraps the address, so 0x10000 writes to 0; read() does not mask.
        memory[loc & 0xFFFF] = num;
    }

    static void writeWindow(int loc, int num) {
        // No range check; loc outside 1536–4095 throws.
        ramWindow[loc - 1536] = num;
    }
}
