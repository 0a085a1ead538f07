// Stand-in for the maker's base module ToastUtils, which no registry serves: real Toasts. makeTextOnceShow
// reuses one Toast, so a new text replaces the one on screen instead of queueing behind it.
package dt.peldenia.com.basemodule.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    private static Toast onceToast;

    public static void makeText(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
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
