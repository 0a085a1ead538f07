/*
 * Holds one doctor's record as plain string and list fields with getters and setters. Five getters
 * (goodAtInfo, province, city, doctorName and hospitalName) choose at read time between a base
 * field and an English counterpart, depending on MultiLanguageUtil's simplified-Chinese flag.
 * Every setter stores its value unchanged, so the language choice is redone on each read and
 * follows a switch of that flag without reloading the data. The nested ServiceBean holds a code,
 * price and description for one offered service. It classifies itself by comparing the code with
 * fixed strings and can be written to and rebuilt from an Android Parcel.
 */
package com.peldenia.counsel.entity.phone;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.peldenia.counsel.utils.language.MultiLanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class DoctorPhoneItemEntity {

    private String priceOfminute;
    private String years;
    private String averagetag;
    private String deptName;
    private String doctortag;
    private String doctorName;
    private String doctorPhoto;
    private String doctorTitle;
    private String doctorId;
    private String doctorUserId;
    private String hospitalName;
    /**
     * getGoodAt returns this same list object, so changes made through the returned list change
     * this entity as well.
     */
    private ArrayList<String> goodAt;
    private String onlineState;
    private String teamid;
    private List<ServiceBean> service;
    private ArrayList<String> language;
    private String goodAtInfo;
    private String score;
    /**
     * Stored separately from the goodAt list; nothing in this class derives one from the other.
     */
    private String goodAts;
    /**
     * Fields ending in Eng are the English alternatives read by the localized getters; their own
     * getters return them unchanged.
     */
    private String hospitalEng;
    private String goodAtInfoEng;
    private String nameEng;
    private String province;
    private String provinceEng;
    private String city;
    private String cityEng;
    private String companyEng;

    public String getHospitalEng() {
        return hospitalEng;
    }

    public void setHospitalEng(String hospitalEng) {
        this.hospitalEng = hospitalEng;
    }

    public String getGoodAtInfoEng() {
        return goodAtInfoEng;
    }

    public void setGoodAtInfoEng(String goodAtInfoEng) {
        this.goodAtInfoEng = goodAtInfoEng;
    }

    /**
     * Returns goodAtInfo when isSimplified_chinese() is true. Otherwise it returns goodAtInfoEng,
     * falling back to goodAtInfo when the English text is null or empty, so a missing translation
     * shows the base text instead of a blank.
     */
    public String getGoodAtInfo() {
        return MultiLanguageUtil.getInstance().isSimplified_chinese() ? goodAtInfo :
                TextUtils.isEmpty(goodAtInfoEng) ? goodAtInfo : goodAtInfoEng;
    }

    public void setGoodAtInfo(String goodAtInfo) {
        this.goodAtInfo = goodAtInfo;
    }

    public String getNameEng() {
        return nameEng;
    }

    public void setNameEng(String nameEng) {
        this.nameEng = nameEng;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Example: with isSimplified_chinese() false and provinceEng set to "", TextUtils.isEmpty("")
     * is true, so the base province is returned.
     */
    public String getProvince() {
        return MultiLanguageUtil.getInstance().isSimplified_chinese() ? province :
                TextUtils.isEmpty(provinceEng) ? province : provinceEng;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceEng() {
        return provinceEng;
    }

    public void setProvinceEng(String provinceEng) {
        this.provinceEng = provinceEng;
    }

    public String getCityEng() {
        return cityEng;
    }

    public void setCityEng(String cityEng) {
        this.cityEng = cityEng;
    }

    /**
     * Same choice as getProvince, using cityEng as the English value and city as the fallback.
     */
    public String getCity() {
        return MultiLanguageUtil.getInstance().isSimplified_chinese() ? city :
                TextUtils.isEmpty(cityEng) ? city : cityEng;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCompanyEng() {
        return companyEng;
    }

    public void setCompanyEng(String companyEng) {
        this.companyEng = companyEng;
    }

    public String getGoodAts() {
        return goodAts;
    }

    public void setGoodAts(String goodAts) {
        this.goodAts = goodAts;
    }

    public ArrayList<String> getGoodAt() {
        return goodAt;
    }

    public void setGoodAt(ArrayList<String> goodAt) {
        this.goodAt = goodAt;
    }

    public ArrayList<String> getLanguage() {
        return language;
    }

    public void setLanguage(ArrayList<String> language) {
        this.language = language;
    }


    public String getYears() {
        return years;
    }

    public void setYears(String years) {
        this.years = years;
    }

    public String getAveragetag() {
        return averagetag;
    }

    public void setAveragetag(String averagetag) {
        this.averagetag = averagetag;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDoctortag() {
        return doctortag;
    }

    public void setDoctortag(String doctortag) {
        this.doctortag = doctortag;
    }

    /**
     * The English name comes from nameEng, not from a field named after doctorName; an empty
     * nameEng falls back to doctorName.
     */
    public String getDoctorName() {
        return MultiLanguageUtil.getInstance().isSimplified_chinese() ? doctorName :
                TextUtils.isEmpty(nameEng) ? doctorName : nameEng;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorPhoto() {
        return doctorPhoto;
    }

    public void setDoctorPhoto(String doctorPhoto) {
        this.doctorPhoto = doctorPhoto;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public void setDoctorTitle(String doctorTitle) {
        this.doctorTitle = doctorTitle;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    /**
     * Priority when isSimplified_chinese() is false: companyEng first, then hospitalEng, then
     * hospitalName. Each English step is taken only if it is non-empty. Example: companyEng "" and
     * hospitalEng "X" gives "X"; both empty gives hospitalName. When the flag is true,
     * hospitalName is returned whatever the English fields hold.
     */
    public String getHospitalName() {
        return MultiLanguageUtil.getInstance().isSimplified_chinese() ? hospitalName :
                (!MultiLanguageUtil.getInstance().isSimplified_chinese() && !TextUtils.isEmpty(companyEng)) ? companyEng :
                        !TextUtils.isEmpty(hospitalEng) ? hospitalEng : hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getPriceOfminute() {
        return priceOfminute;
    }

    public void setPriceOfminute(String priceOfminute) {
        this.priceOfminute = priceOfminute;
    }

    public String getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(String onlineState) {
        this.onlineState = onlineState;
    }

    public String getTeamid() {
        return teamid;
    }

    public void setTeamid(String teamid) {
        this.teamid = teamid;
    }

    public List<ServiceBean> getService() {
        return service;
    }

    public void setService(List<ServiceBean> service) {
        this.service = service;
    }

    /**
     * Parcelable so that service entries can be passed in Bundles or Intents on their own; the
     * outer entity is not Parcelable.
     */
    public static class ServiceBean implements Parcelable {

        private String code;
        private String price;
        private String desc;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Forces the code to "call", so isCall() returns true afterwards and isConsultation() and
         * isSpecialty() return false.
         */
        public void setCallCode() {
            code = "call";
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Each of the three checks is null-safe: a null code makes all of them false instead of
         * throwing.
         */
        public boolean isCall() {
            return code != null && code.equals("call");
        }

        public boolean isConsultation() {
            return code != null && code.equals("consultation");
        }

        public boolean isSpecialty() {
            return code != null && code.equals("specialty");
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.code);
            dest.writeString(this.price);
            dest.writeString(this.desc);
        }

        public ServiceBean() {
        }

        /**
         * Reads code, price and desc in the order writeToParcel wrote them; reordering either side
         * would swap values between fields.
         */
        protected ServiceBean(Parcel in) {
            this.code = in.readString();
            this.price = in.readString();
            this.desc = in.readString();
        }

        /**
         * The Parcelable contract requires this static field; Android finds it by name to rebuild
         * single instances and arrays.
         */
        public static final Parcelable.Creator<ServiceBean> CREATOR = new Parcelable.Creator<ServiceBean>() {
            @Override
            public ServiceBean createFromParcel(Parcel source) {
                return new ServiceBean(source);
            }

            @Override
            public ServiceBean[] newArray(int size) {
                return new ServiceBean[size];
            }
        };
    }

}
