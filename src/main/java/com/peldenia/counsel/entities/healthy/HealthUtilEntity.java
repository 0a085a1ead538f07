/*
 * Holds the first-level and second-level label lists for the health section.
 */
package com.peldenia.counsel.entities.healthy;

import java.util.ArrayList;
import java.util.List;

public class HealthUtilEntity  {
    List<HealthyGroupEntity> fristLabels;
    List<SecondLabelEntity> secondLabels;
    public List<HealthyGroupEntity> getFristLabels() {
        // Creates an empty list on first read, so callers can iterate or add without a null check.
        // Setting null through the setter gives a fresh empty list on the next read.
        if(fristLabels==null){
            fristLabels=new ArrayList<>();
        }
        return fristLabels;
    }




    public void setFristLabels(List<HealthyGroupEntity> fristLabels) {
        this.fristLabels = fristLabels;
    }

    public List<SecondLabelEntity> getSecondLabels() {
        if(secondLabels==null){
            secondLabels=new ArrayList<>();
        }
        return secondLabels;
    }

    public void setSecondLabels(List<SecondLabelEntity> secondLabels) {
        this.secondLabels = secondLabels;
    }
}
