package com.peldenia.counsel.api;

import com.google.gson.reflect.TypeToken;
import com.leley.app.entity.EmptyEntity;
import com.leley.http.MapParseResult;
import com.leley.http.Request;
import com.peldenia.counsel.entities.main.NewUserActivityEntity;
import com.peldenia.counsel.entity.phone.DoctorPhoneItemEntity;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The new-user activity of the main screen.
 */
public class MainDao {

    /** Whether the activity popup is to be shown ("1") to this user. */
    public static Observable<NewUserActivityEntity> CheckActivities() {
        Type type = new TypeToken<NewUserActivityEntity>() {}.getType();
        return ApiProvides.getLeleyApi().main(Request.getParams("CheckActivities"))
                .map(new MapParseResult<NewUserActivityEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Grants the new-user VIP reward; the reply has no body, so onNext gets null. */
    public static Observable<EmptyEntity> openactivityvip() {
        Type type = new TypeToken<EmptyEntity>() {}.getType();
        return ApiProvides.getLeleyApi().main(Request.getParams("openactivityvip"))
                .map(new MapParseResult<EmptyEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The lawyers a VIP member consults free of charge. */
    public static Observable<List<DoctorPhoneItemEntity>> viplist() {
        Type type = new TypeToken<List<DoctorPhoneItemEntity>>() {}.getType();
        return ApiProvides.getLeleyApi().main(Request.getParams("viplist"))
                .map(new MapParseResult<List<DoctorPhoneItemEntity>>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
