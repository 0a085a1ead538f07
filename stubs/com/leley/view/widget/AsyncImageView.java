// Stand-in for the maker's view library AsyncImageView: an ImageView that loads an image name or
// URL with Universal Image Loader (set up with defaults on first use), showing the placeholder
// while loading, on failure and for an empty URL.
package com.leley.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.leley.android.library.fresco.BucketType;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void loadImageFromURL(String url, int placeholderRes) {
        loadImageFromURL(BucketType.PUBLIC, url, placeholderRes);
    }

    public void loadImageFromURL(BucketType bucketType, String url, int placeholderRes) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholderRes)
                .showImageOnFail(placeholderRes)
                .showImageForEmptyUri(placeholderRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(FrescoImageLoader.getImageUrl(bucketType, url), this, options);
    }
}
