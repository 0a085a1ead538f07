// Stand-in for the maker's base library title bar helper: drives the first support Toolbar found
// in the activity's content or in the given view (so the layout needs one Toolbar, any id).
package com.leley.base.ui;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

public class Bar {
    private final Toolbar toolbar;

    public Bar(Activity activity) {
        this(activity.findViewById(android.R.id.content));
    }

    public Bar(View view) {
        toolbar = findToolbar(view);
    }

    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar found = findToolbar(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setTitle(String title) {
        toolbar.setTitle(title);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        if (toolbar.getNavigationIcon() == null) {
            toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        }
        toolbar.setNavigationOnClickListener(listener);
    }
}
