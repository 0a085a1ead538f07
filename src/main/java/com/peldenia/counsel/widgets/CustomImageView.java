/*
 * A circular image view that can draw a colored ring around the image. It reads the optional
 * ringWidth and ringColor attributes from XML and makes the image round when the inherited builder
 * has no rounding set. When both attributes are non-zero, it adds a border of that color and
 * width, plus padding of the same width, unless a border or padding is already configured.
 */
package com.peldenia.counsel.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.peldenia.counsel.R;
import com.peldenia.image.AsyncCircleImageView;

public class CustomImageView extends AsyncCircleImageView {
    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected GenericDraweeHierarchyBuilder inflateGenericDraweeHierarchyBuilder(Context context, AttributeSet attrs) {
        GenericDraweeHierarchyBuilder builder = super.inflateGenericDraweeHierarchyBuilder(context, attrs);
        // Zero means no ring. A view built in code with null attrs never gets one, and a ringColor
        // of 0 (fully transparent) counts as unset too.
        int ring = 0;
        int ring_color = 0;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImage);
            ring = ta.getDimensionPixelSize(R.styleable.CircleImage_ringWidth, 0);
            ring_color = ta.getColor(R.styleable.CircleImage_ringColor, 0);
            ta.recycle();
        }

        RoundingParams roundingParams = builder.getRoundingParams();
        if (roundingParams == null) {
            builder.setRoundingParams(new RoundingParams().setRoundAsCircle(true));
        }
        // The params are read again because the previous branch may have installed new ones.
        roundingParams = builder.getRoundingParams();
        if (ring_color != 0 && ring != 0) {
            // A border or padding that is already set is left untouched. For example, ringWidth
            // 4px with a red color gives a 4px red border and 4px padding.
            if (roundingParams.getBorderWidth() == 0 && roundingParams.getBorderColor() == 0 && roundingParams.getPadding() == 0) {
                builder.getRoundingParams().setBorder(ring_color, ring).setPadding(ring);
            }
        }
        return builder;
    }
}
