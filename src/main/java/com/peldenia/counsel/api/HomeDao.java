package com.peldenia.counsel.api;

import com.google.gson.reflect.TypeToken;
import com.leley.http.MapParseResult;
import com.leley.http.Request;
import com.peldenia.counsel.entities.home.HomeInfoEntity;

import java.lang.reflect.Type;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The home tab of the main screen.
 */
public class HomeDao {

    /** The banners and the lecture strip of the home tab. */
    public static Observable<HomeInfoEntity> homeinfo() {
        Type type = new TypeToken<HomeInfoEntity>() {}.getType();
        return ApiProvides.getLeleyApi().main(Request.getParams("homeinfo"))
                .map(new MapParseResult<HomeInfoEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
