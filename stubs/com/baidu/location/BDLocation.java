// Stand-in for Baidu's location result, which no registry serves: it holds the city the stand-in
// LocationClient reports.
package com.baidu.location;

public class BDLocation {
    private final String city;
    private final String cityCode;

    public BDLocation(String city, String cityCode) {
        this.city = city;
        this.cityCode = cityCode;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
