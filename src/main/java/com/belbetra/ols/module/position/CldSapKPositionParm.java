/*
 * Holds the position record of one fellow returned by the position queries and lets it travel
 * between Android components through Parcel. CldKFellow instances are filled by the parser from
 * wire objects and handed to listeners in lists. The Parcel constructor and writeToParcel must
 * stay in lockstep, because Parcel carries no field names and each value is read back purely by
 * position and type.
 */
package com.belbetra.ols.module.position;

import android.os.Parcel;
import android.os.Parcelable;

public class CldSapKPositionParm {
    /**
     * Plain mutable record: every field starts at 0 or an empty name, so a default-constructed
     * instance read back through a Parcel keeps the same zero values.
     */
    public static class CldKFellow implements Parcelable {
        private int x = 0;
        private int y = 0;
        private long time = 0;
        private long speed = 0;
        private double high = 0d;
        private int direction = 0;
        private long roaduid = 0;
        private int src = 0;
        private int cartype = 0;
        private int remark = 0;
        private long duid = 0;
        private long kuid = 0;
        private String kuName = "";
        /**
         * Only filled through setDis or a Parcel; the response parser in this package does not set
         * it, so parsed fellows carry 0.
         */
        private int dis = 0;
        private int speedlevel = 0; // 速度等级

        /**
         * Used by the response parser, which then fills each field through the setters.
         */
        public CldKFellow() {
            super();
        }

        /**
         * Required by the Parcelable contract: Android calls createFromParcel to rebuild a fellow
         * and newArray to size typed arrays when reading lists back.
         */
        public static final Parcelable.Creator<CldKFellow> CREATOR = new Creator<CldKFellow>() {
            @Override
            public CldKFellow[] newArray(int size) {
                return new CldKFellow[size];
            }

            @Override
            public CldKFellow createFromParcel(Parcel source) {
                return new CldKFellow(source);
            }
        };

        /**
         * Reads in exactly the order writeToParcel writes: x, y, time, speed, high, direction,
         * roaduid, src, cartype, remark, duid, kuid, kuName, speedlevel, dis. Here speedlevel
         * comes before dis although dis is declared first, and since both are ints, swapping the
         * order on one side alone would silently exchange their values, while changing any field
         * between int and long would shift every later read.
         */
        public CldKFellow(Parcel in) {
            this.x = in.readInt();
            this.y = in.readInt();
            this.time = in.readLong();
            this.speed = in.readLong();
            this.high = in.readDouble();
            this.direction = in.readInt();
            this.roaduid = in.readLong();
            this.src = in.readInt();
            this.cartype = in.readInt();
            this.remark = in.readInt();
            this.duid = in.readLong();
            this.kuid = in.readLong();
            this.kuName = in.readString();
            this.speedlevel = in.readInt();
            this.dis = in.readInt();
        }

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public long getSpeed() {
            return speed;
        }

        public void setSpeed(long speed) {
            this.speed = speed;
        }

        public double getHigh() {
            return high;
        }

        public void setHigh(double high) {
            this.high = high;
        }

        public int getDirection() {
            return direction;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public long getRoaduid() {
            return roaduid;
        }

        public void setRoaduid(long roaduid) {
            this.roaduid = roaduid;
        }

        public int getSrc() {
            return src;
        }

        public void setSrc(int src) {
            this.src = src;
        }

        public int getCartype() {
            return cartype;
        }

        public void setCartype(int cartype) {
            this.cartype = cartype;
        }

        public int getRemark() {
            return remark;
        }

        public void setRemark(int remark) {
            this.remark = remark;
        }

        public long getDuid() {
            return duid;
        }

        public void setDuid(long duid) {
            this.duid = duid;
        }

        public long getKuid() {
            return kuid;
        }

        public void setKuid(long kuid) {
            this.kuid = kuid;
        }

        public String getKuName() {
            return kuName;
        }

        public void setKuName(String kuName) {
            this.kuName = kuName;
        }

        public int getSpeedlevel() {
            return speedlevel;
        }

        public void setSpeedlevel(int speedlevel) {
            this.speedlevel = speedlevel;
        }

        public int getDis() {
            return dis;
        }

        public void setDis(int dis) {
            this.dis = dis;
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Types and order must match the Parcel constructor field for field, so a new field has to
         * be added to both methods at the same position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.x);
            dest.writeInt(this.y);
            dest.writeLong(this.time);
            dest.writeLong(this.speed);
            dest.writeDouble(this.high);
            dest.writeInt(this.direction);
            dest.writeLong(this.roaduid);
            dest.writeInt(this.src);
            dest.writeInt(this.cartype);
            dest.writeInt(this.remark);
            dest.writeLong(this.duid);
            dest.writeLong(this.kuid);
            dest.writeString(kuName);
            dest.writeInt(this.speedlevel);
            dest.writeInt(this.dis);
        }
    }
}
