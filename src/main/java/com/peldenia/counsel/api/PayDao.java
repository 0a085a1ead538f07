/*
 * Wraps payment, balance and coupon calls as RxJava Observables that run the request on the IO
 * scheduler and deliver on the Android main thread. Each method packs its arguments into a map or
 * a request entity and hands it, with a remote method name, to Request.getParams. The request goes
 * through the pay, order, paccount, activities, html or payurl endpoint, and the reply is parsed
 * with a Gson TypeToken. superpaynotify and pay emit the parsed entity directly; the rest emit it
 * inside a ResultResponse.
 */
package com.peldenia.counsel.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.leley.http.MapParseResult;
import com.leley.http.MapResponseParseResult;
import com.leley.http.Request;
import com.leley.http.ResultResponse;
import com.peldenia.counsel.entities.base.EmptyEntity;
import com.peldenia.counsel.entities.doctor.DoctorServiceDescriptionReqEntity;
import com.peldenia.counsel.entities.doctor.OrderInfoEntity;
import com.peldenia.counsel.entities.userspace.PayCallBackReqEntity;
import com.peldenia.counsel.entities.userspace.PaymentEntity;
import com.peldenia.counsel.entity.order.Balance;
import com.peldenia.counsel.entity.order.CodeUrl;
import com.peldenia.counsel.entity.order.CouponEntity;
import com.peldenia.counsel.entity.order.ExchargeUrlEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PayDao {
    public static Observable<ResultResponse<PaymentEntity.PayReturnEntity>> getpayurl(String rid, String paytype, String coupon) {
        Type type = new TypeToken<PaymentEntity.PayReturnEntity>() {}.getType();
        PaymentEntity reqParam=new PaymentEntity(rid,paytype,coupon);
        // Every getpayurl request carries version 2.0, on top of the rid, paytype and coupon given
        // to the PaymentEntity constructor.
        reqParam.setVersion("2.0");
        return ApiProvides.getLeleyApi().pay(Request.getParams("getpayurl",reqParam))
                .map(new MapResponseParseResult<PaymentEntity.PayReturnEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResultResponse<Balance>> balance() {
        Type type = new TypeToken<Balance>() {}.getType();
        // Only the remote method name is passed, because balance takes no arguments.
        return ApiProvides.getLeleyApi().paccount(Request.getParams("balance"))
                .map(new MapResponseParseResult<Balance>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @desc 支付回调
     *
     * @param orderno 交易号
     */

    public static Observable<ResultResponse<EmptyEntity>> paycallback(String orderno) {
        Type type = new TypeToken<EmptyEntity>() {}.getType();
        // The transaction number goes into a PayCallBackReqEntity rather than a map.
        PayCallBackReqEntity reqParam=new PayCallBackReqEntity(orderno);
        return ApiProvides.getLeleyApi().pay(Request.getParams("paycallback",reqParam))
                .map(new MapResponseParseResult<EmptyEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @desc 获取支付订单基本信息
     */
    public static Observable<ResultResponse<OrderInfoEntity>> getorderinfo(String rid) {
        Type type = new TypeToken<OrderInfoEntity>() {}.getType();
        // getorderinfo reuses DoctorServiceDescriptionReqEntity to carry the rid and sends it to
        // the order endpoint, not pay.
        DoctorServiceDescriptionReqEntity reqParam=new DoctorServiceDescriptionReqEntity(rid);
        return ApiProvides.getLeleyApi().order(Request.getParams("getorderinfo",reqParam))
                .map(new MapResponseParseResult<OrderInfoEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @param rid 订单ID
     * @param activitiesid 优惠券ID
     */
    public static Observable<ResultResponse<EmptyEntity>> paywithbanance(String rid, String activitiesid) {
        Type type = new TypeToken<EmptyEntity>() {}.getType();
        HashMap<String, String> params = new HashMap<>();
        params.put("rid", rid);
        // activitiesid is put even when it is null or empty, unlike the optional filter in
        // activitieslist.
        params.put("activitiesid", activitiesid);

        return ApiProvides.getLeleyApi().pay(Request.getParams("paywithbanance", params))
                .map(new MapResponseParseResult<EmptyEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获得优惠券列表
     *
     * @param serviceCatalogCode 科室code
     */
    public static Observable<ResultResponse<List<CouponEntity>>> activitieslist(String serviceCatalogCode) {
        // The TypeToken captures List<CouponEntity>, so the parser can build a typed list despite
        // erasure.
        Type type = new TypeToken<List<CouponEntity>>() {}.getType();
        HashMap<String, String> params = new HashMap<>();
        // A null or empty code sends no serviceCatalogCode key at all, leaving the parameter map
        // empty.
        if(!TextUtils.isEmpty(serviceCatalogCode)){
            params.put("serviceCatalogCode",serviceCatalogCode);
        }
        return ApiProvides.getLeleyApi().activities(Request.getParams("activitieslist", params))
                .map(new MapResponseParseResult<List<CouponEntity>>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResultResponse<ExchargeUrlEntity>> mobileexchangeurl() {
        Type type = new TypeToken<ExchargeUrlEntity>() {}.getType();
        // Sent through the html endpoint with no parameters besides the method name.
        return ApiProvides.getLeleyApi().html(Request.getParams("mobileexchangeurl"))
                .map(new MapResponseParseResult<ExchargeUrlEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public static Observable<EmptyEntity> superpaynotify(String payType, String transactionNo) {
        Type type = new TypeToken<EmptyEntity>() {
        }.getType();
        Map<String, String> params = new HashMap<String, String>();
        params.put("payType", payType);
        params.put("transactionNo", transactionNo);
        // Sends payType and transactionNo under exactly those keys and emits the bare EmptyEntity.
        return ApiProvides.getLeleyApi().pay(Request.getParams("superpaynotify", params))
                .map(new MapParseResult<EmptyEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<CodeUrl> pay(String orderId, String orderNo, String payType) {
        Type type = new TypeToken<CodeUrl>() {
        }.getType();
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderNo", orderNo);
        params.put("payType", payType);
        // ctype is fixed to mapp for every call.
        params.put("ctype", "mapp");
        // The return URL carries orderNo and orderId as query parameters, joined into the string
        // as given.
        String returnUrl="http://api.company.example/v1/nthospital/paycallback?orderNo="+orderNo+"&orderId="+orderId;
        params.put("returnUrl", returnUrl);

        // observeOn comes before subscribeOn here. In RxJava the position of subscribeOn does not
        // change the thread the subscription runs on, so threading matches the other methods in
        // this class.
        return ApiProvides.getLeleyApi().payurl(Request.getParams("pay", params))
                .map(new MapParseResult<CodeUrl>(type))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
}
