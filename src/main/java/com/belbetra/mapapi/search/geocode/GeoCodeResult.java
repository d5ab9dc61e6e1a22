/*
 * Forward geocoding result that holds a list of GeoInfo entries plus the inherited errorCode, and
 * can be sent through an Android Parcel. writeToParcel writes the list and then the code, and the
 * Parcel constructor reads them back in the same order, so the two must be changed together.
 */
package com.belbetra.mapapi.search.geocode;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.GeoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 地理编码请求返回的结果对象
 */
public class GeoCodeResult extends AbsGeoCodeResult implements Parcelable {
    private List<GeoInfo> geoInfos = new ArrayList<GeoInfo>();

    public GeoCodeResult() {
    }

    public GeoCodeResult(Parcel in) {
        this.geoInfos = in.readArrayList(GeoInfo.class.getClassLoader());
        this.errorCode = in.readInt();
    }

    /**
     * Null entries are ignored, and the list is recreated first if it is null.
     */
    public void addGeoInfo(GeoInfo geoInfo) {
        if (geoInfos == null) {
            geoInfos = new ArrayList<GeoInfo>();
        }
        if (null != geoInfo) {
            geoInfos.add(geoInfo);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<GeoInfo> getGeoInfos() {
        return geoInfos;
    }

    public void setGeoInfos(List<GeoInfo> geoInfos) {
        // Passing the list already held returns at once, because clear would otherwise empty the
        // source before addAll; any other list is copied in, and null just clears.
        if (null != geoInfos && geoInfos == this.geoInfos) {
            return;
        }
        if (this.geoInfos == null) {
            this.geoInfos = new ArrayList<GeoInfo>();
        }
        this.geoInfos.clear();
        if (null != geoInfos) {
            this.geoInfos.addAll(geoInfos);
        }
    }

    public static final Creator<GeoCodeResult> CREATOR = new Creator<GeoCodeResult>() {
        @Override
        public GeoCodeResult createFromParcel(Parcel source) {
            return new GeoCodeResult(source);
        }

        @Override
        public GeoCodeResult[] newArray(int size) {
            return new GeoCodeResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(geoInfos);
        dest.writeInt(errorCode);
    }
}
