// Stand-in for the maker's exception (no registry serves it): a reply whose code is not "000".
package com.leley.exception;

public class ResponseException extends RuntimeException {
    private final String code;

    public ResponseException(String code, String msg) {
        super(msg);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
