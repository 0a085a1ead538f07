// Stand-in for the maker's live library Video: one video of a label's list. time is its length in
// milliseconds; price "0" or empty means free, ispay "0" that the user need not pay.
package com.leley.live.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Video implements Parcelable {
    private int id;
    private String title;
    private String coverUrl;
    private String userName;
    private String degree;
    private String organization;
    private long time;
    private int viewCount;
    private String price;
    private String pricename;
    private String ispay;

    protected Video(Parcel in) {
        id = in.readInt();
        title = in.readString();
        coverUrl = in.readString();
        userName = in.readString();
        degree = in.readString();
        organization = in.readString();
        time = in.readLong();
        viewCount = in.readInt();
        price = in.readString();
        pricename = in.readString();
        ispay = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getDegree() {
        return degree;
    }

    public String getOrganization() {
        return organization;
    }

    public long getTime() {
        return time;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getPrice() {
        return price;
    }

    public String getPricename() {
        return pricename;
    }

    public String getIspay() {
        return ispay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(coverUrl);
        dest.writeString(userName);
        dest.writeString(degree);
        dest.writeString(organization);
        dest.writeLong(time);
        dest.writeInt(viewCount);
        dest.writeString(price);
        dest.writeString(pricename);
        dest.writeString(ispay);
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
