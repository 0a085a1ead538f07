// Stand-in for the maker's reply wrapper (no registry serves it): the envelope's code and msg, and obj parsed as t.
package com.leley.http;

public class ResultResponse<T> {
    public String code;
    public String msg;
    public T t;
}
