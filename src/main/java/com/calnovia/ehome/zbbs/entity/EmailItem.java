/*
 * Holds one entry from the user's message list: text, images, read state, the sender's name and
 * avatar, and the discussion it refers to. It is passed between components as a Parcelable.
 * MessageResponseCallback fills it from JSON. EmailFragment's click handlers use id to open the
 * post and discussId with sendUserNick to open the reply screen. The Parcel constructor reads
 * fields back in the order writeToParcel writes them.
 */
package com.calnovia.ehome.zbbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnovia.ehome.entity.ImgBo;

import java.util.List;

/**
 * 消息
 *
 */
public class EmailItem implements Parcelable {
    private static final String TAG = EmailItem.class.getSimpleName();
    public /*name*/String name;
    public /*content*/String content;
    public /*imageItems*/List<ImgBo> imageItems;
    public /*id*/String id;
    /**
     * messgaeTime and messageTime are separate fields. Each is filled from its own JSON key and
     * parcelled on its own.
     */
    public /*messgaeTime*/String messgaeTime;
    public /*isRead*/String isRead;
    public /*userId*/String userId;
    public /*messageMsg*/String messageMsg;
    public /*messageStyle*/String messageStyle;
    public /*messageTime*/String messageTime;
    public /*sendUserId*/String sendUserId;
    public /*sendUserNick*/String sendUserNick;
    public /*sendUserHead*/ImgBo sendUserHead;
    /**
     * Becomes the id of the BBSComment handed to the reply screen, so a reply targets this
     * discussion.
     */
    public /*discussId*/String discussId;

    @Override
    public String toString() {
        return "EmailItem{" +
                "content='" + content + '\'' +
                ", name='" + name + '\'' +
                ", imageItems=" + imageItems +
                ", id='" + id + '\'' +
                ", messgaeTime='" + messgaeTime + '\'' +
                ", isRead='" + isRead + '\'' +
                ", userId='" + userId + '\'' +
                ", messageMsg='" + messageMsg + '\'' +
                ", messageStyle='" + messageStyle + '\'' +
                ", messageTime='" + messageTime + '\'' +
                ", sendUserId='" + sendUserId + '\'' +
                ", sendUserNick='" + sendUserNick + '\'' +
                ", sendUserHead=" + sendUserHead +
                ", discussId='" + discussId + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.content);
        // A null image list is written as null and comes back as null. This happens when the JSON
        // had no imageItems key.
        dest.writeTypedList(this.imageItems);
        dest.writeString(this.id);
        dest.writeString(this.messgaeTime);
        dest.writeString(this.isRead);
        dest.writeString(this.userId);
        dest.writeString(this.messageMsg);
        dest.writeString(this.messageStyle);
        dest.writeString(this.messageTime);
        dest.writeString(this.sendUserId);
        dest.writeString(this.sendUserNick);
        // The sender avatar is parcelled with its class name and read back with ImgBo's class
        // loader.
        dest.writeParcelable(this.sendUserHead, flags);
        dest.writeString(this.discussId);
    }

    public EmailItem() {
    }

    /**
     * Mirrors writeToParcel exactly. Both messgaeTime and messageTime keep their own slots.
     */
    protected EmailItem(Parcel in) {
        this.name = in.readString();
        this.content = in.readString();
        this.imageItems = in.createTypedArrayList(ImgBo.CREATOR);
        this.id = in.readString();
        this.messgaeTime = in.readString();
        this.isRead = in.readString();
        this.userId = in.readString();
        this.messageMsg = in.readString();
        this.messageStyle = in.readString();
        this.messageTime = in.readString();
        this.sendUserId = in.readString();
        this.sendUserNick = in.readString();
        this.sendUserHead = in.readParcelable(ImgBo.class.getClassLoader());
        this.discussId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EmailItem> CREATOR = new Parcelable.Creator<EmailItem>() {
        @Override
        public EmailItem createFromParcel(Parcel source) {
            return new EmailItem(source);
        }

        @Override
        public EmailItem[] newArray(int size) {
            return new EmailItem[size];
        }
    };
}
