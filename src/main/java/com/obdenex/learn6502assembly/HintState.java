package com.obdenex.learn6502assembly;

/**
 * Whether the swipe hint is still pending; MainActivity clears it on the first drag from the
 * console page.
 */
class HintState {
    static boolean hintPending = true;
}
