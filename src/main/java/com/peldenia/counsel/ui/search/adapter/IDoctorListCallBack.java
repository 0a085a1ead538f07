/*
 * Lets a result row pass its DoctorPhoneItemEntity to a listener through one of two callbacks,
 * clickDoctor or clickConsulation.
 */
package com.peldenia.counsel.ui.search.adapter;

import com.peldenia.counsel.entity.phone.DoctorPhoneItemEntity;

/**
 * 搜索结果里律师行的点击。
 */
public interface IDoctorListCallBack {
    void clickDoctor(DoctorPhoneItemEntity searchDoctorEntity);

    void clickConsulation(DoctorPhoneItemEntity searchConsulationEntity);
}
