/*
 * Actions a child list screen delegates: fetching live detail, counting a consult click, and
 * releasing its view.
 */
package com.peldenia.counsel.ui.healthy.presenter;

import com.leley.live.entity.Live;
import com.peldenia.counsel.entities.healthy.HealthyMsgItemEntity;

public interface IHealthyChildPresenter {
    void obtainLiveDetail(Live live, int position);
    void addConsultClickNum(HealthyMsgItemEntity entity, int position);
    void destroy();
}
