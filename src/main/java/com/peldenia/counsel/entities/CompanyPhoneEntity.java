package com.peldenia.counsel.entities;

/**
 * One company of the service filter.
 */
public class CompanyPhoneEntity {
    private String companyName;
    private String rowId;

    public String getCompanyName() {
        return companyName;
    }

    public String getRowId() {
        return rowId;
    }
}
