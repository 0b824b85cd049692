/*
 * Parcelable room summary of id, name, building name and unit name, written and read in that
 * order.
 */
package com.calnovia.ehome.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 房屋Bo
 */
public class RoomBo implements Parcelable {
	public String id;
	public String name;
	public String buildingName;
	public String unitName;


	public RoomBo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.buildingName);
		dest.writeString(this.unitName);
	}

	/**
	 * Reads in write order; because all four values are strings, a swapped read fails silently,
	 * for example putting the building name into unitName.
	 */
	protected RoomBo(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.buildingName = in.readString();
		this.unitName = in.readString();
	}

	public static final Parcelable.Creator<RoomBo> CREATOR = new Parcelable.Creator<RoomBo>() {
		@Override
		public RoomBo createFromParcel(Parcel source) {
			return new RoomBo(source);
		}

		@Override
		public RoomBo[] newArray(int size) {
			return new RoomBo[size];
		}
	};
}
