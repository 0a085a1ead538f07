/*
 * Pairs a TeamInfoListEntity with a Patient from the consultation library so both can be handled
 * as one value. The constructor sets both, and setters can replace either later.
 */
package com.peldenia.counsel.entity.team;

import com.leley.consulation.entities.Patient;

public class TeamTotalEntity {
	private TeamInfoListEntity teamInfoListEntity;
	private Patient patientEntity;

	public TeamTotalEntity(TeamInfoListEntity teamInfoListEntity,
			Patient patientEntity) {
		super();
		this.teamInfoListEntity = teamInfoListEntity;
		this.patientEntity = patientEntity;
	}

	public TeamInfoListEntity getTeamInfoListEntity() {
		return teamInfoListEntity;
	}

	public void setTeamInfoListEntity(TeamInfoListEntity teamInfoListEntity) {
		this.teamInfoListEntity = teamInfoListEntity;
	}

	public Patient getPatientEntity() {
		return patientEntity;
	}

	public void setPatientEntity(Patient patientEntity) {
		this.patientEntity = patientEntity;
	}

}
