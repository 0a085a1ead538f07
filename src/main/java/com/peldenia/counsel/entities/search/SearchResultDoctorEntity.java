/*
 * Wraps one block of doctor search hits as a single list row. It carries whether the block shows
 * more and the keyword that produced it.
 */
package com.peldenia.counsel.entities.search;

import com.peldenia.counsel.entities.search.categroy.SearchDoctorEntity;

import java.util.List;

public class SearchResultDoctorEntity extends BaseSearchResultEntity {
    private List<SearchDoctorEntity> searchDoctorEntities;
    private boolean isMore = false;
    private String keyWord;

    /**
     * Returns DOCTOR_TYPE (0). LawyerSearchResultItemEntity returns the same id, and
     * SearchResultConsulationDoctorEntity uses 8 for the same item type.
     */
    @Override
    public int getItemType() {
        return DOCTOR_TYPE;
    }

    /**
     * Stores the list by reference rather than copying it.
     */
    public SearchResultDoctorEntity(List<SearchDoctorEntity> searchDoctorEntities, boolean isMore, String keyWord) {
        this.searchDoctorEntities = searchDoctorEntities;
        this.isMore = isMore;
        this.keyWord= keyWord;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public List<SearchDoctorEntity> getSearchDoctorEntities() {
        return searchDoctorEntities;
    }

    public void setSearchDoctorEntities(List<SearchDoctorEntity> searchDoctorEntities) {
        this.searchDoctorEntities = searchDoctorEntities;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }
}
