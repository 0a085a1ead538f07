/*
 * Bundles the patient and the service description that start a guided consultation, so both travel
 * as one object. It holds both by reference and does no checks, so either part may be null.
 */
package com.peldenia.counsel.entities.guide;

import com.leley.consulation.entities.Patient;

public class AskInitEntity {

    /**
     * 患者信息
     */
    private Patient patient;
    private ServiceDescription serviceDescription;

    public AskInitEntity(Patient patient, ServiceDescription serviceDescription) {
        this.patient = patient;
        this.serviceDescription = serviceDescription;
    }

    public Patient getPatient() {
        return patient;
    }
    public void setPatient(Patient patient) {
        this.patient = patient;
    }


    public ServiceDescription getServiceDescription() {
        return serviceDescription;
    }

    public void setServiceDescription(ServiceDescription serviceDescription) {
        this.serviceDescription = serviceDescription;
    }

    /**
     * Builds a debug string from each part's own toString output, and prints "null" for a part
     * that is missing.
     */
    @Override
    public String toString() {
        return "AskInitEntity{" +
                "patient=" + patient +
                ", serviceDescription=" + serviceDescription +
                '}';
    }
}
