package com.obdenex.learn6502assembly;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Handles OK in the button A dialog. text holds the address and text1 the value, both parsed as
 * hex. As with button B, only a pair that passes the range check reaches the fragment and the
 * preferences; a rejected entry leaves both as they were.
 */
class AddressValueConfirmListener implements DialogInterface.OnClickListener {
    final ConsoleFragment fragment;
    final EditText text;
    final EditText text1;

    AddressValueConfirmListener(ConsoleFragment fragment, EditText text, EditText text1) {
        this.fragment = fragment;
        this.text = text;
        this.text1 = text1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Toast toast;
        try {
            int address = Integer.parseInt(text.getText().toString(), 16);
            int value = Integer.parseInt(text1.getText().toString(), 16);
            if (address < 0 || address > 0xffff || value < 0 || value > 0xff) {
                toast = Toast.makeText(fragment.getContext(), "Invalid inputs for address or value!", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                fragment.buttonAAddress = address;
                fragment.buttonAValue = value;
                fragment.preferences.edit().putInt("a_value", fragment.buttonAValue).apply();
                fragment.preferences.edit().putInt("a_address", fragment.buttonAAddress).apply();
            }
        } catch (Exception ex) {
            toast = Toast.makeText(fragment.getContext(), "Invalid inputs for address or value!", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
