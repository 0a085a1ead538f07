/*
 * Parcelable pair of order status and re-evaluation flag. The public constructor builds it,
 * writeToParcel flattens both strings, and the Parcel constructor reached through CREATOR reads
 * them back in the same order.
 */
package com.peldenia.counsel.entity.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Order state handed back by the order detail screen, so the list can update its row.
 */
public class OrderDetail implements Parcelable {

    private String orderstatus;
    private String isrevaluation;

    public String getOrderstatus() {
        return orderstatus;
    }

    public String getIsrevaluation() {
        return isrevaluation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same field order as the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderstatus);
        dest.writeString(this.isrevaluation);
    }

    /**
     * Either argument may be null, since writeString and readString carry a null string through.
     */
    public OrderDetail(String orderstatus, String isrevaluation) {
        this.orderstatus = orderstatus;
        this.isrevaluation = isrevaluation;
    }

    /**
     * Reads orderstatus first and isrevaluation second, matching writeToParcel; swapping one side
     * alone would swap the two values on arrival.
     */
    protected OrderDetail(Parcel in) {
        this.orderstatus = in.readString();
        this.isrevaluation = in.readString();
    }

    public static final Parcelable.Creator<OrderDetail> CREATOR = new Parcelable.Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel source) {
            return new OrderDetail(source);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };
}
