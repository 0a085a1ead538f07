// Stand-in for the maker's base library popup animations.
package com.leley.base.widget.basepopup.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SimpleAnimUtil {

    /** A vertical slide from fromY to toY pixels, taking durationMillis. */
    public static Animation getTranslateAnimation(int fromY, int toY, int durationMillis) {
        Animation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(durationMillis);
        animation.setFillAfter(true);
        return animation;
    }
}
