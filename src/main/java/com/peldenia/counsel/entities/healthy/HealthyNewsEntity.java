/*
 * Holds one int named original, which stays 0 until it is set.
 */
package com.peldenia.counsel.entities.healthy;

public class HealthyNewsEntity {
    private int original;

    public int getOriginal() {
        return original;
    }

    public void setOriginal(int original) {
        this.original = original;
    }
}
