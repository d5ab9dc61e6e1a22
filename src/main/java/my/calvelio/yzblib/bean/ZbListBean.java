/*
 * Holds a response made of an int result code, a message string and one ZbListBeanData payload,
 * and carries it across an Android Parcel. writeToParcel emits result, data and msg in that order,
 * and CREATOR reads them back in the same order, so both sides must change together.
 */
package my.calvelio.yzblib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ZbListBean implements Parcelable {

    private int result;
    private ZbListBeanData data;
    private String msg;

    public int describeContents() {
        return 0;
    }

    public ZbListBeanData getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getResult() {
        return result;
    }

    public void setData(ZbListBeanData dataBeans) {
        this.data = dataBeans;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.result);
        // The nested bean is written with its class name first, which createFromParcel resolves
        // through ZbListBeanData's class loader; a null data is written as a null marker and read
        // back as null.
        dest.writeParcelable(this.data, flags);
        dest.writeString(this.msg);
    }

    public static final Parcelable.Creator<ZbListBean> CREATOR = new Parcelable.Creator<ZbListBean>() {
        public ZbListBean createFromParcel(Parcel source) {
            ZbListBean bean = new ZbListBean();
            bean.result = source.readInt();
            bean.data = source.readParcelable(ZbListBeanData.class.getClassLoader());
            bean.msg = source.readString();
            return bean;
        }
        public ZbListBean[] newArray(int size) {
            return new ZbListBean[size];
        }
    };
}
