/*
 * Wraps an array of ZbListBeanDataList entries and parcels it as one typed array, leaving each
 * entry's layout to that class's own writeToParcel and CREATOR.
 */
package my.calvelio.yzblib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ZbListBeanData implements Parcelable {


    private ZbListBeanDataList[] list;

    public int describeContents() {
        return 0;
    }

    public ZbListBeanDataList[] getList() {
        return list;
    }

    public void setList(ZbListBeanDataList[] list) {
        this.list = list;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedArray stores the length and then each element behind a null flag; a null array
        // is stored as length -1 and createTypedArray turns it back into null.
        dest.writeTypedArray(this.list, flags);
    }
    public static final Creator<ZbListBeanData> CREATOR = new Creator<ZbListBeanData>() {
        public ZbListBeanData createFromParcel(Parcel source) {
            ZbListBeanData list = new ZbListBeanData();
            list.list = source.createTypedArray(ZbListBeanDataList.CREATOR);
            return list;
        }
        public ZbListBeanData[] newArray(int size) {
            return new ZbListBeanData[size];
        }
    };
}
