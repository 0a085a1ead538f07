package com.peldenia.counsel.entity.user;

import java.io.Serializable;

/**
 * Whether the home page shows its consultation block.
 */
public class ConsultDisplay implements Serializable {

    private boolean display;

    public boolean isDisplay() {
        return display;
    }
}
