package com.peldenia.counsel.entities;

/**
 * Item type of the service-person lists; the rows themselves are DoctorPhoneItemEntity.
 */
public class DoctorItemEntity {
}
