// Stand-in for GrowingIO's analytics entry point, which no registry serves: the analytics service is not
// rebuilt, so these calls record nothing and send nothing.
package com.growingio.android.sdk.collection;

import android.app.Activity;
import android.view.View;

import java.util.List;

public class GrowingIO {
    private static final GrowingIO INSTANCE = new GrowingIO();

    public static GrowingIO getInstance() {
        return INSTANCE;
    }

    public GrowingIO setCS1(String key, String value) {
        return this;
    }

    public GrowingIO trackBanner(View banner, List<String> descriptions) {
        return this;
    }

    public GrowingIO ignoreFragment(Activity activity, Object fragment) {
        return this;
    }
}
