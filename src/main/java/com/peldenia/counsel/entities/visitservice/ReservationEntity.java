/*
 * Mutable reservation form with a getter and setter for each of its five String fields and no
 * validation, so empty or malformed phone numbers and times pass through unchanged. reserveTime is
 * stored as text, and its format is set by whoever fills it.
 */
package com.peldenia.counsel.entities.visitservice;

/**
 * A visit reservation: contact, place, time and question.
 */
public class ReservationEntity {
    private String name;
    private String tel;
    private String address;
    private String reserveTime;
    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
