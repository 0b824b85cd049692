/*
 * Bundles a UserBo, a SmartDeviceBo and an isUser flag into one Parcelable. Both nested objects
 * are written with writeParcelable and the flag as a single byte.
 */
package com.calnovia.ehome.zlocation.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnovia.ehome.entity.UserBo;

public class SmartDeviceManagerBo implements Parcelable {

    public UserBo userbo;
    public SmartDeviceBo smartDeviceBo;
    public boolean isUser;

    public SmartDeviceManagerBo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.userbo, flags);
        dest.writeParcelable(this.smartDeviceBo, flags);
        // Written last, so it must also be read last, after both nested objects.
        dest.writeByte(this.isUser ? (byte) 1 : (byte) 0);
    }

    protected SmartDeviceManagerBo(Parcel in) {
        // Each nested read uses its own class's loader so that class's CREATOR can be found.
        // Either object comes back null if null was written.
        this.userbo = in.readParcelable(UserBo.class.getClassLoader());
        this.smartDeviceBo = in.readParcelable(SmartDeviceBo.class.getClassLoader());
        this.isUser = in.readByte() != 0;
    }

    public static final Creator<SmartDeviceManagerBo> CREATOR = new Creator<SmartDeviceManagerBo>() {
        @Override
        public SmartDeviceManagerBo createFromParcel(Parcel source) {
            return new SmartDeviceManagerBo(source);
        }

        @Override
        public SmartDeviceManagerBo[] newArray(int size) {
            return new SmartDeviceManagerBo[size];
        }
    };
}
