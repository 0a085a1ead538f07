// Stand-in for the maker's base library DialogUtils: shows a support AlertDialog holding an
// indeterminate ProgressBar (and an optional message); dismiss is null-safe.
package com.leley.base.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class DialogUtils {
    private static WeakReference<Dialog> lastDialog;

    public static AlertDialog progressIndeterminateDialog(Context context) {
        return progressIndeterminateDialog(context, null, true);
    }

    public static AlertDialog progressIndeterminateDialog(Context context, boolean cancelable) {
        return progressIndeterminateDialog(context, null, cancelable);
    }

    public static AlertDialog progressIndeterminateDialog(Context context, String message, boolean cancelable) {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setPadding(padding, 0, 0, 0);
            layout.addView(text);
        }
        AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).setCancelable(cancelable).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        lastDialog = new WeakReference<Dialog>(dialog);
        return dialog;
    }

    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Dismisses the progress dialog shown last, if it is still up. */
    public static void dismiss() {
        if (lastDialog != null) {
            dismiss(lastDialog.get());
        }
    }
}
