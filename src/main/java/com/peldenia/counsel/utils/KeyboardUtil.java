/*
 * Opens or hides the soft keyboard. Showing focuses the field and then asks the input method
 * service, while hiding hands the activity to CommonUtil.hideInput.
 */
package com.peldenia.counsel.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {
    /**
     * Focuses the field and opens the soft keyboard for it.
     */
    public static void showSoftKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Activity activity) {
        CommonUtil.hideInput(activity);
    }
}
