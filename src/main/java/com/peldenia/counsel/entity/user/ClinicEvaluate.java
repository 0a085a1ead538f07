package com.peldenia.counsel.entity.user;

import java.io.Serializable;

/**
 * One client evaluation of a lawyer: who, the text, when, and the stars given.
 */
public class ClinicEvaluate implements Serializable {

    private String name;
    private String content;
    private String time;
    private String star;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getStar() {
        return star;
    }
}
