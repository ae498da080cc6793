package com.obdenex.learn6502assembly;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * The rating prompt that MainActivity adds five days after the first run. It only asks: no
 * store is behind it.
 */
public class RatingDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage("Enjoying Learn 6502 Assembly? Please rate it.")
                .setPositiveButton("OK", null)
                .create();
    }
}
