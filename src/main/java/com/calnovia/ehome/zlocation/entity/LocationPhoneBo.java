/*
 * Pairs a phone number with a type flag and passes it across Android components as a Parcelable,
 * writing and reading the two strings in the same order.
 */
package com.calnovia.ehome.zlocation.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationPhoneBo implements Parcelable{

    public String phone;
    public String type;//0:普通 1:sos

    public LocationPhoneBo() {
    }

    /**
     * Uses the same rule as FamilyPhoneBo: only "1" is SOS, and a null type gives false instead of
     * an exception.
     */
    public boolean isSos(){
        return "1".equals(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.phone);
        dest.writeString(this.type);
    }

    protected LocationPhoneBo(Parcel in) {
        this.phone = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<LocationPhoneBo> CREATOR = new Parcelable.Creator<LocationPhoneBo>() {
        @Override
        public LocationPhoneBo createFromParcel(Parcel source) {
            return new LocationPhoneBo(source);
        }

        @Override
        public LocationPhoneBo[] newArray(int size) {
            return new LocationPhoneBo[size];
        }
    };
}
