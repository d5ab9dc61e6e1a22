package com.belbetra.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地理编码和逆地理编码的结果信息.
 */
public class GeoInfo implements Parcelable {
    /**
     * 位置经纬度信息
     */
    public LatLng location = new LatLng();
    /**
     * 位置的文字描述
     */
    public String address = "";

    public GeoInfo() {
    }

    /**
     * The read order must match writeToParcel: location first, then address.
     */
    public GeoInfo(Parcel in) {
        location = (LatLng) in.readValue(LatLng.class
                .getClassLoader());
        address = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeValue also accepts a null location.
        out.writeValue(location);
        out.writeString(address);
    }

    public static final Creator<GeoInfo> CREATOR = new Creator<GeoInfo>() {

        @Override
        public GeoInfo createFromParcel(Parcel source) {
            return new GeoInfo(source);
        }

        @Override
        public GeoInfo[] newArray(int size) {
            return new GeoInfo[size];
        }
    };
}
