/*
 * Describes a forum topic: name, description, icon, follow state and counts, all kept as strings
 * and parcelled as strings. isFollowed turns the text follow flag into a boolean. The Parcel
 * constructor reads the seven strings back in the order writeToParcel writes them.
 */
package com.calnovia.ehome.zbbs.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 话题
 *
 */
public class BBSTopic implements Parcelable {
    public /* 话题名字 */String name;
    public /* 话题内容 */String content;
    public /* 话题ID */String id;

    public /* 关注标记，"2" 为已关注 */String isFocused;
    public String icon;
    /**
     * Both counts are strings, so callers must parse them before doing any arithmetic.
     */
    public /* 关注人数 */String followNum;
    public /* 帖子数量 */String feedNum;

    /**
     * 是否已经关注此话题
     */
    public boolean isFollowed(){
        // Calling equals on the literal is null-safe: a topic with no flag returns false instead
        // of throwing. Any value other than exactly "2" also counts as not followed.
        return "2".equals(this.isFocused);
    }

    @Override
    public String toString() {
        return "BBSTopic{" +
                "name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", id='" + id + '\'' +
                ", isFocused='" + isFocused + '\'' +
                ", icon='" + icon + '\'' +
                ", followNum='" + followNum + '\'' +
                ", feedNum='" + feedNum + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.content);
        dest.writeString(this.id);
        dest.writeString(this.isFocused);
        dest.writeString(this.icon);
        dest.writeString(this.followNum);
        dest.writeString(this.feedNum);
    }

    public BBSTopic() {
    }

    /**
     * Reads the same seven fields in the same order that writeToParcel uses.
     */
    protected BBSTopic(Parcel in) {
        this.name = in.readString();
        this.content = in.readString();
        this.id = in.readString();
        this.isFocused = in.readString();
        this.icon = in.readString();
        this.followNum = in.readString();
        this.feedNum = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BBSTopic> CREATOR = new Parcelable.Creator<BBSTopic>() {
        @Override
        public BBSTopic createFromParcel(Parcel source) {
            return new BBSTopic(source);
        }

        @Override
        public BBSTopic[] newArray(int size) {
            return new BBSTopic[size];
        }
    };
}
