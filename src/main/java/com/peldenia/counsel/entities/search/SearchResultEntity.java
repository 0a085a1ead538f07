/*
 * Response shape for the general search: four lists, one per category, plus one "more" flag for
 * the whole response and a root URL for network-consultation entries. Each list's element type
 * matches one of the single-row wrappers in this package. SearchResultNetHospitalEntity takes that
 * URL only through its constructor, so the URL must come from this object when building that row.
 */
package com.peldenia.counsel.entities.search;

import com.peldenia.counsel.entities.search.categroy.SearchDoctorEntity;
import com.peldenia.counsel.entities.search.categroy.SearchHospitalEntity;
import com.peldenia.counsel.entities.search.categroy.SearchNetHospitalEntity;
import com.peldenia.counsel.entities.search.categroy.SearchTeamEntity;

import java.util.List;

public class SearchResultEntity {
    /**
     * One flag for the whole response, unlike LawyerSearchResultEntity, which keeps one flag per
     * section. It stays a string and is null if absent.
     */
    private String ismore;   //是否显示更多 0:不显示更多 1:显示更多
    private String netHospitalUrl;   //网络问诊根路径

    public String getIsmore() {
        return ismore;
    }

    public void setIsmore(String ismore) {
        this.ismore = ismore;
    }

    public String getNetHospitalUrl() {
        return netHospitalUrl;
    }

    public void setNetHospitalUrl(String netHospitalUrl) {
        this.netHospitalUrl = netHospitalUrl;
    }

    /**
     * All four lists default to null and are returned by reference without copying.
     */
    private List<SearchNetHospitalEntity> nethospitaldoctor;    //网络问诊专家
    private List<SearchDoctorEntity> leleydoctor;   //在线问诊
    private List<SearchTeamEntity> team;    //咨询团队
    private List<SearchHospitalEntity> hospital;    //医院

    public List<SearchNetHospitalEntity> getNethospitaldoctor() {
        return nethospitaldoctor;
    }

    public void setNethospitaldoctor(List<SearchNetHospitalEntity> nethospitaldoctor) {
        this.nethospitaldoctor = nethospitaldoctor;
    }

    public List<SearchDoctorEntity> getLeleydoctor() {
        return leleydoctor;
    }

    public void setLeleydoctor(List<SearchDoctorEntity> leleydoctor) {
        this.leleydoctor = leleydoctor;
    }

    public List<SearchTeamEntity> getTeam() {
        return team;
    }

    public void setTeam(List<SearchTeamEntity> team) {
        this.team = team;
    }

    public List<SearchHospitalEntity> getHospital() {
        return hospital;
    }

    public void setHospital(List<SearchHospitalEntity> hospital) {
        this.hospital = hospital;
    }
}
