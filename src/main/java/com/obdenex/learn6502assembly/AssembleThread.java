/*
 * Assembles the editor's current text on a background thread, then copies the byte count and
 * listing lines back onto the editor and clears the debugger's program-changed flag. An
 * out-of-bounds index while assembling resets the assembler and reports a size error instead.
 */
package com.obdenex.learn6502assembly;

import android.widget.Toast;

class AssembleThread extends Thread {
    final EditorFragment editor;

    AssembleThread(EditorFragment editor) {
        super();
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.assembler = Assembler.getInstance(editor);

        try {
            editor.assembler.assemble(editor.codeEditor.getText().toString());
            editor.codeLength = editor.assembler.byteCount;
            editor.disassembledLines = editor.assembler.lines;

            if (editor.debugger != null) {
                editor.debugger.setProgramChanged(false);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            editor.assembler.reset();
            // A toast must be shown on the main thread, so it is posted through the editor's
            // handler.
            editor.uiHandler.post(this::showSizeError);
        }
    }

    private void showSizeError() {
        Toast.makeText(editor.requireContext(), "Assemble failed, maximum code size is 2560 bytes", Toast.LENGTH_SHORT).show();
    }
}
