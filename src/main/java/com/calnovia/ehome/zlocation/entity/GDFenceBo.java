/*
 * Carries the four string fields of a fence entry across Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.calnovia.ehome.zlocation.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GDFenceBo implements Parcelable{

    public String name;
    public String safeArea;
    public String flag;
    public String code;

    public GDFenceBo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.safeArea);
        dest.writeString(this.flag);
        dest.writeString(this.code);
    }

    /**
     * A string written as null reads back as null, so a partly filled object survives the round
     * trip unchanged.
     */
    protected GDFenceBo(Parcel in) {
        this.name = in.readString();
        this.safeArea = in.readString();
        this.flag = in.readString();
        this.code = in.readString();
    }

    public static final Parcelable.Creator<GDFenceBo> CREATOR = new Parcelable.Creator<GDFenceBo>() {
        @Override
        public GDFenceBo createFromParcel(Parcel source) {
            return new GDFenceBo(source);
        }

        @Override
        public GDFenceBo[] newArray(int size) {
            return new GDFenceBo[size];
        }
    };
}
