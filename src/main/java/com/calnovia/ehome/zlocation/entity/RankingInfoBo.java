/*
 * Groups a single ranking row with a list of rows and an int type, and parcels them together. The
 * list goes through the typed-list calls, so each element uses RankingBo's own parcel format.
 */
package com.calnovia.ehome.zlocation.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnovia.ehome.entity.ImgBo;

import java.util.List;

public class RankingInfoBo implements Parcelable{

    public int type;
    public RankingBo mRankingBo;
    public List<RankingBo> mList;

    public RankingInfoBo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeParcelable(this.mRankingBo, flags);
        // writeTypedList writes the size and then each element. createTypedArrayList reads them
        // back through RankingBo.CREATOR. A null list is written as -1 and restored as null.
        dest.writeTypedList(this.mList);
    }

    protected RankingInfoBo(Parcel in) {
        this.type = in.readInt();
        this.mRankingBo = in.readParcelable(ImgBo.class.getClassLoader());
        this.mList = in.createTypedArrayList(RankingBo.CREATOR);
    }

    public static final Parcelable.Creator<RankingInfoBo> CREATOR = new Parcelable.Creator<RankingInfoBo>() {
        @Override
        public RankingInfoBo createFromParcel(Parcel source) {
            return new RankingInfoBo(source);
        }

        @Override
        public RankingInfoBo[] newArray(int size) {
            return new RankingInfoBo[size];
        }
    };
}
