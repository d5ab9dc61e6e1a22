package com.belbetra.locationex;

import android.location.Location;

/**
 * A fix with the address fields of a network location reply.
 */
public class MapLocation extends Location {
    private String province;
    private String city;
    private String cityCode;
    private String district;
    private String address;
    private String adCode;

    public MapLocation(String provider) {
        super(provider);
    }

    public MapLocation(Location location) {
        super(location);
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdcode(String adCode) {
        this.adCode = adCode;
    }
}
