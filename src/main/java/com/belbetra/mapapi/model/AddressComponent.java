package com.belbetra.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 行政区域信息节点
 */
public class AddressComponent implements Parcelable {
    /**
     * 城市
     */
    public String city = "";
    /**
     * 区县
     */
    public String district = "";
    /**
     * 省份
     */
    public String province = "";
    /**
     * 街道
     */
    public String street = "";
    /**
     * 门址号，即几号
     */
    public String streetNumber = "";
    /**
     * 行政代码
     */
    public int adCode = 0;

    public AddressComponent() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them: city, district,
     * province, street, streetNumber, adCode.
     */
    public AddressComponent(Parcel in) {
        city = in.readString();
        district = in.readString();
        province = in.readString();
        street = in.readString();
        streetNumber = in.readString();
        adCode = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(city);
        out.writeString(district);
        out.writeString(province);
        out.writeString(street);
        out.writeString(streetNumber);
        out.writeInt(adCode);
    }

    public static final Creator<AddressComponent> CREATOR = new Creator<AddressComponent>() {

        @Override
        public AddressComponent createFromParcel(Parcel source) {
            return new AddressComponent(source);
        }

        @Override
        public AddressComponent[] newArray(int size) {
            return new AddressComponent[size];
        }
    };
}
