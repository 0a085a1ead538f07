package com.peldenia.counsel.entities.doctor;

import java.io.Serializable;

/**
 * An order just made: free ones need no payment, the others are paid under rid.
 */
public class DoctorServiceStatusResEntity implements Serializable {
    private boolean free;
    private String rid;

    public boolean isFree() {
        return free;
    }

    public String getRid() {
        return rid;
    }
}
