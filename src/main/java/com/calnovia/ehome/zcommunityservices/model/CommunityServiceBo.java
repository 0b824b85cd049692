/*
 * Parcelable record of a community content item: display name, time strings, id, sort and status
 * values, click target data, a type string and an ImgBo image. Every field except the image is a
 * String that is written and read in one fixed order.
 */
package com.calnovia.ehome.zcommunityservices.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnovia.ehome.entity.ImgBo;

public class CommunityServiceBo implements Parcelable {

    public String name;
    public String startTime;
    public String id;
    public String clickContent;
    public String sort;
    public String status;
    public ImgBo imageUrl;
    public String clickUrl;
    public String clickType;
    public String type;
    public String endTime;
    public String addTime;

    public CommunityServiceBo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field by field,
        // because a Parcel stores values by position only.
        dest.writeString(this.name);
        dest.writeString(this.startTime);
        dest.writeString(this.id);
        dest.writeString(this.clickContent);
        dest.writeString(this.sort);
        dest.writeString(this.status);
        // The image is a nested Parcelable and may be null.
        dest.writeParcelable(this.imageUrl, flags);
        dest.writeString(this.clickUrl);
        dest.writeString(this.clickType);
        dest.writeString(this.type);
        dest.writeString(this.endTime);
        dest.writeString(this.addTime);
    }

    protected CommunityServiceBo(Parcel in) {
        this.name = in.readString();
        this.startTime = in.readString();
        this.id = in.readString();
        this.clickContent = in.readString();
        this.sort = in.readString();
        this.status = in.readString();
        // ImgBo's class loader is passed so the nested object's CREATOR can be found during
        // unmarshalling.
        this.imageUrl = in.readParcelable(ImgBo.class.getClassLoader());
        this.clickUrl = in.readString();
        this.clickType = in.readString();
        this.type = in.readString();
        this.endTime = in.readString();
        this.addTime = in.readString();
    }

    public static final Creator<CommunityServiceBo> CREATOR = new Creator<CommunityServiceBo>() {
        @Override
        public CommunityServiceBo createFromParcel(Parcel source) {
            return new CommunityServiceBo(source);
        }

        @Override
        public CommunityServiceBo[] newArray(int size) {
            return new CommunityServiceBo[size];
        }
    };
}
