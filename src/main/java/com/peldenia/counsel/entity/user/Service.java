/*
 * Carries one lawyer service between screens as a Parcelable. Five strings and a boolean go out
 * through writeToParcel and come back, in the same order, through the Parcel constructor reached
 * by CREATOR. The class has getters only and no setters.
 */
package com.peldenia.counsel.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One service a lawyer offers (code such as "specialty", "call"), with its rid, texts and whether the
 * clinic is free.
 */
public class Service implements Parcelable {

    private String code;
    private String rid;
    private String name;
    private String description;
    private String pricedesc;
    private boolean freeClinics;

    public String getCode() {
        return code;
    }

    public String getRid() {
        return rid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPricedesc() {
        return pricedesc;
    }

    public boolean isFreeClinics() {
        return freeClinics;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same field order as the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeString(this.rid);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.pricedesc);
        // The flag is sent as one byte, 1 for true and 0 for false.
        dest.writeByte(this.freeClinics ? (byte) 1 : (byte) 0);
    }

    protected Service(Parcel in) {
        this.code = in.readString();
        this.rid = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.pricedesc = in.readString();
        // Any nonzero byte reads as true, so the 1 written comes back as true and the 0 as false.
        // This must stay the last read, because the byte is the last thing written.
        this.freeClinics = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Service> CREATOR = new Parcelable.Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel source) {
            return new Service(source);
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };
}
