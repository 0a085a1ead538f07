/*
 * Binds the footer under the lecture cards. It shows a more row, which asks the home callback for
 * the full lecture list, when there is at least one lecture, and it separately shows the
 * recommendation title when there is at least one recommendation.
 */
package com.peldenia.counsel.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.doctor.DoctorRecommendEntity;
import com.peldenia.counsel.entities.healthy.HealthyEntity;

import java.util.List;

public class LectureMoreHolder extends RecyclerView.ViewHolder {

    IHomeCallBack mHomeCallBack;
    View more;
    View layoutMore;
    View recommendTitle;

    public LectureMoreHolder(View itemView, IHomeCallBack homeCallBack) {
        super(itemView);
        this.mHomeCallBack = homeCallBack;
        this.more = itemView.findViewById(R.id.tv_lecture_more);
        this.layoutMore = itemView.findViewById(R.id.ll_more);
        this.recommendTitle = itemView.findViewById(R.id.ll_title_recommend);
    }

    public void bindData(List<HealthyEntity> healthyEntityList, List<DoctorRecommendEntity> recommendEntityList) {

        boolean showMore = healthyEntityList != null && healthyEntityList.size() > 0 ? true : false;
        // Visibility is toggled on the enclosing row while the click is wired to the link inside
        // it, so both must be updated together on each bind.
        if (showMore) {
            more.setOnClickListener(mMoreClickListener);
            layoutMore.setVisibility(View.VISIBLE);
        } else {
            //为了处理item复用问题，null也必须设置
            more.setOnClickListener(null);
            layoutMore.setVisibility(View.GONE);
        }

        boolean showRecommend = recommendEntityList != null && recommendEntityList.size() > 0 ? true : false;
        // Independent of the lecture check, so the recommendation title can appear even when the
        // more row is hidden.
        recommendTitle.setVisibility(showRecommend ? View.VISIBLE : View.GONE);

    }

    /**
     * A null callback turns the click into a no-op.
     */
    private View.OnClickListener mMoreClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (mHomeCallBack != null) {
                mHomeCallBack.setToMoreLecture();
            }
        }
    };


}
