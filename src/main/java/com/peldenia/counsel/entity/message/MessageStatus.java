/*
 * Read-only record of one order's service state: eight string fields with getters and no setters
 * or behaviour, so it only carries values to whoever opens the chat.
 */
package com.peldenia.counsel.entity.message;

import java.io.Serializable;

/**
 * Service state of one paid order (batchgetservicestatus), used to open its chat.
 */
public class MessageStatus implements Serializable {

    private String rid;
    private String doctoruserid;
    private String doctorphoto;
    private String catalogcode;
    private String name;
    /**
     * Kept as a string, so checks must compare text values such as "1", not numbers.
     */
    private String servicestatus;
    private String starttime;
    private String endtime;

    public String getRid() {
        return rid;
    }

    public String getDoctoruserid() {
        return doctoruserid;
    }

    public String getDoctorphoto() {
        return doctorphoto;
    }

    public String getCatalogcode() {
        return catalogcode;
    }

    public String getName() {
        return name;
    }

    public String getServicestatus() {
        return servicestatus;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }
}
