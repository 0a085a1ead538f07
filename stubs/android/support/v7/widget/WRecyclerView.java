// Stand-in for the maker's WRecyclerView, kept in the support package: the RecyclerView its lists use.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class WRecyclerView extends RecyclerView {

    public WRecyclerView(Context context) {
        super(context);
    }

    public WRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
