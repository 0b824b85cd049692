/*
 * Holds one person's step record: time, step count, two phone numbers, name and an image string.
 * It parcels these as six strings for passing between Android components, and the Parcel
 * constructor reads them back in exactly the write order.
 */
package com.calnovia.ehome.zlocation.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StepBo implements Parcelable{

    public String time;
    public String step;
    public String moblile;
    public String userVillageMobile;
    public String name;
    /**
     * The image is a plain string here, unlike RankingBo, which nests an ImgBo object for its
     * avatar.
     */
    public String userImg;

    public StepBo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All six fields are strings, so a reorder here or in the constructor would not fail. The
        // values would instead land silently in the wrong fields.
        dest.writeString(this.time);
        dest.writeString(this.step);
        dest.writeString(this.moblile);
        dest.writeString(this.userVillageMobile);
        dest.writeString(this.name);
        dest.writeString(this.userImg);
    }

    protected StepBo(Parcel in) {
        this.time = in.readString();
        this.step = in.readString();
        this.moblile = in.readString();
        this.userVillageMobile = in.readString();
        this.name = in.readString();
        this.userImg = in.readString();
    }

    public static final Parcelable.Creator<StepBo> CREATOR = new Parcelable.Creator<StepBo>() {
        @Override
        public StepBo createFromParcel(Parcel source) {
            return new StepBo(source);
        }

        @Override
        public StepBo[] newArray(int size) {
            return new StepBo[size];
        }
    };
}
