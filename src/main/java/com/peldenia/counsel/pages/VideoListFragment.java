/*
 * A paged, pull-to-refresh list of videos for one label id. The first load and pull-down both
 * request page 0 and replace the list, while pull-up requests the next page and appends it. Every
 * request feeds one shared observer: freshOrLoadMore tells it whether to replace or append and
 * which indicator to finish, and it turns pull-up on or off from how full each page is. The paging
 * state, the label and the loaded videos are saved in onSaveInstanceState and restored in
 * onActivityCreated without a new request. Tapping a row opens the video player with that video's
 * id.
 */
package com.peldenia.counsel.pages;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentV4;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.leley.live.app.LiveDelegate;
import com.leley.live.entity.Video;
import com.peldenia.api.ResonseObserver;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.LiveDao;
import com.peldenia.counsel.base.BaseRecyclerViewFragment;
import com.peldenia.counsel.widgets.pullrefresh.PullToRefreshBase;
import com.peldenia.counsel.widgets.pullrefresh.PullToRefreshRecyclerView;

import dt.peldenia.com.basemodule.view.recycler.BaseAdapter;
import dt.peldenia.com.basemodule.view.recycler.BaseViewHolder;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class VideoListFragment extends BaseRecyclerViewFragment<Video> implements FragmentV4 {
    private static final String LABEL_ID_KEY = "label_id";
    /**
     * A static counter shared by all instances. Each fragment created fresh takes the next value
     * (0, 1, 2, …), which is used only to suffix the log tag.
     */
    private static final AtomicInteger id = new AtomicInteger();
    private int myid;
    /**
     * Counts pages from 0. It is reset to 0 on refresh and incremented once for each load-more
     * request.
     */
    private int pageIndex = 0;
    private int pageSize = 10;
    /**
     * Turned off by a short or empty page and back on by a full one. When off, pull-up finishes at
     * once without a request.
     */
    private boolean canLoadMore = true;
    /**
     * True for the first load and for pull-down refresh, false for load-more. The observer reads
     * it when results arrive.
     */
    private boolean freshOrLoadMore;
    private int labelId;
    private VideoListAdapter adapter;

    /**
     * Builds an arguments bundle holding the label id under LABEL_ID_KEY, which onCreate and
     * getFragmentInstanceKey read.
     */
    public static Bundle getArgument(int labelid) {
        Bundle bundle = new Bundle();
        bundle.putInt(LABEL_ID_KEY, labelid);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // A restored fragment keeps its earlier id, so its log tag stays the same across
            // recreation instead of taking a new counter value.
            myid = savedInstanceState.getInt("myid");
        } else {
            myid = id.getAndIncrement();
        }

        Bundle args = getArguments();
        // With no arguments, labelId keeps its default of 0, and 0 is then sent in requests.
        if (args != null) {
            labelId = args.getInt(LABEL_ID_KEY);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restore path: the list is rebuilt from the saved Parcelables and no network request is
        // made.
        if (savedInstanceState != null) {
            pageSize = savedInstanceState.getInt("pageSize");
            pageIndex = savedInstanceState.getInt("pageIndex");
            // If a flag is missing from the bundle, the default true is used.
            freshOrLoadMore = savedInstanceState.getBoolean("freshOrLoadMore", true);
            canLoadMore = savedInstanceState.getBoolean("canLoadMore", true);
            // The pull-up setting lives on the recreated view, so it is applied again here.
            setPullLoadEnabled(canLoadMore);
            labelId = savedInstanceState.getInt("labelId");
            // Appends to the adapter's current list without clearing it first.
            adapter.getList().addAll(savedInstanceState.<Video>getParcelableArrayList("videos"));
            adapter.notifyDataSetChanged();
        } else {
            // First load: as with a refresh, onNext replaces the list and onCompleted finishes the
            // refresh indicator.
            freshOrLoadMore = true;
            // First load sets the flag to true and starts at page 0, as a refresh does, so onNext
            // replaces the list and onCompleted finishes the refresh indicator.
            pageIndex = 0;
            addSubscription(LiveDao.getvideolist(pageSize, pageIndex, labelId).subscribe(videoResonseObserver));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("myid", myid);
        outState.putInt("pageSize", pageSize);
        outState.putInt("pageIndex", pageIndex);
        outState.putBoolean("freshOrLoadMore", freshOrLoadMore);
        outState.putBoolean("canLoadMore", canLoadMore);
        outState.putInt("labelId", labelId);
        // Saves the adapter's whole list, which onActivityCreated adds back under the same key.
        outState.putParcelableArrayList("videos", adapter.getList());

    }

    @Override
    protected BaseAdapter<Video> createAdapter() {
        // Created once and reused, so the observer and the save/restore code all work on the same
        // adapter and list.
        if (adapter == null) {
            adapter = new VideoListAdapter(videoClickListener);
        }
        return adapter;
    }

    @Override
    protected void initRecyclerView(PullToRefreshRecyclerView pullToRefreshRecyclerView) {
        RecyclerView refreshableView = pullToRefreshRecyclerView.getRefreshableView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(null);
        refreshableView.setLayoutManager(layoutManager);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        freshOrLoadMore = true;
        pageIndex = 0;
        // The request is added through addSubscription, alongside the fragment's other
        // subscriptions.
        addSubscription(LiveDao.getvideolist(pageSize, pageIndex, labelId).subscribe(videoResonseObserver));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // When the last page was short or empty, no request is made and the pull-up indicator is
        // completed straight away.
        if (canLoadMore) {
            freshOrLoadMore = false;
            // Incremented before the request, so after a refresh of page 0 the first load-more
            // asks for page 1.
            ++pageIndex;
            addSubscription(LiveDao.getvideolist(pageSize, pageIndex, labelId).subscribe(videoResonseObserver));
        } else {
            refreshView.onPullUpRefreshComplete();
        }
    }

    @Override
    protected String getLogTag() {
        // Appends the instance id to the base tag; for example, a base tag "T" with myid 2 gives
        // "T-2".
        return super.getLogTag() + "-" + myid;
    }

    @NonNull
    @Override
    public String getFragmentInstanceKey() {
        // Uses the label id from the arguments as text, for example 7 gives "7". With no
        // arguments, or a stored -1, it uses the class's simple name, so all such fragments share
        // one key.
        Bundle args = getArguments();
        if (args != null) {
            int labelId = args.getInt(LABEL_ID_KEY, -1);
            if (labelId != -1) {
                return String.valueOf(labelId);
            }
        }
        return getClass().getSimpleName();
    }

    private static class VideoViewHolder extends BaseViewHolder<Video> {
        private static final String SIZE_FORMAT = "@%sw_%sh_1e_1c_80q.jpg";
        private final SimpleDraweeView imageCover;
        private final TextView txtTitle;
        protected final TextView txtViewCount;
        protected final TextView txtPayInfo;
        private final TextView txtTime;
        private final TextView txtUserName;
        private final TextView txtDegree;
        private final TextView txtOrganization;
        private ResizeOptions options;
        private Video video;

        public VideoViewHolder(View itemView, final OnVideoClickListener videoClickListener) {
            super(itemView);
            imageCover = (SimpleDraweeView) itemView.findViewById(R.id.image_cover);
            // Built once per holder from the cover's layout-params width and height, and reused on
            // every bind as the decode size.
            options = new ResizeOptions(imageCover.getLayoutParams().width, imageCover.getLayoutParams().height);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_title);
            txtTime = (TextView) itemView.findViewById(R.id.txt_time);
            txtUserName = (TextView) itemView.findViewById(R.id.txt_user_name);
            txtDegree = (TextView) itemView.findViewById(R.id.txt_degree);
            txtOrganization = (TextView) itemView.findViewById(R.id.txt_organization);
            txtViewCount = (TextView) itemView.findViewById(R.id.txt_view_count);
            txtPayInfo = (TextView) itemView.findViewById(R.id.txt_view_payinfo);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Before the first bind, video is null and clicks are ignored.
                    if (videoClickListener != null && video != null) {
                        videoClickListener.onVideoClick(video);
                    }
                }
            });
        }

        @Override
        public void onBind(Video video, int position) {
            // Stored for the click listener, so after the row is recycled a click opens the item
            // that is bound now.
            this.video = video;
            // 设置封面
            FrescoImageLoader.displayImagePublic(imageCover, video.getCoverUrl(), options, options);
            txtTitle.setText(video.getTitle());
            txtUserName.setText(video.getUserName());
            txtDegree.setText(video.getDegree());
            txtOrganization.setText(video.getOrganization());
            // Time is in milliseconds. For example, 125000 gives 125000/1000/60 = 2 and
            // 125000/1000%60 = 5, shown as 2′5″. Seconds are not zero-padded.
            txtTime.setText(String.format("%s′%s″", video.getTime() / 1000L / 60L, video.getTime() / 1000L % 60L));
            txtViewCount.setText(Html.fromHtml(itemView.getContext().getString(R.string.view_count_format, video.getViewCount())));
            String price = video.getPrice();
            String pricename = video.getPricename();
            String ispay = video.getIspay();
            // A price of "0", an empty price or a null price shows the fixed free label. Otherwise
            // pricename is shown, in the same colour as the free label when ispay is "0" and in a
            // second colour for any other value.
            if ("0".equals(price) || TextUtils.isEmpty(price)){
                txtPayInfo.setText("免费");
                txtPayInfo.setTextColor(Color.parseColor("#00A560"));
            }else{
                if("0".equals(ispay)){
                    txtPayInfo.setText(pricename);
                    txtPayInfo.setTextColor(Color.parseColor("#00A560"));
                }else{
                    txtPayInfo.setText(pricename);
                    txtPayInfo.setTextColor(Color.parseColor("#FFAF77"));
                }
            }

        }
    }

    private static class VideoListAdapter extends BaseAdapter<Video> {
        private final OnVideoClickListener videoClickListener;

        private VideoListAdapter(OnVideoClickListener videoClickListener) {
            this.videoClickListener = videoClickListener;
        }

        @Override
        public BaseViewHolder<Video> onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself. Passing
            // parent still gives the row its layout params.
            return new VideoViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_video_item, parent, false), videoClickListener);
        }
    }

    interface OnVideoClickListener {
        void onVideoClick(Video video);
    }

    private OnVideoClickListener videoClickListener = new OnVideoClickListener() {
        @Override
        public void onVideoClick(Video video) {
            // Passes the video's id to the player screen as a string, with this fragment's
            // Context.
            LiveDelegate.getDelegate().startVideoPlayActivityWithId(getContext(), String.valueOf(video.getId()));
        }
    };

    /**
     * A single observer shared by refresh and load-more. Each caller sets freshOrLoadMore and
     * pageIndex just before subscribing, and this observer relies on them.
     */
    private ResonseObserver<List<Video>> videoResonseObserver = new ResonseObserver<List<Video>>() {
        @Override
        public void onCompleted() {
            // Finishes whichever indicator started the request: refresh for the first load and
            // pull-down, load-more for pull-up.
            if (freshOrLoadMore) {
                refreshComplete();
            } else {
                loadMoreComplete();
            }
        }

        @Override
        public void onNext(List<Video> videos) {
            // A null or empty page turns pull-up off and returns, leaving the current list as it
            // is.
            if (videos == null || videos.size() == 0) {
                canLoadMore = false;
                setPullLoadEnabled(false);
                return;
            }
            // With pageSize 10, a page of 7 turns load-more off, while a page of 10 keeps it on.
            if (videos.size() < pageSize) {
                canLoadMore = false;
                setPullLoadEnabled(false);
            } else {
                canLoadMore = true;
                setPullLoadEnabled(true);
            }
            if (videos.size() == 0) {
                return;
            }
            if (freshOrLoadMore) {
                adapter.getList().clear();
            }
            // The count is taken before addAll, so the insert starts at the old end. For example,
            // 20 items plus a page of 10 notifies range (20, 10).
            int srcCount = adapter.getItemCount();
            adapter.getList().addAll(videos);
            if (freshOrLoadMore) {
                    // After a refresh the list was cleared and refilled, so the whole data set is
                    // reported as changed.
                    adapter.notifyDataSetChanged();
            } else {
                adapter.notifyItemRangeInserted(srcCount, videos.size());
            }
        }
    };

}
