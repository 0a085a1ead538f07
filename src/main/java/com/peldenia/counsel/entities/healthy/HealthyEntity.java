/*
 * One item of the health recommendation feed, which can be an article, a video or a live
 * broadcast, read from JSON through the Gson key mappings. After parsing, notifyItemType must be
 * called to pick the list layout; until then itemType stays at the small-item default. The type
 * and status strings are compared against the constants here to answer the is... queries. getLive
 * and refreshHealthyEntity carry pay and sign-up state to and from the live SDK's Live object, and
 * Parcelable support lets the item pass between Android components.
 */
package com.peldenia.counsel.entities.healthy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.leley.live.entity.HealthyVideoItemEntity;
import com.leley.live.entity.Live;
import com.peldenia.counsel.utils.StringUtils;

/**
 * 健康易购 -> 推荐
 */
public class HealthyEntity implements MultiItemEntity, Parcelable {

    /**
     * These are the layout codes returned by getItemType. A multi-type adapter uses them to choose
     * a row layout.
     */
    public static final int ITEM_TYPE_NOR = 8000;//普通的item type
    public static final int ITEM_TYPE_BIG = 8001;//type大图的item type
    public static final int ITEM_TYPE_SMALL = 8002;//type小图的item type
    public static final String TYPE_MSG = "article";//图文type id
    public static final String TYPE_VIDEO = "video";//视频type id
    /**
     * These are the values of the imgsize key. notifyItemType reads "1" as the normal layout and
     * "0" as the big one.
     */
    public static final String TYPE_SHOW_BIG = "0";//大图
    public static final String TYPE_SHOW_SMALL = "1";//小图
    public static final String TYPE_LIVE = "live";//直播
    /**
     * These are the values of the livestatus key. setLiveSignUpStatus writes numeric codes in the
     * same form, so 10 becomes "10".
     */
    public static final String STATUS_LIVE_ING = "3";//直播中 3
    public static final String STATUS_LIVE_END = "4";//已结束
    public static final String STATUS_LIVE_NOT_SIGN_UP = "11";//未报名
    public static final String STATUS_LIVE_SIGN_UP = "10";//已报名
    public static final String STATUS_LIVE_LOOK_BACK = "12";//回看
    public static final String FEE_TYPE_FREE = "0";//免费
    public static final String FEE_TYPE_PAY = "1";//收费

    /**
     * A value of -1 means no adapter position has been set yet.
     */
    private int position = -1;//当前itemAdapter中的position
    private int itemType = ITEM_TYPE_SMALL;
    /**
     * Most fields start as "", because Gson keeps these initializers when it builds the item
     * through the no-arg constructor. A key missing from the JSON therefore leaves "" rather than
     * null. showtype, sendComp and isNew have no initializer and stay null.
     */
    @SerializedName("infoid")
    private String id = "";
    @SerializedName("imgsize")
    private String showtype;//是否大图显示
    private String sendComp;

    @SerializedName("type")
    private String type = "";//类型（视频 图文 直播）
    @SerializedName("clicknum")
    private String watchnum = "";//观看次数

    @SerializedName("coverimgurl")
    private String coverimgurl = "";//直播封面
    @SerializedName("price")
    private String price = "";//收费类型 和是否免费对应（0免费   其它收费）
    @SerializedName("categoryname")
    private String categoryname = "";//标签
    @SerializedName("contenturl")
    private String contenturl = "";//点击的url

    @SerializedName("livestatus")
    private String liveStatus = "";//直播状态 3直播中 4已结束 10已报名 11未报名 12回看
    private String liveStatusDes = "";//取自标签
    @SerializedName("title")
    private String describe = "";//描述
    @SerializedName("ispay")
    private String ispay = "0";//0 免费 1收费

    /**
     * 是否是新显示内容
     */
    @SerializedName("isNew")
    private String isNew;

    public HealthyEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one method without the other shifts every value after it.
     */
    protected HealthyEntity(Parcel in) {
        position = in.readInt();
        itemType = in.readInt();
        id = in.readString();
        showtype = in.readString();
        type = in.readString();
        watchnum = in.readString();
        coverimgurl = in.readString();
        price = in.readString();
        categoryname = in.readString();
        contenturl = in.readString();
        liveStatus = in.readString();
        liveStatusDes = in.readString();
        describe = in.readString();
        ispay = in.readString();
        isNew = in.readString();
    }

