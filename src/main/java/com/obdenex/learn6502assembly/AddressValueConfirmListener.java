package com.obdenex.learn6502assembly;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Handles OK in the button A dialog. addressText holds the address and valueText the value, both
 * parsed as hex. As with button B, only a pair that passes the range check reaches the fragment
 * and the preferences; a rejected entry leaves both as they were.
 */
class AddressValueConfirmListener implements DialogInterface.OnClickListener {
    final ConsoleFragment fragment;
    final EditText addressText;
    final EditText valueText;

    AddressValueConfirmListener(ConsoleFragment fragment, EditText addressText, EditText valueText) {
        this.fragment = fragment;
        this.addressText = addressText;
        this.valueText = valueText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            int address = Integer.parseInt(addressText.getText().toString(), 16);
            int value = Integer.parseInt(valueText.getText().toString(), 16);
            if (address < 0 || address > 0xffff || value < 0 || value > 0xff) {
                Toast.makeText(fragment.getContext(), "Invalid inputs for address or value!", Toast.LENGTH_SHORT).show();
            } else {
                fragment.buttonAAddress = address;
                fragment.buttonAValue = value;
                fragment.preferences.edit().putInt("a_value", fragment.buttonAValue).apply();
                fragment.preferences.edit().putInt("a_address", fragment.buttonAAddress).apply();
            }
        } catch (Exception ex) {
            Toast.makeText(fragment.getContext(), "Invalid inputs for address or value!", Toast.LENGTH_SHORT).show();
        }
    }
}
