/*
 * Carries one conversation between screens as a Parcelable. writeToParcel flattens the ten fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order. The fields have getters only, so a received copy cannot be changed through this
 * class.
 */
package com.peldenia.counsel.entity.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One conversation of the message list, also handed to the quick-inquiry detail screen. doctorid "-1"
 * means no lawyer has taken it yet; lastmessage is the text of the latest message.
 */
public class Message implements Parcelable {

    private String catalogcode;
    /**
     * Sent with writeInt and read with readInt, so it arrives as 0 rather than null when it was
     * never set.
     */
    private int unreadcount;
    private String lastmessage;
    private String doctorid;
    private String doctorname;
    private String doctorphoto;
    private String servicedetailid;
    private String patientname;
    private String date;
    private String price;

    public String getCatalogcode() {
        return catalogcode;
    }

    public int getUnreadcount() {
        return unreadcount;
    }

    public String getLastmessage() {
        return lastmessage;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public String getDoctorphoto() {
        return doctorphoto;
    }

    public String getServicedetailid() {
        return servicedetailid;
    }

    public String getPatientname() {
        return patientname;
    }

    public String getDate() {
        return date;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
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
        dest.writeString(this.catalogcode);
        dest.writeInt(this.unreadcount);
        dest.writeString(this.lastmessage);
        dest.writeString(this.doctorid);
        dest.writeString(this.doctorname);
        dest.writeString(this.doctorphoto);
        dest.writeString(this.servicedetailid);
        dest.writeString(this.patientname);
        dest.writeString(this.date);
        dest.writeString(this.price);
    }

    /**
     * Reads the fields strictly in writeToParcel's order, and unreadcount is the only int, second
     * in line. Reordering one side without the other would shift every later string into the wrong
     * field.
     */
    protected Message(Parcel in) {
        this.catalogcode = in.readString();
        this.unreadcount = in.readInt();
        this.lastmessage = in.readString();
        this.doctorid = in.readString();
        this.doctorname = in.readString();
        this.doctorphoto = in.readString();
        this.servicedetailid = in.readString();
        this.patientname = in.readString();
        this.date = in.readString();
        this.price = in.readString();
    }

    /**
     * Android rebuilds a Message from a Parcel and allocates typed arrays through this object, so
     * it must stay public static final and keep the name CREATOR.
     */
    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
