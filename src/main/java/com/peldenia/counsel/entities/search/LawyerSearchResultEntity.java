/*
 * Response shape for a combined search: three lists plus one string flag per list saying whether
 * that section offers more. The flags stay strings and are never converted here, and any flag or
 * list missing from the response stays null. layers and teams share the DoctorPhoneItemEntity
 * type, so only the field an item arrives in tells the two apart.
 */
package com.peldenia.counsel.entities.search;

import com.peldenia.counsel.entities.healthy.HealthyEntity;
import com.peldenia.counsel.entity.phone.DoctorPhoneItemEntity;

import java.util.ArrayList;

public class LawyerSearchResultEntity {
    private String ismorelayer;//层主是否显示更多   0：不显示更多，1：显示更多
    private String ismoreteam;//团队是否显示更多    0：不显示更多，1：显示更多
    private String ismoreinfo;//资讯是否显示更多   0：不显示更多，1：显示更多
    private ArrayList<DoctorPhoneItemEntity> layers;
    private ArrayList<DoctorPhoneItemEntity> teams;
    private ArrayList<HealthyEntity> infos;

    public String getIsmorelayer() {
        return ismorelayer;
    }

    public void setIsmorelayer(String ismorelayer) {
        this.ismorelayer = ismorelayer;
    }

    public String getIsmoreteam() {
        return ismoreteam;
    }

    public void setIsmoreteam(String ismoreteam) {
        this.ismoreteam = ismoreteam;
    }

    public String getIsmoreinfo() {
        return ismoreinfo;
    }

    public void setIsmoreinfo(String ismoreinfo) {
        this.ismoreinfo = ismoreinfo;
    }

    /**
     * Returns this object's own list without copying, or null if it was never set.
     */
    public ArrayList<DoctorPhoneItemEntity> getLayers() {
        return layers;
    }

    public void setLayers(ArrayList<DoctorPhoneItemEntity> layers) {
        this.layers = layers;
    }

    public ArrayList<DoctorPhoneItemEntity> getTeams() {
        return teams;
    }

    public void setTeams(ArrayList<DoctorPhoneItemEntity> teams) {
        this.teams = teams;
    }

    public ArrayList<HealthyEntity> getInfos() {
        return infos;
    }

    public void setInfos(ArrayList<HealthyEntity> infos) {
        this.infos = infos;
    }
}
