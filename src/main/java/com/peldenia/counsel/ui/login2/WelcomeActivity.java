/*
 * Guide pager started by SplashActivity's enterGuidePage, showing one full-screen WelcomeFragment
 * per entry in imageRes. initParam reads the previously stored version before initView overwrites
 * that key with the new version from the intent, so the old value decides where the guide leads.
 * The guide can be left by tapping the last page's image, which arrives through
 * WelcomeFragment.OnClickListener, or by dragging on the last page. Both paths go to LoginActivity
 * when no earlier version was stored, and to MainActivity otherwise.
 */
package com.peldenia.counsel.ui.login2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.llylibrary.im.utils.PrefUtils;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.ui.MainActivity;
import com.viewpagerindicator.CirclePageIndicator;

public class WelcomeActivity extends BaseTextActionBarActivity implements WelcomeFragment.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private WelcomePagerAdapter pagerAdapter;

    /**
     * The three guide images; their count sets the page count and decides which page is last.
     */
    private static final int[] imageRes = new int[]{R.drawable.img_welcome01, R.drawable.img_welcome02, R.drawable.img_welcome03};
    /**
     * True once the pager has settled or gone idle, and false while a drag is in progress; it
     * separates a drag on the last page from merely arriving there.
     */
    private boolean endScrolled;
    private String locAppVersion;
    private String newAppVersion;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_welcome, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view exists, so these calls come
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initParam() {
        super.initParam();
        // This must run before initView writes newAppVersion under the same key, or it would read
        // back the new version.
        locAppVersion = PrefUtils.getString(WelcomeActivity.this, SplashActivity.VERSION_NAME);
        newAppVersion = getIntent().getStringExtra(SplashActivity.VERSION_NAME);
    }

    private float density;

    @Override
    protected void initView() {
        super.initView();
        hideActionBar();
        PrefUtils.putString(WelcomeActivity.this, SplashActivity.VERSION_NAME, newAppVersion);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.na_indicator);

        pagerAdapter = new WelcomePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        indicator.setPageColor(Color.argb(55, 117, 117, 117));
        density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp and scaled to pixels; for example, at density 2 the radius is 10
        // px and the stroke 6 px.
        indicator.setRadius(5 * density);
        indicator.setStrokeWidth(3 * density);
        indicator.setFillColor(Color.argb(255, 0, 165, 95));//#00A55F
        indicator.setStrokeColor(Color.argb(0, 117, 117, 117));

        indicator.setViewPager(viewPager);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // An empty stored version means no earlier version was recorded, so the user goes to login
        // with the first-launch start type; otherwise they go straight to the main page.
        if (TextUtils.isEmpty(locAppVersion)) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("start_type", "ch_login_activity");
            startActivity(intent);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Example: swiping onto the last page runs DRAGGING (false), SETTLING (true), IDLE, so
        // arriving does not exit. A further drag on the last page has nowhere to settle, so it
        // reaches IDLE with false and leaves the guide.
        switch (state) {
            case ViewPager.SCROLL_STATE_SETTLING:
                endScrolled = true;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                endScrolled = false;
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !endScrolled) {
                    if (TextUtils.isEmpty(locAppVersion)) {
                        Intent intent = new Intent(this, LoginActivity.class);
                        intent.putExtra("start_type", "ch_login_activity");
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(this, MainActivity.class));
                    }
                    finish();
                }
                // Reset here so that a later idle without a new drag does not trigger navigation.
                endScrolled = true;
                break;
            default:
                break;
        }

    }

    private class WelcomePagerAdapter extends FragmentPagerAdapter {

        public WelcomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives the whole array plus its own index and picks its image itself.
            return WelcomeFragment.newInstance(position, imageRes);
        }

        @Override
        public int getCount() {
            return imageRes.length;
        }
    }
}
