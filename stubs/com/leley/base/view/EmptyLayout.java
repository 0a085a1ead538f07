// Stand-in for the maker's base library EmptyLayout: a cover over the content showing the load
// state. setType: 1 error (tap to retry), 2 loading, 3 no data, 4 hidden, 5 empty.
package com.leley.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class EmptyLayout extends FrameLayout {
    private static final int NETWORK_ERROR = 1;
    private static final int NETWORK_LOADING = 2;
    private static final int NODATA = 3;
    private static final int HIDE_LAYOUT = 4;
    private static final int NODATA_ENABLE_CLICK = 5;

    private final ProgressBar progressBar;
    private final TextView textView;
    private OnClickListener layoutClickListener;
    private int type;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        content.addView(progressBar);
        content.addView(textView);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setBackgroundColor(0xFFF5F5F5);
        setClickable(true);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type != NETWORK_LOADING && layoutClickListener != null) {
                    layoutClickListener.onClick(v);
                }
            }
        });
        setType(HIDE_LAYOUT);
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        layoutClickListener = listener;
    }

    public void setType(int type) {
        this.type = type;
        setVisibility(type == HIDE_LAYOUT ? GONE : VISIBLE);
        progressBar.setVisibility(type == NETWORK_LOADING ? VISIBLE : GONE);
        if (type == NETWORK_ERROR) {
            textView.setText("网络加载失败，点击重新加载");
        } else if (type == NETWORK_LOADING) {
            textView.setText("加载中…");
        } else if (type == NODATA) {
            textView.setText("暂无数据");
        } else if (type == NODATA_ENABLE_CLICK) {
            textView.setText("暂无内容");
        }
    }
}
