/*
 * Carries an image URL and a display flag, both as raw strings. Nothing here parses the flag, so
 * callers decide what its value means.
 */
package com.peldenia.counsel.entities.main;

public class NewUserActivityEntity {

    private String imgurl;
    private String isdisplay;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getIsdisplay() {
        return isdisplay;
    }

    public void setIsdisplay(String isdisplay) {
        this.isdisplay = isdisplay;
    }
}
