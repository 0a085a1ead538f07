package com.peldenia.counsel.entities.doctor;

/**
 * One search text kept in the search history.
 */
public class DoctorSearchHistoryEntity {
    private String history;

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }
}
