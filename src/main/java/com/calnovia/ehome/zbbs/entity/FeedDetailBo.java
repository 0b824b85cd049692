/*
 * Holds one row of a post detail screen: an int type plus a comment and a post. Either object may
 * be null. They are parcelled type first, then comment, then post, and the constructor must read
 * them in that order.
 */
package com.calnovia.ehome.zbbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 帖子详情数据
 */
public class FeedDetailBo implements Parcelable {
    public int type;
    public BBSComment comment;
    public BBSFeedItem feedItem;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeParcelable(this.comment, flags);
        dest.writeParcelable(this.feedItem, flags);
    }

    public FeedDetailBo() {
    }

    protected FeedDetailBo(Parcel in) {
        this.type = in.readInt();
        // Each nested object is read with its own class's loader, because writeParcelable stored
        // its class name.
        this.comment = in.readParcelable(BBSComment.class.getClassLoader());
        this.feedItem = in.readParcelable(BBSFeedItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FeedDetailBo> CREATOR = new Parcelable.Creator<FeedDetailBo>() {
        @Override
        public FeedDetailBo createFromParcel(Parcel source) {
            return new FeedDetailBo(source);
        }

        @Override
        public FeedDetailBo[] newArray(int size) {
            return new FeedDetailBo[size];
        }
    };
}
