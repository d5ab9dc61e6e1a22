package com.belbetra.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地图上的点的可用坐标信息.
 */
public class CoordinatePoint implements Parcelable {
    /**
     * 该点的经纬度信息
     */
    public LatLng location = new LatLng();
    /**
     * 该点的别名
     */
    public String name = "";

    public CoordinatePoint() {
    }

    /**
     * The read order must match writeToParcel. readValue returns null if a null location was
     * written.
     */
    public CoordinatePoint(Parcel in) {
        location = (LatLng) in.readValue(LatLng.class
                .getClassLoader());
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeValue also accepts a null location.
        out.writeValue(location);
        out.writeString(name);
    }

    public static final Creator<CoordinatePoint> CREATOR = new Creator<CoordinatePoint>() {

        @Override
        public CoordinatePoint createFromParcel(Parcel source) {
            return new CoordinatePoint(source);
        }

        @Override
        public CoordinatePoint[] newArray(int size) {
            return new CoordinatePoint[size];
        }
    };
}
