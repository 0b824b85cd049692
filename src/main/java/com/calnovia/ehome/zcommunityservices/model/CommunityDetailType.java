/*
 * Parcelable holder for a row type code, one BannerBo and a list of BannerBo, written to and read
 * from a Parcel.
 */
package com.calnovia.ehome.zcommunityservices.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnovia.ehome.entity.BannerBo;

import java.util.List;

public class CommunityDetailType implements Parcelable {

    public int type;
    public BannerBo bannerBo;
    public List<BannerBo> bannerList;

    public CommunityDetailType() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as type, single banner, then banner list; the Parcel constructor must
        // read them in exactly this order or every value after a mismatch shifts.
        dest.writeInt(this.type);
        dest.writeParcelable(this.bannerBo, flags);
        dest.writeTypedList(this.bannerList);
    }

    protected CommunityDetailType(Parcel in) {
        this.type = in.readInt();
        this.bannerBo = in.readParcelable(BannerBo.class.getClassLoader());
        // If the list was written as null, createTypedArrayList returns null rather than an empty
        // list.
        this.bannerList = in.createTypedArrayList(BannerBo.CREATOR);
    }

    public static final Creator<CommunityDetailType> CREATOR = new Creator<CommunityDetailType>() {
        @Override
        public CommunityDetailType createFromParcel(Parcel source) {
            return new CommunityDetailType(source);
        }

        @Override
        public CommunityDetailType[] newArray(int size) {
            return new CommunityDetailType[size];
        }
    };
}
