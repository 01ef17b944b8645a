package com.mimetia.appme.common.utils;

import android.text.InputType;

/**
 * Input types for EditText fields built in code.
 */
public class InputTypeUtils {

    public static int getPasswordInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    /**
     * Plain text without TYPE_TEXT_FLAG_MULTI_LINE, so the field stays on one line.
     */
    public static int getSingleLineTextInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}
