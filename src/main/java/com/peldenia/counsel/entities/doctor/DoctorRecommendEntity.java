/*
 * Holds one recommended entry and crosses Android component boundaries as a Parcelable. Either rid
 * or teamid identifies it, and the class does not enforce which one is set. Writing and reading
 * walk the same six string fields in the same order, and CREATOR rebuilds instances through the
 * protected Parcel constructor.
 */
package com.peldenia.counsel.entities.doctor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recommended lawyer (rid) or team (teamid) on the home page.
 */
public class DoctorRecommendEntity implements Parcelable {
    private String rid;
    private String teamid;
    private String name;
    private String photo;
    private String dept;
    private String title;

    public DoctorRecommendEntity() {
    }

    public String getRid() {
        return rid;
    }

    public String getTeamid() {
        return teamid;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDept() {
        return dept;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A new field must be added
     * at the same position in both methods, or every later string lands in the wrong field.
     */
    protected DoctorRecommendEntity(Parcel in) {
        rid = in.readString();
        teamid = in.readString();
        name = in.readString();
        photo = in.readString();
        dept = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rid);
        dest.writeString(teamid);
        dest.writeString(name);
        dest.writeString(photo);
        dest.writeString(dept);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    /**
     * Android finds this static field by name when it unparcels the class, so it must keep the
     * name CREATOR.
     */
    public static final Creator<DoctorRecommendEntity> CREATOR = new Creator<DoctorRecommendEntity>() {
        @Override
        public DoctorRecommendEntity createFromParcel(Parcel source) {
            return new DoctorRecommendEntity(source);
        }

        @Override
        public DoctorRecommendEntity[] newArray(int size) {
            return new DoctorRecommendEntity[size];
        }
    };
}
