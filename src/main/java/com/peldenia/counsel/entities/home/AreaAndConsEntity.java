package com.peldenia.counsel.entities.home;

import java.util.List;

/**
 * The area part of the home page: the phone areas strip and the consultations.
 */
public class AreaAndConsEntity {
    private List<RlphoneBean> rlphone;
    private List<ConsultationBean> consultation;

    public List<RlphoneBean> getRlphone() {
        return rlphone;
    }

    public void setRlphone(List<RlphoneBean> rlphone) {
        this.rlphone = rlphone;
    }

    public List<ConsultationBean> getConsultation() {
        return consultation;
    }

    /**
     * One phone area: its picture, id and title.
     */
    public static class RlphoneBean {
        private String areaurl;
        private String areaid;
        private String title;

        public String getAreaurl() {
            return areaurl;
        }

        public String getAreaid() {
            return areaid;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * One consultation entry.
     */
    public static class ConsultationBean {
    }
}
