/*
 * Read-only holder for the texts shown before asking: the trial-or-bought flag, the service type,
 * the pledge title and body, and the prompt for describing the case.
 */
package com.peldenia.counsel.entities.guide;

/**
 * 导诊详细信息
 * {"data":{"description":"请详细描述您的情况","promisedesc":"我保证所述情况真实可靠","isbuy":"1","catalogdesc":"服务包月","promisetitle":"咨询承诺书"}
 */
public class ServiceDescription {
    /**
     * isbuy;//1购买  0试用
     */
    private String isbuy;
    private String catalogdesc;//服务类型
    private String promisedesc;//承诺书内容
    private String description;
    private String promisetitle;

    /**
     * There are no setters, so these private fields can be filled from outside only by reflection,
     * as a JSON parser does. A key missing from the data leaves its getter returning null.
     */
    public String getIsbuy() {
        return isbuy;
    }

    public String getCatalogdesc() {
        return catalogdesc;
    }

    public String getPromisedesc() {
        return promisedesc;
    }

    public String getDescription() {
        return description;
    }


    public String getPromisetitle() {
        return promisetitle;
    }

}
