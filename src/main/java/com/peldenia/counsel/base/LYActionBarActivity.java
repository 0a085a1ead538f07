/*
 * Builds the whole window in code: a vertical layout with a fixed-height bar on top and a frame
 * below that takes the rest. The bar is an inner LYActionBar object holding a title, a stretchable
 * drop-down slot and a right-side area that grows as views are added. Content goes into the frame
 * through either setLYContentView overload. Each overload first removes what was there, so the
 * frame holds one content at a time.
 */
package com.peldenia.counsel.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldenia.counsel.R;

/**
 * 带简单标题栏（标题、标题旁下拉、右侧按钮区）的页面基类，内容由 setLYContentView 放入。
 */
public abstract class LYActionBarActivity extends AppCompatActivity {
    private LYActionBar actionBar;
    private FrameLayout content;

    public abstract String setTag();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        actionBar = new LYActionBar();
        // 48 is in density-independent pixels and is converted to pixels; at density 2.0 the bar
        // is 96 pixels tall.
        root.addView(actionBar.bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density)));
        content = new FrameLayout(this);
        // Zero height with weight 1 lets the frame fill whatever height the bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    public void setLYContentView(int layoutResId) {
        content.removeAllViews();
        getLayoutInflater().inflate(layoutResId, content, true);
    }

    public void setLYContentView(View view) {
        content.removeAllViews();
        content.addView(view);
    }

    public LYActionBar getLYActionBar() {
        return actionBar;
    }

    public void showToast(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }

    public class LYActionBar {
        private final LinearLayout bar = new LinearLayout(LYActionBarActivity.this);
        private final TextView title = new TextView(LYActionBarActivity.this);
        private final FrameLayout dropDown = new FrameLayout(LYActionBarActivity.this);
        private final LinearLayout right = new LinearLayout(LYActionBarActivity.this);

        LYActionBar() {
            bar.setBackgroundResource(R.color.colorPrimary);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            title.setTextColor(0xFFFFFFFF);
            title.setTextSize(18);
            // Padding is in raw pixels, unlike the bar height.
            title.setPadding(24, 0, 8, 0);
            bar.addView(title);
            // Width 0 with weight 1 makes the drop-down slot take the free width, which pushes the
            // right area to the end of the bar.
            bar.addView(dropDown, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            bar.addView(right);
        }

        public void setTitleText(String text) {
            title.setText(text);
        }

        public void setTitleDropDown(View view) {
            dropDown.removeAllViews();
            dropDown.addView(view);
        }

        public void addRightView(View view) {
            right.addView(view);
        }
    }
}
