package com.belbetra.mapapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 兴趣点（或称POI）
 */
public class PoiInfo implements Parcelable {
    /**
     * 坐标信息
     */
    public LatLng location = new LatLng();
    /**
     * 兴趣点所在城市
     */
    public String city = "";
    /**
     * 兴趣点地址
     */
    public String address = "";
    /**
     * 兴趣点名称
     */
    public String name = "";
    /**
     * 兴趣点电话
     */
    public String phoneNum = "";
    /**
     * 兴趣点邮编
     */
    public String postCode = "";
    /**
     * 兴趣点所属类型编码
     */
    public int typeCode;
    /**
     * hasCaterDetails=1，表示当前询点具有餐饮类扩展详情。
     */
    public boolean hasCaterDetails;
    /**
     * 根据poi信息内容生成的唯一标识
     */
    public String uid = "";

    public PoiInfo() {
    }

    /**
     * The read order follows writeToParcel (address before city), not the field declaration order.
     * Both methods must change together.
     */
    public PoiInfo(Parcel in) {
        address = in.readString();
        city = in.readString();
        name = in.readString();
        location = (LatLng) in.readValue(LatLng.class.getClassLoader());
        phoneNum = in.readString();
        postCode = in.readString();
        typeCode = in.readInt();
        // The boolean travels as one byte: 1 for true, 0 for false.
        hasCaterDetails = in.readByte() == 1 ? true : false;
        uid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(address);
        out.writeString(city);
        out.writeString(name);
        out.writeValue(location);
        out.writeString(phoneNum);
        out.writeString(postCode);
        out.writeInt(typeCode);
        // Written as a byte because it is read back with readByte and compared to 1.
        out.writeByte((byte) (hasCaterDetails ? 1 : 0));
        out.writeString(uid);
    }

    public static final Creator<PoiInfo> CREATOR = new Creator<PoiInfo>() {

        @Override
        public PoiInfo createFromParcel(Parcel source) {
            return new PoiInfo(source);
        }

        @Override
        public PoiInfo[] newArray(int size) {
            return new PoiInfo[size];
        }
    };
}
