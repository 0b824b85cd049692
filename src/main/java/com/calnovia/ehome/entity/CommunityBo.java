/*
 * Carries a community's details between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the values in exactly the same order, name first and openPosition
 * last, because a Parcel is read by position. CREATOR is the hook the framework uses to rebuild
 * instances. Fields are public and mutable, and isSelected travels as a single byte.
 */
package com.calnovia.ehome.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CommunityBo implements Parcelable {
	public String villageName;
	public String villageId; //id
	public String address; //address
	public String type;
	public String city;
	public String flag;
	public String mobile; //电话
	public String isNeedCardImg;
	public String isIdentityCode;
	public boolean isSelected= false;
	public String building;
	public String templetType;
	/** 风格类型：defaultStyle（默认风格） */
	public String templetStyle = "defaultStyle";
	public String communityIntroUrl;
	public String intercomType;
	// 物业类型
	public String villageType;
	public String isDeposit;
	public String deposit; // 押金
	public String isReal;
	/** 是否领红包 */
	public String loadRed;
	public String openPosition;
	/**
	 * Private with no accessor here; it is set only when reading from a Parcel and is the first
	 * value written.
	 */
	private String name;

	public CommunityBo(){}

	@Override
	public String toString() {
		return "CommunityBo{" +
				"name='" + name + '\'' +
				"villageName='" + villageName + '\'' +
				", villageId='" + villageId + '\'' +
				", address='" + address + '\'' +
				", type='" + type + '\'' +
				", city='" + city + '\'' +
				", flag='" + flag + '\'' +
				", mobile='" + mobile + '\'' +
				", isNeedCardImg='" + isNeedCardImg + '\'' +
				", isIdentityCode='" + isIdentityCode + '\'' +
				", isSelected=" + isSelected +
				", building='" + building + '\'' +
				", templetType='" +templetType + '\'' +
				", templetStyle='" +templetStyle + '\'' +
				", communityIntroUrl='" +communityIntroUrl + '\'' +
				'}';
	}



	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.name);
		dest.writeString(this.villageName);
		dest.writeString(this.villageId);
		dest.writeString(this.address);
		dest.writeString(this.type);
		dest.writeString(this.city);
		dest.writeString(this.flag);
		dest.writeString(this.mobile);
		dest.writeString(this.isNeedCardImg);
		dest.writeString(this.isIdentityCode);
		// Packs the boolean as one byte, 1 for true and 0 for false; the reader treats any nonzero
		// byte as true.
		dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
		dest.writeString(this.building);
		dest.writeString(this.templetType);
		dest.writeString(this.templetStyle);
		dest.writeString(this.communityIntroUrl);
		dest.writeString(this.intercomType);
		dest.writeString(this.villageType);
		dest.writeString(this.isDeposit);
		dest.writeString(this.deposit);
		dest.writeString(this.isReal);
		dest.writeString(this.loadRed);
        dest.writeString(this.openPosition);
	}

	/**
	 * Reads must mirror writeToParcel one for one. Example: if a string were written after city
	 * but not read here, flag would receive it and mobile would get flag's value, shifting every
	 * later field.
	 */
	protected CommunityBo(Parcel in) {
		this.name = in.readString();
		this.villageName = in.readString();
		this.villageId = in.readString();
		this.address = in.readString();
		this.type = in.readString();
		this.city = in.readString();
		this.flag = in.readString();
		this.mobile = in.readString();
		this.isNeedCardImg = in.readString();
		this.isIdentityCode = in.readString();
		this.isSelected = in.readByte() != 0;
		this.building = in.readString();
		this.templetType = in.readString();
		this.templetStyle = in.readString();
		this.communityIntroUrl = in.readString();
		this.intercomType = in.readString();
		this.villageType = in.readString();
		this.isDeposit = in.readString();
		this.deposit = in.readString();
		this.isReal = in.readString();
		this.loadRed = in.readString();
        this.openPosition = in.readString();
	}

	/**
	 * Android looks up this static field to unparcel the class; newArray allocates the typed array
	 * used for parceled arrays.
	 */
	public static final Parcelable.Creator<CommunityBo> CREATOR = new Parcelable.Creator<CommunityBo>() {
		@Override
		public CommunityBo createFromParcel(Parcel source) {
			return new CommunityBo(source);
		}

		@Override
		public CommunityBo[] newArray(int size) {
			return new CommunityBo[size];
		}
	};
}
