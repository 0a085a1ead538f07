/*
 * Wraps one label string in a package-private field, which other classes in the same package can
 * also reach directly.
 */
package com.peldenia.counsel.entities.healthy;

public class HealthLabelIndexEntity {
    String LabelInfo;

    public String getLabelInfo() {
        return LabelInfo;
    }

    public void setLabelInfo(String labelInfo) {
        LabelInfo = labelInfo;
    }


}
