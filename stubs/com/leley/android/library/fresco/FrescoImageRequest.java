// Stand-in for the maker's Fresco helper library: what FrescoImageLoader.displayImage shows,
// where, and who hears about it.
package com.leley.android.library.fresco;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

public class FrescoImageRequest {
    final DraweeView<?> view;
    final String url;
    final BucketType bucketType;
    final ControllerListener<? super ImageInfo> controllerListener;

    private FrescoImageRequest(Builder builder) {
        view = builder.view;
        url = builder.url;
        bucketType = builder.bucketType;
        controllerListener = builder.controllerListener;
    }

    public static class Builder {
        private final DraweeView<?> view;
        private final String url;
        private final BucketType bucketType;
        private ControllerListener<? super ImageInfo> controllerListener;

        public Builder(DraweeView<?> view, String url, BucketType bucketType) {
            this.view = view;
            this.url = url;
            this.bucketType = bucketType;
        }

        public Builder setControllerListener(ControllerListener<? super ImageInfo> controllerListener) {
            this.controllerListener = controllerListener;
            return this;
        }

        public FrescoImageRequest build() {
            return new FrescoImageRequest(this);
        }
    }
}
