// Stand-in for the maker's Fresco helper library: shows an image name or URL in a Fresco drawee.
// Names without a scheme are resolved against the image base URL, "img/" under the app's one server
// setting (Config); full URLs are used as they are.
package com.leley.android.library.fresco;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.peldenia.counsel.commons.Config;

public class FrescoImageLoader {

    /** The full URL for an image name; null or empty stays as it is. */
    public static String getImageUrl(BucketType bucketType, String url) {
        if (TextUtils.isEmpty(url) || bucketType == BucketType.NONE || url.contains("://")) {
            return url;
        }
        return Config.getOSSImageBaseUrl() + url.replaceAll("^/+", "");
    }

    public static void displayImagePublic(DraweeView<?> view, String url) {
        display(view, getImageUrl(BucketType.PUBLIC, url), null, null, null);
    }

    public static void displayImagePublic(DraweeView<?> view, String url, ResizeOptions resizeOptions) {
        display(view, getImageUrl(BucketType.PUBLIC, url), resizeOptions, null, null);
    }

    /** lowResResizeOptions sizes a low-resolution first pass shown until the full image is in. */
    public static void displayImagePublic(DraweeView<?> view, String url, ResizeOptions resizeOptions, ResizeOptions lowResResizeOptions) {
        display(view, getImageUrl(BucketType.PUBLIC, url), resizeOptions, lowResResizeOptions, null);
    }

    public static void displayImagePrivate(DraweeView<?> view, String url) {
        display(view, getImageUrl(BucketType.PRIVATE, url), null, null, null);
    }

    public static void displayImage(FrescoImageRequest request) {
        display(request.view, getImageUrl(request.bucketType, request.url), null, null, request.controllerListener);
    }

    private static void display(DraweeView<?> view, String url, ResizeOptions resizeOptions,
                                ResizeOptions lowResResizeOptions, ControllerListener<? super ImageInfo> listener) {
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setControllerListener(listener);
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            builder.setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resizeOptions).build());
            if (lowResResizeOptions != null) {
                builder.setLowResImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(lowResResizeOptions).build());
            }
        }
        view.setController(builder.build());
    }
}
