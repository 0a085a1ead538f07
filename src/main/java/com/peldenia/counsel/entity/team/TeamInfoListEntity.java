/*
 * Groups an imgremake string with a list of TeamInfoEntity entries; the getter returns the stored
 * list itself, not a copy.
 */
package com.peldenia.counsel.entity.team;

import java.util.List;

public class TeamInfoListEntity {

	private String imgremake;
	private List<TeamInfoEntity> consultingchoice;

	public String getImgremake() {
		return imgremake;
	}

	public void setImgremake(String imgremake) {
		this.imgremake = imgremake;
	}

	public List<TeamInfoEntity> getConsultingchoice() {
		return consultingchoice;
	}

	public void setConsultingchoice(List<TeamInfoEntity> consultingchoice) {
		this.consultingchoice = consultingchoice;
	}

	
}
