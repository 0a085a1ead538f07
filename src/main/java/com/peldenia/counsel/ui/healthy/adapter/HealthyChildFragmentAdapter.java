/*
 * Binds health list items to one of three row layouts chosen by item type, using a multi-type list
 * adapter. Big rows show a cover scaled to the window width by a ratio string, plus a live or
 * video status. Normal and small rows share one binding, with a fixed-size cover that is hidden
 * when there is no URL. Before each row is filled, the item is given its current index in the data
 * list, and refreshItem maps a data index to an adapter row that comes after any headers.
 */
package com.peldenia.counsel.ui.healthy.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.DraweeView;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.leley.android.library.fresco.ResizeOptionsUtils;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.healthy.HealthyEntity;
import com.peldenia.counsel.utils.DensityUtil;

import java.util.ArrayList;

public class HealthyChildFragmentAdapter extends BaseMultiItemQuickAdapter<HealthyEntity, BaseViewHolder> {
    /**
     * Cover sizes in pixels, computed once by initImgSize: the big size follows the window width,
     * and the small size comes from dimension resources.
     */
    private int bigImgWidth;
    private int bigImgHeight;
    private int smallImgWidth;
    private int smallImgHeight;

    /**
     * Starts with an empty data list and registers a row layout for each item type; convert then
     * picks the binding method from the same type.
     */
    public HealthyChildFragmentAdapter(Activity activity) {
        super(new ArrayList<>());
        initImgSize(activity);
        addItemType(HealthyEntity.ITEM_TYPE_BIG, R.layout.item_healthy_big);
        addItemType(HealthyEntity.ITEM_TYPE_NOR, R.layout.item_healthy_nor);
        addItemType(HealthyEntity.ITEM_TYPE_SMALL, R.layout.item_healthy_small);
    }

    /**
     * Reads the ratio string as width:height and sets the height to the width times the second
     * part divided by the first, multiplying first so integer division drops only the remainder.
     * For example, a 1080 px window with a 16:9 ratio gives 1080*9/16 = 607 px.
     */
    private void initImgSize(Activity activity) {
        String[] bigImgRatio = activity.getResources().getString(R.string.health_list_big_img_ratio).split(":");
        bigImgWidth = DensityUtil.getWindowWidth(activity);
        bigImgHeight = bigImgWidth * Integer.parseInt(bigImgRatio[1]) / Integer.parseInt(bigImgRatio[0]);
        Resources resources = activity.getResources();
        smallImgWidth = resources.getDimensionPixelSize(R.dimen.health_list_small_img_width);
        smallImgHeight = resources.getDimensionPixelSize(R.dimen.health_list_small_img_height);
    }

    @Override
    protected void convert(BaseViewHolder helper, HealthyEntity item) {
        // A null holder or item leaves the row untouched.
        if (helper == null || item == null) {
            return;
        }
        // The item's index in the list is stored on it before binding.
        setPosition(item);
        switch (item.getItemType()) {
            case HealthyEntity.ITEM_TYPE_BIG:
                showBig(helper, item);
                break;
            case HealthyEntity.ITEM_TYPE_SMALL:
            // Small and normal rows share one binding; only their layouts differ.
            case HealthyEntity.ITEM_TYPE_NOR:
                showNor(helper, item);
                break;
            // Unknown types are left unbound.
            default:
                break;
        }
    }

    /**
     * Fills a big row. With setGone, true shows a view and false removes it from the layout.
     */
    private void showBig(BaseViewHolder helper, HealthyEntity item) {
        helper.setGone(R.id.tv_new, item.isNew());
        helper.setText(R.id.tv_des, item.getDescribe());
        String categoryname = item.getCategoryname();
        // The divider is shown first and then hidden if either the category name or the watch
        // count is empty, so it appears only when both are present.
        helper.setGone(R.id.v_div, true);
        if (TextUtils.isEmpty(categoryname)) {
            helper.setGone(R.id.tv_group_name, false);
            helper.setGone(R.id.v_div, false);
        } else {
            helper.setGone(R.id.tv_group_name, true);
            helper.setText(R.id.tv_group_name, categoryname);
        }
        String watchnum = item.getWatchnum();
        if (TextUtils.isEmpty(watchnum)) {
            helper.setGone(R.id.tv_watch_num, false);
            helper.setGone(R.id.v_div, false);
        } else {
            helper.setGone(R.id.tv_watch_num, true);
            helper.setText(R.id.tv_watch_num, watchnum);
        }
        // Free items show an empty price; the others show the price after a currency sign.
        if (item.isFree()) {
            helper.setText(R.id.tv_price, "");
        } else {
            helper.setText(R.id.tv_price, "¥ " + item.getPrice());
        }
        // The cover is always loaded at the full big size, and the same resize options are passed
        // for both size arguments.
        FrescoImageLoader.displayImagePublic(helper.<DraweeView>getView(R.id.iv_cover_image), item.getCoverimgurl(), ResizeOptionsUtils.createWithPX(bigImgWidth, bigImgHeight), ResizeOptionsUtils.createWithPX(bigImgWidth, bigImgHeight));
        // Live items show both the icon and the status text for whichever of the four live states
        // matches; video items show only the video icon, and message items hide both.
        if (item.isLive()) {
            helper.setGone(R.id.iv_status, true);
            helper.setGone(R.id.tv_status, true);
            if (item.isLiving()) {
                helper.setImageResource(R.id.iv_status, R.drawable.ic_healthy_live);
                helper.setText(R.id.tv_status, "直播中...");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#00A560"));
            } else if (item.isLiveEnd()) {
                helper.setImageResource(R.id.iv_status, R.drawable.ic_healthy_end);
                helper.setText(R.id.tv_status, "已结束");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#ACACAC"));
            } else if (item.isLiveLookBack()) {
                helper.setImageResource(R.id.iv_status, R.drawable.ic_healthy_look_back);
                helper.setText(R.id.tv_status, "回顾");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#ACACAC"));
            } else if (item.isLiveNotStart()) {
                helper.setImageResource(R.id.iv_status, R.drawable.ic_healthy_not_start);
                helper.setText(R.id.tv_status, "预告");
                helper.setTextColor(R.id.tv_status, Color.parseColor("#00A560"));
            }
        } else if (item.isVideo()) {
            helper.setGone(R.id.iv_status, true);
            helper.setGone(R.id.tv_status, false);
            helper.setImageResource(R.id.iv_status, R.drawable.ic_healthy_video);
        } else if (item.isMsg()) {
            helper.setGone(R.id.iv_status, false);
            helper.setGone(R.id.tv_status, false);
        }
    }

