package com.peldenia.counsel.entity.user;

import java.io.Serializable;

/**
 * One followed lawyer or team in AttentionDoctor; MyDoctorActivity shows a lawyer's name, title and
 * institution and opens his clinic by doctorId.
 */
public class Attention implements Serializable {
    private String doctorId;
    private String doctorName;
    private String doctorTitle;
    private String hospitalName;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getDoctorTitle() {
        return doctorTitle;
    }

    public String getHospitalName() {
        return hospitalName;
    }
}
