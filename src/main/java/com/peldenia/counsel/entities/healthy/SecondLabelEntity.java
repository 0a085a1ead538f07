/*
 * Extends HealthyGroupEntity with label and labelId, reusing the parent's parcel layout and
 * appending two strings to it.
 */
package com.peldenia.counsel.entities.healthy;

import android.os.Parcel;

/**
 * A second-level label: shown by its label text, its list is filtered by labelId.
 */
public class SecondLabelEntity extends HealthyGroupEntity {
    private String label;
    private String labelId;

    public SecondLabelEntity() {
    }

    public String getLabel() {
        return label;
    }

    public String getLabelId() {
        return labelId;
    }

    /**
     * Parent fields come first through super, then label and labelId, matching the order in
     * writeToParcel.
     */
    protected SecondLabelEntity(Parcel in) {
        super(in);
        label = in.readString();
        labelId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(label);
        dest.writeString(labelId);
    }

    /**
     * This CREATOR hides the parent's, so unparcelling as SecondLabelEntity yields the subclass
     * with all five fields.
     */
    public static final Creator<SecondLabelEntity> CREATOR = new Creator<SecondLabelEntity>() {
        @Override
        public SecondLabelEntity createFromParcel(Parcel source) {
            return new SecondLabelEntity(source);
        }

        @Override
        public SecondLabelEntity[] newArray(int size) {
            return new SecondLabelEntity[size];
        }
    };
}
