/*
 * A repair request record of ten strings and a list of image objects, sent between screens as a
 * Parcelable; the Parcel constructor reads back exactly what writeToParcel writes, in the same
 * order.
 */
package com.calnovia.ehome.zpropertyservices.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnovia.ehome.entity.ImgBo;

import java.util.List;

/**
 * A repair the user asked for: what, when, who serves it, its state and the photos of the work.
 */
public class PSRepairRecode implements Parcelable {
    public String id;
    public String addTime;
    public String category;
    public String content;
    public String serviceMobile;
    public String serviceTime;
    public String serviceUser;
    public String status;
    public String style;
    public String type;
    /**
     * Photos of the work; ImgBo must itself be Parcelable, since the list is written and read with
     * ImgBo.CREATOR.
     */
    public List<ImgBo> zjImageList;

    public PSRepairRecode() {
    }

    protected PSRepairRecode(Parcel in) {
        id = in.readString();
        addTime = in.readString();
        category = in.readString();
        content = in.readString();
        serviceMobile = in.readString();
        serviceTime = in.readString();
        serviceUser = in.readString();
        status = in.readString();
        style = in.readString();
        type = in.readString();
        // A null list is written as a marker and comes back as null, not an empty list, so readers
        // of zjImageList still need a null check.
        zjImageList = in.createTypedArrayList(ImgBo.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(addTime);
        dest.writeString(category);
        dest.writeString(content);
        dest.writeString(serviceMobile);
        dest.writeString(serviceTime);
        dest.writeString(serviceUser);
        dest.writeString(status);
        dest.writeString(style);
        dest.writeString(type);
        // Must stay last, matching the constructor's read order.
        dest.writeTypedList(zjImageList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the framework to rebuild records and record arrays from a Parcel.
     */
    public static final Creator<PSRepairRecode> CREATOR = new Creator<PSRepairRecode>() {
        @Override
        public PSRepairRecode createFromParcel(Parcel source) {
            return new PSRepairRecode(source);
        }

        @Override
        public PSRepairRecode[] newArray(int size) {
            return new PSRepairRecode[size];
        }
    };
}
