/*
 * A fee record of thirteen string fields that crosses screens as a Parcelable: writeToParcel
 * writes each field and the Parcel constructor, reached through CREATOR, reads them back.
 */
package com.calnovia.ehome.zpropertyservices.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A fee to pay: what for, how much, for which months.
 */
public class PSPDetail implements Parcelable {
    public String id;
    public String name;
    public String mobile;
    public String carNo;
    public String content;
    public String payMonth;
    public String payType;
    /**
     * Price is kept as text, so callers parse it before any arithmetic.
     */
    public String price;
    public String status;
    public String type;
    public String userId;
    public String villageId;
    public String addTime;

    public PSPDetail() {
    }

    /**
     * The read order here must match writeToParcel field for field; the two lists are positional,
     * so a new field goes at the same place in both.
     */
    protected PSPDetail(Parcel in) {
        id = in.readString();
        name = in.readString();
        mobile = in.readString();
        carNo = in.readString();
        content = in.readString();
        payMonth = in.readString();
        payType = in.readString();
        price = in.readString();
        status = in.readString();
        type = in.readString();
        userId = in.readString();
        villageId = in.readString();
        addTime = in.readString();
    }

    /**
     * Writes the fields in declaration order; a null string is written as null and read back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(carNo);
        dest.writeString(content);
        dest.writeString(payMonth);
        dest.writeString(payType);
        dest.writeString(price);
        dest.writeString(status);
        dest.writeString(type);
        dest.writeString(userId);
        dest.writeString(villageId);
        dest.writeString(addTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the framework rebuild PSPDetail objects and arrays of them from a Parcel.
     */
    public static final Creator<PSPDetail> CREATOR = new Creator<PSPDetail>() {
        @Override
        public PSPDetail createFromParcel(Parcel source) {
            return new PSPDetail(source);
        }

        @Override
        public PSPDetail[] newArray(int size) {
            return new PSPDetail[size];
        }
    };
}
