package com.jalvivik.to.earn.online.money.services;

import android.util.Patterns;
import android.widget.EditText;

public class Validation {

    /** Whether the field holds an email address; an empty field passes only when it is not required. */
    public static boolean isEmailAddress(EditText editText, boolean required) {
        String text = editText.getText().toString().trim();
        if (text.length() == 0)
            return !required;

        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
