/*
 * Carries a user's profile between Android components as a Parcelable: head image, identity and
 * contact strings, an image list, and lists of smart devices, locks and cars. Most strings start
 * as empty strings and valication starts as "1", but the Parcel constructor overwrites them with
 * whatever was written, so a null sent stays null. writeToParcel and the Parcel constructor must
 * follow the same order. In both, sex comes after email, which differs from the declaration order.
 */
package com.calnovia.ehome.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnovia.ehome.zInteligenceLock.entity.LockPwdBo;
import com.calnovia.ehome.zlocation.entity.SmartDeviceBo;
import com.calnovia.ehome.zpropertyservices.entity.CarBo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 用户信息基本的Bo类
 */
public class UserBo implements Parcelable {

	/** 头像 */
	public ImgBo headImage;
	/** 姓名 */
	public String name = "";
	/** 密码 */
	public String password = "";
	/** 昵称*/
	public String nickName = "";
	/** 电话 */
	public String mobile = "";
	/** 小区名字  */
	public String villageName = "";
	/** 楼栋单元  */
	public String building = "";
	/** 用户性别  */
	public String sex = "";
	/** qq  */
	public String qq = "";
	/** 邮箱 */
	public String email = "";
	/** 身份证号 */
	public String identity = "";
	/** 用户类型 */
	public String type = "";
	public String typeStr = "";
	public String userType = "";
	public List<ImgBo> zjImageList;
	/**
	 * The "1" default holds only for newly constructed instances.
	 */
	public String valication = "1";
	/** 是否会员 */
	public String isMemeber = "";
	/** 业主ID */
	public String id;
	/** 用户ID */
	public String userId;
	/**
	 * 物业类型
	 */
	public String villageType;
	public String isApply;
	public String isRemind;
	public String deposit;//押金
	/** 智能设备列表 */
	public List<SmartDeviceBo> locationList;
	/** 智能锁列表 */
	public List<LockPwdBo> lockList;
	/** 绑定车辆 */
	public List<CarBo> carList;


	public UserBo() {
	}

	/**
	 * The three lists are printed through their elements' own toString.
	 */
	@Override
	public String toString() {
		return "UserBo{" +
				"headImage=" + headImage +
				", name='" + name + '\'' +
				", password='" + password + '\'' +
				", nickName='" + nickName + '\'' +
				", mobile='" + mobile + '\'' +
				", villageName='" + villageName + '\'' +
				", building='" + building + '\'' +
				", sex='" + sex+ '\'' +
				", qq='" + qq + '\'' +
				", email='" + email + '\'' +
				", identity='" + identity + '\'' +
				", type='" + type + '\'' +
				", userType='" + userType + '\'' +
				", zjImageList=" + zjImageList +
				", valication='" + valication + '\'' +
				", isMemeber='" + isMemeber + '\'' +
				", userId='" + userId + '\'' +
				", locationList=" + locationList +
				", lockList=" + lockList +
				", carList=" + carList +
				'}';
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The image is written with its class name, so the reader supplies ImgBo's class loader.
		dest.writeParcelable(this.headImage, flags);
		dest.writeString(this.name);
		dest.writeString(this.password);
		dest.writeString(this.nickName);
		dest.writeString(this.mobile);
		dest.writeString(this.villageName);
		dest.writeString(this.building);
		dest.writeString(this.qq);
		dest.writeString(this.email);
		dest.writeString(this.sex);
		dest.writeString(this.identity);
		dest.writeString(this.type);
		dest.writeString(this.typeStr);
		dest.writeString(this.userType);
		// writeTypedList omits per-element class names, so the reader must use
		// createTypedArrayList with ImgBo.CREATOR rather than readList.
		dest.writeTypedList(this.zjImageList);
		dest.writeString(this.valication);
		dest.writeString(this.isMemeber);
		dest.writeString(this.id);
		dest.writeString(this.userId);
		dest.writeString(this.isApply);
		dest.writeString(this.isRemind);
		dest.writeString(this.deposit);
		// writeList tags each element with its type, so every element must be something Parcel can
		// write; the reader passes each element class's loader.
		dest.writeList(this.locationList);
		dest.writeList(this.lockList);
		dest.writeList(this.carList);
	}

	protected UserBo(Parcel in) {
		this.headImage = in.readParcelable(ImgBo.class.getClassLoader());
		this.name = in.readString();
		this.password = in.readString();
		this.nickName = in.readString();
		this.mobile = in.readString();
		this.villageName = in.readString();
		this.building = in.readString();
		this.qq = in.readString();
		this.email = in.readString();
		this.sex = in.readString();
		this.identity = in.readString();
		this.type = in.readString();
		this.typeStr = in.readString();
		this.userType = in.readString();
		// A null list written by writeTypedList comes back as null here.
		this.zjImageList = in.createTypedArrayList(ImgBo.CREATOR);
		this.valication = in.readString();
		this.isMemeber = in.readString();
		this.id = in.readString();
		this.userId = in.readString();
		this.isApply = in.readString();
		this.isRemind = in.readString();
		this.deposit = in.readString();
		// readList appends into an existing list, so each list is created first; a list that was
		// null on the writing side arrives empty, never null.
		locationList = new ArrayList<>();
		in.readList(locationList, SmartDeviceBo.class.getClassLoader());
		lockList = new ArrayList<>();
		in.readList(lockList, LockPwdBo.class.getClassLoader());
		carList = new ArrayList<>();
		in.readList(carList, CarBo.class.getClassLoader());
	}

	public static final Parcelable.Creator<UserBo> CREATOR = new Parcelable.Creator<UserBo>() {
		@Override
		public UserBo createFromParcel(Parcel source) {
			return new UserBo(source);
		}

		@Override
		public UserBo[] newArray(int size) {
			return new UserBo[size];
		}
	};
}
