/*
 * Drives the photo strip of the quick-inquiry form, reading the picture list and click listeners
 * from an IQuickInquiryView. It shows one tile per picture, plus a trailing add tile while fewer
 * than MAX_PHOTO_NUM pictures are chosen. Each picture tile gets view and delete listeners for its
 * position, and the add tile gets the view's add listener. The view must keep network pictures at
 * the head of its list, since getNetPicNum decides how each tile is loaded.
 */
package com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.peldenia.counsel.R;
import com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.i.IQuickInquiryView;

import java.io.File;

public class QuickInquiryFragmentAdapter extends RecyclerView.Adapter<QuickInquiryFragmentAdapter.PicHolder> {

    private IQuickInquiryView quickInquiryView;
    public static int MAX_PHOTO_NUM = 4;


    public QuickInquiryFragmentAdapter(IQuickInquiryView quickInquiryView) {
        this.quickInquiryView = quickInquiryView;
    }

    @Override
    public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_inquiry_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(PicHolder holder, int position) {
        // The last position is the add tile only when the limit isn't reached: with 2 pictures the
        // count is 3 and position 2 is the add tile, while with 4 pictures every position is a
        // picture.
        boolean isAdd = false;
        int urlCount = quickInquiryView.getUrls().size();
        if (urlCount < MAX_PHOTO_NUM && position == getItemCount() - 1) {
            isAdd = true;
        }

        if (!isAdd) {
            holder.ivQuickPic.setVisibility(View.VISIBLE);
            holder.layoutDeletePic.setVisibility(View.VISIBLE);
            holder.ivAddPhooto.setVisibility(View.GONE);
            //内存图片不需要请求
            if(position < quickInquiryView.getNetPicNum()) {
                FrescoImageLoader.displayImagePrivate(holder.ivQuickPic, quickInquiryView.getUrls().get(position));
            }else{
                Uri uri = Uri.fromFile(new File(quickInquiryView.getUrls().get(position)));
                holder.ivQuickPic.setImageURI(uri);
            }
            holder.ivQuickPic.setOnClickListener(quickInquiryView.watchPhoto(position));
            holder.layoutDeletePic.setOnClickListener(quickInquiryView.deletePhoto(position));

        } else {
            holder.ivQuickPic.setVisibility(View.GONE);
            holder.layoutDeletePic.setVisibility(View.GONE);
            holder.ivAddPhooto.setVisibility(View.VISIBLE);
            holder.ivAddPhooto.setOnClickListener(quickInquiryView.clickAddPhotos());
        }
    }

    /**
     * Adds one slot for the add tile below the limit: 3 pictures give 4 items, and 4 pictures also
     * give 4.
     */
    @Override
    public int getItemCount() {
        int urlCount = quickInquiryView.getUrls().size();
        if(urlCount < MAX_PHOTO_NUM) {
            return urlCount + 1;
        }
        return urlCount;
    }

    static class PicHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView ivQuickPic;
        public View layoutDeletePic;
        public ImageView ivDeletePic, ivAddPhooto;

        public PicHolder(View itemView) {
            super(itemView);

            ivQuickPic = (SimpleDraweeView) itemView.findViewById(R.id.iv_quick_pic);
            layoutDeletePic = itemView.findViewById(R.id.layout_delete_pic);
            ivDeletePic = (ImageView) itemView.findViewById(R.id.iv_delete_pic);
            ivAddPhooto = (ImageView) itemView.findViewById(R.id.iv_add_photo);
        }


    }
}
