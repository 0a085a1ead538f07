/*
 * Binds one lecture into a cover, a title and a type label, and on a tap routes it to the
 * IHomeCallBack method for its kind. Each bind clears the click listener first and sets a new one
 * only for a real entity, so a recycled card never keeps the action of its previous lecture. With
 * a null callback the tap does nothing.
 */
package com.peldenia.counsel.ui.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.healthy.HealthyEntity;

/**
 * Small lecture card: cover, title and what it is (live state, video or article). A tap opens it
 * as its type says; a null entity is a blank card that does nothing.
 */
public class LectureSmallHolder extends RecyclerView.ViewHolder {
    /**
     * May be null, as it is for cards in the lecture strip; the click handler checks for that.
     */
    private IHomeCallBack mHomeCallBack;
    private SimpleDraweeView cover;
    private TextView title;
    private TextView type;

    public LectureSmallHolder(View itemView, IHomeCallBack homeCallBack) {
        super(itemView);
        this.mHomeCallBack = homeCallBack;
        cover = (SimpleDraweeView) itemView.findViewById(R.id.iv_cover_image);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        type = (TextView) itemView.findViewById(R.id.tv_type);
    }

    public void bindData(final HealthyEntity entity) {
        // Cleared before anything else, so a card bound to null has no listener left over from the
        // previous entity.
        itemView.setOnClickListener(null);
        if (entity == null) {
            FrescoImageLoader.displayImagePublic(cover, "");
            title.setText("");
            type.setText("");
            return;
        }
        FrescoImageLoader.displayImagePublic(cover, entity.getCoverimgurl());
        title.setText(entity.getDescribe());
        if (entity.isLive()) {
            // The first true check wins: live now, then not started, then look back; a live that
            // matches none of these shows "直播".
            type.setText(entity.isLiving() ? "直播中" : entity.isLiveNotStart() ? "直播预告" : entity.isLiveLookBack() ? "直播回顾" : "直播");
        } else if (entity.isVideo()) {
            type.setText("视频");
        } else {
            // Any entity that is neither a live nor a video is labelled "图文", but a tap opens it
            // only when isMsg is true.
            type.setText("图文");
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHomeCallBack == null) {
                    return;
                }
                if (entity.isLive()) {
                    mHomeCallBack.setToLive(entity.getId());
                } else if (entity.isVideo()) {
                    mHomeCallBack.setToVideo(entity.getId());
                } else if (entity.isMsg()) {
                    // Articles open by their content URL, not by their id.
                    mHomeCallBack.setToArticle(entity.getContenturl());
                }
            }
        });
    }
}
