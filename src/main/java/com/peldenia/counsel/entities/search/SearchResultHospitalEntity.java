/*
 * Wraps one block of hospital search hits as a single list row. It carries whether more results
 * exist and the keyword that found them.
 */
package com.peldenia.counsel.entities.search;

import com.peldenia.counsel.entities.search.categroy.SearchHospitalEntity;

import java.util.List;

public class SearchResultHospitalEntity extends BaseSearchResultEntity {
    private List<SearchHospitalEntity> searchHospitalEntities;
    private boolean isMore = false;
    private String keyWord;

    /**
     * Returns HOSPITAL_TYPE (2). LawyerInfoSearchResultItemEntity returns the same id, so the two
     * rows share a view type.
     */
    @Override
    public int getItemType() {
        return HOSPITAL_TYPE;
    }

    /**
     * Keeps the caller's list by reference. isMore and keyWord are stored as passed.
     */
    public SearchResultHospitalEntity(List<SearchHospitalEntity> searchHospitalEntities, boolean isMore, String keyWord) {
        this.searchHospitalEntities = searchHospitalEntities;
        this.isMore = isMore;
        this.keyWord= keyWord;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public List<SearchHospitalEntity> getSearchHospitalEntities() {
        return searchHospitalEntities;
    }

    public void setSearchHospitalEntities(List<SearchHospitalEntity> searchHospitalEntities) {
        this.searchHospitalEntities = searchHospitalEntities;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }
}
