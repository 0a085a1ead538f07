package com.peldenia.counsel.entities.doctor;

/**
 * Request of "orderphonegeneration".
 */
public class DoctorOrderPhoneReqEntity {
}