    /**
     * Fills normal and small rows with the same rules as showBig for the new marker, divider,
     * watch count and price, plus a publisher line and an optional cover.
     */
    private void showNor(BaseViewHolder helper, HealthyEntity item) {
        helper.setGone(R.id.tv_new, item.isNew());
        // The spacer next to the new marker follows the same flag, so both appear or disappear
        // together.
        helper.setGone(R.id.v_new_space, item.isNew());
        helper.setText(R.id.tv_des, item.getDescribe());
        helper.setText(R.id.tv_send_comp, "编写单位: " + item.getSendComp());
        // The publisher text is always set, but the line is hidden when the publisher is empty.
        helper.setGone(R.id.tv_send_comp, !TextUtils.isEmpty(item.getSendComp()));
        String categoryname = item.getCategoryname();
        helper.setGone(R.id.v_div, true);
        if (TextUtils.isEmpty(categoryname)) {
            helper.setGone(R.id.tv_group_name, false);
            helper.setGone(R.id.v_div, false);
        } else {
            helper.setGone(R.id.tv_group_name, true);
            helper.setText(R.id.tv_group_name, categoryname);
        }
        String watchnum = item.getWatchnum();
        if (TextUtils.isEmpty(watchnum)) {
            helper.setGone(R.id.tv_watch_num, false);
            helper.setGone(R.id.v_div, false);
        } else {
            helper.setGone(R.id.tv_watch_num, true);
            helper.setText(R.id.tv_watch_num, watchnum);
        }
        if (item.isFree()) {
            helper.setText(R.id.tv_price, "");
        } else {
            helper.setText(R.id.tv_price, "¥ " + item.getPrice());
        }
        // With no cover URL the image view is removed. Otherwise the image is loaded at the small
        // size and the view is shown again, since a recycled row may still have it hidden.
        if (TextUtils.isEmpty(item.getCoverimgurl())) {
            helper.setGone(R.id.iv_cover_image, false);
        } else {
            FrescoImageLoader.displayImagePublic(helper.<DraweeView>getView(R.id.iv_cover_image), item.getCoverimgurl(), ResizeOptionsUtils.createWithPX(smallImgWidth, smallImgHeight), ResizeOptionsUtils.createWithPX(smallImgWidth, smallImgHeight));
            helper.setGone(R.id.iv_cover_image, true);
        }
        if (item.isVideo()) {
            helper.setGone(R.id.iv_healthy_video, true);
        } else {
            helper.setGone(R.id.iv_healthy_video, false);
        }
    }


    /**
     * Writes the item's index in mData into the item; when the item is not found or the list is
     * empty the index is -1, and the old value is kept.
     */
    private void setPosition(HealthyEntity item) {
        if (item != null) {
            int position = getItemPosition(item);
            if (position > -1) {
                item.setPosition(position);
            }
        }
    }

    private int getDataCount() {
        return getData().size();
    }

    /**
     * indexOf compares with equals, so it returns the index of the first equal item.
     */
    private int getItemPosition(HealthyEntity item) {
        return (item != null && mData != null && !mData.isEmpty()) ? mData.indexOf(item) : -1;
    }

	/**
	 * Adds the header count to a data position to get the adapter position; with one header, data
	 * position 2 refreshes adapter row 3.
	 */
	public void refreshItem(int position){
		notifyItemChanged(getHeaderLayoutCount() + position);
	}
}
