/*
 * Carries a lock's name and code through an Android Parcel so it can travel in an Intent or
 * Bundle; the Parcel constructor rebuilds the object by reading the strings in the same order
 * writeToParcel writes them.
 */
package com.calnovia.ehome.zInteligenceLock.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LockBo implements Parcelable{
    public String name;
    public String code;
    public LockBo(){}
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes code before name; the Parcel constructor must read in this same order, or the two
        // fields come back swapped.
        dest.writeString(this.code);
        dest.writeString(this.name);
    }
    protected LockBo(Parcel in){
        this.code = in.readString();
        this.name = in.readString();
    }
    public static final Creator<LockBo> CREATOR = new Creator<LockBo>() {
        @Override
        public LockBo createFromParcel(Parcel source) {
            return new LockBo(source);
        }

        @Override
        public LockBo[] newArray(int size) {
            return new LockBo[size];
        }
    };
}
