/*
 * Operations the clinic screen calls; the implementation loads data, tracks follow state and
 * routes service clicks.
 */
package com.peldenia.counsel.ui.doctor.presenter;

import android.app.Activity;
import android.view.View;

import com.peldenia.counsel.entity.user.Service;

/**
 * 诊所页的数据与操作。
 */
public interface IPresenterClinic {
    /**
     * Set this before any load, follow or share call, since all of them send this id.
     */
    void setDoctorId(String doctorId);

    /** null：普通打开；非 null：从链接打开，加载后进入挂号表（"" 为不指定日期）。 */
    void setRegisterDate(String registerDate);

    void onBackClick();

    void toggleAttention(Activity activity, View view);

    void addAttentionDoctor(Activity activity);

    void cancelAttentionDoctor(Activity activity);

    void loadData();

    void loadDataForAttention();

    void loadShareInfo();

    void onEvaluationClick();

    void onFreeAskClick();

    void onServiceItemClick(Activity activity, Service service);
}
