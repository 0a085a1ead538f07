package com.peldenia.counsel.entity.user;

/**
 * The "me" tab figures of the logged-in user. reservationremind is the number of days to the next
 * reservation ("0" today, "-1" none).
 */
public class UserSpaceBussiness {
    private String vipurl;
    private String cardnum;
    private String reservationremind;
    private String balance;

    public String getVipurl() {
        return vipurl;
    }

    public String getCardnum() {
        return cardnum;
    }

    public String getReservationremind() {
        return reservationremind;
    }

    public String getBalance() {
        return balance;
    }
}
