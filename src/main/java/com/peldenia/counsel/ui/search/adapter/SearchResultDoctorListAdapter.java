/*
 * Declares SearchResultDoctorListAdapter as an empty class with no fields or methods.
 */
package com.peldenia.counsel.ui.search.adapter;

public class SearchResultDoctorListAdapter {}
