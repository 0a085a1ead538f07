/*
 * Write-only request body that holds just the rid of the order to cancel.
 */
package com.peldenia.counsel.entities.doctor;

/**
 * Request of "cancelorder".
 */
public class CancelorderReqEntity {
    private String rid;

    public void setRid(String rid) {
        this.rid = rid;
    }
}
