/*
 * Retrofit interface: each method posts a JSON body to one path under the base address and returns
 * the raw JSON reply as an Observable. ApiProvides builds the implementation with the RxJava call
 * adapter and the Gson converter, which lets JsonObject serve as both body and result. The DAO
 * classes choose the method by backend group and carry the action name inside the body.
 */
package com.peldenia.counsel.api;

import com.google.gson.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * One method per backend group. The body is the request form built by Request.getParams; the reply
 * envelope comes back as it is and is parsed by MapParseResult or MapResponseParseResult.
 */
public interface LeleyApi {
    /**
     * The path is relative, so Retrofit resolves it against the base address from Config, and the
     * body goes to the order path under it.
     */
    @POST("order")
    Observable<JsonObject> order(@Body JsonObject body);

    @POST("voice")
    Observable<JsonObject> voice(@Body JsonObject body);

    @POST("service")
    Observable<JsonObject> service(@Body JsonObject body);

    @POST("pay")
    Observable<JsonObject> pay(@Body JsonObject body);

    @POST("tool")
    Observable<JsonObject> tool(@Body JsonObject body);

    @POST("paccount")
    Observable<JsonObject> paccount(@Body JsonObject body);

    @POST("activities")
    Observable<JsonObject> activities(@Body JsonObject body);

    @POST("html")
    Observable<JsonObject> html(@Body JsonObject body);

    @POST("payurl")
    Observable<JsonObject> payurl(@Body JsonObject body);

    @POST("call")
    Observable<JsonObject> call(@Body JsonObject body);

    @POST("user")
    Observable<JsonObject> user(@Body JsonObject body);

    @POST("main")
    Observable<JsonObject> main(@Body JsonObject body);

    @POST("mechanism")
    Observable<JsonObject> mechanism(@Body JsonObject body);

    @POST("guidance")
    Observable<JsonObject> guidance(@Body JsonObject body);

    @POST("doctor")
    Observable<JsonObject> doctor(@Body JsonObject body);

    @POST("reserve")
    Observable<JsonObject> reserve(@Body JsonObject body);

    @POST("nethospital")
    Observable<JsonObject> nethospital(@Body JsonObject body);

    @POST("healthy")
    Observable<JsonObject> healthy(@Body JsonObject body);
}
