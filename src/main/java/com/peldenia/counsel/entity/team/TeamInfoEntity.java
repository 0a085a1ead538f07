package com.peldenia.counsel.entity.team;

import java.io.Serializable;

/**
 * One consulting choice of a team in TeamInfoListEntity; no code reads its members.
 */
public class TeamInfoEntity implements Serializable {
}
