/*
 * Drives three example activities through Robolectric and checks them by walking the view tree
 * down from the content frame. ExampleActivity is launched with an argument extra. Its two
 * right-hand bar buttons are clicked, and the latest toast is checked after each. Its state is
 * then saved, and a new instance is built from that bundle alone to show the argument comes back.
 * Two other classes that share the simple name TestActivity are then built, and the one in the
 * pages package is checked through the same rightButtons helper and fixed child positions.
 */
package com.peldenia.counsel.ui.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.peldenia.counsel.R;
import com.peldenia.counsel.pages.ExampleActivity;
import com.peldenia.counsel.ui.TestActivity;
import com.peldenia.counsel.widgets.WrapViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;

/** The example screens: their action-bar buttons toast, ExampleActivity keeps its argument when recreated. */
@RunWith(RobolectricTestRunner.class)
public class ExampleScreensTest {

    /** The right-hand buttons of an LYActionBarActivity's bar (root, then bar, then its right area). */
    private static ViewGroup rightButtons(Activity activity) {
        // Takes the first child of the content frame as the screen's root layout.
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Expects the bar to be the root's first child and the button area its third, at index 2,
        // so reordering the bar's layout breaks every lookup that uses this helper.
        return (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(2);
    }

    @Test
    public void screensOpenAndTheirButtonsToast() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                .putExtra(ExampleActivity.ARG_KEY1, "第一次");
        ActivityController<ExampleActivity> example = Robolectric.buildActivity(ExampleActivity.class, intent).setup();
        rightButtons(example.get()).getChildAt(0).performClick();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        rightButtons(example.get()).getChildAt(1).performClick();
        assertEquals("hello1", ShadowToast.getTextOfLatestToast());

        // recreated by the system without its launch extras, the saved argument comes back
        Bundle saved = new Bundle();
        example.saveInstanceState(saved);
        // Built with no intent at all, so mParam1 can only come from the bundle that setup passes
        // to the activity as its saved state.
        ExampleActivity again = Robolectric.buildActivity(ExampleActivity.class).setup(saved).get();
        assertEquals("第一次", ReflectionHelpers.getField(again, "mParam1"));

        // Fully qualified because the imported TestActivity is the one in the ui package, and this
        // is a different class.
        com.peldenia.counsel.pages.TestActivity pageTest = Robolectric.buildActivity(com.peldenia.counsel.pages.TestActivity.class).setup().get();
        rightButtons(pageTest).getChildAt(0).performClick();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        ViewGroup pageRoot = (ViewGroup) ((ViewGroup) pageTest.findViewById(android.R.id.content)).getChildAt(0);
        // The page root's second child holds a WrapViewLayout as its first child, and the test
        // expects exactly 13 views in it.
        assertEquals(13, ((WrapViewLayout) ((ViewGroup) pageRoot.getChildAt(1)).getChildAt(0)).getChildCount());

        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertEquals(View.VISIBLE, test.findViewById(R.id.text).getVisibility());
    }
}
