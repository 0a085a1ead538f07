/*
 * Wraps one block of person search hits, typed as DoctorPhoneItemEntity, as a single list row. It
 * also records whether the block offers more results and the keyword that produced it.
 */
package com.peldenia.counsel.entities.search;

import com.peldenia.counsel.entity.phone.DoctorPhoneItemEntity;

import java.util.ArrayList;

public class LawyerSearchResultItemEntity extends BaseSearchResultEntity {
    private ArrayList<DoctorPhoneItemEntity> searchLawyerEntities;
    private boolean isMore = false;
    private String keyWord;

    /**
     * Keeps the caller's list by reference rather than copying it, and stores isMore and keyWord
     * unchanged.
     */
    public LawyerSearchResultItemEntity(ArrayList<DoctorPhoneItemEntity> searchLawyerEntities, boolean isMore,String keyWord) {
        this.searchLawyerEntities = searchLawyerEntities;
        this.isMore = isMore;
        this.keyWord= keyWord;
    }

    public ArrayList<DoctorPhoneItemEntity> getSearchLawyerEntities() {
        return searchLawyerEntities;
    }

    public void setSearchLawyerEntities(ArrayList<DoctorPhoneItemEntity> searchLawyerEntities) {
        this.searchLawyerEntities = searchLawyerEntities;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * Returns DOCTOR_TYPE (0), the same id SearchResultDoctorEntity uses, so both kinds of row get
     * the same view type.
     */
    @Override
    public int getItemType() {
        return DOCTOR_TYPE;
    }
}
