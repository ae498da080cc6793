/*
 * Shows a 6502 emulator's state while stepping one instruction at a time. It draws a 2048-byte hex
 * dump of Memory, with the stack pointer's byte in red and the program counter's byte in yellow,
 * plus register and flag views. onViewCreated builds the dump once as a SpannableStringBuilder
 * with fixed-width rows, and memoryOffset maps an address to its two hex digits. Later refreshes
 * therefore overwrite digits in place and move highlights without rebuilding the text. Step and
 * Reset clear the highlights at the old SP and PC first, then change EmulatorState, then redraw.
 * Step also reports the executed source line to the DebuggerListener and posts a screen draw.
 */
package com.obdenex.learn6502assembly;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class Debugger extends Fragment {
    /**
     * Each flag view shows 0 or 1, and the register views show hex text. All are looked up in
     * onViewCreated, so the setters below need the view to exist first.
     */
    private TextView memoryView, flagNView,flagVView,flagBView,flagDView,flagIView,flagZView,flagCView,regAView,
        regXView, regYView, regSpView,regPcView;
    /**
     * Step passes the line number that Memory.readWindow returns for the address about to execute.
     */
    interface DebuggerListener {
        void highlightLine(int line);
    }
    /**
     * Set from outside through setProgramChanged. While it is true, Step refuses to run and asks
     * for reassembly.
     */
    private boolean programChanged;
    private Handler handler;
    /**
     * Text of the memory dump. Each row of 16 bytes is 55 characters long, and memoryOffset and
     * rowStartOffset depend on that layout.
     */
    private SpannableStringBuilder memoryText;
    private DebuggerListener stepListener;

    /**
     * Removes the background spans over the two hex digits at the old SP and PC addresses. It must
     * run before EmulatorState changes, because afterwards the old positions are unknown and the
     * old color would stay beside the new one.
     */
    private void clearHighlights(int oldSP, int oldPC) {
        // Clear the current SP if it exists
        int currentMemoryLocation = memoryOffset(oldSP);

        BackgroundColorSpan[] spans = memoryText.getSpans(currentMemoryLocation, currentMemoryLocation + 2,
                BackgroundColorSpan.class);
        for (BackgroundColorSpan span : spans) {
            memoryText.removeSpan(span);
        }

        // Clear the current PC if it exists
        if (oldPC < 2048) {
            currentMemoryLocation = memoryOffset(oldPC);
            spans = memoryText.getSpans(currentMemoryLocation, currentMemoryLocation + 2,
                    BackgroundColorSpan.class);
            for (BackgroundColorSpan span : spans) {
                memoryText.removeSpan(span);
            }
        }
    }

    // Position of a memory byte's two hex digits within the memory text
    private int memoryOffset(int currentMemoryLocation) {
        // Each row is a 6-character label such as 0x010:, then 16 entries of two digits and a
        // space, then a newline, 55 characters in all. This equals row*55 + 6 + column*3. For
        // address 0x21, row 2 and column 1 give 110 + 6 + 3 = 119.
        return ((currentMemoryLocation / 16) + 1) * 6 +
                ((currentMemoryLocation / 16) * 48) +
                (currentMemoryLocation % 16 * 3) +
                (currentMemoryLocation / 16);
    }

    /**
     * Gives row*55, the start of the row label, for an address whose column is zero; onViewCreated
     * only calls it at the first byte of each row. For 0x20 it gives 110, where 0x020: begins.
     */
    private int rowStartOffset(int memoryLocation) {
        return (memoryLocation / 16) * 6 + (memoryLocation / 16) * 48 +
               ((memoryLocation % 16) * 3) + (memoryLocation / 16);

    }

    /**
     * Registers are shown as the low byte in hex, without padding or prefix, so 0x0a shows as a.
     */
    private void setRegA(int value) {
        regAView.setText(Integer.toHexString(value & 0xff));
    }

    private void setFlagB(int flags) {
        flagBView.setText("" + ((flags & 0x10) >> 4));
    }

    private void setFlagC(int flags) {
        flagCView.setText("" + (flags & 0x01));
    }

    private void setFlagD(int flags) {
        flagDView.setText("" + ((flags & 0x08) >> 3));
    }

    private void setFlagI(int flags) {
        flagIView.setText("" + ((flags & 0x04) >> 2));
    }

    private void setFlagN(int flags) {
        flagNView.setText("" + ((flags & 0x80) >> 7));
    }

    private void setStatusFlags(int flags) {
        setFlagN(flags);
        setFlagV(flags);
        setFlagB(flags);
        setFlagD(flags);
        setFlagI(flags);
        setFlagZ(flags);
        setFlagC(flags);
    }

    private void setPc(int value) {
        // PC is shown unmasked with a 0x prefix, unlike the byte registers.
        regPcView.setText("0x" + Integer.toHexString(value));
    }

    /**
     * Callers pass SP already offset by 0x100, so a stack pointer of 0xfd shows as 0x1fd.
     */
    private void setSp(int value) {
        regSpView.setText("0x" + Integer.toHexString(value));
    }

    private void setFlagV(int flags) {
        flagVView.setText("" + ((flags & 0x40) >> 6));
    }

    private void setRegX(int value) {
        regXView.setText(Integer.toHexString(value & 0xff));
    }

    private void setRegY(int value) {
        regYView.setText(Integer.toHexString(value & 0xff));
    }

    private void setFlagZ(int flags) {
        flagZView.setText("" + ((flags & 2) >> 1));
    }

    private void updateRegisters(int regA, int regX, int regY, int sp, int pc, int sr) {
        setRegA(regA);
        setRegX(regX);
        setRegY(regY);
        setSp(sp);
        setPc(pc);
        setStatusFlags(sr);
    }

    /**
     * Rewrites each byte's two digits in place. The replacement always has exactly two characters,
     * so every offset from memoryOffset stays valid and the bold row labels keep their spans.
     * Negative reads show as 00. It then re-adds the red SP and yellow PC highlights that
     * clearHighlights removed.
     */
    private void refreshMemoryView(int sp, int pc) {
        int currentMemoryLocation;
        for (int i = 0; i < 2048; i++) {
            currentMemoryLocation = memoryOffset(i);
            int read = Memory.read(i) < 0 ? 0 : Memory.read(i) & 0xff;
            memoryText.replace(currentMemoryLocation, currentMemoryLocation + 2,
                    String.format("%02x", read));
        }
        currentMemoryLocation = memoryOffset(sp);
        memoryText.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.material_red_500)),
                currentMemoryLocation, currentMemoryLocation + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (EmulatorState.pc < 2048) {
            currentMemoryLocation = memoryOffset(pc);
            memoryText.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.material_yellow_500)),
                    currentMemoryLocation, currentMemoryLocation + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        memoryView.setText(memoryText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_debugger, container, false);
    }


    /**
     * Builds the whole dump once. For addresses 0 to 2047 it appends a label at each row start,
     * two lowercase hex digits and a space per byte, and a newline after column 15, giving 128
     * rows. memoryText is created only here, and the Step and Reset handlers depend on it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        memoryView = view.findViewById(R.id.memoryInfo);
        // Horizontal scrolling keeps each 16-byte row on one visual line, and the movement method
        // lets the user scroll the dump.
        memoryView.setHorizontallyScrolling(true);
        memoryView.setMovementMethod(new ScrollingMovementMethod());
        int currentBaseMemoryOffset;
        int currentMemoryLocation;
        memoryText = new SpannableStringBuilder();
        for (int i = 0; i < 2048; i++) {
            currentBaseMemoryOffset = i % 16;
            if (currentBaseMemoryOffset == 0) {
                // %1s pads the colon to width one, so the label is always six characters, such as
                // 0x7f0: for the last row.
                memoryText.append(String.format("%s%03x%1s", "0x", i, ":"));
                currentMemoryLocation = rowStartOffset(i);
                // Bold covers the five characters 0x plus the three digits, but not the colon.
                memoryText.setSpan(new StyleSpan(Typeface.BOLD), currentMemoryLocation, currentMemoryLocation + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            int read = Memory.read(i) < 0 ? 0 : Memory.read(i) & 0xff;
            // %1s with an empty string pads to a single space, so each byte entry is three
            // characters wide.
            memoryText.append(String.format("%02x%1s", read, ""));
            if (currentBaseMemoryOffset == 15) {
                memoryText.append("\n");
            }
        }
        // Highlight the current stack pointer
        currentMemoryLocation = memoryOffset(EmulatorState.sp + 0x100);
        // SP is added to 0x100 to form the stack address, so an SP of 0xff marks address 0x1ff.
        memoryText.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.material_red_500)),
                currentMemoryLocation, currentMemoryLocation + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        currentMemoryLocation = EmulatorState.pc;
        // Highlight the current program counter (if within the displayed memory)
        if (currentMemoryLocation < 2048) {
            currentMemoryLocation = memoryOffset(currentMemoryLocation);
            memoryText.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.material_yellow_500)),
                    currentMemoryLocation, currentMemoryLocation + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        memoryView.setText(memoryText);
        flagNView = view.findViewById(R.id.TextViewN);
        flagVView = view.findViewById(R.id.TextViewV);
        flagBView = view.findViewById(R.id.TextViewB);
        flagDView = view.findViewById(R.id.TextViewD);
        flagIView = view.findViewById(R.id.TextViewI);
        flagZView = view.findViewById(R.id.TextViewZ);
        flagCView = view.findViewById(R.id.TextViewC);
        regAView = view.findViewById(R.id.TextViewA);
        regXView = view.findViewById(R.id.TextViewX);
        regYView = view.findViewById(R.id.TextViewY);
        regSpView = view.findViewById(R.id.TextViewSP);
        regPcView = view.findViewById(R.id.TextViewPC);
        Button stepButton = view.findViewById(R.id.buttonStep);
        stepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String errorDescription;
                if (EmulatorState.running) {
                    errorDescription = "Program is running, please pause or reset the program before " +
                            "stepping";

                } else if (programChanged) {
                    errorDescription = "Program has changed, please assemble the program before " +
                            "stepping";
                } else if (EmulatorState.terminated) {
                    errorDescription = "Program terminated! Press \"Reset\" and then \"Step\" again";
                } else if (EmulatorState.assembled) {
                    // The line is read for the PC before the step, so the editor highlights the
                    // instruction being executed now, not the next one.
                    int readLine = Memory.readWindow(EmulatorState.pc);
                    stepListener.highlightLine(readLine);
                    // Uses SP and PC from before the step, since step() replaces them.
                    clearHighlights(EmulatorState.sp + 0x100 , EmulatorState.pc);
                    EmulatorState.step();
                    // Registers, like the memory view below, show the state after the step.
                    updateRegisters(EmulatorState.regA, EmulatorState.regX, EmulatorState.regY,
                            EmulatorState.sp + 0x100, EmulatorState.pc, EmulatorState.statusFlags);
                    refreshMemoryView(EmulatorState.sp + 0x100, EmulatorState.pc);
                    // The fragment must be hosted in MainActivity2, which owns the draw thread.
                    final DrawPpuThread drawPpuThread = ((MainActivity2)requireActivity()).getDrawPpuThread();
                    if (handler == null) {
                        // Created once and bound to the draw thread's looper, so draw runs on
                        // that thread, not the UI thread.
                        handler = new Handler(drawPpuThread.getLooper());
                    }
                    // The draw runs later on that thread, after this step has already written
                    // Memory.
                    handler.post(drawPpuThread::draw);
                    return;
                } else {
                    errorDescription = "Code not assembled, please assemble code first";
                }
                Toast.makeText(requireContext(), errorDescription, Toast.LENGTH_SHORT).show();
            }
        });
        Button resetStepButton = view.findViewById(R.id.buttonResetStep);
        resetStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Old highlights are cleared before reset() changes SP and PC. The view is then
                // redrawn with the new SP and PC and the zeroed zero page.
                clearHighlights(EmulatorState.sp + 0x100, EmulatorState.pc);
                EmulatorState.reset();
                Memory.clearZeroPage();
                refreshMemoryView(EmulatorState.sp + 0x100, EmulatorState.pc);
            }
        });
    }

    /**
     * Only Step reads this flag, and it checks it on each click.
     */
    public void setProgramChanged(boolean programChanged) {
        this.programChanged = programChanged;
    }
    /**
     * Must be set before a Step in the assembled state, because highlightLine is called on it
     * without a check.
     */
    public void setStepListener(DebuggerListener listener) {
        this.stepListener = listener;
    }
}
