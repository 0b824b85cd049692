/*
 * Parcelable app version info: name, version, size, download url, release notes and a force flag.
 * Both parcel methods use the order name, version, downUrl, size, content, isForce, which differs
 * from the declaration order.
 */
package com.calnovia.ehome.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionBo implements Parcelable {

	public String name;
	public String version;
	public String size;
	public String downUrl;
	public String content;
	/** 是否需要强制更新  1： 强制更新*/
	public String isForce;

	public VersionBo(){}

	/**
	 * True only when isForce is exactly "1"; null or any other value gives false.
	 */
	public boolean isForceUpdate() {
		return "1".equals(isForce);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.version);
		dest.writeString(this.downUrl);
		dest.writeString(this.size);
		dest.writeString(this.content);
		dest.writeString(this.isForce);
	}

	protected VersionBo(Parcel in) {
		this.name = in.readString();
		this.version = in.readString();
		this.downUrl = in.readString();
		this.size = in.readString();
		this.content = in.readString();
		this.isForce = in.readString();
	}

	public static final Parcelable.Creator<VersionBo> CREATOR = new Parcelable.Creator<VersionBo>() {
		@Override
		public VersionBo createFromParcel(Parcel source) {
			return new VersionBo(source);
		}

		@Override
		public VersionBo[] newArray(int size) {
			return new VersionBo[size];
		}
	};
}
