/*
 * Fetches one appointment's detail from the nethospital backend group, on io, with delivery on the
 * main thread.
 */
package com.peldenia.counsel.api;

import com.google.gson.reflect.TypeToken;
import com.leley.http.MapParseResult;
import com.leley.http.Request;
import com.peldenia.counsel.entities.appointment.MyAppointmentDetailEntity;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 预约详情。
 */
public class NetHospitalDao {

    public static Observable<MyAppointmentDetailEntity> getappointbyid(String id) {
        Map<String, String> params = new HashMap<String, String>();
        // The appointment id is sent under the key id, and the anonymous TypeToken gives the
        // parser the full target type.
        params.put("id", id);
        return ApiProvides.getLeleyApi().nethospital(Request.getParams("getappointbyid", params))
                .map(new MapParseResult<MyAppointmentDetailEntity>(new TypeToken<MyAppointmentDetailEntity>() {}.getType()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
