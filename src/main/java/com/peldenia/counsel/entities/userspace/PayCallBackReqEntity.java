/*
 * Request body whose order number is fixed at construction and has no getter.
 */
package com.peldenia.counsel.entities.userspace;

/**
 * Request of "paycallback".
 */
public class PayCallBackReqEntity {
    private String orderno;

    public PayCallBackReqEntity(String orderno) {
        this.orderno = orderno;
    }
}
