/*
 * Binds the mixed health list, in which lives, videos and articles share one row layout. convert
 * reads the item's type and casts the item to the matching entity to fill a description line and a
 * count line. getItemPosition looks up a live in the adapter's data, for callers that need to
 * refresh that row.
 */
package com.peldenia.counsel.ui.healthy.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leley.live.entity.BaseHealthyListEntity;
import com.leley.live.entity.HealthyVideoItemEntity;
import com.leley.live.entity.Live;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.healthy.HealthyMsgItemEntity;

import java.util.List;

/**
 * 健康首页的混合列表：0 直播，1 视频，2 图文。
 */
public class HealthyHomeAdapter extends BaseMultiItemQuickAdapter<BaseHealthyListEntity, BaseViewHolder> {

    public HealthyHomeAdapter(List<BaseHealthyListEntity> data) {
        super(data);
        // All three types use the same layout, so it has to contain both tv_des and tv_watch_num.
        addItemType(0, R.layout.item_healthy_home);
        addItemType(1, R.layout.item_healthy_home);
        addItemType(2, R.layout.item_healthy_home);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseHealthyListEntity item) {
        switch (item.getItemType()) {
            case 0:
                // The cast depends on every item of type 0 being a Live; any other class reporting
                // 0 throws ClassCastException, and types 1 and 2 follow the same rule.
                Live live = (Live) item;
                helper.setText(R.id.tv_des, "[直播] " + live.getTitle());
                // The user name and the status name are joined by two spaces.
                helper.setText(R.id.tv_watch_num, live.getUserName() + "  " + live.getStatusName());
                break;
            case 1:
                HealthyVideoItemEntity video = (HealthyVideoItemEntity) item;
                helper.setText(R.id.tv_des, "[视频] " + video.getTitle());
                // Example: a watchnum of 120 shows "120次观看".
                helper.setText(R.id.tv_watch_num, video.getWatchnum() + "次观看");
                break;
            case 2:
                HealthyMsgItemEntity msg = (HealthyMsgItemEntity) item;
                helper.setText(R.id.tv_des, msg.getTitle());
                helper.setText(R.id.tv_watch_num, msg.getClicknum() + "次阅读");
                break;
            default:
                break;
        }
    }

    public int getItemPosition(Live live) {
        // indexOf compares with Live's equals and returns -1 when the live is not in the data.
        return mData.indexOf(live);
    }
}
