/*
 * Wraps phone-consultation calls as RxJava Observables. These cover creating on-call and
 * reservation orders, reading their details, the oncall voice request, and listing doctors, cities
 * and hospitals. Simple methods build a map or entity, send it with a method name through the
 * order, voice or call endpoint, and parse the reply with a Gson TypeToken. The two upload methods
 * first split the image list into already-uploaded URLs and local photos, and upload the photos
 * through GuidanceDao.uploadAskImgs. They then use flatMap to chain the private reservation create
 * or update call with the merged URL list. The list queries emit bare lists; the rest emit
 * ResultResponse wrappers.
 */
package com.peldenia.counsel.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.leley.http.MapParseResult;
import com.leley.http.MapResponseParseResult;
import com.leley.http.Request;
import com.leley.http.ResultResponse;
import com.peldenia.counsel.entities.CityPhoneEntity;
import com.peldenia.counsel.entities.CompanyPhoneEntity;
import com.peldenia.counsel.entities.VoiceCallBack;
import com.peldenia.counsel.entities.base.EmptyEntity;
import com.peldenia.counsel.entity.phone.DoctorPhoneItemEntity;
import com.peldenia.counsel.entity.phone.OrderAttach;
import com.peldenia.counsel.entity.phone.OrderPhoneResult;
import com.peldenia.counsel.entity.phone.OrderReserve;
import com.peldenia.counsel.entity.phone.ReservePhoneOrderDetail;
import com.peldenia.counsel.entity.phone.RlPhoneOrderDetail;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 打电话相关的dao
 */

