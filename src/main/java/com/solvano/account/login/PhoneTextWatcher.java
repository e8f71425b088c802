/*
 * Regroups the field's text into 3-4-4 blocks through PatternTextWatcher's formatText hook.
 */
package com.solvano.account.login;

import android.widget.EditText;

import com.solvano.lib.utils.PatternTextWatcher;

/**
 * Shows the mobile number as 3-4-4 digit groups, e.g. "138 0013 8000"; readers strip the spaces.
 */
class PhoneTextWatcher extends PatternTextWatcher {

    PhoneTextWatcher(EditText editText) {
        super(editText, null);
    }

    @Override
    public String formatText(String sourceText) {
        // Spaces are stripped first, so text that is already grouped is regrouped from scratch.
        String digits = sourceText.replace(" ", "");
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before the 4th and 8th characters, so "13800138000" becomes "138 0013
            // 8000". Anything past the 11th character just extends the last group.
            if (i == 3 || i == 7) {
                text.append(' ');
            }
            text.append(digits.charAt(i));
        }
        return text.toString();
    }
}
