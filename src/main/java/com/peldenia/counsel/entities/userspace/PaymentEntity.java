package com.peldenia.counsel.entities.userspace;

/**
 * Request of "getpayurl".
 */
public class PaymentEntity {
    private String rid;
    private String paytype;
    private String coupon;
    private String version;

    public PaymentEntity(String rid, String paytype, String coupon) {
        this.rid = rid;
        this.paytype = paytype;
        this.coupon = coupon;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Answer of "getpayurl": the payment handed to the third-party payment service.
     */
    public static class PayReturnEntity {
        private String orderno;
        private String transactionNo;

        public String getOrderno() {
            return orderno;
        }
    }
}
