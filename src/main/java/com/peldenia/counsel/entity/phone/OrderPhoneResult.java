package com.peldenia.counsel.entity.phone;

import java.io.Serializable;

/**
 * A created phone order: its rid, and whether it is free (then nothing is left to pay).
 */
public class OrderPhoneResult implements Serializable {

    private boolean free;
    private String rid;

    public boolean isFree() {
        return free;
    }

    public String getRid() {
        return rid;
    }
}
