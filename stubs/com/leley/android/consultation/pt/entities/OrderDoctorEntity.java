// Stand-in for the maker's consultation library OrderDoctorEntity: whom an entrusted consultation
// is booked with and its price, handed to PredestineConsultationActivity as extra "doctor".
package com.leley.android.consultation.pt.entities;

import java.io.Serializable;

public class OrderDoctorEntity implements Serializable {
    private String doctorId;
    private String doctorName;
    private String price;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
