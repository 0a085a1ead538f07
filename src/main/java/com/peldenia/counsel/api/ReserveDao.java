/*
 * Reservation actions posted to the reserve backend group. Neither method calls subscribeOn or
 * observeOn, unlike most DAOs here, so the request runs on whatever thread subscribes unless the
 * subscriber adds a scheduler.
 */
package com.peldenia.counsel.api;

import com.google.gson.reflect.TypeToken;
import com.leley.http.MapParseResult;
import com.leley.http.Request;
import com.peldenia.counsel.entities.base.EmptyEntity;
import com.peldenia.counsel.entities.visitservice.ReservationEntity;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 线下服务预约：读取已保存的预约，提交预约。调用方自己指定线程。
 */
public class ReserveDao {

    public static Observable<ReservationEntity> getReservation(String serviceId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("serviceId", serviceId);
        return ApiProvides.getLeleyApi().reserve(Request.getParams("getReservation", params))
                .map(new MapParseResult<ReservationEntity>(new TypeToken<ReservationEntity>() {}.getType()));
    }

    public static Observable<EmptyEntity> makereservation(String serviceId, String lawyerId, ReservationEntity data) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("serviceId", serviceId);
        params.put("lawyerId", lawyerId);
        // Each reservation field is copied from data into a string form field, so data must not be
        // null; fields that are null go into the map as null values.
        params.put("name", data.getName());
        params.put("tel", data.getTel());
        params.put("address", data.getAddress());
        params.put("reserveTime", data.getReserveTime());
        params.put("desc", data.getDesc());
        return ApiProvides.getLeleyApi().reserve(Request.getParams("makereservation", params))
                .map(new MapParseResult<EmptyEntity>(new TypeToken<EmptyEntity>() {}.getType()));
    }
}
