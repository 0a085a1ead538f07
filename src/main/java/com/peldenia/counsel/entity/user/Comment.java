package com.peldenia.counsel.entity.user;

import java.io.Serializable;
import java.util.List;

/**
 * Evaluation summary of a lawyer: favourable percent, number of evaluations and the latest ones.
 */
public class Comment implements Serializable {

    private String percent;
    private String commentnum;
    private List<ClinicEvaluate> comments;

    public String getPercent() {
        return percent;
    }

    public String getCommentnum() {
        return commentnum;
    }

    public List<ClinicEvaluate> getComments() {
        return comments;
    }
}