    /**
     * 计算item type
     */
    public void notifyItemType() {
        // The order of the branches decides the layout. With no cover image the result is always
        // the small layout, whatever imgsize says. With a cover, "1" gives normal, "0" gives big,
        // and any other or null value falls to the last branch, which also gives normal because
        // the cover is known to be non-empty there. For example, cover set with imgsize "0" gives
        // ITEM_TYPE_BIG, while cover "" with imgsize "0" gives ITEM_TYPE_SMALL.
        if (TextUtils.isEmpty(coverimgurl)) {
            itemType = ITEM_TYPE_SMALL;
        } else if (showtype != null && showtype.equals(TYPE_SHOW_SMALL)) {
            itemType = ITEM_TYPE_NOR;
        } else if (showtype != null && showtype.equals(TYPE_SHOW_BIG)) {
            itemType = ITEM_TYPE_BIG;
        } else if (!TextUtils.isEmpty(coverimgurl)) {
            itemType = ITEM_TYPE_NOR;
        }
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    /**
     * Returns "" for null as well as for an empty string, so callers can compare the result
     * without a null check; getSendComp follows the same rule.
     */
    public String getType() {
        return TextUtils.isEmpty(type) ? "" : type;
    }

    public String getSendComp() {
        return TextUtils.isEmpty(sendComp) ? "" : sendComp;
    }

    public void setSendComp(String sendComp) {
        this.sendComp = sendComp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWatchnum() {
        return watchnum;
    }

    public void setWatchnum(String watchnum) {
        this.watchnum = watchnum;
    }

    public String getCoverimgurl() {
        return coverimgurl;
    }

    public void setCoverimgurl(String coverimgurl) {
        this.coverimgurl = coverimgurl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }

    public String getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getLiveStatusDes() {
        // Overwrites the stored description with categoryname on every read. A value passed to
        // setLiveStatusDes is therefore replaced at the next get, while the parcel carries
        // whatever the field held when it was written.
        liveStatusDes = getCategoryname();
        return liveStatusDes;
    }

    public void setLiveStatusDes(String liveStatusDes) {
        this.liveStatusDes = liveStatusDes;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getIspay() {
        return ispay;
    }

    public void setIspay(String ispay) {
        this.ispay = ispay;
    }

    public String getIsNew() {
        return isNew;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public int getLivePayType() {
        // Null or empty ispay gives 0; otherwise the string is parsed, so "1" gives 1. Non-numeric
        // text throws NumberFormatException, which getLive catches.
        return !TextUtils.isEmpty(ispay) ? Integer.valueOf(ispay) : 0;
    }

    public void setLiveSignUpStatus(int signUpStatus) {
        // Stores the code as its decimal string, so 11 becomes "11", which isLiveNotSignUp then
        // matches.
        liveStatus = "" + signUpStatus;
    }

    public int getLiveSignUpStatus() {
        // Parses liveStatus the same way getLivePayType parses ispay: empty gives 0, "12" gives
        // 12, and non-numeric text throws.
        return !TextUtils.isEmpty(liveStatus) ? Integer.valueOf(liveStatus) : 0;
    }

    public boolean isFree() {
        // Whether the item is free is decided by StringUtils.isPriceFree on the price string, not
        // by the ispay flag.
        return StringUtils.isPriceFree(price);
    }

    /**
     * 是直播
     */
    public boolean isLive() {
        // Each type and status check returns false for a null or empty field, and otherwise
        // compares the exact string against its constant.
        return !TextUtils.isEmpty(type) && type.equals(TYPE_LIVE);
    }

    /**
     * 是视频
     */
    public boolean isVideo() {
        return !TextUtils.isEmpty(type) && type.equals(TYPE_VIDEO);
    }

    /**
     * 是图文
     */
    public boolean isMsg() {
        return !TextUtils.isEmpty(type) && type.equals(TYPE_MSG);
    }


    /**
     * 是直播：直播中
     */
    public boolean isLiving() {
        return !TextUtils.isEmpty(liveStatus) && liveStatus.equals(STATUS_LIVE_ING);
    }

    /**
     * 是直播：直播结束
     */
    public boolean isLiveEnd() {
        return !TextUtils.isEmpty(liveStatus) && liveStatus.equals(STATUS_LIVE_END);
    }


    /**
     * 是直播：直播未开始
     */
    public boolean isLiveNotStart() {
        // Both "10" and "11" count as not started, so a scheduled broadcast matches whether or not
        // the user has signed up.
        return !TextUtils.isEmpty(liveStatus) && (liveStatus.equals(STATUS_LIVE_NOT_SIGN_UP) || liveStatus.equals(STATUS_LIVE_SIGN_UP));
    }

    /**
     * 是直播：可以回看
     */
    public boolean isLiveLookBack() {
        return !TextUtils.isEmpty(liveStatus) && liveStatus.equals(STATUS_LIVE_LOOK_BACK);
    }


    /**
     * 是直播：已报名
     */
    public boolean isLiveSignUp() {
        return !TextUtils.isEmpty(liveStatus) && liveStatus.equals(STATUS_LIVE_SIGN_UP);
    }

    /**
     * 是直播：未报名
     */
    public boolean isLiveNotSignUp() {
        return !TextUtils.isEmpty(liveStatus) && liveStatus.equals(STATUS_LIVE_NOT_SIGN_UP);
    }

    /**
     * 转换成key值统一的实体类HealthyVideoItemEntity
     */
    public HealthyVideoItemEntity getHealthyVideoItemEntity(int position) {
        // Copies three values into the video entity: the position given as the argument (not this
        // item's own position field), the id and the view count.
        HealthyVideoItemEntity videoItemEntity = new HealthyVideoItemEntity();
        videoItemEntity.setPosition(position);
        videoItemEntity.setVideoid(getId());//视频ID
        videoItemEntity.setWatchnum(getWatchnum());//观看次数
        return videoItemEntity;
    }

    /**
     * 转换成key值统一的实体类HealthyMsgItemEntity
     */
    public HealthyMsgItemEntity getHealthyMsgItemEntity() {
        // Maps id to rid, copies contenturl as is, and maps watchnum to clicknum. Title, category
        // name and cover are not copied.
        HealthyMsgItemEntity msgItemEntity = new HealthyMsgItemEntity();
        msgItemEntity.setRid(getId());//id
        msgItemEntity.setContenturl(getContenturl());//点击的url
        msgItemEntity.setClicknum(getWatchnum());//观看次数即阅读次数
        return msgItemEntity;
    }

    /**
     * 转换成Live Sdk中的Live实体类
     */
    public Live getLive() {
        Live live = new Live();
        // All conversions sit in one try block. A non-numeric id throws before setPay and
        // setSignUpStatus run, so the Live comes back holding only what was set before the
        // failure. An empty id skips setId but still sets pay and status.
        try {
            String id = getId();
            if (!TextUtils.isEmpty(id)) {
                live.setId(Integer.valueOf(getId()));
            }
            live.setPay(getLivePayType());
            live.setSignUpStatus(getLiveSignUpStatus());
        } catch (Exception ep) {
            ep.printStackTrace();
        }
        return live;
    }

    /**
     * 更新HealthyEntity的数据
     */
    public void refreshHealthyEntity(Live live) {
        // Works as the reverse of getLive for pay and sign-up state: it writes the Live's ints
        // back as strings, so pay 1 becomes "1" and a later getLive reproduces it.
        setIspay("" + live.getPay());
        setLiveSignUpStatus(live.getSignUpStatus());
    }

    public boolean isNew() {
        // Returns true only when isNew is exactly "0"; null, empty or any other value gives false.
        return !TextUtils.isEmpty(isNew) && isNew.equals("0");
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeInt(this.position);
        dest.writeInt(this.itemType);
        dest.writeString(this.id);
        dest.writeString(this.showtype);
        dest.writeString(this.type);
        dest.writeString(this.watchnum);
        dest.writeString(this.coverimgurl);
        dest.writeString(this.price);
        dest.writeString(this.categoryname);
        dest.writeString(this.contenturl);
        dest.writeString(this.liveStatus);
        dest.writeString(this.liveStatusDes);
        dest.writeString(this.describe);
        dest.writeString(this.ispay);
        dest.writeString(this.isNew);
    }


    /**
     * Parcelable requires this field; it rebuilds items through the Parcel constructor.
     */
    public static final Creator<HealthyEntity> CREATOR = new Creator<HealthyEntity>() {
        @Override
        public HealthyEntity createFromParcel(Parcel source) {
            return new HealthyEntity(source);
        }

        @Override
        public HealthyEntity[] newArray(int size) {
            return new HealthyEntity[size];
        }
    };
}
