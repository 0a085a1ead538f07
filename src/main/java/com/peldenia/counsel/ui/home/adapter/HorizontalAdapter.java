/*
 * Shows area entries as a horizontal strip of images. Each bind sets edge margins by position,
 * loads the entry's image through Fresco and reshapes the view to the image's aspect ratio once it
 * arrives, and wires a click that records a count event and opens the area's doctor list. setData
 * replaces the list as a whole, and its size is the item count.
 */
package com.peldenia.counsel.ui.home.adapter;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.leley.android.library.fresco.BucketType;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.leley.android.library.fresco.FrescoImageRequest;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.home.AreaAndConsEntity;
import com.peldenia.counsel.ui.child.ChildDoctorListActivity;
import com.peldenia.counsel.utils.CountUtil;
import com.peldenia.counsel.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.HorizontalHolder> {

    /**
     * Starts empty so getItemCount is 0 before the first setData.
     */
    private List<AreaAndConsEntity.RlphoneBean> rlphones = new ArrayList<>();

    @Override
    public HorizontalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HorizontalHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_image, parent, false));
    }

    @Override
    public void onBindViewHolder(HorizontalHolder holder, int position) {


        // Margins are set on every branch, the zero case included, because a recycled view keeps
        // the margins of its previous position. Only the first item gets a 12dp left margin and
        // only the last a 12dp right margin; with a single item, position 0 is also the last, but
        // the first branch wins, so it gets only the left margin.
        ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();

        if(position==0){
            layoutParams.setMargins(DensityUtil.dip2px(holder.mTvImage.getContext(),12f),0,0,0);
            holder.itemView.setLayoutParams(layoutParams);
        }else if(position==rlphones.size()-1){
            layoutParams.setMargins(0,0,DensityUtil.dip2px(holder.mTvImage.getContext(),12f),0);
            holder.itemView.setLayoutParams(layoutParams);
        }else{
            layoutParams.setMargins(0,0,0,0);
            holder.itemView.setLayoutParams(layoutParams);
        }

        final AreaAndConsEntity.RlphoneBean entity = rlphones.get(position);
        if (entity != null) {
            String imageUrl = entity.getAreaurl();
            // An empty or null URL shows the bundled default drawable instead of issuing a
            // request.
            if (TextUtils.isEmpty(imageUrl)) {
                holder.mTvImage.setImageResource(R.drawable.ic_area_default);
            } else {
                FrescoImageRequest request =
                        new FrescoImageRequest.Builder(holder.mTvImage, imageUrl, BucketType.PUBLIC)
                                .setControllerListener(
                                        new BaseControllerListener<ImageInfo>() {
                                            @Override
                                            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                                                updateViewSize(holder.mTvImage, imageInfo);
                                            }

                                            @Override
                                            public void onFinalImageSet(String id,
                                                                        @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                                                updateViewSize(holder.mTvImage, imageInfo);
                                            }
                                        })
                                .build();
                FrescoImageLoader.displayImage(request);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // Reports the click to the GrowingIO agent before the app's own handling.
                    VdsAgent.onClick(this, v);

                    // The event name joins the counthead string resource, the literal rlphone and
                    // the area id with underscores; it is recorded before the doctor list for this
                    // area and title opens.
                    String areaId = entity.getAreaid();
                    String title = entity.getTitle();

                    //增加点击量的统计
                    CountUtil.getInstance().OnEventCount(v.getContext(),
                            String.format("%s_%s_%s", v.getResources().getString(R.string.counthead), "rlphone", areaId));
                    ChildDoctorListActivity.startAreaActivity(v.getContext(), areaId, title);

                }
            });
        }
    }

    /**
     * 更新图片高度
     */
    private void updateViewSize(@Nullable DraweeView draweeView, @Nullable ImageInfo imageInfo) {
        // Waits until both the view and the image info are present; the ratio is width over
        // height, so a 300 by 150 image gives 2.0.
        if (draweeView != null && imageInfo != null) {
            draweeView.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
        }
    }


    @Override
    public int getItemCount() {
        return rlphones.size();
    }

    /**
     * Stores the caller's list reference without copying and triggers a full rebind.
     */
    public void setData(List<AreaAndConsEntity.RlphoneBean> rlphones) {
        this.rlphones = rlphones;
        notifyDataSetChanged();
    }

    class HorizontalHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView mTvImage;

        public HorizontalHolder(View itemView) {
            super(itemView);
            mTvImage = (SimpleDraweeView) itemView.findViewById(R.id.tv_image);

        }
    }
}
