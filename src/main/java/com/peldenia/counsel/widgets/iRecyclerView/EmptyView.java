/*
 * The opaque, clickable status layer that RecyclerAndEmptyView lays over its list; being
 * clickable, it takes touches so the list underneath gets none while it shows. A progress bar, an
 * optional image and a text are stacked in the centre, and setType picks which ones show. The
 * no-data image and text are stored by setNoDataImag and used on the next no-data type.
 */
package com.peldenia.counsel.widgets.iRecyclerView;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * RecyclerAndEmptyView 上面的状态层。setType：1 出错（点击重试），2 加载中，3 无数据，4 隐藏，5 无数据（点击重试）。
 */
public class EmptyView extends LinearLayout {
    private final ProgressBar mProgressBar;
    private final ImageView mImageView;
    private final TextView mTextView;
    private String mNoDataText = "暂无内容";

    public EmptyView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFFF5F5F5);
        setClickable(true);
        mProgressBar = new ProgressBar(context);
        mImageView = new ImageView(context);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        addView(mProgressBar);
        addView(mImageView);
        addView(mTextView);
        mImageView.setVisibility(GONE);
        // Starts hidden.
        setType(4);
    }

    public void setType(int type) {
        // Only type 4 hides the layer; any other value shows it.
        setVisibility(type == 4 ? GONE : VISIBLE);
        mProgressBar.setVisibility(type == 2 ? VISIBLE : GONE);
        // The image appears only for the two no-data types, and only after a drawable has been
        // set.
        mImageView.setVisibility((type == 3 || type == 5) && mImageView.getDrawable() != null ? VISIBLE : GONE);
        // Types other than 1, 2, 3 and 5 leave the text as it was.
        if (type == 1) {
            mTextView.setText("网络加载失败，点击重新加载");
        } else if (type == 2) {
            mTextView.setText("加载中…");
        } else if (type == 3 || type == 5) {
            mTextView.setText(mNoDataText);
        }
    }

    /**
     * 内容不再居中，而是离顶部 marginTop 像素。
     */
    public void setErrorMarginTop(int marginTop) {
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setPadding(0, marginTop, 0, 0);
    }

    /**
     * 无数据时显示的图片（宽高像素）和文字。
     */
    public void setNoDataImag(int resId, String text, int width, int height) {
        mImageView.setImageResource(resId);
        mImageView.setLayoutParams(new LayoutParams(width, height));
        // Read when setType(3) or setType(5) is next called, not shown at once.
        mNoDataText = text;
    }
}
