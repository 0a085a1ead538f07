// Stand-in for the maker's live library: a Live together with the list row it came from, so a
// screen's result can update that row.
package com.leley.live.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveWithPosition extends Live implements Parcelable {
    private int position = -1;

    public LiveWithPosition(Live live) {
        copy(live);
    }

    protected LiveWithPosition(Parcel in) {
        super(in);
        position = in.readInt();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeLive(dest);
        dest.writeInt(position);
    }

    public static final Creator<LiveWithPosition> CREATOR = new Creator<LiveWithPosition>() {
        @Override
        public LiveWithPosition createFromParcel(Parcel in) {
            return new LiveWithPosition(in);
        }

        @Override
        public LiveWithPosition[] newArray(int size) {
            return new LiveWithPosition[size];
        }
    };
}
