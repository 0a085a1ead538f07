/*
 * List item for an article in the health section, holding its link, read count, category, id,
 * title and cover. HealthyEntity.getHealthyMsgItemEntity fills the id, link and count from a feed
 * item, and the other fields are set only through their setters.
 */
package com.peldenia.counsel.entities.healthy;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.leley.live.entity.BaseHealthyListEntity;

/**
 * 健康易购 -> 图文
 */
public class HealthyMsgItemEntity extends BaseHealthyListEntity implements MultiItemEntity {
    private String contenturl;
    private String clicknum;
    private String categoryname;
    private String rid;
    private String title;
    private String coverimgurl;


    @Override
    public int getItemType() {
        return 2;
    }

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }

    public String getClicknum() {
        return clicknum;
    }

    public void setClicknum(String clicknum) {
        this.clicknum = clicknum;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverimgurl() {
        return coverimgurl;
    }

    public void setCoverimgurl(String coverimgurl) {
        this.coverimgurl = coverimgurl;
    }
}
