/*
 * Holds three strings and parcels them, so a ZbListBeanDataList can carry them as its covers
 * value.
 */
package my.calvelio.yzblib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ZbListBeanDataListCovers implements Parcelable {

    private String b;
    private String s;
    private String m;

    /**
     * The parcel holds no file descriptors, so no special contents flag is reported.
     */
    public int describeContents() {
        return 0;
    }

    public String getB() {
        return b;
    }

    public String getS() {
        return s;
    }

    public String getM() {
        return m;
    }

    public void setB(String b) {
        this.b = b;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setM(String m) {
        this.m = m;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is s, b, m, not the field declaration order; createFromParcel reads in
        // this same s, b, m order, so changing one sequence without the other would put each
        // string into a different field.
        dest.writeString(this.s);
        dest.writeString(this.b);
        dest.writeString(this.m);
    }
    public static final Parcelable.Creator<ZbListBeanDataListCovers> CREATOR = new Parcelable.Creator<ZbListBeanDataListCovers>() {
        public ZbListBeanDataListCovers createFromParcel(Parcel source) {
            ZbListBeanDataListCovers coversData = new ZbListBeanDataListCovers();
            coversData.s = source.readString();
            coversData.b = source.readString();
            coversData.m = source.readString();
            return coversData;
        }
        public ZbListBeanDataListCovers[] newArray(int size) {
            return new ZbListBeanDataListCovers[size];
        }
    };
}
