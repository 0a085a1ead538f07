/*
 * Institution actions posted to the mechanism backend group. The two list calls parse the reply
 * with MapParseResult straight into the data type. serviceMecDetails uses MapResponseParseResult
 * and emits a ResultResponse, so the caller reads the status itself. All three run on io and
 * deliver on the main thread.
 */
package com.peldenia.counsel.api;

import com.google.gson.reflect.TypeToken;
import com.leley.http.MapParseResult;
import com.leley.http.MapResponseParseResult;
import com.leley.http.Request;
import com.leley.http.ResultResponse;
import com.peldenia.counsel.entity.mechainsm.LabelEntity;
import com.peldenia.counsel.entity.mechainsm.MechainsmEntity;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Institutions: their type tabs, the institutions of a type, page by page, and one institution's detail.
 */
public class MechainsmDao {

    public static Observable<List<LabelEntity>> getTypeList() {
        // The TypeToken keeps the LabelEntity element type for the parser.
        Type type = new TypeToken<List<LabelEntity>>() {}.getType();
        return ApiProvides.getLeleyApi().mechanism(Request.getParams("getTypeList"))
                .map(new MapParseResult<List<LabelEntity>>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** rowId: the type id of the tab. */
    public static Observable<List<MechainsmEntity>> serviceMecList(int pageNum, int pageSize, String rowId) {
        Map<String, String> params = new HashMap<>();
        // Paging numbers are sent as decimal strings under the camel-case keys pageNum and
        // pageSize, with the tab's type id as rowId.
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("rowId", rowId);
        Type type = new TypeToken<List<MechainsmEntity>>() {}.getType();
        return ApiProvides.getLeleyApi().mechanism(Request.getParams("serviceMecList", params))
                .map(new MapParseResult<List<MechainsmEntity>>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** The reply as it is, whatever its code: the caller checks it. */
    public static Observable<ResultResponse<MechainsmEntity>> serviceMecDetails(String rowId) {
        Map<String, String> params = new HashMap<>();
        params.put("rowId", rowId);
        // This Type describes only the payload; the parser wraps it in the ResultResponse declared
        // as the return type.
        Type type = new TypeToken<MechainsmEntity>() {}.getType();
        return ApiProvides.getLeleyApi().mechanism(Request.getParams("serviceMecDetails", params))
                .map(new MapResponseParseResult<MechainsmEntity>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
