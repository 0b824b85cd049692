/*
 * Carries one lock history record as four strings through an Android Parcel. writeToParcel writes
 * lockTime, userVillageMobile, userName and type in that order, and the protected constructor
 * reads them back in the same order. CREATOR is the hook the platform uses to rebuild instances
 * and arrays.
 */
package com.calnovia.ehome.zInteligenceLock.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LockHistoryBo implements Parcelable {
    public String type;
    public String lockTime;
    public String userName;
    public String userVillageMobile;
    public LockHistoryBo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is shared with the constructor below, so adding a field means appending it in
        // both places.
        dest.writeString(this.lockTime);
        dest.writeString(this.userVillageMobile);
        dest.writeString(this.userName);
        dest.writeString(this.type);
    }

    /**
     * Reads positionally, so each readString must match the write at the same position.
     */
    protected LockHistoryBo(Parcel in) {
        this.lockTime = in.readString();
        this.userVillageMobile = in.readString();
        this.userName = in.readString();
        this.type = in.readString();
    }

    /**
     * The platform finds this by its exact field name CREATOR when unparcelling.
     */
    public static final Creator<LockHistoryBo> CREATOR = new Creator<LockHistoryBo>() {
        @Override
        public LockHistoryBo createFromParcel(Parcel source) {
            return new LockHistoryBo(source);
        }

        @Override
        public LockHistoryBo[] newArray(int size) {
            return new LockHistoryBo[size];
        }
    };
}
