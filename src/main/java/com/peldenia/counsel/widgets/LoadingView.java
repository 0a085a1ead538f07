/*
 * Full-screen overlay that swallows touches and shows a centered box with a spinner and a message,
 * sized relative to a 1080-pixel-wide screen. The constructor stores the activity before building
 * the views because the layout reads that activity's display size. The resulting proportion is
 * kept so setLoadingMessage can resize the box with the same formula for new text.
 */
package com.peldenia.counsel.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peldenia.counsel.R;

public class LoadingView extends FrameLayout {
    private final String TAG = LoadingView.class.getName();
    private String defaultMessage = "请稍等...";
    private LinearLayout windowView;
    private TextView messageView;
    /**
     * Screen width divided by 1080; every pixel size in the layout is multiplied by it.
     */
    private double proportion = 1.0;
    private Activity activity;

    /**
     * A null or empty message keeps the default text.
     */
    public LoadingView(Activity context, String defaultMsg) {
        super(context);
        // Must be set before initLoadingView, which reads the display through this activity.
        activity = context;
        if (defaultMsg != null && defaultMsg.length() > 0) {
            this.defaultMessage = defaultMsg;
        }
        initLoadingView(context);
    }

    private void initLoadingView(Context context) {

        // Returning true consumes every touch on the overlay, so taps do not reach the views
        // behind it while it is shown.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        Rect rect = new Rect();
        activity.getWindowManager().getDefaultDisplay().getRectSize(rect);
        // E.g. a 720-pixel-wide display gives about 0.667 and a 1440-pixel one about 1.333.
        proportion = rect.width() * 1f / 1080;
        Log.d(TAG, "proportion=" + proportion);
        LinearLayout backgroundLayout = new LinearLayout(context);
        LayoutParams backgroundLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        backgroundLayout.setBackgroundColor(Color.BLACK);
        // Alpha 0 makes this black layer fully transparent, so the screen behind stays visible.
        backgroundLayout.setAlpha(0);
        this.addView(backgroundLayout, backgroundLayoutParams);


        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setEnabled(false);
        contentLayout.setGravity(Gravity.CENTER);
        LayoutParams contentViewParams = new LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        this.addView(contentLayout, contentViewParams);


        windowView = new LinearLayout(context);
        windowView.setOrientation(LinearLayout.HORIZONTAL);
        windowView.setBackgroundResource(R.drawable.contact_btn_bg_pressed);
        // Width grows by 40 per character plus 200; the six-character default gives 440 pixels at
        // 1080 wide and 293 at 720.
        int windowWidth = (int) ((defaultMessage.length() * 40 + 200) * proportion);
        LinearLayout.LayoutParams windowViewParams = new LinearLayout.LayoutParams(
                windowWidth,
                (int) (150 * proportion));
        contentLayout.addView(windowView, windowViewParams);
        ProgressBar progressBar = new ProgressBar(context);
        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
                (int) (150 * proportion),
                (int) (150 * proportion));

        // Padding on the left, top and bottom of the 150-square spinner, none on the right next to
        // the text.
        progressBar.setPadding((int) (25 * proportion), (int) (25 * proportion), 0, (int) (25 * proportion));
        windowView.addView(progressBar, progressBarParams);

        messageView = new TextView(context);
        LinearLayout.LayoutParams messageViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        messageView.setGravity(Gravity.CENTER_VERTICAL);
        messageView.setText(defaultMessage);
        messageView.setTextColor(Color.WHITE);
        windowView.addView(messageView, messageViewParams);

    }

    /**
     * Null or empty input is ignored; otherwise the width is recomputed as at creation, e.g. a
     * four-character message gives 360 times proportion, written into the existing layout params.
     */
    public void setLoadingMessage(String loadingMessage) {
        if (loadingMessage != null && loadingMessage.length() > 0) {
            int windowWidth = (int) ((loadingMessage.length() * 40 + 200) * proportion);
            windowView.getLayoutParams().width = windowWidth;
            messageView.setText(loadingMessage);
        }
    }
}
