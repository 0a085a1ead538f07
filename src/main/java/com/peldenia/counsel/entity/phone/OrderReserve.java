/*
 * Write-only request body for a reservation call order: four fields set one by one through
 * setters, with no getters or other behaviour.
 */
package com.peldenia.counsel.entity.phone;

import java.io.Serializable;
import java.util.List;

/**
 * Request of generatereservationcallorder: service id (rid), chosen hours, description and attachment URLs.
 */
public class OrderReserve implements Serializable {

    private String rid;
    private String hours;
    private String conditiondesc;
    /**
     * Stores the list reference as passed, so later changes to the caller's list show up here.
     */
    private List<String> attaches;

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setConditiondesc(String conditiondesc) {
        this.conditiondesc = conditiondesc;
    }

    public void setAttaches(List<String> attaches) {
        this.attaches = attaches;
    }
}
