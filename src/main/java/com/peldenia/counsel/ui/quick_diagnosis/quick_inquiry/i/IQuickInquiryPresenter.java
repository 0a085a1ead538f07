package com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.i;

import android.content.Context;
import android.os.Parcelable;

import com.leley.consulation.entities.Patient;
import com.peldenia.counsel.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.counsel.entities.guide.AskInitEntity;
import com.peldenia.counsel.entities.guide.GuidanceOrderEntity;
import com.peldenia.counsel.ui.LoadState;

import java.util.List;

/**
 * Presenter contract. The model calls loadState, commitState, setInitData, setPatient,
 * updatePatientInterface, closeActivity and jumpToPayPage from its request callbacks. getNetPicNum
 * counts the leading entries of the photo list that are network images. It is set when the
 * transferred order's pictures are taken, and the photo strip and the commit both split network
 * from local images by it.
 */
public interface IQuickInquiryPresenter {

    /**
     * 加载法律服务类型列表
     */
    void loadInitData();

    /**
     * 获取当前Activity的上下文, 也可以通过View类来获取
     */
    Context getContext();

    /**
     * 获取当前登录的userId
     */
    String getUserId();

    /**
     * 获取当前Patient
     */
    Patient getPatient();

    /**
     * @param entity 初始化极速问诊界面时执行
     * 通过服务器返回的AskInitEntity来给UI赋值
     */
    void setInitData(AskInitEntity entity);


    /**
     * @param state 根据加载的状态来让View刷新变换。
     */
    void loadState(LoadState state);

    /**
     * @param parcelable 初始化转来的订单信息
     */
    void initTransOrderData(Parcelable parcelable);

    /**
     * 判断订单是否为转来的订单
     */
    boolean isTransOrder();

    /**
     * @param maxPhotosNum
     * 备注：获取转化订单的图片地址
     */
    List<String> getTransOrderPics(int maxPhotosNum);


    /**
     * @return
     * 获得源订单的文字内容
     */
    String getTransOrderContent();

    /**
     * 提交图文快问的订单
     *
     */
    void commitQuickOrder();

    /**
     * 获取订单提交实体
     */
    GuidanceOrderEntity getGuidanceOrder();

    /**
     * @param patient
     * 设置当前Patient
     */
    void setPatient(Patient patient);

    /**
     * 清除界面上的数据（文字和图片）
     */
    void clearUIData();


    /**
     * @param doctorServiceStatusResEntity
     * 跳转支付页面
     *
     */
    void jumpToPayPage(DoctorServiceStatusResEntity doctorServiceStatusResEntity);


    /**
     * 关闭当前页面
     */
    void closeActivity();


    /**
     * @param resultOk
     * 返回 RESULT_OK result
     *
     */
    void setResult(int resultOk);

    /**
     * @param state 提交时当前请求执行的状态
     */
    void commitState(LoadState state);

    /**
     * @return 获取图文快问使用了网络图片的个数
     * 备注：在转化订单的图片时需要将网络图片的个数传入, 以区别判断网络图片和本地图片
     */
    int getNetPicNum();

    /**
     * @param netPicNum 使用了网络图片的个数
     * 设置网络图片的数量
     */
    void setNetPicNum(int netPicNum);


    /**
     * @param patient 与本地缓存的病人相同时
     * 删除本地缓存的病人信息
     *
     */
    void compareLocalPatient(Patient patient);

    /**
     * 刷新Patient信息, 从网络刷新
     */
    void reFreshPatient();

    /**
     * 刷新界面上的Patient
     */
    void updatePatientInterface();

}
