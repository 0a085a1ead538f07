/*
 * Wraps one block of network-consultation expert hits as a single list row. Besides the list, the
 * "more" flag and the keyword, it holds the root URL supplied at construction. Unlike the other
 * fields, that URL has no setter and is final, so it cannot change after the object is built.
 */
package com.peldenia.counsel.entities.search;

import com.peldenia.counsel.entities.search.categroy.SearchNetHospitalEntity;

import java.util.List;

public class SearchResultNetHospitalEntity extends BaseSearchResultEntity {
    private List<SearchNetHospitalEntity> searchNetHospitalEntities;
    private boolean isMore = false;
    private String keyWord;
    /**
     * Fixed once in the constructor; getNetHospitalUrl returns exactly what was passed, null
     * included.
     */
    private final String netHospitalUrl;

    /**
     * Returns NET_HOS_TYPE (7), which no other row in this package uses.
     */
    @Override
    public int getItemType() {
        return NET_HOS_TYPE;
    }

    public SearchResultNetHospitalEntity(List<SearchNetHospitalEntity> searchNetHospitalEntities, boolean isMore, String keyWord, String netHospitalUrl) {
        this.searchNetHospitalEntities = searchNetHospitalEntities;
        this.isMore = isMore;
        this.keyWord= keyWord;
        this.netHospitalUrl = netHospitalUrl;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getNetHospitalUrl() {
        return netHospitalUrl;
    }

    public List<SearchNetHospitalEntity> getSearchNetHospitalEntities() {
        return searchNetHospitalEntities;
    }

    public void setSearchNetHospitalEntities(List<SearchNetHospitalEntity> searchNetHospitalEntities) {
        this.searchNetHospitalEntities = searchNetHospitalEntities;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }
}
