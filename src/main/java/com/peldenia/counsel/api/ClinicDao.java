/*
 * Wraps the doctor backend group. Each public method builds a string map of form fields and passes
 * it with an action name to call. call posts it through the shared Retrofit client, parses the
 * reply into the requested type, runs the request on io and delivers results on the Android main
 * thread. doctor builds the single-field map that three of the actions share.
 */
package com.peldenia.counsel.api;

import com.google.gson.reflect.TypeToken;
import com.leley.http.MapParseResult;
import com.leley.http.Request;
import com.peldenia.counsel.entities.base.EmptyEntity;
import com.peldenia.counsel.entity.user.ClinicInfoEntity;
import com.peldenia.counsel.entity.user.Comment;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 服务人员诊所：诊所信息、全部评价、关注与取消关注、团队详情。
 */
public class ClinicDao {

    /** 按服务人员 id，或（doctorId 为空时）按其某项服务的 id 取诊所信息。 */
    public static Observable<ClinicInfoEntity> clinicinfo(String doctorId, String serviceid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("doctorId", doctorId);
        params.put("serviceid", serviceid);
        // Both keys are put whichever argument is null, so a null id goes into the map as a key
        // with a null value.
        return call("clinicinfo", params, new TypeToken<ClinicInfoEntity>() {}.getType());
    }

    public static Observable<Comment> evaluationlist(String doctorId) {
        return call("evaluationlist", doctor(doctorId), new TypeToken<Comment>() {}.getType());
    }

    public static Observable<EmptyEntity> addattention(String doctorId) {
        return call("addattention", doctor(doctorId), EmptyEntity.class);
    }

    public static Observable<EmptyEntity> cancelattention(String doctorId) {
        return call("cancelattention", doctor(doctorId), EmptyEntity.class);
    }

    /**
     * The result type is left to the caller: T is inferred at the call site, and type must
     * describe the same class, or the cast fails later where the value is used.
     */
    public static <T> Observable<T> teamdetail(String rid, Type type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("rid", rid);
        return call("teamdetail", params, type);
    }

    private static Map<String, String> doctor(String doctorId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("doctorId", doctorId);
        return params;
    }

    /**
     * Every action here goes through this chain. Because subscribeOn comes first, the network call
     * and the parsing in map run on io, and subscribers are notified on the main thread.
     */
    private static <T> Observable<T> call(String action, Map<String, String> params, Type type) {
        return ApiProvides.getLeleyApi().doctor(Request.getParams(action, params))
                .map(new MapParseResult<T>(type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
