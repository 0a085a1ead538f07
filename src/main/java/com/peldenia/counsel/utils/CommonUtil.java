/*
 * Holds a single helper that hides the soft keyboard of an activity's window.
 */
package com.peldenia.counsel.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class CommonUtil {
    /**
     * Hides the soft keyboard of the activity's window.
     */
    public static void hideInput(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token is used, so the call works whichever view has focus; 0
        // passes no flags.
        manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
