/*
 * A dialog with a welcome text and one button that closes it. A boolean preference records whether
 * it has been shown. show sets that preference, so isNeedHomeGuidance is true only until the first
 * show. Touches outside the dialog do not close it.
 */
package com.peldenia.counsel.widget.guidance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenia.counsel.utils.PrefUtils;

/**
 * The first-run guidance of the home tab. Once it has been shown it is not needed again.
 */
public class HomeGuidanceDialog extends Dialog {
    private static final String HOME_GUIDANCE_SHOWN = "home_guidance_shown";

    public static boolean isNeedHomeGuidance(Context context) {
        // The preference reads false when unset, so a fresh install needs the guidance.
        return !PrefUtils.getBoolean(context, HOME_GUIDANCE_SHOWN);
    }

    public HomeGuidanceDialog(Context context) {
        super(context);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(context);
        text.setText("欢迎使用！\n轮播图里有最新的活动和讲座；\n“快速咨询”可以直接向律师提问；\n“上门服务”按专长或专家预约律师；\n“服务机构”可以查看律师事务所。");
        text.setTextSize(15);
        content.addView(text);
        Button ok = new Button(context);
        ok.setText("我知道了");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        content.addView(ok);
        setContentView(content);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // The flag is written when the dialog appears, not when the button is pressed, so leaving
        // without pressing it still counts as shown.
        PrefUtils.putBoolean(getContext(), HOME_GUIDANCE_SHOWN, true);
    }
}
