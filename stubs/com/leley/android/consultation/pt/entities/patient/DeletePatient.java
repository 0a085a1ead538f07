// Stand-in for the maker's consultation library event: sent on RxBus when a patient was deleted.
package com.leley.android.consultation.pt.entities.patient;

import com.leley.consulation.entities.Patient;

public class DeletePatient {
    private final Patient patientDelete;

    public DeletePatient(Patient patientDelete) {
        this.patientDelete = patientDelete;
    }

    public Patient getPatientDelete() {
        return patientDelete;
    }
}
