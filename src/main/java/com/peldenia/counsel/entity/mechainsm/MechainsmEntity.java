/*
 * Holds one institution both for list rows and for the detail page, and passes between Android
 * components as a Parcelable. Fields have getters only. The fifteen values are written and read in
 * one fixed order, with the team pictures as a string list and every other field as a single
 * string. Counts such as expertNum and specialtyNum are text, so callers must parse them before
 * any arithmetic.
 */
package com.peldenia.counsel.entity.mechainsm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An institution: the list row (picture, name, label, description, rowId) and the detail reply
 * (services offered, team pictures, contact, counts of visit and expert services, its leader).
 */
public class MechainsmEntity implements Parcelable {

    private String imgurl;
    private String mechanismname;
    private String label;
    private String description;
    private String rowId;
    private String majorgood;
    /**
     * Team picture entries that come back as an ArrayList after a parcel round trip.
     */
    private List<String> team;
    private String cellphone;
    private String address;
    /**
     * Both counts are strings, so an empty or non-numeric value makes Integer.parseInt throw in
     * any caller that parses it.
     */
    private String expertNum;
    private String specialtyNum;
    private String companyId;
    private String leaderName;
    private String leaderImg;
    private String leaderInfo;

    public String getImgurl() {
        return imgurl;
    }

    public String getMechanismname() {
        return mechanismname;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public String getRowId() {
        return rowId;
    }

    public String getMajorgood() {
        return majorgood;
    }

    public List<String> getTeam() {
        return team;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getAddress() {
        return address;
    }

    public String getExpertNum() {
        return expertNum;
    }

    public String getSpecialtyNum() {
        return specialtyNum;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public String getLeaderImg() {
        return leaderImg;
    }

    public String getLeaderInfo() {
        return leaderInfo;
    }

    /**
     * No file descriptors are written, so this returns 0.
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
        dest.writeString(this.imgurl);
        dest.writeString(this.mechanismname);
        dest.writeString(this.label);
        dest.writeString(this.description);
        dest.writeString(this.rowId);
        dest.writeString(this.majorgood);
        // writeStringList accepts a null list, and createStringArrayList then returns null, so
        // team can be null after a round trip.
        dest.writeStringList(this.team);
        dest.writeString(this.cellphone);
        dest.writeString(this.address);
        dest.writeString(this.expertNum);
        dest.writeString(this.specialtyNum);
        dest.writeString(this.companyId);
        dest.writeString(this.leaderName);
        dest.writeString(this.leaderImg);
        dest.writeString(this.leaderInfo);
    }

    /**
     * Must mirror writeToParcel one for one, with the team list as the seventh read. Shifting any
     * position, for example reading cellphone before team, makes every later string land in the
     * wrong field.
     */
    protected MechainsmEntity(Parcel in) {
        this.imgurl = in.readString();
        this.mechanismname = in.readString();
        this.label = in.readString();
        this.description = in.readString();
        this.rowId = in.readString();
        this.majorgood = in.readString();
        this.team = in.createStringArrayList();
        this.cellphone = in.readString();
        this.address = in.readString();
        this.expertNum = in.readString();
        this.specialtyNum = in.readString();
        this.companyId = in.readString();
        this.leaderName = in.readString();
        this.leaderImg = in.readString();
        this.leaderInfo = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances, and it delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<MechainsmEntity> CREATOR = new Parcelable.Creator<MechainsmEntity>() {
        @Override
        public MechainsmEntity createFromParcel(Parcel source) {
            return new MechainsmEntity(source);
        }

        @Override
        public MechainsmEntity[] newArray(int size) {
            return new MechainsmEntity[size];
        }
    };
}
