/*
 * Holds a car's id and plate text and carries them between screens as a Parcelable.
 */
package com.calnovia.ehome.zpropertyservices.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A car of the user's.
 */
public class CarBo implements Parcelable {
    public String id;
    public String carNo;

    public CarBo() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them, id then carNo; changing one order
     * without the other swaps or misreads values.
     */
    protected CarBo(Parcel in) {
        id = in.readString();
        carNo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(carNo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CarBo> CREATOR = new Creator<CarBo>() {
        @Override
        public CarBo createFromParcel(Parcel in) {
            return new CarBo(in);
        }

        @Override
        public CarBo[] newArray(int size) {
            return new CarBo[size];
        }
    };
}
