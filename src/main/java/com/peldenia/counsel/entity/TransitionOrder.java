package com.peldenia.counsel.entity;

import java.io.Serializable;

/**
 * A finished order turned into a new quick inquiry (action converttogeneration): the patient of the
 * source order and the order id to link.
 */
public class TransitionOrder implements Serializable {

    private String name;
    private String age;
    private String birthday;
    private String sex;
    private String patientid;
    private String cvorderid;

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }

    public String getPatientid() {
        return patientid;
    }

    public String getCvorderid() {
        return cvorderid;
    }
}
