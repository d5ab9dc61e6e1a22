package com.belbetra.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个面状要素的几何形状.
 */
public class GeoShapes implements Parcelable {

    public List<GeoShape> shapes = new ArrayList<>();

    public GeoShapes() {

    }

    public GeoShapes(Parcel in) {
        // GeoShape's class loader is needed so each nested shape is rebuilt through its CREATOR.
        shapes = in.readArrayList(GeoShape.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Each GeoShape is written through its own writeToParcel.
        out.writeList(shapes);
    }

    public static final Creator<GeoShapes> CREATOR = new Creator<GeoShapes>() {

        @Override
        public GeoShapes createFromParcel(Parcel source) {
            return new GeoShapes(source);
        }

        @Override
        public GeoShapes[] newArray(int size) {
            return new GeoShapes[size];
        }
    };
}
