/*
 * Reverse geocoding result that holds a list of POIs plus the inherited address, addressDetail,
 * businessCircle, location and errorCode, and can be sent through an Android Parcel. writeToParcel
 * and the Parcel constructor handle these six fields in the same order. A field added to one must
 * be added at the same position in the other.
 */
package com.belbetra.mapapi.search.geocode;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.AddressComponent;
import com.belbetra.mapapi.model.LatLng;
import com.belbetra.mapapi.model.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 反向地理编码请求返回的结果对象
 */
public class ReverseGeoCodeResult extends AbsReverseGeoCodeResult implements Parcelable {

    private List<PoiInfo> poiInfos = new ArrayList<PoiInfo>();

    public ReverseGeoCodeResult() {
    }

    public ReverseGeoCodeResult(Parcel in) {
        this.poiInfos = in.readArrayList(PoiInfo.class.getClassLoader());
        this.address = in.readString();
        // addressDetail and location go through writeValue and readValue, so a null written on one
        // side is read back as null.
        this.addressDetail = (AddressComponent) in.readValue(AddressComponent.class.getClassLoader());
        this.businessCircle = in.readString();
        this.location = (LatLng) in.readValue(LatLng.class.getClassLoader());
        this.errorCode = in.readInt();
    }

    /**
     * Null POIs are skipped, and the list is recreated first if it is null.
     */
    public void addPoiInfo(PoiInfo poiInfo) {
        if (poiInfos == null) {
            poiInfos = new ArrayList<PoiInfo>();
        }
        if (null != poiInfo) {
            poiInfos.add(poiInfo);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<PoiInfo> getPoiInfos() {
        return poiInfos;
    }

    public void setPoiInfos(List<PoiInfo> poiInfos) {
        // Passing the list already held returns at once, because clear would otherwise empty the
        // source before addAll; other lists are copied in, and null just clears.
        if (null != poiInfos && poiInfos == this.poiInfos) {
            return;
        }
        if (this.poiInfos == null) {
            this.poiInfos = new ArrayList<PoiInfo>();
        }
        this.poiInfos.clear();
        if (null != poiInfos) {
            this.poiInfos.addAll(poiInfos);
        }
    }

    /**
     * Used by Parcel to rebuild instances through the Parcel constructor.
     */
    public static final Creator<ReverseGeoCodeResult> CREATOR = new Creator<ReverseGeoCodeResult>() {
        @Override
        public ReverseGeoCodeResult createFromParcel(Parcel source) {
            return new ReverseGeoCodeResult(source);
        }

        @Override
        public ReverseGeoCodeResult[] newArray(int size) {
            return new ReverseGeoCodeResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(poiInfos);
        dest.writeString(address);
        dest.writeValue(addressDetail);
        dest.writeString(businessCircle);
        dest.writeValue(location);
        dest.writeInt(errorCode);
    }
}
