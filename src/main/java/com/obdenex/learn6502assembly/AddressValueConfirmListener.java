package com.obdenex.learn6502assembly;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Handles OK in the button A dialog. text holds the address and text1 the value, both parsed as
 * hex. As with button B, the fields are set before the range check, so a rejected entry reaches
 * the fragment but not the preferences.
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
            fragment.buttonAAddress = Integer.parseInt(text.getText().toString(), 16);
            fragment.buttonAValue = Integer.parseInt(text1.getText().toString(), 16);
            if (fragment.buttonAAddress < 0 || fragment.buttonAAddress > 0xffff || fragment.buttonAValue < 0 || fragment.buttonAValue > 0xff) {
                toast = Toast.makeText(fragment.getContext(), "Invalid inputs for address or value!", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                fragment.preferences.edit().putInt("a_value", fragment.buttonAValue).apply();
                fragment.preferences.edit().putInt("a_address", fragment.buttonAAddress).apply();
            }
        } catch (Exception ex) {
            toast = Toast.makeText(fragment.getContext(), "Invalid inputs for address or value!", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
