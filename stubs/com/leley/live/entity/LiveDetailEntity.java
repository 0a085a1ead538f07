// Stand-in for the maker's live library: the detail of one live broadcast, as the live service
// returns it; its fields are those of Live.
package com.leley.live.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveDetailEntity extends Live implements Parcelable {

    public LiveDetailEntity() {
    }

    protected LiveDetailEntity(Parcel in) {
        super(in);
    }

    /** The user has not signed up for this live yet (sign-up status 11). */
    public boolean isLiveNotSignUp() {
        return getSignUpStatus() == 11;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeLive(dest);
    }

    public static final Creator<LiveDetailEntity> CREATOR = new Creator<LiveDetailEntity>() {
        @Override
        public LiveDetailEntity createFromParcel(Parcel in) {
            return new LiveDetailEntity(in);
        }

        @Override
        public LiveDetailEntity[] newArray(int size) {
            return new LiveDetailEntity[size];
        }
    };
}
