/*
 * Maps a live-and-video search response onto two lists of nested beans, and every bean field stays
 * the string it arrived as. Video rows only hold data. A live row can also become the library's
 * Live object through toLive, which parses the numeric strings and copies the text ones. That Live
 * is built on the first call and kept in the bean, so setters called afterwards do not change it.
 * No list or field is checked for null here.
 */
package com.peldenia.counsel.entities.live;

import com.leley.live.entity.Live;

import java.util.List;

public class LiveSearchResultEntity {
    private List<LivelistBean> livelist;
    private List<VideolistBean> videolist;

    public List<LivelistBean> getLivelist() {
        return livelist;
    }

    public void setLivelist(List<LivelistBean> livelist) {
        this.livelist = livelist;
    }

    public List<VideolistBean> getVideolist() {
        return videolist;
    }

    public void setVideolist(List<VideolistBean> videolist) {
        this.videolist = videolist;
    }

    /**
     * One video hit. Every field is a raw string, including counts and durations, and nothing in
     * this class converts or validates them.
     */
    public static class VideolistBean {
        private String name;
        private String videotime;
        private String watchnum;
        private String videoid;
        private String dept;
        private String hospital;
        private String doctorname;
        private String coverimgurl;
        private String doctortitle;

        public String getDoctortitle() {
            return doctortitle;
        }

        public void setDoctortitle(String doctortitle) {
            this.doctortitle = doctortitle;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVideotime() {
            return videotime;
        }

        public void setVideotime(String videotime) {
            this.videotime = videotime;
        }

        public String getWatchnum() {
            return watchnum;
        }

        public void setWatchnum(String watchnum) {
            this.watchnum = watchnum;
        }

        public String getVideoid() {
            return videoid;
        }

        public void setVideoid(String videoid) {
            this.videoid = videoid;
        }

        public String getDept() {
            return dept;
        }

        public void setDept(String dept) {
            this.dept = dept;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getDoctorname() {
            return doctorname;
        }

        public void setDoctorname(String doctorname) {
            this.doctorname = doctorname;
        }

        public String getCoverimgurl() {
            return coverimgurl;
        }

        public void setCoverimgurl(String coverimgurl) {
            this.coverimgurl = coverimgurl;
        }
    }

    /**
     * One live-session hit. Ids, times, the pay flag, status and the sign-up flag arrive as
     * strings and are parsed only inside toLive.
     */
    public static class LivelistBean {
        private String endtime;
        private String dept;
        private String starttime;
        private String hospital;
        private String liveid;
        private String doctorname;
        private String coverimgurl;
        private String price;
        private String status;
        private String name;
        private String issignup;
        private String statusname;
        private String pricename;
        private String ispay;
        private String doctortitle;

        public String getDoctortitle() {
            return doctortitle;
        }

        public void setDoctortitle(String doctortitle) {
            this.doctortitle = doctortitle;
        }

        /**
         * Cache for toLive. It is null until the first call, and from then on that same instance
         * is returned every time.
         */
        private Live live;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getDept() {
            return dept;
        }

        public void setDept(String dept) {
            this.dept = dept;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getLiveid() {
            return liveid;
        }

        public void setLiveid(String liveid) {
            this.liveid = liveid;
        }

        public String getDoctorname() {
            return doctorname;
        }

        public void setDoctorname(String doctorname) {
            this.doctorname = doctorname;
        }

        public String getCoverimgurl() {
            return coverimgurl;
        }

        public void setCoverimgurl(String coverimgurl) {
            this.coverimgurl = coverimgurl;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIssignup() {
            return issignup;
        }

        public void setIssignup(String issignup) {
            this.issignup = issignup;
        }

        /**
         * Builds the Live on the first call only. Each numeric field is parsed in its own try
         * block, so one bad value, such as a null or "abc" endtime, skips just that setter and the
         * rest still copy. A skipped field keeps whatever value a fresh Live starts with.
         */
        public Live toLive() {
            if (live == null) {
                live = new Live();
                try {
                    live.setPay(Integer.valueOf(ispay));
                } catch (NumberFormatException e) {
                }
                try {
                    // The end and start times are parsed as long, so a value like 5000000000 fits.
                    // The id and status go through parseInt, so anything above 2147483647 throws
                    // and that setter is skipped.
                    live.setEndTime(Long.parseLong(endtime));
                } catch (NumberFormatException e) {
                }
                try {
                    live.setId(Integer.parseInt(liveid));
                } catch (NumberFormatException e) {
                }
                try {
                    live.setStartTime(Long.parseLong(starttime));
                } catch (NumberFormatException e) {
                }
                try {
                    live.setStatus(Integer.parseInt(status));
                } catch (NumberFormatException e) {
                }
                try {
                    // Maps the sign-up flag to one of two codes: "0" gives 11, and any other
                    // integer, for example "1" or "-3", gives 10. A non-number leaves the sign-up
                    // status unset.
                    int signUpStatus = Integer.parseInt(issignup);
                    live.setSignUpStatus(signUpStatus == 0 ? 11 : 10);
                } catch (NumberFormatException e) {
                }


                // The text fields copy across unconverted, nulls included, and price stays a
                // string. Several are renamed on the way: doctortitle becomes the degree, name the
                // title, hospital the organization and doctorname the user name.
                live.setPriceName(pricename);
                live.setStatusName(statusname);
                live.setPrice(price);
                live.setDegree(doctortitle);
                live.setTitle(name);
                live.setOrganization(hospital);
                live.setUserName(doctorname);
                live.setCoverUrl(coverimgurl);
            }
            return live;
        }
    }
}
