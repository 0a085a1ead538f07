package com.peldenia.counsel.entity.phone;

import java.io.Serializable;
import java.util.List;

/**
 * Request of updatereservationcalldetail: new description and attachment URLs of a reserved call.
 */
public class OrderAttach implements Serializable {

    private String orderid;
    private String conditiondesc;
    private List<String> attaches;

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setConditiondesc(String conditiondesc) {
        this.conditiondesc = conditiondesc;
    }

    public void setAttaches(List<String> attaches) {
        this.attaches = attaches;
    }
}