public class PhoneDao {
    /**
     * 随时通话订单生成
     */
    public static Observable<ResultResponse<OrderPhoneResult>> generateoncallorder(String doctorserviceid, String patientid, String minute, String phone){
        // All four values are put into the map even when null, and minute is sent as a string.
        Type type = new TypeToken<OrderPhoneResult>() {}.getType();
        Map<String,String> params = new HashMap<String, String>();
        params.put("doctorserviceid", doctorserviceid);
        params.put("patientid", patientid);
        params.put("minute", minute);
        params.put("phone", phone);
        return ApiProvides.getLeleyApi().order(Request.getParams("generateoncallorder",params))
                .map(new MapResponseParseResult<OrderPhoneResult>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 电话咨询提交订单
     * @param doctorserviceid 服务ID
     * @param hours  预约时段
     * @param conditiondesc  情况简述
     * @param attaches   附件list
     */
    private static Observable<ResultResponse<OrderPhoneResult>> generatereservationcallorder(String doctorserviceid,
                                                                                           String hours,
                                                                                           String conditiondesc,
                                                                                           List<String> attaches){
        // Private; only uploadImageAndcommitReserveOrder calls it, after the images are uploaded.
        Type type = new TypeToken<OrderPhoneResult>() {}.getType();
        OrderReserve entity =  new OrderReserve();
        // The doctorserviceid argument is stored in the entity's rid field.
        entity.setRid(doctorserviceid);
        entity.setHours(hours);
        entity.setConditiondesc(conditiondesc);
        entity.setAttaches(attaches);

        return ApiProvides.getLeleyApi().order(Request.getParams("generatereservationcallorder",entity))
                .map(new MapResponseParseResult<OrderPhoneResult>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Expects images to list the existing remote URLs first and new local files after, with
     * networkcount giving how many of the former there are.
     */
    public static Observable<ResultResponse<OrderPhoneResult>> uploadImageAndcommitReserveOrder(Context context, String doctorserviceid, String hours, String conditiondesc, final List<String> images, final int networkcount) {
        // oldUrls starts with the images already on the server and later gains the new upload
        // URLs. It is final so the flatMap callback can append to it.
        final List<String> oldUrls = new ArrayList<>();
        List<String> photos = new ArrayList<>();
        if (images != null) {
            // The first networkcount entries are kept as remote URLs and the rest become photos to
            // upload. For example, 5 images with networkcount 2 give 2 oldUrls and 3 photos. A
            // networkcount of 0 or less uploads every image, a networkcount at or above the list
            // size uploads none, and a null list leaves both lists empty.
            for (int i = 0; i < images.size(); i++) {
                if (i < networkcount) {
                    oldUrls.add(images.get(i));
                } else {
                    photos.add(images.get(i));
                }
            }
        }
        // The upload runs first, and flatMap starts the order request only once the upload emits
        // its URL list. If the upload fails, the error reaches the subscriber and no order request
        // is sent.
        return GuidanceDao
                .uploadAskImgs(context, photos)
                .flatMap(new Func1<List<String>, Observable<ResultResponse<OrderPhoneResult>>>() {
                    @Override
                    public Observable<ResultResponse<OrderPhoneResult>> call(List<String> urls) {
                        // New URLs are appended after the kept ones, so the attachments run old
                        // images first, then the newly uploaded ones. For example, [a, b] plus [c,
                        // d, e] gives [a, b, c, d, e].
                        oldUrls.addAll(urls);
                        return generatereservationcallorder(doctorserviceid, hours, conditiondesc, oldUrls);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *
     * @param orderid 订单ID
     * @param conditiondesc 情况简述
     * @param attaches 附件list
     */
    private static Observable<ResultResponse<EmptyEntity>> updatereservationcalldetail(String orderid,
                                                                                       String conditiondesc,
                                                                                       List<String> attaches){
        // Private; used only by uploadImageAndUpdateDetail once its images are uploaded.
        Type type = new TypeToken<EmptyEntity>() {}.getType();
        OrderAttach entity = new OrderAttach();
        entity.setOrderid(orderid);
        entity.setConditiondesc(conditiondesc);
        entity.setAttaches(attaches);
        return ApiProvides.getLeleyApi().order(Request.getParams("updatereservationcalldetail",entity))
                .map(new MapResponseParseResult<EmptyEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     *
     * @param context 上下文
     * @param orderid 订单id
     * @param conditiondesc 情况简述
     * @param images 所有图片
     * @param networkcount 网络上已有图片数量
     */
    public static Observable<ResultResponse<EmptyEntity>> uploadImageAndUpdateDetail(Context context,
                                                                      final String orderid,
                                                                      final String conditiondesc,
                                                                      final List<String> images,
                                                                      final int networkcount) {
        // Same split as uploadImageAndcommitReserveOrder: indices below networkcount stay as URLs
        // and the rest are uploaded. A null images list leaves both lists empty.
        final List<String> oldUrls = new ArrayList<>();
        List<String> photos = new ArrayList<>();
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                if (i < networkcount) {
                    oldUrls.add(images.get(i));
                } else {
                    photos.add(images.get(i));
                }
            }
        }
        return GuidanceDao
                .uploadAskImgs(context, photos)
                .flatMap(new Func1<List<String>, Observable<ResultResponse<EmptyEntity>>>() {
                    @Override
                    public Observable<ResultResponse<EmptyEntity>> call(List<String> urls) {
                        // Upload results are appended after the kept URLs and the update is sent
                        // with the full list, so it carries every attachment, not only the new
                        // ones.
                        oldUrls.addAll(urls);
                        return updatereservationcalldetail(orderid, conditiondesc, oldUrls);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取电话随时通电话详情
     */
    public static Observable<ResultResponse<RlPhoneOrderDetail>> getrlphonedetail(String orderid){
        // Same remote method name and orderid key as OrderDao.getrlphonedetail, but parsed into
        // RlPhoneOrderDetail inside a ResultResponse.
        Type type = new TypeToken<RlPhoneOrderDetail>() {}.getType();
        Map<String,String> params = new HashMap<String, String>();
        params.put("orderid", orderid);
        return ApiProvides.getLeleyApi().order(Request.getParams("getrlphonedetail",params))
                .map(new MapResponseParseResult<RlPhoneOrderDetail>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取电话预约详情
     * @param orderid 订单id
     */
    public static Observable<ResultResponse<ReservePhoneOrderDetail>> getreservationcalldetail(String orderid){
        Type type = new TypeToken<ReservePhoneOrderDetail>() {}.getType();
        Map<String,String> params = new HashMap<String, String>();
        params.put("orderid", orderid);
        return ApiProvides.getLeleyApi().order(Request.getParams("getreservationcalldetail",params))
                .map(new MapResponseParseResult<ReservePhoneOrderDetail>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 虚拟专线电话
     */
    public static Observable<ResultResponse<VoiceCallBack>> oncall(String orderdetailid){
        // Uses the voice endpoint, as OrderDao.hollycrmcall does with the same orderdetailid key
        // and VoiceCallBack result.
        Type type = new TypeToken<VoiceCallBack>() {}.getType();
        Map<String,String> params = new HashMap<String, String>();
        params.put("orderdetailid", orderdetailid);
        return ApiProvides.getLeleyApi().voice(Request.getParams("oncall",params))
                .map(new MapResponseParseResult<VoiceCallBack>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 医生列表
     */
    public static Observable<List<DoctorPhoneItemEntity>> queryMobileDoctorList(int pageno,int pagesize,String catalogCode,String serviceType,String companyId,String goodAt,String cityId,String order,String code){
        HashMap<String, String> params = new HashMap<>();
        Type type = new TypeToken<List<DoctorPhoneItemEntity>>() {}.getType();
        // Paging goes out as num for the page size and startpageno for the page number, both
        // turned into strings. For example, pageno 1 with pagesize 20 sends num=20 and
        // startpageno=1.
        params.put("num", String.valueOf(pagesize));
        params.put("startpageno",String.valueOf(pageno));

        // serviceType and catalogCode are always put, even when null or empty, while the filters
        // below are added only when non-empty.
        params.put("serviceType", serviceType);
        params.put("catalogCode",catalogCode);
        if (!TextUtils.isEmpty(companyId)) {
            params.put("companyId",companyId);
        }
        if (!TextUtils.isEmpty(goodAt)) {
            params.put("goodAt",goodAt);
        }
        if (!TextUtils.isEmpty(cityId)) {
            // cityId is sent under the key cid.
            params.put("cid",cityId);
        }
        if (!TextUtils.isEmpty(order)) {
            params.put("order",order);
        }
        if (!TextUtils.isEmpty(code)) {
            params.put("code",code);
        }
        // observeOn is placed before map, so parsing into the DoctorPhoneItemEntity list runs on
        // the main thread. The other methods here parse before switching threads.
        return ApiProvides.getLeleyApi().call(Request.getParams("queryMobileDoctorList",params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new MapParseResult<List<DoctorPhoneItemEntity>>(type));
    }

    /**
     * 城市列表
     */
    public static Observable<List<CityPhoneEntity>> cityList(String catalogCode, String serviceType){
        Type type = new TypeToken<List<CityPhoneEntity>>() {}.getType();
        Map<String,String> params = new HashMap<String, String>();
        // Both filters are optional, and a null or empty value leaves its key out. Passing neither
        // sends an empty map.
        if (!TextUtils.isEmpty(catalogCode)) {
            params.put("catalogCode", catalogCode);
        }
        if (!TextUtils.isEmpty(serviceType)) {
            params.put("serviceType", serviceType);
        }
        return ApiProvides.getLeleyApi().call(Request.getParams("cityList",params))
                .map(new MapParseResult<List<CityPhoneEntity>>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 医院列表
     */
    public static Observable<List<CompanyPhoneEntity>> companyList(String catalogCode, String serviceType){
        Type type = new TypeToken<List<CompanyPhoneEntity>>() {}.getType();
        Map<String,String> params = new HashMap<String, String>();
        // Same optional-filter rule as cityList, sent to the companyList method on the call
        // endpoint.
        if (!TextUtils.isEmpty(catalogCode)) {
            params.put("catalogCode", catalogCode);
        }
        if (!TextUtils.isEmpty(serviceType)) {
            params.put("serviceType", serviceType);
        }
        return ApiProvides.getLeleyApi().call(Request.getParams("companyList",params))
                .map(new MapParseResult<List<CompanyPhoneEntity>>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
