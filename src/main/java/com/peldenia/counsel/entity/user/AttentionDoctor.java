/*
 * Holds two separate Attention lists, groups and doctors, with getters that return the stored
 * lists themselves.
 */
package com.peldenia.counsel.entity.user;

import java.util.List;

public class AttentionDoctor {

	private List<Attention> groups;
	private List<Attention> doctors;
	public List<Attention> getGroups() {
		return groups;
	}

	public void setGroups(List<Attention> groups) {
		this.groups = groups;
	}

	public List<Attention> getDoctors() {
		return doctors;
	}

	public void setDoctors(List<Attention> doctors) {
		this.doctors = doctors;
	}
}
