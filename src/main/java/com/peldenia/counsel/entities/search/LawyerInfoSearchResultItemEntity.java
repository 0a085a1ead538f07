/*
 * Wraps one block of article search hits as a single list row. It also records whether that block
 * offers more results and which keyword produced it. getItemType reports HOSPITAL_TYPE (2), the
 * same id SearchResultHospitalEntity returns.
 */
package com.peldenia.counsel.entities.search;

import com.peldenia.counsel.entities.healthy.HealthyEntity;

import java.util.ArrayList;

public class LawyerInfoSearchResultItemEntity extends BaseSearchResultEntity {
    private ArrayList<HealthyEntity> searchInfoEntities;
    private boolean isMore = false;
    private String keyWord;

    /**
     * Stores the list by reference, so later changes made through the caller's list show up here.
     * isMore and keyWord are taken exactly as given.
     */
    public LawyerInfoSearchResultItemEntity(ArrayList<HealthyEntity> searchInfoEntities, boolean isMore,String keyWord) {
        this.searchInfoEntities = searchInfoEntities;
        this.isMore = isMore;
        this.keyWord= keyWord;
    }

    public ArrayList<HealthyEntity> getSearchInfoEntities() {
        return searchInfoEntities;
    }

    public void setSearchInfoEntities(ArrayList<HealthyEntity> searchInfoEntities) {
        this.searchInfoEntities = searchInfoEntities;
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

    @Override
    public int getItemType() {
        return HOSPITAL_TYPE;
    }
}
