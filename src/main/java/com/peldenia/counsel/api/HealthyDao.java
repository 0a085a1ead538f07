/*
 * Health-content actions of the healthy backend group. Each public method puts its arguments into
 * string fields and hands them, with an action name and a result Type, to request, which LiveDao
 * also uses. Methods without arguments pass a null map.
 */
package com.peldenia.counsel.api;

import com.google.gson.reflect.TypeToken;
import com.leley.app.entity.EmptyEntity;
import com.leley.http.MapParseResult;
import com.leley.http.Request;
import com.peldenia.counsel.entities.healthy.HealthyCategoryEntity;
import com.peldenia.counsel.entities.healthy.HealthyEntity;
import com.peldenia.counsel.entities.healthy.HealthyGroupEntity;
import com.peldenia.counsel.entities.healthy.HealthyHomeEntity;
import com.peldenia.counsel.entities.healthy.HealthyNewsEntity;
import com.peldenia.counsel.entities.healthy.SecondLabelEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 健康内容：标签、列表、点击数、首页和分类。请求在 io 线程，结果回到主线程。
 */
public class HealthyDao {

    /** 一级标签。 */
    public static Observable<List<HealthyGroupEntity>> getGroup() {
        return request("getgroup", null, new TypeToken<List<HealthyGroupEntity>>() {}.getType());
    }

    /** 一级标签 laybelId 下的二级标签。 */
    public static Observable<List<SecondLabelEntity>> querySecondLabel(String laybelId) {
        Map<String, String> params = new HashMap<>();
        // The first-level label id is sent under the key rowid.
        params.put("rowid", laybelId);
        // The TypeToken keeps the List element type, so the parser builds SecondLabelEntity items
        // rather than generic maps.
        return request("querysecondlabel", params, new TypeToken<List<SecondLabelEntity>>() {}.getType());
    }

    /** 第 pageNum 页（从 1 开始）：id 为一级标签（"hot" 为热门），labelId 为二级标签，code 为关键字，空则不限。 */
    public static Observable<List<HealthyEntity>> healthList(int pageNum, int pageSize, String id, String labelId, String code) {
        Map<String, String> params = new HashMap<>();
        // Page number and size go as decimal strings, and id, labelId and code are put as given,
        // nulls included.
        params.put("pagenum", String.valueOf(pageNum));
        params.put("pagesize", String.valueOf(pageSize));
        params.put("id", id);
        params.put("labelid", labelId);
        params.put("code", code);
        return request("healthlist", params, new TypeToken<List<HealthyEntity>>() {}.getType());
    }

    /** 资讯阅读数加一；回复没有内容，onNext 收到 null。 */
    public static Observable<EmptyEntity> addclicknum(String rid) {
        Map<String, String> params = new HashMap<>();
        params.put("rid", rid);
        return request("addclicknum", params, new TypeToken<EmptyEntity>() {}.getType());
    }

    public static Observable<HealthyHomeEntity> homepage() {
        return request("homepage", null, new TypeToken<HealthyHomeEntity>() {}.getType());
    }

    public static Observable<List<HealthyCategoryEntity>> getcategories() {
        return request("getcategories", null, new TypeToken<List<HealthyCategoryEntity>>() {}.getType());
    }

    /** original：尚未结束的直播数。 */
    public static Observable<HealthyNewsEntity> getnewlives() {
        return request("getnewlives", null, new TypeToken<HealthyNewsEntity>() {}.getType());
    }

    /**
     * Package-private so other DAOs in this package can post actions to the healthy group. The
     * request and parsing run on io, and results are delivered on the main thread. A null params
     * map is passed on to Request.getParams unchanged.
     */
    static <T> Observable<T> request(String action, Map<String, String> params, Type type) {
        return ApiProvides.getLeleyApi().healthy(Request.getParams(action, params))
                .map(new MapParseResult<T>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
