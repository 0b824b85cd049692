package com.calnovia.ehome.entity;

import android.os.Parcel;

import com.calnovia.ehome.zcommunityservices.model.CommunityServiceBo;

/**
 * A banner or notice: the fields of CommunityServiceBo, the WeChat mini program it opens (appId,
 * xcxLink), and where it stands in a list (isTop, isEnd).
 */
public class BannerBo extends CommunityServiceBo {
    public String appId;
    public String xcxLink;
    public boolean isTop;
    public boolean isEnd;

    public BannerBo() {
    }

    protected BannerBo(Parcel in) {
        super(in);
        appId = in.readString();
        xcxLink = in.readString();
        isTop = in.readByte() != 0;
        isEnd = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(appId);
        dest.writeString(xcxLink);
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeByte((byte) (isEnd ? 1 : 0));
    }

    public static final Creator<BannerBo> CREATOR = new Creator<BannerBo>() {
        @Override
        public BannerBo createFromParcel(Parcel source) {
            return new BannerBo(source);
        }

        @Override
        public BannerBo[] newArray(int size) {
            return new BannerBo[size];
        }
    };
}
