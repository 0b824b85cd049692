/*
 * Describes one smart device linked to a user: its type, ids, owner, phone, avatar and a lock
 * flag. It parcels these for Android components. writeToParcel puts type after userName rather
 * than in declaration order, and the Parcel constructor follows that write order. Any change must
 * therefore edit both methods in step.
 */
package com.calnovia.ehome.zlocation.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnovia.ehome.entity.ImgBo;

public class SmartDeviceBo implements Parcelable{

    /**
     * String constants for the type field. getType returns the raw string, so callers compare it
     * against these values.
     */
    public interface SmartDeviceType{
        String quqi = "1";
        String watch = "2";
        String yellowBracelet = "3";
    }

    public ImgBo headImage;
    public String mobile;
    public String name;
    public String type;//设备类型
    public String deviceId;//设备id
    public String id;
    public String entityName;
    public String userName;
    public String userId;
    public boolean isLock;//true:解锁 false:锁定

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.headImage, flags);
        dest.writeString(this.mobile);
        dest.writeString(this.name);
        dest.writeString(this.deviceId);
        dest.writeString(this.id);
        dest.writeString(this.entityName);
        dest.writeString(this.userName);
        dest.writeString(this.type);
        dest.writeString(this.userId);
        // The boolean travels as a single byte: 1 for true and 0 for false.
        dest.writeByte(this.isLock ? (byte) 1 : (byte) 0);
    }

    public SmartDeviceBo() {
    }

    protected SmartDeviceBo(Parcel in) {
        this.headImage = in.readParcelable(ImgBo.class.getClassLoader());
        this.mobile = in.readString();
        this.name = in.readString();
        this.deviceId = in.readString();
        this.id = in.readString();
        this.entityName = in.readString();
        this.userName = in.readString();
        this.type = in.readString();
        this.userId = in.readString();
        // Any nonzero byte reads as true, which matches the 1 written for true.
        this.isLock = in.readByte() != 0;
    }

    public static final Creator<SmartDeviceBo> CREATOR = new Creator<SmartDeviceBo>() {
        @Override
        public SmartDeviceBo createFromParcel(Parcel source) {
            return new SmartDeviceBo(source);
        }

        @Override
        public SmartDeviceBo[] newArray(int size) {
            return new SmartDeviceBo[size];
        }
    };
}
