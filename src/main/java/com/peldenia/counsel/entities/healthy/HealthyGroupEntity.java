/*
 * Parcelable label of the health content that also serves as the base of SecondLabelEntity. It
 * writes rowid, title and code in that order, and the subclass appends its own fields after these,
 * so the order here fixes the parcel layout of both classes. rowid and code can be set, while
 * title can only be read.
 */
package com.peldenia.counsel.entities.healthy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A first-level label of the health content: its row id, title and the category code of its list.
 */
public class HealthyGroupEntity implements Parcelable {
    private String rowid;
    private String title;
    private String code;

    public HealthyGroupEntity() {
    }

    public String getRowid() {
        return rowid;
    }

    public void setRowid(String rowid) {
        this.rowid = rowid;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Protected so SecondLabelEntity can call it through super before reading its own fields.
     */
    protected HealthyGroupEntity(Parcel in) {
        rowid = in.readString();
        title = in.readString();
        code = in.readString();
    }

    /**
     * The subclass overrides this method and calls it first, so changing the order here breaks
     * both CREATORs.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rowid);
        dest.writeString(title);
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HealthyGroupEntity> CREATOR = new Creator<HealthyGroupEntity>() {
        @Override
        public HealthyGroupEntity createFromParcel(Parcel source) {
            return new HealthyGroupEntity(source);
        }

        @Override
        public HealthyGroupEntity[] newArray(int size) {
            return new HealthyGroupEntity[size];
        }
    };
}
