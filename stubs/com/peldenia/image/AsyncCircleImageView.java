// Stand-in for the maker's AsyncCircleImageView, which no registry serves: a Fresco drawee shown as a
// circle (unless the XML sets other rounding). Subclasses adjust its hierarchy by overriding
// inflateGenericDraweeHierarchyBuilder. Image names are turned into URLs by FrescoImageLoader.getImageUrl.
package com.peldenia.image;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.GenericDraweeHierarchyInflater;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.leley.android.library.fresco.BucketType;
import com.leley.android.library.fresco.FrescoImageLoader;

public class AsyncCircleImageView extends SimpleDraweeView {

    public AsyncCircleImageView(Context context) {
        super(context);
    }

    public AsyncCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AsyncCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void inflateHierarchy(Context context, AttributeSet attrs) {
        GenericDraweeHierarchyBuilder builder = inflateGenericDraweeHierarchyBuilder(context, attrs);
        setAspectRatio(builder.getDesiredAspectRatio());
        setHierarchy(builder.build());
    }

    /** The hierarchy from the XML attributes, made round when the XML sets no rounding. */
    protected GenericDraweeHierarchyBuilder inflateGenericDraweeHierarchyBuilder(Context context, AttributeSet attrs) {
        GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyInflater.inflateBuilder(context, attrs);
        if (builder.getRoundingParams() == null) {
            builder.setRoundingParams(RoundingParams.asCircle());
        }
        return builder;
    }

    public void loadImageFromURL(String url) {
        setImageURI(FrescoImageLoader.getImageUrl(BucketType.PUBLIC, url));
    }

    public void loadImageFromURL(String url, int placeholderRes) {
        loadImageFromURL(BucketType.PUBLIC, url, placeholderRes);
    }

    /** Shows placeholderRes while loading and when the image fails or the URL is empty. */
    public void loadImageFromURL(BucketType bucketType, String url, int placeholderRes) {
        getHierarchy().setPlaceholderImage(placeholderRes);
        getHierarchy().setFailureImage(placeholderRes);
        setImageURI(FrescoImageLoader.getImageUrl(bucketType, url));
    }
}
