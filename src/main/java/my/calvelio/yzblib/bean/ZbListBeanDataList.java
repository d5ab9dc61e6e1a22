/*
 * Holds one list entry of 37 values (28 strings, six ints, one boolean, an untyped tags value and
 * a nested ZbListBeanDataListCovers) with plain getters and setters, and flattens it to an Android
 * Parcel. writeToParcel and CREATOR.createFromParcel share one fixed value order, so an entry
 * survives a round trip only while both sequences match. ZbListBeanData parcels whole arrays of
 * these entries through this CREATOR, and each entry hands its covers value to that class's own
 * parcel code.
 */
package my.calvelio.yzblib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ZbListBeanDataList implements Parcelable {

    /**
     * Every String field may be null; writeString and readString carry null through as null, so a
     * round trip keeps unset strings unset.
     */
    private String endtime;
    private String createip;
    private String desc;
    private String updatetime;
    private String memberid;
    private String playurl;
    private String type;
    /**
     * The int fields have no null state: an unset value is 0 and is parceled and restored as 0.
     */
    private int online;
    private String createtime;
    private int ytypevt;
    private String m3u8url;
    private String cover;
    private String title;
    /**
     * height and width are held as text, so whatever string the setter got is parceled as is, with
     * no numeric parsing or range check.
     */
    private String height;
    private int isfocus;
    /**
     * m3u8url and m3u8_url are separate fields with separate accessors and separate parcel slots;
     * setting one leaves the other untouched.
     */
    private String m3u8_url;
    /**
     * lat and lon are strings too and pass through the parcel unchanged.
     */
    private String lat;
    private int comment_count;
    /**
     * tags has no fixed type; writeValue stores a type code ahead of the value so that readValue
     * can rebuild the same kind of object.
     */
    private Object tags;
    private String lon;
    private String starttime;
    private String nickname;
    private String status;
    private String width;
    private String rtmp_domain;
    private String avatar;
    private boolean has_praise;
    private String duration;
    private String rtmpurl;
    private String address;
    private String cover_domain;
    /**
     * covers may be null; it is parceled together with its class name so it can be restored as a
     * ZbListBeanDataListCovers.
     */
    private ZbListBeanDataListCovers covers;
    private int views;
    private String ytypename;
    private String scid;
    private String flvurl;
    private int praise_count;

    /**
     * No file descriptors are among the written values, so no special contents flag is reported.
     */
    public int describeContents() {
        return 0;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getCreateip() {
        return createip;
    }

    public String getDesc() {
        return desc;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getMemberid() {
        return memberid;
    }

    public String getPlayurl() {
        return playurl;
    }

    public String getType() {
        return type;
    }

    public int getOnline() {
        return online;
    }

    public String getCreatetime() {
        return createtime;
    }

    public int getYtypevt() {
        return ytypevt;
    }

    public String getM3u8url() {
        return m3u8url;
    }

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getHeight() {
        return height;
    }

    public int getIsfocus() {
        return isfocus;
    }

    public String getM3u8_url() {
        return m3u8_url;
    }

    public String getLat() {
        return lat;
    }

    public int getComment_count() {
        return comment_count;
    }

    /**
     * Returns the stored reference itself, so a mutable tags value changed by the caller changes
     * this entry too.
     */
    public Object getTags() {
        return tags;
    }

    public String getLon() {
        return lon;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getNickname() {
        return nickname;
    }

    public String getStatus() {
        return status;
    }

    public String getWidth() {
        return width;
    }

    public String getRtmp_domain() {
        return rtmp_domain;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean getHas_praise() {
        return has_praise;
    }

    public String getDuration() {
        return duration;
    }

    public String getRtmpurl() {
        return rtmpurl;
    }

    public String getAddress() {
        return address;
    }

    public String getCover_domain() {
        return cover_domain;
    }

    /**
     * Returns the nested covers object itself, not a copy; changes made through it show in this
     * entry and in its next parcel.
     */
    public ZbListBeanDataListCovers getCovers() {
        return covers;
    }

    public int getViews() {
        return views;
    }

    public String getYtypename() {
        return ytypename;
    }

    public String getScid() {
        return scid;
    }

    public String getFlvurl() {
        return flvurl;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setCreateip(String createip) {
        this.createip = createip;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setYtypevt(int ytypevt) {
        this.ytypevt = ytypevt;
    }

    public void setM3u8url(String m3u8url) {
        this.m3u8url = m3u8url;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setIsfocus(int isfocus) {
        this.isfocus = isfocus;
    }

    public void setM3u8_url(String m3u8_url) {
        this.m3u8_url = m3u8_url;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * Any object can be stored here, but writeValue throws a RuntimeException for a type the
     * Parcel cannot marshal, so writeToParcel fails for such a value.
     */
    public void setTags(Object tags) {
        this.tags = tags;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setRtmp_domain(String rtmp_domain) {
        this.rtmp_domain = rtmp_domain;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setHas_praise(boolean has_praise) {
        this.has_praise = has_praise;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setRtmpurl(String rtmpurl) {
        this.rtmpurl = rtmpurl;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCover_domain(String cover_domain) {
        this.cover_domain = cover_domain;
    }

    public void setCovers(ZbListBeanDataListCovers covers) {
        this.covers = covers;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void setYtypename(String ytypename) {
        this.ytypename = ytypename;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public void setFlvurl(String flvurl) {
        this.flvurl = flvurl;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    /**
     * This sequence is the parcel format. createFromParcel reads the same 37 values in the same
     * order, mixing strings, ints, one byte, one parcelable and one generic value. Adding,
     * removing or moving a
     * field means changing both methods identically. Otherwise every value after the change is
     * read from the wrong position and lands in the wrong field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        // ZbListBeanData writes its entries end to end through this method, so the reader depends
        // on each entry consuming exactly its own values before the next entry begins.
        dest.writeString(this.endtime);
        dest.writeString(this.createip);
        dest.writeString(this.desc);
        dest.writeString(this.updatetime);
        dest.writeString(this.memberid);
        dest.writeString(this.playurl);
        dest.writeString(this.type);
        dest.writeInt(this.online);
        dest.writeString(this.createtime);
        dest.writeInt(this.ytypevt);
        dest.writeString(this.m3u8url);
        dest.writeString(this.cover);
        dest.writeString(this.title);
        dest.writeString(this.height);
        dest.writeInt(this.isfocus);
        dest.writeString(this.m3u8_url);
        dest.writeString(this.lat);
        dest.writeInt(this.comment_count);
        // A null tags value is written as a null type code and readValue returns null for it.
        dest.writeValue(this.tags);
        dest.writeString(this.lon);
        dest.writeString(this.starttime);
        dest.writeString(this.nickname);
        dest.writeString(this.status);
        dest.writeString(this.width);
        dest.writeString(this.rtmp_domain);
        dest.writeString(this.avatar);
        // The boolean is encoded as one byte, 1 for true and 0 for false, which createFromParcel
        // turns back with a nonzero check.
        dest.writeByte(this.has_praise ? (byte) 1 : (byte) 0);
        dest.writeString(this.duration);
        dest.writeString(this.rtmpurl);
        dest.writeString(this.address);
        dest.writeString(this.cover_domain);
        // writeParcelable writes the class name and then the object's own fields; a null covers
        // writes only a null marker.
        dest.writeParcelable(this.covers, flags);
        dest.writeInt(this.views);
        dest.writeString(this.ytypename);
        dest.writeString(this.scid);
        dest.writeString(this.flvurl);
        dest.writeInt(this.praise_count);
    }
    public static final Creator<ZbListBeanDataList> CREATOR = new Creator<ZbListBeanDataList>() {
        public ZbListBeanDataList createFromParcel(Parcel source) {
            // Fields are assigned directly rather than through the setters, in exactly the order
            // writeToParcel used.
            ZbListBeanDataList bean = new ZbListBeanDataList();
            bean.endtime = source.readString();
            bean.createip = source.readString();
            bean.desc = source.readString();
            bean.updatetime = source.readString();
            bean.memberid = source.readString();
            bean.playurl = source.readString();
            bean.type = source.readString();
            bean.online = source.readInt();
            bean.createtime = source.readString();
            bean.ytypevt = source.readInt();
            bean.m3u8url = source.readString();
            bean.cover = source.readString();
            bean.title = source.readString();
            bean.height = source.readString();
            bean.isfocus = source.readInt();
            bean.m3u8_url = source.readString();
            bean.lat = source.readString();
            bean.comment_count = source.readInt();
            // The class loader passed here is the one used to resolve a class name recorded with
            // tags, such as that of a Parcelable.
            bean.tags = source.readValue(Object.class.getClassLoader());
            bean.lon = source.readString();
            bean.starttime = source.readString();
            bean.nickname = source.readString();
            bean.status = source.readString();
            bean.width = source.readString();
            bean.rtmp_domain = source.readString();
            bean.avatar = source.readString();
            // Any nonzero byte reads as true, so a written 1 gives true and a written 0 gives
            // false.
            bean.has_praise = source.readByte() != 0;
            bean.duration = source.readString();
            bean.rtmpurl = source.readString();
            bean.address = source.readString();
            bean.cover_domain = source.readString();
            // Resolves the class name written at the matching slot through
            // ZbListBeanDataListCovers' loader and then calls its CREATOR; a written null marker
            // gives null.
            bean.covers = source.readParcelable(ZbListBeanDataListCovers.class.getClassLoader());
            bean.views = source.readInt();
            bean.ytypename = source.readString();
            bean.scid = source.readString();
            bean.flvurl = source.readString();
            bean.praise_count = source.readInt();
            return bean;
        }
        // createTypedArray in ZbListBeanData calls this to size its result, starting with every
        // slot null, before filling each slot.
        public ZbListBeanDataList[] newArray(int size) {
            return new ZbListBeanDataList[size];
        }
    };
}
