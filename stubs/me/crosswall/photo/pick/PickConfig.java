// Stand-in for the crosswall photo picker's PickConfig (not on any registry): Builder(activity)...build()
// opens the stand-in PickPhotoActivity for result PICK_REQUEST_CODE; the chosen paths come back as an
// ArrayList<String> in EXTRA_STRING_ARRAY_LIST.
package me.crosswall.photo.pick;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.ColorRes;

public class PickConfig {
    public static final int MODE_SINGLE_PICK = 1;
    public static final int MODE_MULTIP_PICK = 2;
    public static final int PICK_REQUEST_CODE = 10607;
    public static final String EXTRA_STRING_ARRAY_LIST = "extra_string_array_list";

    static final String EXTRA_PICK_MODE = "extra_pick_mode";
    static final String EXTRA_MAX_SIZE = "extra_max_size";
    static final String EXTRA_SPAN_COUNT = "extra_span_count";
    static final String EXTRA_TOOLBAR_COLOR = "extra_toolbar_color";

    public static class Builder {
        private final Activity activity;
        private int pickMode = MODE_SINGLE_PICK;
        private int maxPickSize = 9;
        private int spanCount = 3;
        private int toolbarColor;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder pickMode(int pickMode) {
            this.pickMode = pickMode;
            return this;
        }

        public Builder maxPickSize(int maxPickSize) {
            this.maxPickSize = maxPickSize;
            return this;
        }

        public Builder spanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        public Builder toolbarColor(@ColorRes int toolbarColor) {
            this.toolbarColor = toolbarColor;
            return this;
        }

        public void build() {
            Intent intent = new Intent(activity, PickPhotoActivity.class);
            intent.putExtra(EXTRA_PICK_MODE, pickMode);
            intent.putExtra(EXTRA_MAX_SIZE, maxPickSize);
            intent.putExtra(EXTRA_SPAN_COUNT, spanCount);
            intent.putExtra(EXTRA_TOOLBAR_COLOR, toolbarColor);
            activity.startActivityForResult(intent, PICK_REQUEST_CODE);
        }
    }
}
