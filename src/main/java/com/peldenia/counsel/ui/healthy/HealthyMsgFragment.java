/*
 * Builds the article category page: the factory makes a group that carries only the article type
 * code and stores it under the inherited HEALTHY_GROUP argument key before returning the fragment.
 */
package com.peldenia.counsel.ui.healthy;

import android.os.Bundle;

import com.peldenia.counsel.entities.healthy.HealthyCategoryEntity;
import com.peldenia.counsel.entities.healthy.HealthyEntity;
import com.peldenia.counsel.entities.healthy.HealthyGroupEntity;

/**
 * 资讯分类页：分类下的图文列表，点击同 HealthyChildFragment。
 */
public class HealthyMsgFragment extends HealthyChildFragment {

    public static HealthyMsgFragment newInstance(HealthyCategoryEntity categoryEntity) {
        HealthyGroupEntity group = new HealthyGroupEntity();
        // Only the code is set; every other field of the group keeps its default.
        group.setCode(HealthyEntity.TYPE_MSG);
        HealthyMsgFragment fragment = new HealthyMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(HEALTHY_GROUP, group);
        fragment.setArguments(bundle);
        return fragment;
    }
}
