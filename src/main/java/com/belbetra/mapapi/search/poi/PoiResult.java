/*
 * Holds one page of POI search results and carries it across Android Parcels. The list and the
 * paging counts inherited from AbsPoiResult are written and read in one fixed order: list,
 * totalCount, pageCapacity, pageNum.
 */
package com.belbetra.mapapi.search.poi;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends AbsPoiResult implements Parcelable {
    private List<PoiInfo> poiInfos = new ArrayList<PoiInfo>();

    /**
     * 构造
     */
    public PoiResult() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing either order mixes up the counts.
     */
    public PoiResult(Parcel source) {
        poiInfos = source.readArrayList(PoiInfo.class.getClassLoader());
        totalCount = source.readInt();
        pageCapacity = source.readInt();
        pageNum = source.readInt();
    }

    /**
     * 添加PoiInfo
     * 
     * @param info
     */
    public void addPoiInfo(PoiInfo info) {
        // The list can be null after reading a parcel that held a null list, so it is recreated
        // before adding; null entries are ignored.
        if (null == poiInfos) {
            poiInfos = new ArrayList<PoiInfo>();
        }
        if (null != info) {
            poiInfos.add(info);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * POI搜索结果信息的集合
     * 
     * @return
     */
    public List<PoiInfo> getPoiInfos() {
        return poiInfos;
    }

    /**
     * 设置POI搜索结果信息的集合
     * 
     * @param poiInfos
     */
    public void setPoiInfos(List<PoiInfo> poiInfos) {
        // Passing the list already held returns early, because clear would otherwise empty the
        // source before addAll. Any other list is copied, so later changes to the caller's list
        // leave this result alone; null just empties it.
        if (null != poiInfos && poiInfos == this.poiInfos) {
            return;
        }
        if (null == this.poiInfos) {
            this.poiInfos = new ArrayList<PoiInfo>();
        }
        this.poiInfos.clear();
        if (null != poiInfos) {
            this.poiInfos.addAll(poiInfos);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(poiInfos);
        dest.writeInt(totalCount);
        dest.writeInt(pageCapacity);
        dest.writeInt(pageNum);
    }

    public static final Creator<PoiResult> CREATOR = new Creator<PoiResult>() {
        @Override
        public PoiResult createFromParcel(Parcel source) {
            return new PoiResult(source);
        }

        @Override
        public PoiResult[] newArray(int size) {
            return new PoiResult[size];
        }
    };
}
