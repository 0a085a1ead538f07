/*
 * Gathers the home list's sections into one object, with each getter returning its own part. Any
 * part may be null, since nothing in the class sets or defaults a field.
 */
package com.peldenia.counsel.entities.home;

import com.peldenia.counsel.entities.doctor.DoctorRecommendEntity;
import com.peldenia.counsel.entities.healthy.HealthyEntity;
import com.peldenia.counsel.entity.user.ConsultDisplay;

import java.util.List;

/**
 * Everything the home list shows.
 */
public class HomeInfoEntity {
    /**
     * Banner list in which each NewsListEntity item is one banner.
     */
    private List<NewsListEntity> advertisements;
    private AreaAndConsEntity areaEntities;
    private ConsultDisplay consultDisplay;
    /**
     * Uses HealthyEntity from the healthy package, a different type from HealthyHomeEntity.
     */
    private List<HealthyEntity> healthyEntityList;
    private List<NewSpecialAreaEntity> newSpecialAreaEntities;
    private List<DoctorRecommendEntity> recommendEntities;

    public List<NewsListEntity> getAdvertisements() {
        return advertisements;
    }

    public AreaAndConsEntity getAreaEntities() {
        return areaEntities;
    }

    public ConsultDisplay getConsultDisplay() {
        return consultDisplay;
    }

    public List<HealthyEntity> getHealthyEntityList() {
        return healthyEntityList;
    }

    public List<NewSpecialAreaEntity> getNewSpecialAreaEntities() {
        return newSpecialAreaEntities;
    }

    public List<DoctorRecommendEntity> getRecommendEntities() {
        return recommendEntities;
    }
}
