/*
 * A repair category with a name and a type string, passed between screens as a Parcelable, plus a
 * check that it is selectable.
 */
package com.calnovia.ehome.zpropertyservices.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A repair category.
 */
public class PSPReapir implements Parcelable {
    public String name;
    public String type;

    public PSPReapir() {
    }

    /**
     * Reads name then type, the order writeToParcel writes them.
     */
    protected PSPReapir(Parcel in) {
        name = in.readString();
        type = in.readString();
    }

    /** A category the user can choose: it has a name. */
    public boolean isValid() {
        // A null or empty name fails; a name of only spaces still passes, since isEmpty counts
        // characters.
        return name != null && !name.isEmpty();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PSPReapir> CREATOR = new Creator<PSPReapir>() {
        @Override
        public PSPReapir createFromParcel(Parcel in) {
            return new PSPReapir(in);
        }

        @Override
        public PSPReapir[] newArray(int size) {
            return new PSPReapir[size];
        }
    };
}
