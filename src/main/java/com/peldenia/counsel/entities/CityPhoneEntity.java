package com.peldenia.counsel.entities;

import java.util.List;

/**
 * A province with its cities (getCity), or one city; both are keyed by cityId.
 */
public class CityPhoneEntity {
    private String cityId;
    private String provinceName;
    private String cityName;
    private List<CityPhoneEntity> city;

    public String getCityId() {
        return cityId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public List<CityPhoneEntity> getCity() {
        return city;
    }
}
