/*
 * Wraps order-related remote calls as RxJava Observables. Each static method packs its arguments
 * into a parameter map or a request entity and hands it, with a remote method name, to
 * Request.getParams. It then sends the request through one of the shared API's endpoints (order,
 * voice, service, pay or tool) and parses the reply with a Gson TypeToken. Methods using
 * MapResponseParseResult emit a ResultResponse wrapping the entity, while those using
 * MapParseResult emit the entity itself. The methods share no state and need no call order, and
 * most subscribe on the IO scheduler and deliver on the Android main thread.
 */
package com.peldenia.counsel.api;

import com.google.gson.reflect.TypeToken;
import com.leley.http.MapParseResult;
import com.leley.http.MapResponseParseResult;
import com.leley.http.Request;
import com.leley.http.ResultResponse;
import com.peldenia.counsel.entities.RlphoneCheckEntity;
import com.peldenia.counsel.entities.RlphoneOrderEntity;
import com.peldenia.counsel.entities.VoiceCallBack;
import com.peldenia.counsel.entities.VoiceOrderDetail;
import com.peldenia.counsel.entities.base.EmptyEntity;
import com.peldenia.counsel.entities.doctor.CancelorderReqEntity;
import com.peldenia.counsel.entities.doctor.DoctorOrderPhoneReqEntity;
import com.peldenia.counsel.entities.doctor.DoctorOrderPhotoReqEntity;
import com.peldenia.counsel.entities.doctor.DoctorServiceDescriptionEntity;
import com.peldenia.counsel.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.counsel.entity.TransitionOrder;
import com.peldenia.counsel.entity.order.OrderShareEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderDao {
    /**
     * Emits the TransitionOrder itself rather than a ResultResponse. Unlike most methods in this
     * class it sets no subscribeOn or observeOn, so the threads used depend on the caller and on
     * the API observable.
     */
    public static Observable<TransitionOrder> converttogeneration(String servicedetailid) {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, so the parser
        // knows which class to build from the reply; every method below repeats this step.
        Type type = new TypeToken<TransitionOrder>() {}.getType();
        Map<String,String> params = new HashMap<String, String>();
        params.put("servicedetailid", servicedetailid);
        return ApiProvides.getLeleyApi().order(Request.getParams("converttogeneration",params))
                .map(new MapParseResult<TransitionOrder>(type));
    }
    public static Observable<ResultResponse<RlphoneCheckEntity>> prerlphoneorder(String doctorserviceid) {
        Type type = new TypeToken<RlphoneCheckEntity>() {}.getType();
        Map<String,String> params = new HashMap<String, String>();
        // Sends doctorserviceid under the same key that orderrlphonegeneration uses, so one id can
        // be passed to both; here the result wraps an RlphoneCheckEntity.
        params.put("doctorserviceid", doctorserviceid);
        return ApiProvides.getLeleyApi().order(Request.getParams("prerlphoneorder",params))
                .map(new MapResponseParseResult<RlphoneCheckEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResultResponse<RlphoneOrderEntity>> orderrlphonegeneration(String doctorserviceid) {
        Type type = new TypeToken<RlphoneOrderEntity>(){}.getType();
        Map<String,String> reqParams = new HashMap<String, String>();
        reqParams.put("doctorserviceid",doctorserviceid);
        return ApiProvides.getLeleyApi().order(Request.getParams("orderrlphonegeneration",reqParams))
                .map(new MapResponseParseResult<RlphoneOrderEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResultResponse<VoiceCallBack>> hollycrmcall(String orderdetailid) {
        Type type = new TypeToken<VoiceCallBack>() {}.getType();
        Map<String,String> params = new HashMap<String, String>();
        params.put("orderdetailid",orderdetailid);
        // Goes through the voice endpoint rather than order. PhoneDao.oncall sends the same
        // orderdetailid key and parses the same VoiceCallBack type, under a different remote
        // method name.
        return ApiProvides.getLeleyApi().voice(Request.getParams("hollycrmcall",params))
                .map(new MapResponseParseResult<VoiceCallBack>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<VoiceOrderDetail> getrlphonedetail(String orderdetailid) {
        Type type = new TypeToken<VoiceOrderDetail>() {}.getType();
        Map<String,String> params = new HashMap<String, String>();
        // The argument is named orderdetailid but is sent under the key orderid.
        // PhoneDao.getrlphonedetail calls the same remote method with the same key, but parses
        // into RlPhoneOrderDetail inside a ResultResponse, while this one yields a bare
        // VoiceOrderDetail.
        params.put("orderid",orderdetailid);
        return ApiProvides.getLeleyApi().order(Request.getParams("getrlphonedetail",params))
                .map(new MapParseResult<VoiceOrderDetail>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public static Observable<EmptyEntity> pservicefinish(String orderId, String servicedetailid){
        Type type = new TypeToken<EmptyEntity>(){}.getType();
        Map<String,String> params = new HashMap<String, String>();
        // orderId travels under the key rid, next to servicedetailid, through the service
        // endpoint. Like converttogeneration, this method sets no schedulers and emits the bare
        // EmptyEntity.
        params.put("rid",orderId);
        params.put("servicedetailid",servicedetailid);
        return ApiProvides.getLeleyApi().service(Request.getParams("pservicefinish",params))
                .map(new MapParseResult<EmptyEntity>(type));
    }

    public static Observable<ResultResponse<EmptyEntity>> cancelorder(String rid){
        Type type=new TypeToken<EmptyEntity>(){}.getType();
        // The request body is a CancelorderReqEntity holding only the rid instead of a map, and
        // the call goes through the pay endpoint rather than order.
        CancelorderReqEntity reqEntity=new CancelorderReqEntity();
        reqEntity.setRid(rid);
        return ApiProvides.getLeleyApi().pay(Request.getParams("cancelorder",reqEntity))
                .map(new MapResponseParseResult<EmptyEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<OrderShareEntity> getsharedoctorinfo_v2(String servicedetailid) {
        Type type=new TypeToken<OrderShareEntity>(){}.getType();
        Map<String, String> params = new HashMap<>();
        params.put("servicedetailid", servicedetailid);
        // Uses the tool endpoint and emits the OrderShareEntity itself, not a ResultResponse.
        return ApiProvides.getLeleyApi().tool(Request.getParams("getsharedoctorinfo_v2", params))
                .map(new MapParseResult<OrderShareEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * @desc 更改后的持续服务订单是否可以点评：
     */
    public static Observable<ResultResponse<DoctorServiceStatusResEntity>> whetherorderservicev2(String rid){
        // Only the rid is sent. The reply is parsed into DoctorServiceStatusResEntity, the same
        // type the two renewal calls below return.
        Type type=new TypeToken<DoctorServiceStatusResEntity>(){}.getType();
        Map<String,String> params=new HashMap<>();
        params.put("rid",rid);
        return ApiProvides.getLeleyApi().order(Request.getParams("whetherorderservicev2",params))
                .map(new MapResponseParseResult<DoctorServiceStatusResEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<ResultResponse<DoctorServiceDescriptionEntity>> servicedescriptionv2(String rid ){
        // Sends the same single rid key as whetherorderservicev2, but asks the
        // servicedescriptionv2 method and wraps a DoctorServiceDescriptionEntity.
        Type type=new TypeToken<DoctorServiceDescriptionEntity>(){}.getType();
        Map<String,String> params = new HashMap<String, String>();
        params.put("rid",rid);
        return ApiProvides.getLeleyApi().order(Request.getParams("servicedescriptionv2",params))
                .map(new MapResponseParseResult<DoctorServiceDescriptionEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @desc 持续服务图文续费
     */
    public static Observable<ResultResponse<DoctorServiceStatusResEntity>> orderspecialtygenerationv2(DoctorOrderPhotoReqEntity req){
        // The caller fills the DoctorOrderPhotoReqEntity; this method adds nothing to it and only
        // chooses the remote method name and the result type.
        Type type=new TypeToken<DoctorServiceStatusResEntity>(){}.getType();
        return ApiProvides.getLeleyApi().order(Request.getParams("orderspecialtygenerationv2",req))
                .map(new MapResponseParseResult<DoctorServiceStatusResEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * @desc 持续服务电话续费
     */
    public static Observable<ResultResponse<DoctorServiceStatusResEntity>> orderphonegeneration(DoctorOrderPhoneReqEntity req){
        // Same pattern as the photo renewal above, with a DoctorOrderPhoneReqEntity and the
        // orderphonegeneration method name.
        Type type=new TypeToken<DoctorServiceStatusResEntity>(){}.getType();
        return ApiProvides.getLeleyApi().order(Request.getParams("orderphonegeneration",req))
                .map(new MapResponseParseResult<DoctorServiceStatusResEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
