/*
 * Collects what a patient submits for guidance: typed text, one voice recording described by the
 * nested bean, and a list of photo strings. Every field starts as null and is filled only through
 * the setters.
 */
package com.peldenia.counsel.entities.guide;

import java.util.ArrayList;

/**
 * 患者信息记录 私人医生信息记录
 */
public class PguidanceInfo {
    private String text;//文字内容
    private RadioBean radio;//语音返回的内容
    /**
     * The getter and setter pass the same list reference, so a change a caller makes to the list
     * also shows up here.
     */
    private ArrayList<String> photo;//拍照回来的

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public RadioBean getRadio() {
        return radio;
    }

    public void setRadio(RadioBean radio) {
        this.radio = radio;
    }

    public ArrayList<String> getPhoto() {
        return photo;
    }

    public void setPhoto(ArrayList<String> photo) {
        this.photo = photo;
    }

    /**
     * Describes one recording by path, name and length, all kept as strings; the length is not
     * parsed or checked here.
     */
    public static class RadioBean {
        private String radioPath;
        private String radioname;
        private String radiolen;

        public String getRadioPath() {
            return radioPath;
        }

        public void setRadioPath(String radioPath) {
            this.radioPath = radioPath;
        }

        public String getRadioname() {
            return radioname;
        }

        public void setRadioname(String radioname) {
            this.radioname = radioname;
        }

        public String getRadiolen() {
            return radiolen;
        }

        public void setRadiolen(String radiolen) {
            this.radiolen = radiolen;
        }
    }
}
