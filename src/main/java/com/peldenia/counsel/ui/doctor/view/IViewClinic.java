/*
 * Screen-side half of the clinic presenter: display updates, a toast, a confirmation dialog and
 * navigation targets, each called after the presenter has decided.
 */
package com.peldenia.counsel.ui.doctor.view;

import android.content.Intent;

import com.peldenia.counsel.entities.doctor.DoctorServiceDescriptionEntity;
import com.peldenia.counsel.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.counsel.entities.home.ConsultEntity;
import com.peldenia.counsel.entity.order.OrderShareEntity;
import com.peldenia.counsel.entity.user.ClinicInfoEntity;
import com.peldenia.counsel.entity.user.Service;

import java.util.List;

/**
 * 诊所页：显示数据，并按 presenter 的判断跳转。
 */
public interface IViewClinic {
    void setClinicInfoUI(ClinicInfoEntity entity);

    void showToast(String content);

    void showShareBoard(OrderShareEntity shareEntity);

    void setAttentionUI(boolean isAttention);

    void showCancelAttentionDialog();

    void gotoVipPage(String url);

    /**
     * registerDate is the empty string when no date is chosen.
     */
    void gotoRegisterPage(String rid, String hospitalcode, String registerDate);

    /**
     * Receives a combined id: the doctor's user id and the service record id, joined by "&".
     */
    void gotoChatActivity(String sessionId);

    void gotoChatActivity(ClinicInfoEntity data);

    void gotoEntrustPage(String actualprice, String name, String servicedetailid);

    void gotoRlphonePage(String sessionId);

    void gotoReservePhonePage(String servicedetailid);

    void gotoEvaluationPage(String rid, String stars, String evaluates);

    /**
     * sessionId here is the rid returned by the service status check.
     */
    void gotoPayPage(String sessionId, String code, Service service);

    void gotoChatPage(List<ConsultEntity> list);

    /**
     * rid is the status rid; desc comes from the separate description request.
     */
    void gotoOrderPage(String rid, DoctorServiceDescriptionEntity desc, DoctorServiceStatusResEntity status, Service service);

    void gotoLoginPage();

    void goBack(int resultcode, Intent intent);
}
