/*
 * Binds each MechainsmEntity row to its layout: it loads the image URL into the drawee view, shows
 * the name and description, and puts an icon to the right of the name for one label value. Tapping
 * the row root opens MechainsmDetailActivity with the item. BaseQuickAdapter calls convert once
 * for each bound position, passing that row's holder and item.
 */
package com.peldenia.counsel.ui.mechanism.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entity.mechainsm.MechainsmEntity;
import com.peldenia.counsel.ui.mechanism.MechainsmDetailActivity;

import java.util.List;

/**
 * Holds no state of its own; the data list and the inflation of layoutResId are handled by
 * BaseQuickAdapter.
 */
public class MechanismAdapter extends BaseQuickAdapter<MechainsmEntity, BaseViewHolder> {
    public MechanismAdapter(@LayoutRes int layoutResId, @Nullable List<MechainsmEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MechainsmEntity item) {
        SimpleDraweeView sdv_img = (SimpleDraweeView)helper.getView(R.id.sdv_img);
        FrescoImageLoader.displayImagePublic(sdv_img, item.getImgurl());
        helper.setText(R.id.tv_name, item.getMechanismname());
        // Foreign-related institutions get a marker icon after the name
        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        // The isEmpty check runs before equals, so a null label goes to the else branch.
        if (!TextUtils.isEmpty(item.getLabel())&& item.getLabel().equals("涉外")) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_sw);
            // setCompoundDrawables uses the bounds already set on the drawable, so they are set to
            // its minimum size; a 48x48 icon gets (0, 0, 48, 48).
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_name.setCompoundDrawables(null, null, drawable, null);
        } else {
            // Cleared explicitly because holders are reused: a row that showed the icon before
            // would otherwise keep it.
            tv_name.setCompoundDrawables(null, null, null, null);
        }
        helper.setText(R.id.tv_goodat, item.getDescription());
        // A new listener is attached on each bind, so the captured item always matches the row now
        // shown.
        helper.getView(R.id.ll_item_root).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MechainsmDetailActivity.StartActivity(v.getContext(),item);
            }
        });
    }
}
