/*
 * Presenter for the clinic screen; each request is subscribed here and handed to the view to hold.
 * loadData stores the clinic info and follow flag that later clicks read, so the evaluation,
 * free-ask and service handlers depend on a finished load. A service click either opens a screen
 * chosen by service code or asks the server about the service and branches on its reply code,
 * possibly fetching a description before the order screen. All failures go through the inner
 * Observer, which shows a toast.
 */
package com.peldenia.counsel.ui.doctor.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.leley.base.api.ResonseObserver;
import com.leley.base.ui.inface.ISubscriptionHelper;
import com.leley.exception.ResponseException;
import com.leley.http.ResultResponse;
import com.peldenia.counsel.api.ClinicDao;
import com.peldenia.counsel.api.OrderDao;
import com.peldenia.counsel.entities.base.EmptyEntity;
import com.peldenia.counsel.entities.doctor.DoctorServiceDescriptionEntity;
import com.peldenia.counsel.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.counsel.entity.order.OrderShareEntity;
import com.peldenia.counsel.entity.user.ClinicInfoEntity;
import com.peldenia.counsel.entity.user.Service;
import com.peldenia.counsel.ui.doctor.view.IViewClinic;
import com.peldenia.counsel.ui.login.LoginHelper;

import rx.Subscription;

/**
 * 诊所页：加载诊所，关注/取消关注，分享信息；点击服务时按服务类型和服务端的回答决定去向。
 */
public class ImplPresenterClinic implements IPresenterClinic {
    /**
     * The screen this presenter drives; it is also cast to ISubscriptionHelper when requests are
     * registered.
     */
    private final IViewClinic view;
    private String doctorId;
    /**
     * Stays non-null only until the first successful load uses it up.
     */
    private String registerDate;
    /**
     * Null until loadData succeeds.
     */
    private ClinicInfoEntity clinicInfo;
    /**
     * Copies the server's flag on each load, and is flipped locally after a follow or unfollow
     * succeeds.
     */
    private boolean isAttention;

    public ImplPresenterClinic(IViewClinic view) {
        this.view = view;
    }

    @Override
    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    @Override
    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    @Override
    public void onBackClick() {
        // Always returns RESULT_OK with an empty intent.
        view.goBack(Activity.RESULT_OK, new Intent());
    }

    @Override
    public void toggleAttention(Activity activity, View v) {
        // Login is checked first; unfollowing goes through a confirmation dialog, while following
        // starts its request at once.
        if (!LoginHelper.isLogin()) {
            view.gotoLoginPage();
        } else if (isAttention) {
            view.showCancelAttentionDialog();
        } else {
            addAttentionDoctor(activity);
        }
    }

    @Override
    public void addAttentionDoctor(Activity activity) {
        add(ClinicDao.addattention(doctorId).subscribe(new Observer<EmptyEntity>() {
            @Override
            public void onNext(EmptyEntity entity) {
                // The flag and UI change only after the server confirms; on error the Observer
                // shows a toast and nothing else changes.
                isAttention = true;
                view.setAttentionUI(true);
                view.showToast("关注成功");
            }
        }));
    }

    @Override
    public void cancelAttentionDoctor(Activity activity) {
        add(ClinicDao.cancelattention(doctorId).subscribe(new Observer<EmptyEntity>() {
            @Override
            public void onNext(EmptyEntity entity) {
                isAttention = false;
                view.setAttentionUI(false);
                view.showToast("已取消关注");
            }
        }));
    }

    @Override
    public void loadData() {
        add(ClinicDao.clinicinfo(doctorId, null).subscribe(new Observer<ClinicInfoEntity>() {
            @Override
            public void onNext(ClinicInfoEntity entity) {
                clinicInfo = entity;
                // Only the string "1" counts as following.
                isAttention = "1".equals(entity.getIsattention());
                view.setClinicInfoUI(entity);
                // 从链接带日期打开时，加载后进入线下服务的挂号表（只进一次）
                if (!TextUtils.isEmpty(registerDate)) {
                    Service unline = findService("unline");
                    if (unline == null) {
                        view.showToast("该服务人员暂未开通线下服务");
                    } else {
                        view.gotoRegisterPage(unline.getRid(), entity.getHospitalid(), registerDate);
                    }
                    // Cleared whatever the outcome, so a later reload does not open the register
                    // page again.
                    registerDate = null;
                }
            }
        }));
    }

    @Override
    public void loadDataForAttention() {
        // Same as loadData, which reads the follow flag from the server again.
        loadData();
    }

    @Override
    public void loadShareInfo() {
        add(OrderDao.getsharedoctorinfo_v2(doctorId).subscribe(new Observer<OrderShareEntity>() {
            @Override
            public void onNext(OrderShareEntity entity) {
                view.showShareBoard(entity);
            }
        }));
    }

