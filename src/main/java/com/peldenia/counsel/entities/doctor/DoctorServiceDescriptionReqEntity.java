package com.peldenia.counsel.entities.doctor;

/**
 * Request naming one order by rid.
 */
public class DoctorServiceDescriptionReqEntity {
    private String rid;

    public DoctorServiceDescriptionReqEntity(String rid) {
        this.rid = rid;
    }
}
