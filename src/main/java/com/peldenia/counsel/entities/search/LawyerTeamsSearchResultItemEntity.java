/*
 * Wraps one block of team search hits as a single list row. It carries a "more" flag and the
 * keyword that produced the hits. The team items use the same DoctorPhoneItemEntity type as
 * LawyerSearchResultItemEntity; only getItemType separates the two rows.
 */
package com.peldenia.counsel.entities.search;

import com.peldenia.counsel.entity.phone.DoctorPhoneItemEntity;

import java.util.ArrayList;

public class LawyerTeamsSearchResultItemEntity extends BaseSearchResultEntity {
    private ArrayList<DoctorPhoneItemEntity> searchLawyerTeamsEntities;
    private boolean isMore = false;
    private String keyWord;

    /**
     * Keeps the caller's list by reference. isMore and keyWord are stored exactly as passed.
     */
    public LawyerTeamsSearchResultItemEntity(ArrayList<DoctorPhoneItemEntity> searchLawyerTeamsEntities, boolean isMore,String keyWord) {
        this.searchLawyerTeamsEntities = searchLawyerTeamsEntities;
        this.isMore = isMore;
        this.keyWord= keyWord;
    }

    public ArrayList<DoctorPhoneItemEntity> getSearchLawyerTeamsEntities() {
        return searchLawyerTeamsEntities;
    }

    public void setSearchLawyerTeamsEntities(ArrayList<DoctorPhoneItemEntity> searchLawyerTeamsEntities) {
        this.searchLawyerTeamsEntities = searchLawyerTeamsEntities;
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
     * Returns TEAM_TYPE (1), the same id SearchResultTeamEntity returns.
     */
    @Override
    public int getItemType() {
        return TEAM_TYPE;
    }
}