    @Override
    public void onEvaluationClick() {
        // Does nothing before the clinic has loaded or when it has no comment data.
        if (clinicInfo != null && clinicInfo.getComment() != null) {
            view.gotoEvaluationPage(doctorId, clinicInfo.getComment().getPercent(), clinicInfo.getComment().getCommentnum());
        }
    }

    @Override
    public void onFreeAskClick() {
        Service free = null;
        if (clinicInfo != null && clinicInfo.getServices() != null) {
            for (Service service : clinicInfo.getServices()) {
                // The null check keeps the first free service in list order and skips any later
                // ones.
                if (free == null && service.isFreeClinics()) {
                    free = service;
                }
            }
        }
        if (free == null) {
            view.showToast("该服务人员暂未开通免费咨询");
        } else {
            // A null activity is fine because onServiceItemClick never uses it.
            onServiceItemClick(null, free);
        }
    }

    /**
     * 未登录先登录。委托、预约电话、随时通电话、线下服务各去自己的页面；其余服务先问服务端：
     * 免费即进入咨询，收费则确认下单，已有未支付订单去支付，已有进行中的咨询直接进入。
     */
    @Override
    public void onServiceItemClick(Activity activity, final Service service) {
        if (!LoginHelper.isLogin()) {
            view.gotoLoginPage();
            return;
        }
        // Codes with their own screens are handled here; any other code needs the server's status
        // first.
        String code = service.getCode();
        if ("consultationentrust".equals(code)) {
            view.gotoEntrustPage(service.getPricedesc(), clinicInfo.getName(), service.getRid());
        } else if ("reservationCall".equals(code)) {
            view.gotoReservePhonePage(service.getRid());
        } else if ("oncall".equals(code) || "rlphone".equals(code)) {
            view.gotoRlphonePage(service.getRid());
        } else if ("unline".equals(code)) {
            // The empty string passes no date to the register page.
            view.gotoRegisterPage(service.getRid(), clinicInfo.getHospitalid(), "");
        } else {
            add(OrderDao.whetherorderservicev2(service.getRid()).subscribe(
                    new Observer<ResultResponse<DoctorServiceStatusResEntity>>() {
                        @Override
                        public void onNext(ResultResponse<DoctorServiceStatusResEntity> response) {
                            // The reply code decides the branch. "000" with a free service opens
                            // chat with doctoruserid and rid joined by "&", e.g. "u1&r9". "000"
                            // otherwise fetches the description for the order screen. "2101" opens
                            // payment for the returned rid, "2102" opens chat as in the free case,
                            // "10006" goes to login, and anything else shows the message.
                            if ("000".equals(response.code) && response.t.isFree()) {
                                view.gotoChatActivity(clinicInfo.getDoctoruserid() + "&" + response.t.getRid());
                            } else if ("000".equals(response.code)) {
                                confirmOrder(response.t, service);
                            } else if ("2101".equals(response.code)) {
                                view.gotoPayPage(response.t.getRid(), service.getCode(), service);
                            } else if ("2102".equals(response.code)) {
                                view.gotoChatActivity(clinicInfo.getDoctoruserid() + "&" + response.t.getRid());
                            } else if ("10006".equals(response.code)) {
                                view.gotoLoginPage();
                            } else {
                                view.showToast(response.msg);
                            }
                        }
                    }));
        }
    }

    /**
     * A second request; the order screen opens only on "000", with the status rid and the fetched
     * description.
     */
    private void confirmOrder(final DoctorServiceStatusResEntity status, final Service service) {
        add(OrderDao.servicedescriptionv2(service.getRid()).subscribe(
                new Observer<ResultResponse<DoctorServiceDescriptionEntity>>() {
                    @Override
                    public void onNext(ResultResponse<DoctorServiceDescriptionEntity> response) {
                        if ("000".equals(response.code)) {
                            view.gotoOrderPage(status.getRid(), response.t, status, service);
                        } else {
                            view.showToast(response.msg);
                        }
                    }
                }));
    }

    /**
     * Returns the first service with that code, or null; it needs clinicInfo set, which holds
     * inside loadData's onNext, where it is called.
     */
    private Service findService(String code) {
        if (clinicInfo.getServices() != null) {
            for (Service service : clinicInfo.getServices()) {
                if (code.equals(service.getCode())) {
                    return service;
                }
            }
        }
        return null;
    }

    /**
     * Throws ClassCastException if the view does not implement ISubscriptionHelper.
     */
    private void add(Subscription subscription) {
        ((ISubscriptionHelper) view).addSubscription(subscription);
    }

    /** 失败时提示服务端的说明，网络错误提示统一文字。 */
    private abstract class Observer<T> extends ResonseObserver<T> {
        /**
         * Completion needs no action; each subclass handles its result in onNext.
         */
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // Server-side errors arrive as ResponseException carrying the text to show; anything
            // else gets the generic network message.
            view.showToast(e instanceof ResponseException ? e.getMessage() : "网络异常，请稍后重试");
        }
    }
}
