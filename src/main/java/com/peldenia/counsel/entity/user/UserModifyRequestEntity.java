package com.peldenia.counsel.entity.user;

import java.io.Serializable;

/**
 * Request of pusermodify: which profile field (type, e.g. "head", "companyImage") gets which value.
 */
public class UserModifyRequestEntity implements Serializable {

    private String type;
    private String value;

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
