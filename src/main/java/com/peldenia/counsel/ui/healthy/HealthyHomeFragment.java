/*
 * Shows a pull-to-refresh list that mixes info articles, lives and videos. They come from the
 * homepage request and are merged in the order of the response's key list. The
 * RecyclerAndEmptyView runs the load through the Attacher, which supplies the adapter, the data
 * source and the parser; load-more is off. Item clicks go by view type to the live, video or
 * message handler, and each handler sends a logged-out user to login instead. Video clicks, and
 * live clicks that open the sign-up detail, remember the tapped entity and start an activity for
 * result. onActivityResult then copies the returned values into that entity and redraws its row.
 */
package com.peldenia.counsel.ui.healthy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.leley.app.entity.EmptyEntity;
import com.leley.base.api.ResonseObserver;
import com.leley.base.ui.BaseLazyFragment;
import com.leley.base.ui.inface.ISubscriptionHelper;
import com.leley.base.utils.DialogUtils;
import com.leley.live.api.LiveDao;
import com.leley.live.app.LiveDelegate;
import com.leley.live.app.LiveIntent;
import com.leley.live.entity.BaseHealthyListEntity;
import com.leley.live.entity.HealthyVideoItemEntity;
import com.leley.live.entity.Live;
import com.leley.live.entity.LiveDetailEntity;
import com.leley.live.entity.LiveWithPosition;
import com.leley.live.ui.LiveDetailActivity;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.HealthyDao;
import com.peldenia.counsel.entities.healthy.HealthyCategoryEntity;
import com.peldenia.counsel.entities.healthy.HealthyHomeEntity;
import com.peldenia.counsel.entities.healthy.HealthyMsgItemEntity;
import com.peldenia.counsel.ui.healthy.adapter.HealthyHomeAdapter;
import com.peldenia.counsel.ui.login.LoginHelper;
import com.peldenia.counsel.ui.login2.LoginActivity;
import com.peldenia.counsel.utils.StringUtil;
import com.peldenia.counsel.widgets.iRecyclerView.Attacher;
import com.peldenia.counsel.widgets.iRecyclerView.RecyclerAndEmptyView;
import com.peldenia.counsel.widgets.iRecyclerView.listener.IOnItemClickListener;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HealthyHomeFragment extends BaseLazyFragment {

  private static final String HEALTHY_TYPE = "HEALTHY_TYPE";
  /**
   * Request codes that keep video results and live-detail results apart in onActivityResult.
   */
  private static final int REQUEST_CODE_VIDEO = 0x65;
  private static final int REQUEST_CODE_LIVE_DETAIL = 0x01;
  private HealthyHomeAdapter homeAdapter;
  private View rootView;
  private RecyclerView mRecyclerView;
  private RecyclerAndEmptyView mRecyclerAndEmptyView;
  /**
   * Video last opened; a video result updates it only when the returned video id matches.
   */
  private HealthyVideoItemEntity signVideo;
  /**
   * Live last opened; a live-detail result with the same id is copied into it.
   */
  private Live signLive;
  /**
   * Receives the fetched live detail; obtainLiveDetail calls it only with a non-null entity.
   */
  interface LiveDetailCallBack{
    void callback(LiveDetailEntity entity);
  }

  public static HealthyHomeFragment newInstance(HealthyCategoryEntity type) {
    HealthyHomeFragment healthyFragment = new HealthyHomeFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable(HEALTHY_TYPE, type);
    healthyFragment.setArguments(bundle);
    return healthyFragment;
  }

  @Override
  protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_healthy_home, container, false);
    initInterFace();
    return rootView;
  }

  private void initInterFace() {
    mRecyclerAndEmptyView = (RecyclerAndEmptyView) rootView.findViewById(R.id.healthy_pull_refresh_recyclerview);
    mRecyclerView = mRecyclerAndEmptyView.getRecyclerView();
    // Starts empty; the attacher's load fills it.
    homeAdapter = new HealthyHomeAdapter(new ArrayList<BaseHealthyListEntity>());
    mRecyclerAndEmptyView.setAttacher(new Attacher<BaseHealthyListEntity, HealthyHomeEntity>() {

      @Override
      public BaseQuickAdapter getAdapter() {
        return homeAdapter;
      }

      @Override
      public Observable<HealthyHomeEntity> getDataObservable() {
        return HealthyDao.homepage();
      }

      @Override
      public ISubscriptionHelper getSubscriptionHelper() {
        return HealthyHomeFragment.this;
      }

      @Override
      public List<BaseHealthyListEntity> paraseData(HealthyHomeEntity homeEntity) {
        ArrayList<BaseHealthyListEntity> list = new ArrayList<BaseHealthyListEntity>();
        if (homeEntity.getKey() != null && homeEntity.getKey().size() > 0) {
          for (String key : homeEntity.getKey()) {
            if ("infos".equals(key)) {
              list.addAll(homeEntity.getInfos());
            } else if ("lives".equals(key)) {
              list.addAll(homeEntity.getLives());
            } else if ("videos".equals(key)) {
              list.addAll(homeEntity.getVideos());
            }
          }
        }
        return list;
      }

      @Override
      public boolean isPullRefresh() {
        return true;
      }

      @Override
      public boolean isPullLoadMore() {
        return false;
      }
    });

    mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
      @Override
      public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return false;
      }

      @Override
      public void onTouchEvent(RecyclerView rv, MotionEvent e) {

      }

      @Override
      public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

      }
    });

    mRecyclerView.addOnItemTouchListener(new IOnItemClickListener() {
      @Override
      public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        int type = baseQuickAdapter.getItemViewType(position);
        // view types: 0 live, 1 video, 2 message
        switch (type) {
          case 0:
            Live liveItemEntity = (Live) baseQuickAdapter.getItem(position);
            onLiveClick(liveItemEntity);
            break;
          case 1:
            HealthyVideoItemEntity videoItemEntity = (HealthyVideoItemEntity) baseQuickAdapter.getItem(position);
            // The position is stored on the video before it is opened, so the returned copy can
            // name the row to redraw.
            videoItemEntity.setPosition(position);
            onVideoClick(videoItemEntity);
            break;
          case 2:
            HealthyMsgItemEntity msgItemEntity = (HealthyMsgItemEntity) baseQuickAdapter.getItem(position);
            onMsgClick(msgItemEntity, position);
            break;
          default:
            break;
        }
      }
    });
  }

  @Override
  protected void initData() {
    mRecyclerAndEmptyView.startLoad();
  }

  @Override
  protected void setDefaultFragmentTitle(String title) {

  }

  public void onLiveClick(final Live item) {
    if(!LoginHelper.isLogin()){
      Intent intent = new Intent(getContext(), LoginActivity.class);
      startActivity(intent);
    }else{
      signLive = item;
      LiveDetailCallBack callBack;
      // Playback starts directly for a paid live with sign-up status 10 or a free live whose
      // status is not 11. Any other live opens the detail screen in sign-up mode for result.
      // Example: pay 1 with sign-up status 10 plays; pay 0 with status 11 opens the detail.
      if ((item.getPay() == 1 && item.getSignUpStatus() == 10)||(item.getPay()==0&&item.getStatus()!=11)){
        callBack = new LiveDetailCallBack() {

          @Override
          public void callback(LiveDetailEntity liveDetail) {
            LiveIntent.startLive(getActivity(),liveDetail);
          }
        };
      }else{
        callBack = new LiveDetailCallBack() {
          @Override
          public void callback(LiveDetailEntity liveDetail) {
            LiveWithPosition liveWithPosition = new LiveWithPosition(item);
            // The adapter position goes with the live so the result can name the row to redraw.
            liveWithPosition.setPosition(homeAdapter.getItemPosition(item));
            Intent intent = LiveDetailActivity.getStartIntentAsSignUp(
                    getContext(), liveWithPosition , liveDetail);
            startActivityForResult(intent, REQUEST_CODE_LIVE_DETAIL);
          }
        };
      }

      // Both branches fetch the detail first; the chosen callback runs only after it arrives.
      obtainLiveDetail(String.valueOf(item.getId()),callBack);
    }
  }

  public void onVideoClick(HealthyVideoItemEntity item) {
    if(!LoginHelper.isLogin()) {
      Intent intent = new Intent(getContext(), LoginActivity.class);
      startActivity(intent);
    }else{
      signVideo = item;
      // The video player is started from the host activity with REQUEST_CODE_VIDEO.
      LiveDelegate.getDelegate().startVideoPlayActivityWithIdForResult(getActivity(), item, REQUEST_CODE_VIDEO);
    }
  }

  public void onMsgClick(final HealthyMsgItemEntity item, final int position) {
    if(!LoginHelper.isLogin()) {
      Intent intent = new Intent(getContext(), LoginActivity.class);
      startActivity(intent);
    }else {
      // Items without a content URL do nothing. A click is counted only after the page has been
      // opened.
      if (!TextUtils.isEmpty(item.getContenturl())) {
        WebViewConfig config = new WebViewConfig().setUrl(item.getContenturl()).setNeedShare(false);
        Intent intent = ShareWebViewActivity.getStartIntent(getActivity(), config);
        getActivity().startActivity(intent);
        countClickNum(item , position);
      }
    }
  }

  /**
   * Reports the click to the server. On success a numeric local count goes up by one, so "41"
   * becomes "42"; a non-numeric value is kept as it is. Only that row is then redrawn.
   */
  private void countClickNum(final HealthyMsgItemEntity msgItemEntity, final int position) {
    addSubscription(HealthyDao.addclicknum(msgItemEntity.getRid()).subscribe(new ResonseObserver<EmptyEntity>() {
      @Override
      public void onCompleted() {

      }

      @Override
      public void onNext(EmptyEntity emptyEntity) {
        msgItemEntity.setClicknum(StringUtil.isNumeric(msgItemEntity.getClicknum()) ?
            (Integer.valueOf(msgItemEntity.getClicknum()) + 1) + "" : msgItemEntity.getClicknum());
        homeAdapter.notifyItemChanged(position);
      }
    }));

  }

  private void obtainLiveDetail(String id , final LiveDetailCallBack callBack) {
    // An empty id skips the request, and no dialog appears. Otherwise a progress dialog stays up
    // until the request completes or fails. The request runs on the io scheduler and its results
    // arrive on the main thread.
    if (!TextUtils.isEmpty(id)) {
      final AlertDialog dialog = DialogUtils.progressIndeterminateDialog(getActivity());
      Subscription subscription =
          LiveDao.getlivedetail(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
              .subscribe(new com.peldenia.api.ResonseObserver<LiveDetailEntity>() {

                @Override
                public void onCompleted() {
                  DialogUtils.dismiss(dialog);
                }

                @Override
                public void onError(Throwable e) {
                  super.onError(e);
                  DialogUtils.dismiss(dialog);
                }

                @Override
                public void onNext(LiveDetailEntity liveDetail) {
                  if (liveDetail != null) {
                    callBack.callback(liveDetail);
                  }

                }
              });
      addSubscription(subscription);
    }
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A video result is applied only when a video was remembered and the returned one has a
    // position other than -1 that lies within the adapter's data. The two video ids must also
    // match.
    if (requestCode == REQUEST_CODE_VIDEO && resultCode == Activity.RESULT_OK && data != null) {
      HealthyVideoItemEntity dataVideo = data.getParcelableExtra("videoWithHealthy");
      if (signVideo!=null && (dataVideo!=null && dataVideo.getPosition() != -1) && dataVideo.getPosition() < homeAdapter.getData().size()) {
        if (signVideo.getVideoid().equals(dataVideo.getVideoid())) {
          signVideo.setMsgcount(dataVideo.getMsgcount());
            // The watch count becomes the returned count plus one when it is numeric, so "99"
            // becomes "100"; otherwise the remembered value is kept. The message count is copied
            // as it is.
            signVideo.setWatchnum(StringUtil.isNumeric(dataVideo.getWatchnum()) ?
                    (Integer.valueOf(dataVideo.getWatchnum()) + 1) + "" :signVideo.getWatchnum());
          homeAdapter.notifyItemChanged(dataVideo.getPosition());
        }
      }
    }
    if (requestCode == REQUEST_CODE_LIVE_DETAIL && resultCode == Activity.RESULT_OK && data != null) {
        LiveWithPosition dataLive = data.getParcelableExtra("result");
          // Lives are matched by id; the returned state is copied into the remembered live and the
          // row at the returned position is redrawn.
          if (signLive!=null && dataLive!=null && dataLive.getId() == signLive.getId() ){
            signLive.copy(dataLive);
            homeAdapter.notifyItemChanged(dataLive.getPosition());
        }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mRecyclerAndEmptyView != null) {
      // Releases the list wrapper after the base class destroy, and drops both view references.
      mRecyclerAndEmptyView.destory();
      mRecyclerView = null;
      mRecyclerAndEmptyView = null;
    }
  }
}
