/*
 * Wraps one block of team search hits as a single list row, with the keyword and whether the block
 * offers more.
 */
package com.peldenia.counsel.entities.search;

import com.peldenia.counsel.entities.search.categroy.SearchTeamEntity;

import java.util.List;

public class SearchResultTeamEntity extends BaseSearchResultEntity {
    private List<SearchTeamEntity> searchTeamEntities;
    private boolean isMore = false;
    private String keyWord;

    /**
     * Returns TEAM_TYPE (1), the same id LawyerTeamsSearchResultItemEntity returns.
     */
    @Override
    public int getItemType() {
        return TEAM_TYPE;
    }

    /**
     * Keeps the caller's list by reference, and stores isMore and keyWord unchanged.
     */
    public SearchResultTeamEntity(List<SearchTeamEntity> searchTeamEntities, boolean isMore, String keyWord) {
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
