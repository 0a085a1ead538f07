package com.peldenia.counsel.entities.search.categroy;

/**
 * Element type of the doctor results.
 */
public class SearchDoctorEntity {
}
