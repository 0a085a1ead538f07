/*
 * Concrete health list that inflates its layout, creates a presenter and turns row clicks into
 * screens. Live rows fetch detail through the presenter, then open either sign-up or the live
 * itself. Video rows open the player for a result. Article rows open a PDF viewer or a web page
 * and report the click. The clicked live and video are held in signLive and signVideo, so
 * onActivityResult can check that a returned item matches before refreshing its row through the
 * base refresh methods.
 */
package com.peldenia.counsel.ui.healthy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.leley.base.utils.DialogUtils;
import com.leley.live.app.LiveDelegate;
import com.leley.live.app.LiveIntent;
import com.leley.live.entity.HealthyVideoItemEntity;
import com.leley.live.entity.Live;
import com.leley.live.entity.LiveDetailEntity;
import com.leley.live.entity.LiveWithPosition;
import com.leley.live.ui.LiveDetailActivity;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.healthy.HealthyGroupEntity;
import com.peldenia.counsel.entities.healthy.HealthyMsgItemEntity;
import com.peldenia.counsel.ui.healthy.presenter.IHealthyChildPresenter;
import com.peldenia.counsel.ui.healthy.presenter.ImplHealthyChildPresenter;
import com.peldenia.counsel.ui.healthy.view.IHealthyChildView;

import dt.peldenia.com.basemodule.base.pdf.PDfActivity;
import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;

public class HealthyChildFragment extends BaseHealthyChildFragment implements IHealthyChildView {
    public static final String HEALTHY_GROUP = "HEALTHY_GROUP";
    /**
     * Request codes that tell the video result apart from the live-detail result in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_VIDEO = 101;
    private static final int REQUEST_CODE_LIVE_DETAIL = 1;

    private AlertDialog mDialogLoading;
    private IHealthyChildPresenter mPresenter;
    /**
     * Last clicked live and video. A returned result is applied only when it matches these.
     */
    private Live signLive;
    private HealthyVideoItemEntity signVideo;

    public static HealthyChildFragment newInstance(HealthyGroupEntity healthyGroupEntity)
    {
        HealthyChildFragment fragment = new HealthyChildFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(HEALTHY_GROUP,healthyGroupEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_healthy_child, container, false);
        // The presenter is created with the root view. The click handlers use it without a null
        // check, so they depend on this having run.
        mPresenter = new ImplHealthyChildPresenter(this);
        return rootView;
    }

    @Override
    protected int getRecyclerAndEmptyViewId() {
        return R.id.healthy_pull_refresh_recyclerview;
    }

    @Override
    protected void destroy() {
        // Runs the base teardown first, then releases the presenter, the dialog and the held
        // clicked items.
        super.destroy();

        if(mPresenter != null) {
            mPresenter.destroy();
        }

        DialogUtils.dismiss(mDialogLoading);
        mDialogLoading = null;

        signLive = null;
        signVideo = null;
    }

    @Override
    public void onDestroy() {
        destroy();
        super.onDestroy();
    }

    @Override
    public void onLiveClick(Live live, int position) {
        signLive = live;
        // The fetched detail comes back through onLiveDetailSuccess.
        mPresenter.obtainLiveDetail(live,position);
    }

    @Override
    public void onVideoClick(HealthyVideoItemEntity video) {
        signVideo = video;
        // The player's result returns to onActivityResult under REQUEST_CODE_VIDEO.
        LiveDelegate.getDelegate().startVideoPlayActivityWithIdForResult(getActivity(),video, REQUEST_CODE_VIDEO);
    }

    @Override
    public void onMsgClick(HealthyMsgItemEntity msg, String title, int position) {
        // A URL ending in ".pdf" opens the PDF viewer with the row title. Any other non-empty URL
        // opens a web page without sharing and reports the click. An empty URL does nothing.
        if (!TextUtils.isEmpty(msg.getContenturl()) && msg.getContenturl().endsWith(".pdf")) {
            PDfActivity.startActivity(getContext(),msg.getContenturl(),title);
        }else if (!TextUtils.isEmpty(msg.getContenturl())) {
            WebViewConfig webViewConfig = new WebViewConfig().setUrl(msg.getContenturl()).setNeedShare(false);
            Intent intent =  ShareWebViewActivity.getStartIntent(getActivity(),webViewConfig);
            getActivity().startActivity(intent);
            // Only the web-page path reports a click. refreshConsultClickNum then raises that
            // row's count locally.
            mPresenter.addConsultClickNum(msg,position);
        }
    }

    @Override
    public void showLoading() {
        // The dialog is created once and reused, and is shown only if not already visible.
        if(mDialogLoading == null){
            mDialogLoading = DialogUtils.progressIndeterminateDialog(getActivity());
        }

        if(!mDialogLoading.isShowing()){
            mDialogLoading.show();
        }
    }

    @Override
    public void hideLoading() {
        DialogUtils.dismiss(mDialogLoading);
    }

    @Override
    public void onLiveDetailSuccess(LiveDetailEntity liveDetailEntity,Live live, int position) {
        // If the user has not signed up, the detail screen opens in sign-up mode. The row position
        // is packed into LiveWithPosition so the result can refresh that row. Otherwise the live
        // starts directly.
        if(liveDetailEntity.isLiveNotSignUp()){
            LiveWithPosition liveWithPosition = new LiveWithPosition(live);
            liveWithPosition.setPosition(position);

            Intent intent = LiveDetailActivity.getStartIntentAsSignUp(getContext(), liveWithPosition, liveDetailEntity);
            startActivityForResult(intent,REQUEST_CODE_LIVE_DETAIL);
        }else{
            LiveIntent.startLive(getActivity(),liveDetailEntity);
        }
    }

    @Override
    public void refreshConsultClickNum(int position) {
        refreshMsgItem(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CODE_VIDEO && resultCode == Activity.RESULT_OK && data != null){
            HealthyVideoItemEntity videoWithHealthy = data.getParcelableExtra("videoWithHealthy");
            // Ignored when nothing was clicked, no video came back, or the position is -1 or past
            // the list. For example, with 10 rows, position 10 is dropped.
            if(signVideo == null || videoWithHealthy == null || videoWithHealthy.getPosition() == -1
                    || videoWithHealthy.getPosition() >= getItemCount()){
                return ;
            }

            // Matching ids ensures the result belongs to the video that was clicked.
            if(signVideo.getVideoid().equals(videoWithHealthy.getVideoid())){
                refreshVideoItem(videoWithHealthy);
            }
        }

        if(requestCode == REQUEST_CODE_LIVE_DETAIL && resultCode == Activity.RESULT_OK && data != null){
            LiveWithPosition liveWithPosition = data.getParcelableExtra("result");
            // On an id match, signLive takes the returned state and the row is redrawn.
            if(signLive != null && liveWithPosition.getId() == signLive.getId()){
                signLive.copy(liveWithPosition);

                refreshLiveItem(liveWithPosition);
            }
        }
    }

}
