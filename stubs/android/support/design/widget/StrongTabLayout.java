// Stand-in for the maker's StrongTabLayout, kept in the support package: a design TabLayout that can
// move its indicator without the slide when a tab is tapped. setupWithViewPager comes from TabLayout.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

public class StrongTabLayout extends TabLayout {
    private boolean animIndicatorWhenClickTab = true;

    public StrongTabLayout(Context context) {
        super(context);
    }

    public StrongTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrongTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * true (TabLayout's own way): a tapped tab's indicator slides there. false: it jumps there.
     */
    public void setAnimIndicatorWhenClickTab(boolean anim) {
        this.animIndicatorWhenClickTab = anim;
    }

    @Override
    void selectTab(Tab tab, boolean updateIndicator) {
        if (updateIndicator && !animIndicatorWhenClickTab && tab != null && tab.getPosition() != getSelectedTabPosition()) {
            setScrollPosition(tab.getPosition(), 0f, true);
        }
        super.selectTab(tab, updateIndicator);
    }
}
