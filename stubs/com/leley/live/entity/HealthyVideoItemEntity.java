// Stand-in for the maker's live library: a video row of the health lists, with the list position
// it was opened from (-1 when unset) so the player's result can update that row.
package com.leley.live.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HealthyVideoItemEntity extends BaseHealthyListEntity implements Parcelable {
    private int position = -1;
    private String videoid;
    private String title;
    private String coverimgurl;
    private String watchnum;
    private String msgcount;

    public HealthyVideoItemEntity() {
    }

    protected HealthyVideoItemEntity(Parcel in) {
        position = in.readInt();
        videoid = in.readString();
        title = in.readString();
        coverimgurl = in.readString();
        watchnum = in.readString();
        msgcount = in.readString();
    }

    /** View type 1 of the health home list. */
    @Override
    public int getItemType() {
        return 1;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverimgurl() {
        return coverimgurl;
    }

    public String getWatchnum() {
        return watchnum;
    }

    public void setWatchnum(String watchnum) {
        this.watchnum = watchnum;
    }

    public String getMsgcount() {
        return msgcount;
    }

    public void setMsgcount(String msgcount) {
        this.msgcount = msgcount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeString(videoid);
        dest.writeString(title);
        dest.writeString(coverimgurl);
        dest.writeString(watchnum);
        dest.writeString(msgcount);
    }

    public static final Creator<HealthyVideoItemEntity> CREATOR = new Creator<HealthyVideoItemEntity>() {
        @Override
        public HealthyVideoItemEntity createFromParcel(Parcel in) {
            return new HealthyVideoItemEntity(in);
        }

        @Override
        public HealthyVideoItemEntity[] newArray(int size) {
            return new HealthyVideoItemEntity[size];
        }
    };
}
