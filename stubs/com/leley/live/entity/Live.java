// Stand-in for the maker's live library Live: one live broadcast. pay: 0 free, 1 paid; status and
// signUpStatus use the service's codes (3 live, 4 ended, 10 signed up, 11 not signed up,
// 12 replay); times in milliseconds.
package com.leley.live.entity;

import android.os.Parcel;

public class Live extends BaseHealthyListEntity {
    private int id;
    private int pay;
    private int signUpStatus;
    private int status;
    private long startTime;
    private long endTime;
    private String price;
    private String priceName;
    private String statusName;
    private String title;
    private String coverUrl;
    private String userName;
    private String degree;
    private String organization;

    public Live() {
    }

    protected Live(Parcel in) {
        id = in.readInt();
        pay = in.readInt();
        signUpStatus = in.readInt();
        status = in.readInt();
        startTime = in.readLong();
        endTime = in.readLong();
        price = in.readString();
        priceName = in.readString();
        statusName = in.readString();
        title = in.readString();
        coverUrl = in.readString();
        userName = in.readString();
        degree = in.readString();
        organization = in.readString();
    }

    protected void writeLive(Parcel dest) {
        dest.writeInt(id);
        dest.writeInt(pay);
        dest.writeInt(signUpStatus);
        dest.writeInt(status);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeString(price);
        dest.writeString(priceName);
        dest.writeString(statusName);
        dest.writeString(title);
        dest.writeString(coverUrl);
        dest.writeString(userName);
        dest.writeString(degree);
        dest.writeString(organization);
    }

    /** Takes over every field of the other live. */
    public void copy(Live other) {
        id = other.id;
        pay = other.pay;
        signUpStatus = other.signUpStatus;
        status = other.status;
        startTime = other.startTime;
        endTime = other.endTime;
        price = other.price;
        priceName = other.priceName;
        statusName = other.statusName;
        title = other.title;
        coverUrl = other.coverUrl;
        userName = other.userName;
        degree = other.degree;
        organization = other.organization;
    }

    /** View type 0 of the health home list. */
    @Override
    public int getItemType() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public int getSignUpStatus() {
        return signUpStatus;
    }

    public void setSignUpStatus(int signUpStatus) {
        this.signUpStatus = signUpStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceName(String priceName) {
        this.priceName = priceName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }
}
