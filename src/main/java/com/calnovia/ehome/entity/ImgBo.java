/*
 * Carries one server image as two address strings and lets it travel in a Bundle or Intent as a
 * Parcelable, or be kept through Java serialization.
 */
package com.calnovia.ehome.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An image of the server: its original and its compressed address.
 */
public class ImgBo implements Parcelable, Serializable {
    public String originalImage;
    public String compressImage;

    public ImgBo() {
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them; swapping either pair
     * would put each address into the other field.
     */
    protected ImgBo(Parcel in) {
        originalImage = in.readString();
        compressImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalImage);
        dest.writeString(compressImage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable framework looks this field up to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<ImgBo> CREATOR = new Creator<ImgBo>() {
        @Override
        public ImgBo createFromParcel(Parcel source) {
            return new ImgBo(source);
        }

        @Override
        public ImgBo[] newArray(int size) {
            return new ImgBo[size];
        }
    };
}
