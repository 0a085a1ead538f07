/*
 * Binds the footer of the recommendation list: the more link is shown and clickable only when
 * there is at least one recommendation, and a click asks the home callback to open the full doctor
 * list.
 */
package com.peldenia.counsel.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.doctor.DoctorRecommendEntity;

import java.util.List;

public class ItemMoreHolder extends RecyclerView.ViewHolder {

    IHomeCallBack mHomeCallBack;
    View more;

    public ItemMoreHolder(View itemView, IHomeCallBack homeCallBack) {
        super(itemView);
        this.mHomeCallBack = homeCallBack;
        this.more = itemView.findViewById(R.id.tv_lecture_more);
    }

    public void bindData(List<DoctorRecommendEntity> recommendEntityList) {
        boolean showMore = recommendEntityList != null && recommendEntityList.size() > 0 ? true : false;
        if (showMore) {
            this.more.setOnClickListener(mMoreClickListener);
            this.more.setVisibility(View.VISIBLE);
        } else {
            //为了处理item复用问题，null也必须设置
            this.more.setOnClickListener(null);
            this.more.setVisibility(View.GONE);
        }
    }

    /**
     * One listener instance per holder, reused on every bind; a null callback makes the click do
     * nothing.
     */
    private View.OnClickListener mMoreClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (mHomeCallBack != null) {
                mHomeCallBack.setToMoreDoctor();
            }
        }
    };



}
