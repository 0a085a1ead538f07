package com.peldenia.counsel.entity.order;

import java.io.Serializable;

/**
 * The user's in-app account balance (paccount action balance).
 */
public class Balance implements Serializable {

    private String balance;

    public String getBalance() {
        return balance;
    }
}
