// Stand-in for the maker's reply parser (no registry serves it): turns the reply envelope into a
// ResultResponse whatever its code, obj parsed with the given Type (null when the reply has none).
package com.leley.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

import rx.functions.Func1;

public class MapResponseParseResult<T> implements Func1<JsonObject, ResultResponse<T>> {
    private final Type type;

    public MapResponseParseResult(Type type) {
        this.type = type;
    }

    @Override
    public ResultResponse<T> call(JsonObject reply) {
        ResultResponse<T> result = new ResultResponse<T>();
        result.code = reply.get(Request.CODE).getAsString();
        result.msg = reply.has(Request.MSG) ? reply.get(Request.MSG).getAsString() : "";
        JsonElement obj = reply.get(Request.OBJ);
        if (obj != null && !obj.isJsonNull()) {
            result.t = Request.GSON.fromJson(obj, type);
        }
        return result;
    }
}
