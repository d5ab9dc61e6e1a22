package com.belbetra.location;

import android.location.Location;

/**
 * 定位信息
 */
public class CldLocation extends Location {

    /**
     * The address fields are null until this package fills them. Neither constructor sets them.
     */
    private String province;
    private String city;
    private String district;
    private String cityCode;
    private String adCode;
    private String address;

    /**
     * Copies coordinates, time, accuracy and the other base fields through the
     * android.location.Location copy constructor. Province, city and the other address fields stay
     * null.
     */
    public CldLocation(Location location) {
        super(location);
    }

    /**
     * Starts with no fix data for the named provider.
     */
    public CldLocation(String provider) {
        super(provider);
    }

    /**
     * @param address the address to set
     */
    protected void setAddress(String address) {
        // The setters are protected, so only this package or subclasses fill the address fields.
        // Outside callers can only read them.
        this.address = address;
    }

    /**
     * @param province the province to set
     */
    protected void setProvince(String province) {
        this.province = province;
    }

    /**
     * @param city the city to set
     */
    protected void setCity(String city) {
        this.city = city;
    }

    /**
     * @param district the district to set
     */
    protected void setDistrict(String district) {
        this.district = district;
    }

    /**
     * @param cityCode the cityCode to set
     */
    protected void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * @param adCode the adCode to set
     */
    protected void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    /**
     * @return the address
     */
    public String getAddress() {
        return address;
    }

    /**
     * @return the province
     */
    public String getProvince() {
        return province;
    }

    /**
     * @return the city
     */
    public String getCity() {
        return city;
    }

    /**
     * @return the district
     */
    public String getDistrict() {
        return district;
    }

    /**
     * @return the cityCode
     */
    public String getCityCode() {
        return cityCode;
    }

    /**
     * @return the adCode
     */
    public String getAdCode() {
        return adCode;
    }

}
