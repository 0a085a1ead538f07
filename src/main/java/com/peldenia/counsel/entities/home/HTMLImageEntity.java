package com.peldenia.counsel.entities.home;

/**
 * A picture on the home page that opens a web page.
 */
public class HTMLImageEntity {
    private String htmlurl;
    private ImgBean img;

    public String getHtmlurl() {
        return htmlurl;
    }

    public ImgBean getImg() {
        return img;
    }

    public static class ImgBean {
        private String imgurl;

        public String getImgurl() {
            return imgurl;
        }
    }
}
