// Stand-in for the maker's app library ToastUtils: makeText shows a new short toast each time;
// makeTextOnceShow reuses one toast, so quick repeats replace the text instead of queueing.
package com.leley.app.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast onceToast;

    public static void makeText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void makeTextOnceShow(Context context, String text) {
        if (onceToast == null) {
            onceToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            onceToast.setText(text);
        }
        onceToast.show();
    }
}
