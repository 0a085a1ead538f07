// Stand-in for the maker's base module CustomShareBoard, which no registry serves. A bottom PopupWindow
// built in code that shows what would be shared (title, text, and the link when asked for) and the share
// targets; the image is not shown. The share service is not rebuilt: a target or "取消" only closes the
// board, nothing is sent.
package dt.peldenia.com.basemodule.view.share;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.media.UMImage;

public class CustomShareBoard extends PopupWindow implements View.OnClickListener {
    private static final String[] TARGETS = {"微信好友", "微信朋友圈", "QQ", "新浪微博"};

    public CustomShareBoard(Activity activity, String title, String content, UMImage image, String url) {
        this(activity, title, content, image, url, false);
    }

    public CustomShareBoard(Activity activity, String title, String content, UMImage image, String url,
                            boolean showLink) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        LinearLayout board = new LinearLayout(activity);
        board.setOrientation(LinearLayout.VERTICAL);
        board.setBackgroundColor(Color.WHITE);
        board.setPadding(pad, pad, pad, pad);
        TextView titleView = addText(board, title, pad);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        addText(board, content, pad);
        if (showLink) {
            addText(board, url, pad).setTextColor(Color.GRAY);
        }
        LinearLayout targets = new LinearLayout(activity);
        for (String target : TARGETS) {
            TextView item = new TextView(activity);
            item.setText(target);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, pad, 0, pad);
            item.setOnClickListener(this);
            targets.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        board.addView(targets);
        TextView cancel = addText(board, "取消", pad);
        cancel.setGravity(Gravity.CENTER);
        cancel.setOnClickListener(this);
        setContentView(board);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private TextView addText(LinearLayout board, String text, int pad) {
        TextView view = new TextView(board.getContext());
        view.setText(text);
        view.setPadding(0, pad / 2, 0, pad / 2);
        board.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
