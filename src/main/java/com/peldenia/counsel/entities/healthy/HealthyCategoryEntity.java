/*
 * Describes one health tab and travels between Android components as a Parcelable, writing type as
 * an int and then name. Callers read type to choose the page, and values outside the listed ones
 * are not checked here.
 */
package com.peldenia.counsel.entities.healthy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tab of the health page. type picks the page: -1 home, 0 lives, 1 and 3 articles.
 */
public class HealthyCategoryEntity implements Parcelable {
    /**
     * An int that defaults to 0 when unset, which the class comment maps to the lives page, so an
     * unfilled entity still selects a real page.
     */
    private int type;
    private String name;

    public HealthyCategoryEntity() {
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Must read the int and then the string, mirroring writeToParcel.
     */
    protected HealthyCategoryEntity(Parcel in) {
        type = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HealthyCategoryEntity> CREATOR = new Creator<HealthyCategoryEntity>() {
        @Override
        public HealthyCategoryEntity createFromParcel(Parcel source) {
            return new HealthyCategoryEntity(source);
        }

        @Override
        public HealthyCategoryEntity[] newArray(int size) {
            return new HealthyCategoryEntity[size];
        }
    };
}
