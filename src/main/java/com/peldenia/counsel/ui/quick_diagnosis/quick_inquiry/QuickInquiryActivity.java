/*
 * Hosts a ViewPager of fragments from QuickInquiryAdapter, with the tab strip hidden. Three static
 * factory methods build Intents that open it on the default page, on the phone page, or with a
 * TransitionOrderToGuide handed to the adapter. onCreate sets the layout, reads the extras, builds
 * the bar and then the views; initViews depends on the fields that initParams fills. Activity
 * results are passed on to every fragment the adapter reports, and the adapter is destroyed with
 * the activity.
 */
package com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.StrongTabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.leley.base.ui.Bar;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BasePtActivity;
import com.peldenia.counsel.entity.TransitionOrderToGuide;
import com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.adapter.QuickInquiryAdapter;
import com.peldenia.counsel.utils.CountUtil;

/**
 * 快问快答Activity
 */
public class QuickInquiryActivity extends BasePtActivity  {
    private static final String ORDER_TO_GUIDE = "order2guide";
    private static final String GOTO_POSITION = "POSITION";

    /**
     * Page indices; only POSITION_PHONE causes an explicit page change, and any other value leaves
     * the pager on page 0.
     */
    private static final int POSITION_QUICKINQUIRY = 0;
    private static final int POSITION_PHONE = 1;

    private TransitionOrderToGuide mTransitionOrderToGuide;
    private int mGoToPosition = POSITION_QUICKINQUIRY;
    private QuickInquiryAdapter mAdapter;
    private ViewPager mViewPager;

    /**
     * Carries no extras, so the pager opens on page 0 and the guide object is null.
     */
    public static Intent startQuickInquiry(Context context) {
        return new Intent(context, QuickInquiryActivity.class);
    }

    public static Intent startPhone(Context context) {
        Intent intent = new Intent(context, QuickInquiryActivity.class);
        intent.putExtra(GOTO_POSITION, POSITION_PHONE);
        return intent;
    }
    
    /**
     * Sets no position, so the pager opens on page 0 with this object passed to the adapter.
     */
    public static Intent startGuideActivityFromOrder(Context context,
                                                     TransitionOrderToGuide orderToGuide) {
        Intent intent = new Intent(context, QuickInquiryActivity.class);
        intent.putExtra(ORDER_TO_GUIDE, orderToGuide);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_inquiry);
        // Must run before initViews, which builds the adapter from the guide object and picks the
        // start page.
        initParams();
        initBar();
        initViews();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before initViews has created the adapter.
        if(mAdapter != null){
            mAdapter.destroy();
        }
        super.onDestroy();
    }

    private void initBar(){
        Bar bar = new Bar(this);
        bar.setTitle(getString(R.string.onlineConsultation));
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
    }

    private void initParams(){
        CountUtil.getInstance().OnStartCount(this);
        Intent mIntent = getIntent();
        // Null unless the activity was started through startGuideActivityFromOrder.
        mTransitionOrderToGuide = mIntent.getParcelableExtra(ORDER_TO_GUIDE);
        //直接跳转到对应位置
        mGoToPosition = mIntent.getIntExtra(GOTO_POSITION, POSITION_QUICKINQUIRY);
    }


    private void initViews(){
		//滑动tab层
        StrongTabLayout tabLayout = (StrongTabLayout)findViewById(R.id.tab_quick);
		//隐藏tab
        tabLayout.setVisibility(View.GONE);
        // The tab strip is hidden but still linked to the pager below, so its tabs keep following
        // the pages.
        mViewPager = (ViewPager)findViewById(R.id.viewpager_quick);
        mAdapter  = new QuickInquiryAdapter(getSupportFragmentManager(), mTransitionOrderToGuide);
        mViewPager.setAdapter(mAdapter);
        if(mGoToPosition == POSITION_PHONE){
            mViewPager.setCurrentItem(POSITION_PHONE);
        }
        //关联，选中、未选中fragment的颜色改变
        tabLayout.setAnimIndicatorWhenClickTab(true);
        tabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected View setMyActionBarView() {
        return null;
    }

    @Override
    protected View setMyContentView() {
        // The layout is set with setContentView in onCreate instead, so this returns null.
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every fragment from the adapter receives the same result, whatever the request code;
        // mAdapter is assumed set, having been created in onCreate.
        for(Fragment fragment : mAdapter.getFragments()){
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }



}
