package com.peldenia.counsel.api;

import com.google.gson.reflect.TypeToken;
import com.leley.http.MapParseResult;
import com.leley.http.Request;
import com.peldenia.counsel.entity.user.UserSpaceBussiness;
import com.peldenia.counsel.entity.visitservice.GoodAtForNetEntity;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * User-space actions. Both run on io and deliver on the main thread; a code other than "000"
 * reaches onError as a ResponseException.
 */
public class UserDao {

    /** Balance, coupon count, next reservation and VIP page of the logged-in user. */
    public static Observable<UserSpaceBussiness> myaccountmain() {
        Type type = new TypeToken<UserSpaceBussiness>() {}.getType();
        return ApiProvides.getLeleyApi().user(Request.getParams("myaccountmain"))
                .map(new MapParseResult<UserSpaceBussiness>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The good-at fields a lawyer can name, each a code and its display text. */
    public static Observable<List<GoodAtForNetEntity>> goodatlist() {
        Type type = new TypeToken<List<GoodAtForNetEntity>>() {}.getType();
        return ApiProvides.getLeleyApi().user(Request.getParams("goodatlist"))
                .map(new MapParseResult<List<GoodAtForNetEntity>>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
