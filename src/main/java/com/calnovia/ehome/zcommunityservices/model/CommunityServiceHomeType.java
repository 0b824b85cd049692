/*
 * One row of CommunityServiceActivity's list, passable through a Parcel. type picks the row kind:
 * 1 fills bannerList with the carousel images, 2 leaves both fields empty, and 3 sets bannerBo to
 * one item.
 */
package com.calnovia.ehome.zcommunityservices.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnovia.ehome.entity.BannerBo;

import java.util.List;

public class CommunityServiceHomeType implements Parcelable {

    public int type;
    public BannerBo bannerBo;
    public List<BannerBo> bannerList;

    public CommunityServiceHomeType() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as type, banner, list; the Parcel constructor reads them back in the same order.
        dest.writeInt(this.type);
        dest.writeParcelable(this.bannerBo, flags);
        dest.writeTypedList(this.bannerList);
    }

    protected CommunityServiceHomeType(Parcel in) {
        this.type = in.readInt();
        this.bannerBo = in.readParcelable(BannerBo.class.getClassLoader());
        this.bannerList = in.createTypedArrayList(BannerBo.CREATOR);
    }

    public static final Creator<CommunityServiceHomeType> CREATOR = new Creator<CommunityServiceHomeType>() {
        @Override
        public CommunityServiceHomeType createFromParcel(Parcel source) {
            return new CommunityServiceHomeType(source);
        }

        @Override
        public CommunityServiceHomeType[] newArray(int size) {
            return new CommunityServiceHomeType[size];
        }
    };
}
