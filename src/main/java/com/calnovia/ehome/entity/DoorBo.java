/*
 * Describes one door key: identifiers, open type and credentials, Bluetooth name and signal, an
 * image, and flags for video and control. equals and hashCode cover fifteen fields, every field
 * except isChecked, so the selection flag never affects equality. The parcel format is a shorter
 * list: image, name, doorId, isOpen, type, code, openType, pwd, bluetoothName, signalInt,
 * sceneType, isVideo and controlDoor, read back by the Parcel constructor in that same order.
 */
package com.calnovia.ehome.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Objects;

/**
 *
 * 钥匙信息Bo
 */
public class DoorBo implements Parcelable {

    /**
     * A nested Parcelable that may be null; equality defers to ImgBo's own equals.
     */
    public ImgBo image = null;
    public String name;
    public String doorId;
    public String isOpen;
    public String type;
    public String code;
    public String openType;
    public String pwd;
    public String bluetoothName;
    public String signalInt;
    public String sceneType;
    /**
     * Selection state only; it is left out of equals, hashCode and the parcel.
     */
    public boolean isChecked;//用于单选
	public String isVideo;
    public String errorCode;
    public String controlDoor;
    public String deviceListStr;

    public DoorBo() {
    }

    public void setDeviceListStr(String deviceListStr) {
        this.deviceListStr = deviceListStr;
    }

    /**
     * Compares openType with the string "4"; null gives false.
     */
    public boolean isOpenTypeFour() {
        return openType != null && openType.equals("4");
    }

    /**
     * Compares openType with the string "3"; null gives false.
     */
    public boolean isOpenTypeThree() {
        return openType != null && openType.equals("3");
    }

    /**
     * Null or empty controlDoor gives false; otherwise true only for exactly "1".
     */
    public boolean isControllable() {
        return !TextUtils.isEmpty(controlDoor) && controlDoor.equals("1");
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Returns false at the first mismatching field and requires the exact DoorBo class. Example:
     * two doors with the same doorId but different pwd are not equal, so a changed password makes
     * a distinct key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DoorBo.class != o.getClass()) return false;//判断对应类型
        DoorBo o1 = (DoorBo) o;
        //传入两个比较对象，判断
        return !Objects.equals(image, o1.image) ? false :
                !Objects.equals(name, o1.name) ? false :
                        !Objects.equals(doorId, o1.doorId) ? false :
                                !Objects.equals(isOpen, o1.isOpen) ? false :
                                        !Objects.equals(type, o1.type) ? false :
                                                !Objects.equals(code, o1.code) ? false :
                                                        !Objects.equals(openType, o1.openType) ? false :
                                                                !Objects.equals(pwd, o1.pwd) ? false :
                                                                        !Objects.equals(bluetoothName, o1.bluetoothName)? false:
                                                                                !Objects.equals(signalInt, o1.signalInt) ? false:
                                                                                        !Objects.equals(isVideo, o1.isVideo) ? false:
                                                                                                !Objects.equals(errorCode, o1.errorCode) ? false:
                                                                                                        !Objects.equals(deviceListStr, o1.deviceListStr) ? false:
                                                                                                                !Objects.equals(sceneType, o1.sceneType) ? false:
                                                                                                                        Objects.equals(controlDoor, o1.controlDoor);
    }

    /**
     * Hashes the same fifteen fields equals compares; keep both lists in step when adding a field.
     */
    @Override
    public int hashCode() {
        return Objects.hash(image, name, doorId, isOpen, type, code, openType, pwd, bluetoothName,
                signalInt, isVideo, errorCode, deviceListStr, sceneType, controlDoor);
    }

    /**
     * Prints image through sceneType only; isVideo, errorCode, controlDoor, deviceListStr and
     * isChecked do not appear.
     */
    @Override
    public String toString() {
        return "DoorBo{" +
                "image=" + image +
                ", name='" + name + '\'' +
                ", doorId='" + doorId + '\'' +
                ", isOpen='" + isOpen + '\'' +
                ", type='" + type + '\'' +
                ", code='" + code + '\'' +
                ", openType='" + openType + '\'' +
                ", pwd='" + pwd + '\'' +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", signalInt='" + signalInt + '\'' +
                ", sceneType='" + sceneType + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name with the object, which is why the reader passes
        // ImgBo's class loader.
        dest.writeParcelable(this.image, flags);
        dest.writeString(this.name);
        dest.writeString(this.doorId);
        dest.writeString(this.isOpen);
        dest.writeString(this.type);
        dest.writeString(this.code);
        dest.writeString(this.openType);
        dest.writeString(this.pwd);
        dest.writeString(this.bluetoothName);
        dest.writeString(this.signalInt);
        dest.writeString(this.sceneType);
        dest.writeString(this.isVideo);
        dest.writeString(this.controlDoor);
    }

    /**
     * Reads in writeToParcel's order; fields that are not written keep their defaults of null or
     * false.
     */
    protected DoorBo(Parcel in) {
        this.image = in.readParcelable(ImgBo.class.getClassLoader());
        this.name = in.readString();
        this.doorId = in.readString();
        this.isOpen = in.readString();
        this.type = in.readString();
        this.code = in.readString();
        this.openType = in.readString();
        this.pwd = in.readString();
        this.bluetoothName = in.readString();
        this.signalInt = in.readString();
        this.sceneType = in.readString();
		this.isVideo = in.readString();
        this.controlDoor = in.readString();
    }

    /**
     * Android looks up this static field to rebuild DoorBo instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<DoorBo> CREATOR = new Parcelable.Creator<DoorBo>() {
        @Override
        public DoorBo createFromParcel(Parcel source) {
            return new DoorBo(source);
        }

        @Override
        public DoorBo[] newArray(int size) {
            return new DoorBo[size];
        }
    };
}
