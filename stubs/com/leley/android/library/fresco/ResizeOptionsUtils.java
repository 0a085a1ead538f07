// Stand-in for the maker's Fresco helper library: decode sizes for Fresco requests.
package com.leley.android.library.fresco;

import android.content.Context;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ResizeOptionsUtils {

    public static ResizeOptions createWithDP(Context context, int widthDp, int heightDp) {
        float density = context.getResources().getDisplayMetrics().density;
        return createWithPX((int) (widthDp * density + 0.5f), (int) (heightDp * density + 0.5f));
    }

    /** Null (no resizing) when a size is not a positive pixel count, e.g. MATCH_PARENT. */
    public static ResizeOptions createWithPX(int width, int height) {
        return width > 0 && height > 0 ? new ResizeOptions(width, height) : null;
    }
}
