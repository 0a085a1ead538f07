/*
 * Connects the quick-inquiry view to a model it creates with itself as callback, so model results
 * flow back through these methods into view updates. It holds the state both sides share: the
 * current patient, the transferred order, the count of network pictures and the loaded service
 * description. loadInitData fills the law service list and starts the initial load, and
 * setInitData then takes the patient and description from the response. Committing builds an order
 * entity from the view's text and service type, then sends it with the view's picture list and
 * network count.
 */
package com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.leley.consulation.entities.Patient;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.counsel.entities.guide.AskInitEntity;
import com.peldenia.counsel.entities.guide.GuidanceOrderEntity;
import com.peldenia.counsel.entities.guide.ServiceDescription;
import com.peldenia.counsel.entity.TransitionOrderToGuide;
import com.peldenia.counsel.ui.LoadState;
import com.peldenia.counsel.ui.login.UserManager;
import com.peldenia.counsel.ui.payment.OrderPaymentActivity;
import com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.i.IQuickInquiryModel;
import com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.i.IQuickInquiryPresenter;
import com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.i.IQuickInquiryView;

import java.util.ArrayList;
import java.util.List;

public class QuickInquiryPresenterImpl implements IQuickInquiryPresenter {

    private IQuickInquiryView quickInquiryView;
    private IQuickInquiryModel quickInquiryModel;
    private Patient currentPatient;
    /**
     * Null unless initTransOrderData received a non-null parcelable; isTransOrder and the
     * transferred-order getters depend on it.
     */
    private TransitionOrderToGuide orderToGuide;//订单转换来的信息
    /**
     * Counts how many leading entries of the view's picture list are network pictures;
     * getTransOrderPics sets it and clearUIData resets it.
     */
    private int netPicNum = 0; //网络图片数
    private ServiceDescription serviceDescription;
    private String serviceType = "0";

    public QuickInquiryPresenterImpl(IQuickInquiryView quickInquiryView) {
        this.quickInquiryView = quickInquiryView;
        this.quickInquiryModel = new QuickInquiryModelImpl(this);
    }

    public void loadInitData() {

        // Labels come from string resources in a fixed order and are shown before the network load
        // starts.
        ArrayList<String> lists = new ArrayList<>();
        lists.add(getContext().getString(R.string.InternationalLawyers));
        lists.add(getContext().getString(R.string.InternatioanlNotarization));
        lists.add(getContext().getString(R.string.InternationalAuthenticate));
        lists.add(getContext().getString(R.string.InternationalArbitration));
        lists.add(getContext().getString(R.string.InternationalMediation));

        quickInquiryView.updateLawServiceInfo(lists);
        quickInquiryView.addRxSubscription(quickInquiryModel.loadSeviceData());

    }

    public Context getContext() {
        return this.quickInquiryView.getContext();
    }

    public String getUserId() {
        // Falls back to "1" when there is no manager or logged-in user, instead of failing.
        return UserManager.getInstance()==null||UserManager.getInstance().getUser()==null?"1":UserManager.getInstance().getUser().getUserid();
    }

    public Patient getPatient() {
        return this.currentPatient;
    }

    public void setInitData(@NonNull AskInitEntity entity) {
        // Overwrites any patient set earlier, including one filled in by initTransOrderData.
        currentPatient = entity.getPatient();
        this.serviceDescription = entity.getServiceDescription();
        this.quickInquiryView.updateServiceInfo(serviceDescription);
        this.quickInquiryView.updatePatientInfo(currentPatient);
    }

    public void loadState(LoadState state) {
        this.quickInquiryView.changeState(state);
    }


    public void initTransOrderData(Parcelable parcelable) {
        // The cast requires a TransitionOrderToGuide or null; null leaves this a normal order.
        orderToGuide = (TransitionOrderToGuide) parcelable;

        if(isTransOrder()) {
            // An existing patient is overwritten in place; a new one is created only if none is
            // loaded yet.
            if(getPatient() == null)
                currentPatient = new Patient();
            currentPatient.setName(orderToGuide.getTransitionOrder().getName());
            currentPatient.setAge(orderToGuide.getTransitionOrder().getAge());
            currentPatient.setBirthday(orderToGuide.getTransitionOrder().getBirthday());
            currentPatient.setSex(orderToGuide.getTransitionOrder().getSex());
            currentPatient.setRid(orderToGuide.getTransitionOrder().getPatientid());
        }
    }

