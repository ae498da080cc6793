/*
 * Inflates the controller layout into this LinearLayout and hands out its eight buttons through
 * getters, so the console can attach listeners without looking up ids itself.
 */
package com.obdenex.learn6502assembly.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.obdenex.learn6502assembly.R;

/**
 * The console's controller: run/pause and reset, the four direction keys and the A and B
 * buttons, laid out by R.layout.view_controller.
 */
public class ControllerView extends LinearLayout {
    /**
     * Run is an ImageButton and the others plain Buttons; the fields' types must match the views
     * in the layout.
     */
    private final ImageButton btRun;
    private final Button btReset, btUp, btDown, btLeft, btRight, btA, btB;

    public ControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children here, which the
        // findViewById calls below need.
        inflate(context, R.layout.view_controller, this);
        btRun = findViewById(R.id.bt_run);
        btReset = findViewById(R.id.bt_reset);
        btUp = findViewById(R.id.bt_up);
        btDown = findViewById(R.id.bt_down);
        btLeft = findViewById(R.id.bt_left);
        btRight = findViewById(R.id.bt_right);
        btA = findViewById(R.id.bt_a);
        btB = findViewById(R.id.bt_b);
    }

    public ImageButton getBtRun() {
        return btRun;
    }

    public Button getBtReset() {
        return btReset;
    }

    public Button getBtUp() {
        return btUp;
    }

    public Button getBtDown() {
        return btDown;
    }

    public Button getBtLeft() {
        return btLeft;
    }

    public Button getBtRight() {
        return btRight;
    }

    public Button getBtA() {
        return btA;
    }

    public Button getBtB() {
        return btB;
    }
}
