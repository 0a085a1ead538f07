// Stand-in for the maker's reply parser (no registry serves it): gives the bare obj parsed with the given
// Type; a code other than "000" is thrown as a ResponseException so that it reaches the subscriber's onError.
package com.leley.http;

import com.google.gson.JsonObject;
import com.leley.exception.ResponseException;

import java.lang.reflect.Type;

import rx.functions.Func1;

public class MapParseResult<T> implements Func1<JsonObject, T> {
    private final MapResponseParseResult<T> parser;

    public MapParseResult(Type type) {
        parser = new MapResponseParseResult<T>(type);
    }

    @Override
    public T call(JsonObject reply) {
        ResultResponse<T> result = parser.call(reply);
        if (!Request.SUCCESS.equals(result.code)) {
            throw new ResponseException(result.code, result.msg);
        }
        return result.t;
    }
}
