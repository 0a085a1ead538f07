package com.peldenia.counsel.entities.doctor;

import java.io.Serializable;

/**
 * Answer of "servicedescriptionv2".
 */
public class DoctorServiceDescriptionEntity implements Serializable {
}
