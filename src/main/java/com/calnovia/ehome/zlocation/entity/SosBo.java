/*
 * Holds an alert code and type and turns the type into a user-facing message that names the device
 * wearer. It is also a Parcelable of two strings written and read in the same order.
 */
package com.calnovia.ehome.zlocation.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SosBo implements Parcelable{

    public String code;
    /**
     * fall-跌倒 sos-sos loc-越界 pwr-低电量
     */
    public String type;


    /**
     * Picks a message by exact, case-sensitive match on type and puts the given name in quotes
     * inside it. For example, type "pwr" with name "X" yields the low-battery text containing "X".
     * Any other type, including null or "FALL", returns an empty string rather than null.
     */
    public String getStr(String name){
        String result;
        if("fall".equals(type)){
            result = "智能设备穿戴者\""+name+"\"发出跌倒警报,请注意查看.";
        } else if("sos".equals(type)){
            result = "智能设备穿戴者\""+name+"\"发出sos警报,请注意查看.";
        } else if("loc".equals(type)){
            result = "智能设备穿戴者\""+name+"\"离开安全围栏,请注意查看.";
        } else if("pwr".equals(type)){
            result = "智能设备穿戴者\""+name+"\"电量不足,请及时充电.";
        } else {
            result = "";
        }

        return result;
    }

    public SosBo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.type);
    }

    protected SosBo(Parcel in) {
        this.code = in.readString();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<SosBo> CREATOR = new Parcelable.Creator<SosBo>() {
        @Override
        public SosBo createFromParcel(Parcel source) {
            return new SosBo(source);
        }

        @Override
        public SosBo[] newArray(int size) {
            return new SosBo[size];
        }
    };
}
