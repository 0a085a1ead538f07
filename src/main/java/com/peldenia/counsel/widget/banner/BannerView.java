package com.peldenia.counsel.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * A banner pager with its page dots. While auto-scroll is on it turns to the next page every
 * three seconds, from the last back to the first.
 */
public class BannerView extends FrameLayout {
    private static final long INTERVAL = 3000;
    private final ViewPager viewPager;
    private final CirclePageIndicator indicator;
    /** Its own handler, so that a stop also holds while the banner is scrolled out of its list. */
    private final Handler handler = new Handler();

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new CirclePageIndicator(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        indicator.setPadding(padding, padding, padding, padding);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setBannerAdapter(BannerPageAdapter adapter) {
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
    }

    public void startAutoScroll() {
        handler.removeCallbacks(next);
        handler.postDelayed(next, INTERVAL);
    }

    public void stopAutoScroll() {
        handler.removeCallbacks(next);
    }
}
