/*
 * Carries a condition description, a list of image strings and an integer count, and can be
 * flattened into an Android Parcel and rebuilt from one. The parcel layout is a string, a string
 * list and an int, in that order, shared by writeToParcel and the protected constructor.
 */
package com.peldenia.counsel.entity.phone;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PhoneConditionDesc implements Parcelable {

    private String conditiondesc;
    private int networkcount;
    private List<String> images;

    public String getConditiondesc() {
        return conditiondesc;
    }

    public void setConditiondesc(String conditiondesc) {
        this.conditiondesc = conditiondesc;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getNetworkcount() {
        return networkcount;
    }

    public void setNetworkcount(int networkcount) {
        this.networkcount = networkcount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.conditiondesc);
        // A null images list is written as a length marker that createStringArrayList turns back
        // into null, so null survives the round trip.
        dest.writeStringList(this.images);
        dest.writeInt(this.networkcount);
    }

    public PhoneConditionDesc() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: string, string list, int. Moving the
     * writeInt before the list, for example, would make the list read consume the count.
     */
    protected PhoneConditionDesc(Parcel in) {
        this.conditiondesc = in.readString();
        this.images = in.createStringArrayList();
        this.networkcount = in.readInt();
    }

    public static final Parcelable.Creator<PhoneConditionDesc> CREATOR = new Parcelable.Creator<PhoneConditionDesc>() {
        @Override
        public PhoneConditionDesc createFromParcel(Parcel source) {
            return new PhoneConditionDesc(source);
        }

        @Override
        public PhoneConditionDesc[] newArray(int size) {
            return new PhoneConditionDesc[size];
        }
    };
}
