// Stand-in for the maker's live library LiveDao (no registry serves it): asks the live service,
// here the backend stand-in's "live" group, through the shared request form (com.leley.http.Request).
// A library can't use the app's ApiProvides, so it keeps its own small Retrofit service, built on the
// one server setting (Config).
package com.leley.live.api;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.leley.http.MapParseResult;
import com.leley.http.Request;
import com.leley.live.entity.LiveDetailEntity;
import com.peldenia.counsel.commons.Config;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

public class LiveDao {

    interface LiveService {
        @POST("live")
        Observable<JsonObject> live(@Body JsonObject body);
    }

    private static LiveService service;
    private static String baseUrl;

    private static synchronized LiveService service() {
        String url = Config.getBaseUrl();
        if (service == null || !url.equals(baseUrl)) {
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(LiveService.class);
            baseUrl = url;
        }
        return service;
    }

    /** The live with this id, with the logged-in user's sign-up status (10 signed up, 11 not). No schedulers: callers set them. */
    public static Observable<LiveDetailEntity> getlivedetail(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        return service().live(Request.getParams("getlivedetail", params))
                .map(new MapParseResult<LiveDetailEntity>(new TypeToken<LiveDetailEntity>() {}.getType()));
    }

    /** Signs the logged-in user up to the live: the live as it then is, or an error for a paid live left unpaid. No schedulers. */
    public static Observable<LiveDetailEntity> signup(String id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        return service().live(Request.getParams("signup", params))
                .map(new MapParseResult<LiveDetailEntity>(new TypeToken<LiveDetailEntity>() {}.getType()));
    }
}
