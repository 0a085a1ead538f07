/*
 * Search actions posted to the service backend group, parsed into their types on io and delivered
 * on the main thread.
 */
package com.peldenia.counsel.api;

import com.google.gson.reflect.TypeToken;
import com.leley.http.MapParseResult;
import com.leley.http.Request;
import com.peldenia.counsel.entities.search.LawyerSearchResultEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索：输入提示和律师、专家团队、资讯的关键字搜索。
 */
public class SearchDao {

    /** 含关键字的提示词。 */
    public static Observable<List<String>> searchKeyWord(String keyWord) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Sent as the single field keyWord; the TypeToken lets the reply be parsed as a plain list
        // of strings.
        params.put("keyWord", keyWord);
        Type type = new TypeToken<List<String>>() {}.getType();
        return ApiProvides.getLeleyApi().service(Request.getParams("searchKeyWord", params))
                .map(new MapParseResult<List<String>>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** 每类最多两条结果，另有三类各自的“更多”标记。 */
    public static Observable<LawyerSearchResultEntity> lawyerSearch(String searchType, String keyWords, String teamType) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The three arguments go as separate fields. Note the plural key keyWords here, unlike the
        // keyWord key in searchKeyWord.
        params.put("searchType", searchType);
        params.put("keyWords", keyWords);
        params.put("teamType", teamType);
        Type type = new TypeToken<LawyerSearchResultEntity>() {}.getType();
        return ApiProvides.getLeleyApi().service(Request.getParams("lawyerSearch", params))
                .map(new MapParseResult<LawyerSearchResultEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
