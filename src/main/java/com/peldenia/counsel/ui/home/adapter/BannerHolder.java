/*
 * Shows a list of news items in a banner whose height follows the screen width, and routes banner
 * taps by each item's code. On the first layout pass, the constructor fixes the banner height from
 * the screen width. bindData builds a new page adapter only when the list differs from the one
 * last bound. It registers the item titles with GrowingIO banner tracking and loads each page's
 * image through Fresco. A tap opens a web page, hands the url to the home callback for live
 * events, or starts video playback.
 */
package com.peldenia.counsel.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.collection.GrowingIO;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.leley.live.app.LiveDelegate;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.home.NewsListEntity;
import com.peldenia.counsel.widget.banner.BannerPageAdapter;
import com.peldenia.counsel.widget.banner.BannerView;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class BannerHolder extends RecyclerView.ViewHolder {
    /**
     * Width-to-height ratio. A 1080 px wide screen gives a banner (int)(1080 / 2.2) = 490 px tall.
     */
    private static final double bannerWHRate = 2.2;

    public BannerView viewBanner;
    /**
     * Set after the first layout pass, so later layout passes leave the height as it is.
     */
    private boolean bannerMeasured;
    /**
     * The list last bound; a new list equal to it skips rebuilding the banner.
     */
    private List<NewsListEntity> mAdvertisements;


    public BannerHolder(View itemView) {
        super(itemView);
        viewBanner = (BannerView) itemView.findViewById(R.id.viewBanner);

        viewBanner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!bannerMeasured) {
                    int screenWidth = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
                    ViewGroup.LayoutParams lp = viewBanner.getLayoutParams();
                    lp.height =(int) (screenWidth / bannerWHRate);
                    viewBanner.setLayoutParams(lp);
                    bannerMeasured = true;
                }
            }
        });
    }

    protected void bindData(final List<NewsListEntity> advertisements, final IHomeCallBack homeCallBack) {
        // A null or empty list keeps the current banner. The list is compared with List.equals, so
        // an equal new list also returns early.
        if(advertisements == null || advertisements.size() == 0 || advertisements.equals(mAdvertisements)){
            return;
        }
        mAdvertisements = advertisements;
        ArrayList<String> growingList = new ArrayList<>();
        for(NewsListEntity advertisement:mAdvertisements){
            growingList.add(advertisement.getTitle());
        }
        // Titles are tracked in list order, so entry i names page i of the banner's pager.
        GrowingIO.getInstance().trackBanner(viewBanner.getViewPager(),growingList);
        if (advertisements.size() > 0) {
            BannerPageAdapter bannerPageAdapter = new BannerPageAdapter(itemView.getContext(), advertisements.size());
            bannerPageAdapter.addImagePageAdapterListener(new BannerPageAdapter.ImagePageAdapterListener() {
                @Override
                public void displayImage(SimpleDraweeView banner, int position) {
                    // position indexes the bound list directly, because the adapter was created
                    // with exactly advertisements.size() pages.
                    FrescoImageLoader.displayImagePublic(banner, advertisements.get(position).getTitlepic());
                }

                @Override
                public void onClickBanner(int position) {
                    // A tap acts only when the item has both a code and a url. Codes other than
                    // web, live and video do nothing.
                    NewsListEntity newsListEntity = advertisements.get(position);
                    if (newsListEntity != null && !TextUtils.isEmpty(newsListEntity.getCode()) && !TextUtils.isEmpty(newsListEntity.getUrl())) {
                        String code = newsListEntity.getCode();
                        String url = newsListEntity.getUrl();
                        if ("web".equals(code)) {
                            ShareWebViewActivity.startWeb(itemView.getContext(), url);
                        } else if ("live".equals(code)) {
                            //直播活动
                            homeCallBack.setToLive(url);
                        } else if ("video".equals(code)) {
                            //视频公开课
                            LiveDelegate.getDelegate().startVideoPlayActivityWithId(itemView.getContext(), url);
                        }
                    }
                }
            });
            viewBanner.setBannerAdapter(bannerPageAdapter);
        }

    }
}
