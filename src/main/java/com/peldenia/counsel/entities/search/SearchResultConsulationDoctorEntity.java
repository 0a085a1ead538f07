/*
 * Wraps one block of online-consultation doctor hits as a single list row, with a "more" flag and
 * the search keyword. It uses the same SearchDoctorEntity items as SearchResultDoctorEntity but
 * reports a different view type.
 */
package com.peldenia.counsel.entities.search;

import com.peldenia.counsel.entities.search.categroy.SearchDoctorEntity;

import java.util.List;

public class SearchResultConsulationDoctorEntity extends BaseSearchResultEntity {
    private List<SearchDoctorEntity> searchDoctorEntities;
    private boolean isMore = false;
    private String keyWord;

    /**
     * Returns CONSULATION_DOCTOR_TYPE (8), so this row gets its own layout even though its items
     * match the doctor row's.
     */
    @Override
    public int getItemType() {
        return CONSULATION_DOCTOR_TYPE;
    }

    /**
     * Stores the list by reference, and stores isMore and keyWord as given.
     */
    public SearchResultConsulationDoctorEntity(List<SearchDoctorEntity> searchDoctorEntities, boolean isMore, String keyWord) {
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
