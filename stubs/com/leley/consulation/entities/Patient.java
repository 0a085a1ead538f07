// Stand-in for the maker's consultation library Patient: the person a consultation is for.
// isself is "1" for the user's own entry.
package com.leley.consulation.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class Patient implements Parcelable {
    private String rid;
    private String name;
    private String sex;
    private String age;
    private String birthday;
    private String isself;

    public Patient() {
    }

    protected Patient(Parcel in) {
        rid = in.readString();
        name = in.readString();
        sex = in.readString();
        age = in.readString();
        birthday = in.readString();
        isself = in.readString();
    }

    /** A patient can be used for a consultation once name, sex and age are filled in. */
    public boolean check() {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(sex) && !TextUtils.isEmpty(age);
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIsself() {
        return isself;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rid);
        dest.writeString(name);
        dest.writeString(sex);
        dest.writeString(age);
        dest.writeString(birthday);
        dest.writeString(isself);
    }

    public static final Creator<Patient> CREATOR = new Creator<Patient>() {
        @Override
        public Patient createFromParcel(Parcel in) {
            return new Patient(in);
        }

        @Override
        public Patient[] newArray(int size) {
            return new Patient[size];
        }
    };
}
