package com.belbetra.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 面状要素的几何形状，由一系列LatLng顺序连接而成.
 */
public class GeoShape implements Parcelable {

    public List<LatLng> latLngs = new ArrayList<>();

    public GeoShape() {

    }

    /**
     * LatLng's class loader is needed so each list element can be rebuilt from the parcel.
     */
    public GeoShape(Parcel in) {
        latLngs = in.readArrayList(LatLng.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Each element is written with writeValue, so LatLng must be a type Parcel can write.
        out.writeList(latLngs);
    }

    public static final Creator<GeoShape> CREATOR = new Creator<GeoShape>() {

        @Override
        public GeoShape createFromParcel(Parcel source) {
            return new GeoShape(source);
        }

        @Override
        public GeoShape[] newArray(int size) {
            return new GeoShape[size];
        }
    };
}
