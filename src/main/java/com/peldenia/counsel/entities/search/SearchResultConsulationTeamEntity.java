/*
 * Wraps one block of consultation-team hits as a single list row, with a "more" flag and the
 * search keyword. It shares the SearchTeamEntity item type with SearchResultTeamEntity but is told
 * apart by its view type.
 */
package com.peldenia.counsel.entities.search;

import com.peldenia.counsel.entities.search.categroy.SearchTeamEntity;

import java.util.List;

public class SearchResultConsulationTeamEntity extends BaseSearchResultEntity {
    private List<SearchTeamEntity> searchTeamEntities;
    private boolean isMore = false;
    private String keyWord;

    /**
     * Returns CONSULATION_TYPE (9), which differs from TEAM_TYPE (1) used by
     * SearchResultTeamEntity.
     */
    @Override
    public int getItemType() {
        return CONSULATION_TYPE;
    }

    /**
     * Keeps the caller's list by reference, and stores isMore and keyWord unchanged.
     */
    public SearchResultConsulationTeamEntity(List<SearchTeamEntity> searchTeamEntities, boolean isMore,String keyWord) {
        this.searchTeamEntities = searchTeamEntities;
        this.isMore = isMore;
        this.keyWord= keyWord;
    }

    public List<SearchTeamEntity> getSearchTeamEntities() {
        return searchTeamEntities;
    }

    public void setSearchTeamEntities(List<SearchTeamEntity> searchTeamEntities) {
        this.searchTeamEntities = searchTeamEntities;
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
}
