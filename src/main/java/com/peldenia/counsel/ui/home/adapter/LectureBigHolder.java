/*
 * Binds one large live or video lecture card. bindData first drops any old click listener. It then
 * either blanks the card for a null entity, or works out an icon, status label and colour from the
 * live state or video flag, builds the description from the category and loads the cover. A static
 * listener class holds the bound entity and, on click, routes to the callback's live, video or
 * article entry by the entity's kind.
 */
package com.peldenia.counsel.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.healthy.HealthyEntity;
import com.wqlin.android.uikit.widget.PlaceholderDraweeView;

public class LectureBigHolder extends RecyclerView.ViewHolder {

    IHomeCallBack mHomeCallBack;
    PlaceholderDraweeView lectureBg;
    ImageView icon;
    TextView title;
    TextView status;
    TextView desc;

    public LectureBigHolder(View itemView, IHomeCallBack homeCallBack) {
        super(itemView);
        this.mHomeCallBack = homeCallBack;
        this.lectureBg = (PlaceholderDraweeView) itemView.findViewById(R.id.iv_lecture_bg);
        this.icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        this.title = (TextView) itemView.findViewById(R.id.tv_title);
        this.status = (TextView) itemView.findViewById(R.id.tv_status);
        this.desc = (TextView) itemView.findViewById(R.id.tv_desc);
    }

    public void bindData(HealthyEntity entity) {

        // Cleared up front because the holder is reused; otherwise a null entity would keep the
        // previous card's click target.
        itemView.setOnClickListener(null);

        // A null entity, which HomeAdapter returns for positions outside its list, blanks every
        // text and hides the icon so nothing from a recycled card remains visible.
        if (entity == null) {
            FrescoImageLoader.displayImagePublic(lectureBg, "");
            title.setText("");
            status.setText("");
            desc.setText("");
            icon.setImageDrawable(null);
            icon.setVisibility(View.GONE);
        } else {

            // -1 marks unset: a live entity matching none of the four states, and any entity that
            // is neither live nor video, keeps iconId at -1 and an empty status, so both views end
            // up hidden.
            int iconId = -1;
            int statusColor = -1;
            String statusText = "";
            String descText = "";

            if (entity.isLive()) {
                if (entity.isLiveNotStart()) {
                    iconId = R.drawable.ic_healthy_not_start;
                    statusColor = R.color.theme_color;
                    statusText = "预告";
                } else if (entity.isLiving()) {
                    iconId = R.drawable.ic_healthy_live;
                    statusColor = R.color.theme_color;
                    statusText = "直播中";
                } else if (entity.isLiveEnd()) {
                    iconId = R.drawable.ic_healthy_end;
                    statusColor = R.color.white;
                    statusText = "已结束";
                } else if (entity.isLiveLookBack()) {
                    iconId = R.drawable.ic_healthy_look_back;
                    statusColor = R.color.white;
                    statusText = "回顾";
                }
            } else if (entity.isVideo()) {
                iconId = R.drawable.ic_healthy_video;
            }

            // The separator and category appear only beside an icon or a status: a video with a
            // category gets the video icon, no status and a description of "| " plus the category,
            // while a card with neither gets an empty description.
            if (!TextUtils.isEmpty(entity.getCategoryname()) && (iconId != -1 || !TextUtils.isEmpty(statusText))) {
                //如果有分类信息，显示  分隔符 分类信息
                descText = "| " + entity.getCategoryname();
            }

            // Falls back to white so getColor is never called with -1; it is applied only when a
            // status text exists, and every branch that sets a text also sets a colour.
            if (statusColor == -1) {
                statusColor = R.color.white;
            }

            if (iconId == -1) {
                icon.setImageDrawable(null);
                icon.setVisibility(View.GONE);
            } else {
                icon.setImageResource(iconId);
                icon.setVisibility(View.VISIBLE);
            }

            //处理状态信息
            if (TextUtils.isEmpty(statusText)) {
                status.setVisibility(View.GONE);
            } else {
                status.setVisibility(View.VISIBLE);
                status.setTextColor(status.getResources().getColor(statusColor));
            }
            // Text is set even when the view is hidden, so a recycled view does not keep an old
            // label.
            status.setText(statusText);

            desc.setText(descText);
            FrescoImageLoader.displayImagePublic(lectureBg, entity.getCoverimgurl());
            title.setText(entity.getDescribe());

            // A fresh listener per bind captures this entity, so a recycled holder always opens
            // the card it currently shows.
            itemView.setOnClickListener(new OnItemClickListener(entity, mHomeCallBack));
        }
    }

    private static class OnItemClickListener implements View.OnClickListener {


        HealthyEntity entity;
        IHomeCallBack homeCallBack;

        public OnItemClickListener(HealthyEntity entity, IHomeCallBack callBack) {
            this.entity = entity;
            this.homeCallBack = callBack;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // A message entity opens its content URL as an article, while live and video entities
            // open by id; an entity of none of these kinds, or a missing callback, ignores the
            // click.
            if (entity != null && homeCallBack != null) {
                if (entity.isLive()) {
                    homeCallBack.setToLive(entity.getId());
                } else if (entity.isVideo()) {
                    homeCallBack.setToVideo(entity.getId());
                }else if (entity.isMsg()){
                    homeCallBack.setToArticle(entity.getContenturl());
                }
            }
        }
    }

}
