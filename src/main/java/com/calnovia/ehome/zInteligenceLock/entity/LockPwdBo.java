/*
 * Carries a lock password entry as seven strings through an Android Parcel: the code, the password
 * text, its start and end times, an id, and the user's name and mobile. writeToParcel and the
 * protected constructor move the fields in one fixed order. Parcelable.Creator rebuilds single
 * objects and arrays from a Parcel.
 */
package com.calnovia.ehome.zInteligenceLock.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LockPwdBo implements Parcelable{
    public String code;
    public String pwd;
    public String startTime;
    public String endTime;
    public String id;
    public String userName;
    public String userVillageMobile;
    public LockPwdBo(){}
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is code, pwd, startTime, endTime, id, userVillageMobile, userName, with
        // mobile before name. The constructor relies on exactly this sequence.
        dest.writeString(this.code);
        dest.writeString(this.pwd);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.id);
        dest.writeString(this.userVillageMobile);
        dest.writeString(this.userName);
    }
    /**
     * Strings are read back by position, not by key, so a field written out of step would be
     * filled with its neighbour's value.
     */
    protected LockPwdBo(Parcel in){
        this.code = in.readString();
        this.pwd = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.id = in.readString();
        this.userVillageMobile = in.readString();
        this.userName = in.readString();
    }
    /**
     * newArray only allocates slots, and each element stays null until it is filled.
     */
    public static final Parcelable.Creator<LockPwdBo> CREATOR = new Parcelable.Creator<LockPwdBo>() {
        @Override
        public LockPwdBo createFromParcel(Parcel source) {
            return new LockPwdBo(source);
        }

        @Override
        public LockPwdBo[] newArray(int size) {
            return new LockPwdBo[size];
        }
    };
}
