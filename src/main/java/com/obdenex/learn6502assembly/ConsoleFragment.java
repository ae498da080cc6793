/*
 * Runs the console screen: a PPU surface that shows the emulator output, controller buttons that
 * write bytes into Memory, and run and reset controls. A run click raises EmulatorState.running
 * and queues EmulatorState.run on a single-thread executor, while frames are drawn on
 * DrawPpuThread through a Handler on its looper; mainHandler brings the pause back to the UI
 * thread. Buttons A and B each hold an address and value pair, loaded from shared preferences with
 * -1 meaning unset and changed through the toolbar menu dialogs. onViewCreated must run before any
 * listener fires, because it assigns preferences, toolbar, slidingPane, ppu and runButton.
 */
package com.obdenex.learn6502assembly;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.obdenex.learn6502assembly.view.ControllerView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConsoleFragment extends Fragment {

    /**
     * Package-private so AddressValueConfirmListener can store a confirmed pair here; the address
     * is valid in 0..0xffff and the value in 0..0xff.
     */
    int buttonAAddress;
    int buttonAValue;

    /**
     * Set only by saveButtonBInput, which stores a pair only after it passes the range check.
     */
    private int buttonBAddress;
    private int buttonBValue;

    /**
     * Assigned in onViewCreated, so it is null until then; it holds the keys a_address, a_value,
     * b_address and b_value.
     */
    SharedPreferences preferences;
    public PPU ppu;

    /**
     * Its tag is a Boolean that onRunButtonClick casts without a check, so onViewCreated sets it
     * before it attaches the click listener.
     */
    private ImageButton runButton;

    private SlidingPaneLayout slidingPane;
    private Toolbar toolbar;

    /**
     * Lets code on the executor thread post view updates back to the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Has one thread, so queued runs of EmulatorState.run execute one after another and never
     * overlap.
     */
    private ExecutorService executorService;
    /**
     * Kept in a field so onDestroyView can remove the same instance; a new method reference would
     * not match the registered one.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener navigationIconUpdater = this::updateNavigationIcon;

    private void closeSlidingPane(View v) {
        slidingPane.closePane();
    }

    /**
     * Must run on the UI thread because it changes runButton. It stops the draw loop and puts the
     * button back to the paused "play" state.
     */
    private void markEmulatorPaused(DrawPpuThread drawPpu) {
        drawPpu.setRunning(false);
        runButton.setTag(true);
        runButton.setImageResource(R.drawable.outline_play_arrow_24);
    }

    /**
     * Runs on the single executor thread, not the UI thread. The draw loop is posted only if it is
     * not already going. The running flag was raised by the click, so a pause that comes before
     * this task starts is kept and EmulatorState.run returns at once.
     */
    private void startEmulation(DrawPpuThread drawPpu, Handler drawHandler) {
        if (!drawPpu.getRunning()) {
            drawPpu.setRunning(true);
            drawHandler.post(drawPpu::draw);
        }
        EmulatorState.run();
        // Posted to the main handler because it changes the run button views. It fires only once
        // EmulatorState.run has returned.
        mainHandler.post(() -> markEmulatorPaused(drawPpu));
    }

    private void onRunButtonClick(
            ExecutorService executorService,
            DrawPpuThread drawPpu,
            Handler drawHandler,
            View v) {
        // a TRUE tag means the emulator is paused and the button shows "play"
        boolean run = (Boolean) runButton.getTag();
        if (run) {
            if (EmulatorState.assembled) {
                if (!EmulatorState.terminated) {
                    EmulatorState.running = true;
                    executorService.execute(() -> startEmulation(drawPpu, drawHandler));
                    // The tag flips at once, so a second tap takes the pause branch even before
                    // the queued task has started.
                    runButton.setTag(false);
                    runButton.setImageResource(R.drawable.outline_pause_24);
                } else {
                    Toast.makeText(requireContext(), "Program terminated. Please reset", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(requireContext(), "Code not yet assembled, please assemble before first run", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Only the flag is cleared here; the button keeps its pause icon until
            // EmulatorState.run returns and markEmulatorPaused runs.
            EmulatorState.running = false;
        }
    }

    private void onResetButtonClick(View v) {
        if (EmulatorState.running) {
            Toast.makeText(requireContext(), "Code is running, please pause before clearing", Toast.LENGTH_SHORT).show();
        } else {
            EmulatorState.reset();
            // Zero page covers 0x00-0xff, so this also clears address 0xff, where the direction
            // buttons write.
            Memory.clearZeroPage();
            // Draws one frame by hand so the cleared state shows on screen; as in DrawPpuThread,
            // the frame is skipped while lockCanvas() returns null because the surface is not ready.
            Canvas canvas = ppu.getHolder().lockCanvas();
            if (canvas != null) {
                ppu.drawScreen(canvas);
                ppu.getHolder().unlockCanvasAndPost(canvas);
            }
        }
    }

    // direction buttons write the ASCII codes of 'w', 's', 'a', 'd' to address 0xff
    private static void onUpButtonClick(final View v) {
        Memory.write(0xff, 0x77);
    }

    private static void onDownButtonClick(final View v) {
        Memory.write(0xff, 0x73);
    }

    private static void onLeftButtonClick(final View v) {
        Memory.write(0xff, 0x61);
    }

    private static void onRightButtonClick(final View v) {
        Memory.write(0xff, 0x64);
    }

    /**
     * Writes the stored pair into Memory; for example, address 0x200 and value 0x05 write 5 to
     * address 512.
     */
    private void onButtonAClick(final View v) {
        // The range checks skip the write while the button is unset (-1).
        if (buttonAAddress >= 0 && buttonAAddress <= 0xffff) {
            if (buttonAValue >= 0 && buttonAValue <= 0xff) {
                Memory.write(buttonAAddress, buttonAValue);
            }
        }
    }

    /**
     * Same as button A; a -1 address or value skips the write.
     */
    private void onButtonBClick(final View v) {
        if (buttonBAddress >= 0 && buttonBAddress <= 0xffff) {
            if (buttonBValue >= 0 && buttonBValue <= 0xff) {
                Memory.write(buttonBAddress, buttonBValue);
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_console, container, false);
    }

    private void onNavigationIconClick(View v) {
        slidingPane.closePane();
    }

    /**
     * Called on every layout pass. It sets the same icon as onViewCreated, and its listener also
     * closes the pane.
     */
    private void updateNavigationIcon() {
        if (slidingPane.isSlideable()) {
            TypedValue tv = new TypedValue();
            this.requireActivity().getTheme().resolveAttribute(android.R.attr.homeAsUpIndicator, tv, true);
            toolbar.setNavigationIcon(tv.resourceId);
            toolbar.setNavigationOnClickListener(this::onNavigationIconClick);
        } else {
            toolbar.setNavigationIcon(null);
        }
    }

    /**
     * Both dialog helpers cancel the dialog; they serve as the Cancel buttons of the B and A
     * dialogs.
     */
    private static void cancelDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void saveButtonBInput(EditText addressText, EditText valueText, DialogInterface dialog, int which) {
        try {
            // Input is hex without a prefix, e.g. "200" gives 512 and "ff" gives 255. An empty or
            // non-hex field throws and lands in the catch.
            int address = Integer.parseInt(addressText.getText().toString(), 16);
            int value = Integer.parseInt(valueText.getText().toString(), 16);
            // Only a pair that passes this check replaces the fields and the preferences; a
            // rejected one leaves the last valid pair working.
            if (address < 0 || address > 0xffff || value < 0 || value > 0xff) {
                Toast.makeText(this.getContext(), "Invalid inputs for address or value!", Toast.LENGTH_SHORT).show();
            } else {
                buttonBAddress = address;
                buttonBValue = value;
                preferences.edit().putInt("b_value", buttonBValue).apply();
                preferences.edit().putInt("b_address", buttonBAddress).apply();
            }
        } catch (Exception ex) {
            Toast.makeText(this.getContext(), "Invalid inputs for address or value!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the edit dialog for button A or B. A field is prefilled in hex only when its stored
     * number is in range, so a -1 leaves it empty and 512 shows as "200". Returns true for every
     * item, including ones that match neither id.
     */
    private boolean onMenuItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_setButtonA) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage("Address: 0x0000-0xffff, value: 0x00-0xff");
            View view = this.requireActivity().getLayoutInflater().inflate(R.layout.button_a, null);
            builder.setView(view);
            EditText addressText = view.findViewById(R.id.buttonA_addr);
            if (buttonAAddress >= 0 && buttonAAddress <= 0xffff) {
                addressText.setText(Integer.toHexString(buttonAAddress));
            }
            EditText valueText = view.findViewById(R.id.buttonA_val);
            if (buttonAValue >= 0 && buttonAValue <= 0xff) {
                valueText.setText(Integer.toHexString(buttonAValue));
            }
            builder.setPositiveButton("OK", new AddressValueConfirmListener(this, addressText, valueText));
            builder.setNegativeButton("Cancel", ConsoleFragment::dismissDialog);
            builder.create().show();
        } else if (item.getItemId() == R.id.action_setButtonB) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setMessage("Address: 0x0000-0xffff, value: 0x00-0xff");
            View view = this.requireActivity().getLayoutInflater().inflate(R.layout.button_b, null);
            builder.setView(view);
            EditText addressText = view.findViewById(R.id.buttonB_addr);
            if (buttonBAddress >= 0 && buttonBAddress <= 0xffff) {
                addressText.setText(Integer.toHexString(buttonBAddress));
            }
            EditText valueText = view.findViewById(R.id.buttonB_val);
            if (buttonBValue >= 0 && buttonBValue <= 0xff) {
                valueText.setText(Integer.toHexString(buttonBValue));
            }
            builder.setPositiveButton("OK", (dialog, which) -> this.saveButtonBInput(addressText, valueText, dialog, which));
            builder.setNegativeButton("Cancel", ConsoleFragment::cancelDialog);
            builder.create().show();
        }
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing key reads as -1, which the range checks treat as unset.
        preferences = requireContext().getSharedPreferences("my_preference", Context.MODE_PRIVATE);
        buttonAAddress = preferences.getInt("a_address", -1);
        buttonAValue = preferences.getInt("a_value", -1);
        buttonBAddress = preferences.getInt("b_address", -1);
        buttonBValue = preferences.getInt("b_value", -1);

        toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.game_console_fragment_title);
        toolbar.inflateMenu(R.menu.menu_console);
        toolbar.setOnMenuItemClickListener(this::onMenuItemSelected);

        // The cast throws ClassCastException unless the host activity is a MainActivity2.
        MainActivity2 activity = (MainActivity2) this.requireActivity();
        slidingPane = activity.getSlidingPane();
        // This sets the starting icon. Later layout passes call updateNavigationIcon, which
        // replaces this listener with onNavigationIconClick.
        if (slidingPane.isSlideable()) {
            TypedValue tv = new TypedValue();
            this.requireActivity().getTheme().resolveAttribute(android.R.attr.homeAsUpIndicator, tv, true);
            toolbar.setNavigationIcon(tv.resourceId);
            toolbar.setNavigationOnClickListener(this::closeSlidingPane);
        } else {
            toolbar.setNavigationIcon(null);
        }

        ppu = view.findViewById(R.id.ppu);
        DrawPpuThread drawPpu = ((MainActivity2) this.requireActivity()).getDrawPpuThread();
        drawPpu.setPpu(ppu);
        // The draw thread is started before the Handler below is built on its looper.
        drawPpu.start();
        // Handler on the draw thread's looper. draw is posted here so frames are drawn off the UI
        // thread.
        Handler drawHandler = new Handler(drawPpu.getLooper());


        // Only surfaceChanged acts. When the draw loop is not running, it posts one draw so the
        // screen shows after the surface is created or resized; while running, the loop already
        // redraws.
        ppu.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                if (!drawPpu.getRunning()) {
                    drawHandler.post(drawPpu::draw);
                }
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
            }
        });

        ControllerView controllerView = view.findViewById(R.id.controller_view);
        runButton = controllerView.getBtRun();
        // The emulator starts paused, so the first tap takes the run branch.
        runButton.setTag(true);
        // Made here and shut down in onDestroyView, so it lives only as long as this view.
        executorService = Executors.newSingleThreadExecutor();
        runButton.setOnClickListener(v -> onRunButtonClick(executorService, drawPpu, drawHandler, v));
        controllerView.getBtReset().setOnClickListener(this::onResetButtonClick);
        controllerView.getBtUp().setOnClickListener(ConsoleFragment::onUpButtonClick);
        controllerView.getBtDown().setOnClickListener(ConsoleFragment::onDownButtonClick);
        controllerView.getBtLeft().setOnClickListener(ConsoleFragment::onLeftButtonClick);
        controllerView.getBtRight().setOnClickListener(ConsoleFragment::onRightButtonClick);
        controllerView.getBtA().setOnClickListener(this::onButtonAClick);
        controllerView.getBtB().setOnClickListener(this::onButtonBClick);

        // Re-checks isSlideable() on every layout pass, so the navigation icon and its listener
        // follow it after the first setup.
        view.getViewTreeObserver().addOnGlobalLayoutListener(navigationIconUpdater);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The worker thread and the layout listener belong to this view; a new view makes its own.
        executorService.shutdown();
        // requireView still returns the view during onDestroyView, so the same listener is removed
        // from the tree it was added to.
        requireView().getViewTreeObserver().removeOnGlobalLayoutListener(navigationIconUpdater);
    }
}
