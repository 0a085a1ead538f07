// Stand-in for the maker's base module ImageUrlTools, which no registry serves: builds the address of an
// image's small thumbnail with the image server's resize suffix.
package dt.peldenia.com.basemodule.util;

import android.text.TextUtils;

public class ImageUrlTools {
    private static final String MINI_RECT = "@200w_200h_1e_1c_80q.jpg";

    /** The 200x200 centre-cropped thumbnail of the image; an empty address stays as it is. */
    public static String getMiniImageUrlRect(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + MINI_RECT;
    }
}
