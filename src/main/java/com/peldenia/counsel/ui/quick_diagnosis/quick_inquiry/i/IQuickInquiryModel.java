/*
 * Declares the data operations behind the quick-inquiry screen: loading its initial data,
 * submitting text with photos, and reading, deleting or refreshing the patient. The network calls
 * return Subscriptions so the caller can cancel them.
 */
package com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.i;

import android.content.Context;

import com.leley.consulation.entities.Patient;
import com.peldenia.counsel.entities.guide.GuidanceOrderEntity;

import java.util.List;

import rx.Subscription;

public interface IQuickInquiryModel {

    /**
     * 获取极速问诊界面的数据
     */
    Subscription loadSeviceData();


    /**
     * 提交极速问诊的文字和图片数据
     */
    Subscription loadCommitInfo(Context context, GuidanceOrderEntity oEntity, List<String> photos, int netPicNum);


    /**
     * 获取本地缓存保存的Patient
     */
    Patient getLocalPatient();

    /**
     * 删除本地缓存的Patient
     */
    void deleteLocalPatient();


    /**
     * 实时刷新Patient, 而不使用缓存的数据
     */
    Subscription updatePatient();


}
