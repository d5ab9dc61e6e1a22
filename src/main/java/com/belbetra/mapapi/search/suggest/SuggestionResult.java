/*
 * Holds the list of suggested POIs and carries it across Android Parcels, writing only that list.
 */
package com.belbetra.mapapi.search.suggest;

import android.os.Parcel;
import android.os.Parcelable;

import com.belbetra.mapapi.model.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 建议信息检索结果类
 */
public class SuggestionResult implements Parcelable {

    private List<PoiInfo> suggestions;

    /**
     * Starts with an empty list, so getSuggestions is non-null for new objects; an object read
     * from a parcel that held a null list returns null.
     */
    public SuggestionResult() {
        suggestions = new ArrayList<PoiInfo>();
    }

    public SuggestionResult(Parcel source) {
        suggestions = source.readArrayList(PoiInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 联想检索结果
     * 
     * @return
     */
    public List<PoiInfo> getSuggestions() {
        return suggestions;
    }

    /**
     * 设置联想检索结果
     * 
     * @param suggestions
     */
    public void setSuggestions(List<PoiInfo> suggestions) {
        // Passing the list already held returns early, because clear would otherwise empty the
        // source before addAll. Any other list is copied in; null leaves the list empty.
        if (null != suggestions && suggestions == this.suggestions) {
            return;
        }
        if (null == this.suggestions) {
            this.suggestions = new ArrayList<PoiInfo>();
        }
        this.suggestions.clear();
        if (null != suggestions) {
            this.suggestions.addAll(suggestions);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(suggestions);
    }

    public static final Creator<SuggestionResult> CREATOR = new Creator<SuggestionResult>() {
        @Override
        public SuggestionResult createFromParcel(Parcel source) {
            return new SuggestionResult(source);
        }

        @Override
        public SuggestionResult[] newArray(int size) {
            return new SuggestionResult[size];
        }

    };

}
