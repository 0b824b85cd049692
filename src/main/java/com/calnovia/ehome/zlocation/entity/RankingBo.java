/*
 * Holds one leaderboard row: rank, step count, time, distance, name, avatar and two phone numbers.
 * It parcels the row for passing between Android components. The avatar is a nested ImgBo written
 * with writeParcelable, so the ImgBo's own parcel format sits inside this one.
 */
package com.calnovia.ehome.zlocation.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnovia.ehome.entity.ImgBo;

public class RankingBo implements Parcelable{

    public int ranking;//排名
    public String step;//步数
    public String time;//时间
    public String name;//名字
    public String distance;//距离
    public ImgBo headImage;//头像
    public String moblile;//手机号
    public String userVillageMobile;//环信注册的手机号

    public RankingBo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ranking is the only int. Step, time and distance travel as strings exactly as set, with
        // no parsing.
        dest.writeInt(this.ranking);
        dest.writeString(this.step);
        dest.writeString(this.time);
        dest.writeString(this.name);
        dest.writeString(this.distance);
        // writeParcelable records the nested object's class name before its data, and a null
        // headImage is written and read back as null.
        dest.writeParcelable(this.headImage, flags);
        dest.writeString(this.moblile);
        dest.writeString(this.userVillageMobile);
    }

    protected RankingBo(Parcel in) {
        this.ranking = in.readInt();
        this.step = in.readString();
        this.time = in.readString();
        this.name = in.readString();
        this.distance = in.readString();
        // The class loader is needed to locate ImgBo's CREATOR while reading.
        this.headImage = in.readParcelable(ImgBo.class.getClassLoader());
        this.moblile = in.readString();
        this.userVillageMobile = in.readString();
    }

    public static final Parcelable.Creator<RankingBo> CREATOR = new Parcelable.Creator<RankingBo>() {
        @Override
        public RankingBo createFromParcel(Parcel source) {
            return new RankingBo(source);
        }

        @Override
        public RankingBo[] newArray(int size) {
            return new RankingBo[size];
        }
    };
}
