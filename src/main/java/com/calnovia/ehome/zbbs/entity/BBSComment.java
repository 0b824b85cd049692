/*
 * Holds one comment on a post: its text and images, the author's avatar, praise state, the user it
 * replies to, and a nested list of replies of the same type. It travels between Android components
 * as a Parcelable. A Parcel is read by position, so writeToParcel and the Parcel constructor must
 * handle the fields in exactly the same order, and CREATOR connects them.
 */
package com.calnovia.ehome.zbbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnovia.ehome.entity.ImgBo;

import java.util.List;

/**
 * 帖子详情评论
 *
 */
public class BBSComment implements Parcelable {
    public /* content */ String content;
    public /* imgs */ List<ImgBo> imgs;

    public /* headImg */ ImgBo headImg;

    public /* id */ String id;

    public /* addTime */ String addTime;

    public /* nickName */ String nickName;

    public /* praiseNum */ int praiseNum;

    public /* floor */ String floor;

    public /* userId */ String userId;

    public boolean isPraise = false;
    public int sex;

    public /* dissCount */ String dissCount;
    public /* toNickName */ String toNickName;
    public /* toUserId */ String toUserId;
    /**
     * Nested replies are themselves BBSComment objects. The whole reply tree is therefore written
     * recursively by writeTypedList and rebuilt through CREATOR.
     */
    public /* dissList */ List<BBSComment> dissList;

    public boolean iscmcm;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeTypedList(this.imgs);
        dest.writeParcelable(this.headImg, flags);
        dest.writeString(this.id);
        dest.writeString(this.addTime);
        dest.writeString(this.nickName);
        dest.writeInt(this.praiseNum);
        dest.writeString(this.floor);
        dest.writeString(this.userId);
        // Booleans are stored as one byte, 1 or 0. The constructor treats any non-zero byte as
        // true.
        dest.writeByte(this.isPraise ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sex);
        dest.writeString(this.dissCount);
        dest.writeString(this.toNickName);
        dest.writeString(this.toUserId);
        dest.writeTypedList(this.dissList);
        dest.writeByte(this.iscmcm ? (byte) 1 : (byte) 0);
    }

    public BBSComment() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. A new field must go in the same
     * position in both methods, or every later field is read from the wrong slot.
     */
    protected BBSComment(Parcel in) {
        this.content = in.readString();
        this.imgs = in.createTypedArrayList(ImgBo.CREATOR);
        this.headImg = in.readParcelable(ImgBo.class.getClassLoader());
        this.id = in.readString();
        this.addTime = in.readString();
        this.nickName = in.readString();
        this.praiseNum = in.readInt();
        this.floor = in.readString();
        this.userId = in.readString();
        this.isPraise = in.readByte() != 0;
        this.sex = in.readInt();
        this.dissCount = in.readString();
        this.toNickName = in.readString();
        this.toUserId = in.readString();
        this.dissList = in.createTypedArrayList(BBSComment.CREATOR);
        this.iscmcm = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BBSComment> CREATOR = new Parcelable.Creator<BBSComment>() {
        @Override
        public BBSComment createFromParcel(Parcel source) {
            return new BBSComment(source);
        }

        @Override
        public BBSComment[] newArray(int size) {
            return new BBSComment[size];
        }
    };
}
