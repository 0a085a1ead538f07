package com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.i;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.leley.consulation.entities.Patient;
import com.peldenia.counsel.entities.guide.ServiceDescription;
import com.peldenia.counsel.ui.LoadState;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * View contract. getUrls returns the live photo list: the photo strip reads its size to place the
 * add tile, and the presenter clears it in place. Its first getNetPicNum entries are network
 * addresses and the rest are local file paths. watchPhoto and deletePhoto return a listener bound
 * to one position, so it must be rebuilt whenever positions shift.
 */
public interface IQuickInquiryView {

    /**
     * @return 获取当前Activity的上下文
     */
    Context getContext();

    /**
     * @param patient 更新页面的Patient信息
     */
    void updatePatientInfo(Patient patient);

    /**
     * @param lawEntities 更新律所业务
     */
    void updateLawServiceInfo(ArrayList<String> lawEntities);

    /**
     * @param serviceDescription 更新图文快问界面的SeviceInfo
     */
    void updateServiceInfo(ServiceDescription serviceDescription);

    /**
     * @param loadState 根据加载状态让view做转化操作
     */
    void changeState(LoadState loadState);


    /**
     * @param state 提交状态改变时执行的变幻
     */
    void changeCommitState(LoadState state);

    /**
     *
     *  做一些界面上全局的清空操作
     */
    void clearText();


    /**
     *
     *  刷新添加的图片
     */
    void notifyPic();

    /**
     *
     *  设置图文输入模块
     */
    void setInputArea();

    /**
     *
     *  设置图片模块
     */
    void setPicArea();

    /**
     *
     *  使用转来的订单时调用
     */
    void setTransOrderInfo();

    /**
     *
     * @param subscription 请求新的服务时添加, 便于统一取消请求
     */
    void addRxSubscription(Subscription subscription);

    /**
     *
     * 关闭当前Activity
     */
    void closeActivity();

    /**
     * 获取界面上的输入框数据
     */
    @NonNull
    String getText();

    /**
     * @return
     * 获取提交订单类型
     */
    String getServiceType();

    /**
     * @return
     * 获取图片地址
     */
    List<String> getUrls();

    /**
     * @return
     * 添加图片的监听
     */
    View.OnClickListener clickAddPhotos();


    /**
     * @param position
     * @return
     * 查看图片的监听
     */
    View.OnClickListener watchPhoto(int position);


    /**
     * @param position
     * @return
     * 删除图片的监听
     */
    View.OnClickListener deletePhoto(int position);


    /**
     * @return
     * 提交按钮的监听
     */
    View.OnClickListener clickSubmitBtn();


    /**
     * @return
     * 当前病人的监听
     */
    View.OnClickListener selectPatient();


    /**
     * @return 获取图文快问使用了网络图片的个数
     * 备注：在转化订单的图片时需要将网络图片的个数传入, 以区别判断网络图片和本地图片
     */
    int getNetPicNum();


}
