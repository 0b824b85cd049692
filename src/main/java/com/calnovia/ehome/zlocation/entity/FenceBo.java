/*
 * Holds a fence record: an id, names, descriptions, a centre point and a radius. It flattens into
 * a Parcel so it can be passed between Android components, and the constructor taking a Parcel
 * rebuilds it from the exact sequence writeToParcel produces.
 */
package com.calnovia.ehome.zlocation.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FenceBo implements Parcelable{

    public int fence_id;
    public String name;
    public String desc;
    public double latitude;
    public double longitude;
    public double radius;
    public String desc21;
    public String name2;
    public String desc3;

    public FenceBo() {
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int and doubles occupy fixed-size slots, so reading with the wrong type or in the
        // wrong order shifts every later field.
        dest.writeInt(this.fence_id);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.radius);
        dest.writeString(this.desc21);
        dest.writeString(this.name2);
        dest.writeString(this.desc3);
    }

    /**
     * Mirrors writeToParcel field by field: one int, two strings, three doubles, then three
     * strings.
     */
    protected FenceBo(Parcel in) {
        this.fence_id = in.readInt();
        this.name = in.readString();
        this.desc = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.radius = in.readDouble();
        this.desc21 = in.readString();
        this.name2 = in.readString();
        this.desc3 = in.readString();
    }

    public static final Parcelable.Creator<FenceBo> CREATOR = new Parcelable.Creator<FenceBo>() {
        @Override
        public FenceBo createFromParcel(Parcel source) {
            return new FenceBo(source);
        }

        @Override
        public FenceBo[] newArray(int size) {
            return new FenceBo[size];
        }
    };
}
