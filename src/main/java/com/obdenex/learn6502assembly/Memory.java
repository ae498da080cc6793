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


    static int read(int address) {
        return memory[address];
    }

    static int readWindow(int address) {
        // Address 1536 maps to slot 0, and the 2560 slots end at 4095; any other address reads as
        // 0.
        address -= 1536;
        if (address >= 0 && address < 2560) {
            return ramWindow[address];
        } else {
            return 0;
        }
    }

    // Little-endian 16-bit read
    static int readWord(int address) {
        // Example: 0x34 at address and 0x12 at address+1 give 0x1234; address is not masked.
        return (memory[address] + (memory[address+1] << 8));
    }

    static void clearZeroPage() {
        for(int i = 0; i <= 1535; i++) {
            memory[i] = 0;
        }
    }

    static void write(int address, int value)  {
        // Masking wraps the address, so 0x10000 writes to 0; read() does not mask.
        memory[address & 0xFFFF] = value;
    }

    static void writeWindow(int address, int lineNumber) {
        // No range check; an address outside 1536–4095 throws.
        ramWindow[address - 1536] = lineNumber;
    }
}