    public boolean isTransOrder() {
        return orderToGuide != null ? true : false;
    }

    /**
     * Keeps at most maxPhotosNum images from the transferred order and records that count as
     * network pictures. For example, 6 images with a limit of 4 give the first 4 and netPicNum 4.
     * Needs a transferred order.
     */
    public List<String> getTransOrderPics(int maxPhotosNum) {
        ArrayList<String> transimgs = new ArrayList<>();
        if (orderToGuide.imgs.size() > maxPhotosNum) {
            transimgs.addAll(orderToGuide.imgs.subList(0, maxPhotosNum));
        } else {
            transimgs.addAll(orderToGuide.imgs);
        }
        setNetPicNum(transimgs.size());
        return transimgs;
    }

    public String getTransOrderContent() {
        return orderToGuide.content;
    }

    public void commitQuickOrder() {
        quickInquiryView.addRxSubscription(quickInquiryModel.loadCommitInfo
                             (quickInquiryView.getContext(), getGuidanceOrder(), quickInquiryView.getUrls(), getNetPicNum()));
    }

    /**
     * Builds a fresh entity on each call. The source order id is set only for transferred orders,
     * and department and place are sent empty.
     */
    public GuidanceOrderEntity getGuidanceOrder() {
        GuidanceOrderEntity guidanceOrderEntity = new GuidanceOrderEntity();
        guidanceOrderEntity.setAgentid(UserManager.getInstance().getUser().getUserid());
        guidanceOrderEntity.setText(this.quickInquiryView.getText());
        if (orderToGuide != null) {
            guidanceOrderEntity.setCvorderid(orderToGuide.getTransitionOrder().getCvorderid());
        }
        guidanceOrderEntity.setServiceType(quickInquiryView.getServiceType());
        guidanceOrderEntity.setDeptid("");
        guidanceOrderEntity.setPlace("");
        return guidanceOrderEntity;
    }

    public void setPatient(Patient patient) {
        this.currentPatient = patient;
    }

    public void clearUIData() {
        // Clears the view's list in place, and with it the count of network pictures, then
        // notifies the strip so the add tile shows again.
        quickInquiryView.getUrls().clear();
        setNetPicNum(0);
        quickInquiryView.notifyPic();
        quickInquiryView.clearText();
    }

    /**
     * Opens the payment screen from the view's context, passing the returned rid and the order
     * type "guidance".
     */
    public void jumpToPayPage(DoctorServiceStatusResEntity doctorServiceStatusResEntity) {
        Intent intent = new Intent(quickInquiryView.getContext(), OrderPaymentActivity.class);
        intent.putExtra("rid", doctorServiceStatusResEntity.getRid());
        intent.putExtra("orderType", "guidance");
        quickInquiryView.getContext().startActivity(intent);
    }


    public void setResult(int resultOk) {
        ((Activity) quickInquiryView.getContext()).setResult(Activity.RESULT_OK);
    }


    public void commitState(LoadState state) {
        quickInquiryView.changeCommitState(state);
    }

    public int getNetPicNum() {
        return netPicNum;
    }

    public void setNetPicNum(int netPicNum) {
        this.netPicNum = netPicNum;
    }

    public void compareLocalPatient(Patient patient) {
        // Deletes the cached patient only when the given one has the same rid; a null patient or
        // an empty cache does nothing.
        if(patient != null && quickInquiryModel.getLocalPatient() != null && patient.getRid().equals(quickInquiryModel.getLocalPatient().getRid())) {
            quickInquiryModel.deleteLocalPatient();
        }
    }

    /**
     * Asks the server instead of the cache; the model then sets the patient and calls
     * updatePatientInterface.
     */
    public void reFreshPatient() {
        quickInquiryView.addRxSubscription(quickInquiryModel.updatePatient());
    }

    public void updatePatientInterface() {
        quickInquiryView.updatePatientInfo(currentPatient);
    }

    public void closeActivity() {
        quickInquiryView.closeActivity();
    }

}
