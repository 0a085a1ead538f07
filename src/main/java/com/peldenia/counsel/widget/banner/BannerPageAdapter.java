/*
 * Supplies a fixed number of banner pages to a ViewPager. Each page is a new SimpleDraweeView with
 * a light placeholder color, which the listener fills with its picture and which reports taps by
 * page position. The view itself serves as the page key, so isViewFromObject compares identity and
 * destroyItem removes that view.
 */
package com.peldenia.counsel.widget.banner;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One picture page per banner. The listener fills each page's picture and hears the taps.
 */
public class BannerPageAdapter extends PagerAdapter {
    private final Context context;
    private final int count;
    /**
     * Pages created while this is null get no picture. Taps read it when they happen, so they
     * reach a listener that is set later.
     */
    private ImagePageAdapterListener listener;

    public interface ImagePageAdapterListener {
        void displayImage(SimpleDraweeView banner, int position);

        void onClickBanner(int position);
    }

    public BannerPageAdapter(Context context, int count) {
        this.context = context;
        this.count = count;
    }

    public void addImagePageAdapterListener(ImagePageAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The count is fixed at construction, so a different number of banners needs a new
        // adapter.
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        SimpleDraweeView banner = new SimpleDraweeView(context);
        banner.getHierarchy().setPlaceholderImage(new ColorDrawable(0xFFB3D4F5));
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickBanner(position);
                }
            }
        });
        if (listener != null) {
            // The picture is requested before the page is added to the container.
            listener.displayImage(banner, position);
        }
        container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return banner;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
