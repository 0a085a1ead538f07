/*
 * Holds one call record as three strings (talktime, price, starttime) and supports Parcel round
 * trips. writeToParcel and the protected constructor both use that same order, which is the whole
 * parcel layout.
 */
package com.peldenia.counsel.entity.phone;

import android.os.Parcel;
import android.os.Parcelable;

public class PhonerecordsBean implements Parcelable {

    private String talktime;
    private String price;
    private String starttime;

    public String getTalktime() {
        return talktime;
    }

    public void setTalktime(String talktime) {
        this.talktime = talktime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written raw; no parsing of time or price happens here, so any formatting is
        // left to whoever reads the getters.
        dest.writeString(this.talktime);
        dest.writeString(this.price);
        dest.writeString(this.starttime);
    }

    public PhonerecordsBean() {
    }

    /**
     * Reads in the order writeToParcel wrote; since all three fields are strings, a mismatch would
     * not fail but would silently swap values.
     */
    protected PhonerecordsBean(Parcel in) {
        this.talktime = in.readString();
        this.price = in.readString();
        this.starttime = in.readString();
    }

    public static final Parcelable.Creator<PhonerecordsBean> CREATOR = new Parcelable.Creator<PhonerecordsBean>() {
        @Override
        public PhonerecordsBean createFromParcel(Parcel source) {
            return new PhonerecordsBean(source);
        }

        @Override
        public PhonerecordsBean[] newArray(int size) {
            return new PhonerecordsBean[size];
        }
    };
}
