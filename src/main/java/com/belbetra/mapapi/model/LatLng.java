package com.belbetra.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地理坐标点（纬度、经度）
 */
public class LatLng implements Parcelable {
    /**
     * 纬度
     */
    public double latitude;
    /**
     * 经度
     */
    public double longitude;

    public LatLng() {
    }

    /**
     * @param latitude 纬度
     * @param longitude 经度
     */
    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LatLng(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    /**
     * 设置纬度
     * @return 本对象
     */
    public LatLng latitude(double latitude) {
        this.latitude = latitude;
        return this;
    }

    /**
     * 设置经度
     * @return 本对象
     */
    public LatLng longitude(double longitude) {
        this.longitude = longitude;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeDouble(latitude);
        out.writeDouble(longitude);
    }

    public static final Creator<LatLng> CREATOR = new Creator<LatLng>() {

        @Override
        public LatLng createFromParcel(Parcel source) {
            return new LatLng(source);
        }

        @Override
        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };
}
