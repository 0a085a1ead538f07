package com.peldenia.counsel.entities.doctor;

/**
 * Request of "orderspecialtygenerationv2".
 */
public class DoctorOrderPhotoReqEntity {
}
