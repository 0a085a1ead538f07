// Stand-in for Umeng's share image, which no registry serves: the share service is not rebuilt, so it
// only keeps the image address it was given.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Context context;
    private final String url;

    public UMImage(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public Context getContext() {
        return context;
    }
}
