/*
 * Holds one family phone entry with an ordering value and an SOS flag. It is passed between
 * Android components as a Parcelable by writing and reading its six string fields in one fixed
 * order.
 */
package com.calnovia.ehome.zlocation.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FamilyPhoneBo implements Parcelable{

    public String code;
    public String phone;
    public String name;
    public String num;//排序
    public String statues;//0:普通 1:sos
    public String id;

    public FamilyPhoneBo() {
    }

    /**
     * Only the exact string "1" counts as SOS. A null, "0" or any other status returns false
     * rather than throwing.
     */
    public boolean isSos(){
        return "1".equals(statues);
    }

    /**
     * Writes "0" or "1", the two values isSos distinguishes, and replaces whatever status was
     * there.
     */
    public void setSos(boolean isSos){
        statues = isSos ? "1" : "0";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.phone);
        dest.writeString(this.name);
        dest.writeString(this.num);
        dest.writeString(this.statues);
        dest.writeString(this.id);
    }

    /**
     * Must read fields in the same order writeToParcel writes them, so adding or reordering a
     * field means changing both methods together.
     */
    protected FamilyPhoneBo(Parcel in) {
        this.code = in.readString();
        this.phone = in.readString();
        this.name = in.readString();
        this.num = in.readString();
        this.statues = in.readString();
        this.id = in.readString();
    }

    public static final Parcelable.Creator<FamilyPhoneBo> CREATOR = new Parcelable.Creator<FamilyPhoneBo>() {
        @Override
        public FamilyPhoneBo createFromParcel(Parcel source) {
            return new FamilyPhoneBo(source);
        }

        @Override
        public FamilyPhoneBo[] newArray(int size) {
            return new FamilyPhoneBo[size];
        }
    };
}
