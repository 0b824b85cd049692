/*
 * Holds one forum post as shown in a feed: title, text, images, author, topic, counts and the
 * per-user flags. It is passed between components as a Parcelable. The Parcel constructor mirrors
 * writeToParcel field for field, CREATOR lets Intent extras rebuild it, and toString prints every
 * field for logging. A caller may set only the id, so other fields can be null when it is
 * parcelled.
 */
package com.calnovia.ehome.zbbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnovia.ehome.entity.ImgBo;

import java.util.List;

/**
 * 帖子(feed)
 *
 */
public class BBSFeedItem implements Parcelable {
    public /* name */ String name;
    public /* content */ String content;
    public /* imgs */ List<ImgBo> imgs;
    public /* id */ String id;
    public /* addTime */ String addTime;
    public /* nickName */ String nickName;
    public /* userId */ String userId;
    public /* praiseNum */ int praiseNum;
    public /* discussNum */ int discussNum;
    public /* topicName */ String topicName;
    public /* headImage */ ImgBo headImage;
    /**
     * The three flags are plain strings and are parcelled as strings, not bytes. Callers therefore
     * compare them as text.
     */
    public /* isDiscuss */ String isDiscuss;
    public /* isPraise */ String isPraise;
    public /* isCollect */ String isCollect;

    @Override
    public String toString() {
        return "BBSFeedItem{" +
                "name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", imgs=" + imgs +
                ", id='" + id + '\'' +
                ", addTime='" + addTime + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userId='" + userId + '\'' +
                ", praiseNum=" + praiseNum +
                ", discussNum=" + discussNum +
                ", topicName='" + topicName + '\'' +
                ", headImage=" + headImage +
                ", isDiscuss='" + isDiscuss + '\'' +
                ", isPraise='" + isPraise + '\'' +
                ", isCollect='" + isCollect + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.content);
        // writeTypedList accepts a null list, and createTypedArrayList returns null for it. A post
        // with no image list comes back as null, not as an empty list.
        dest.writeTypedList(this.imgs);
        dest.writeString(this.id);
        dest.writeString(this.addTime);
        dest.writeString(this.nickName);
        dest.writeString(this.userId);
        dest.writeInt(this.praiseNum);
        dest.writeInt(this.discussNum);
        dest.writeString(this.topicName);
        // writeParcelable records the class name, so the reader passes ImgBo's class loader to
        // resolve it. A null avatar is written and read back as null.
        dest.writeParcelable(this.headImage, flags);
        dest.writeString(this.isDiscuss);
        dest.writeString(this.isPraise);
        dest.writeString(this.isCollect);
    }

    public BBSFeedItem() {
    }

    /**
     * Must keep the same order as writeToParcel. Reordering one side alone shifts every later
     * field.
     */
    protected BBSFeedItem(Parcel in) {
        this.name = in.readString();
        this.content = in.readString();
        this.imgs = in.createTypedArrayList(ImgBo.CREATOR);
        this.id = in.readString();
        this.addTime = in.readString();
        this.nickName = in.readString();
        this.userId = in.readString();
        this.praiseNum = in.readInt();
        this.discussNum = in.readInt();
        this.topicName = in.readString();
        this.headImage = in.readParcelable(ImgBo.class.getClassLoader());
        this.isDiscuss = in.readString();
        this.isPraise = in.readString();
        this.isCollect = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BBSFeedItem> CREATOR = new Parcelable.Creator<BBSFeedItem>() {
        @Override
        public BBSFeedItem createFromParcel(Parcel source) {
            return new BBSFeedItem(source);
        }

        @Override
        public BBSFeedItem[] newArray(int size) {
            return new BBSFeedItem[size];
        }
    };
}
