/*
 * Binds the home row of entry shortcuts: quick medicine, find doctor, quick phone, quick text, the
 * free and VIP consult cards, and a web-hospital image. The constructor fills the free and VIP
 * cards from fixed icon, title and hint data, and makes the holder itself the click handler for
 * six shortcuts. bindData stores the home callback that the free and VIP taps use later, and shows
 * or hides the web-hospital image from the entity it receives. It also asks the callback to show
 * its guide anchored on the VIP card. onClick dispatches on view id, and quick medicine goes
 * through a login check first.
 */
package com.peldenia.counsel.ui.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.leley.android.library.fresco.BucketType;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.leley.android.library.fresco.FrescoImageRequest;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.home.HTMLImageEntity;
import com.peldenia.counsel.ui.login.LoginHelper;
import com.peldenia.counsel.ui.login2.LoginActivity;
import com.peldenia.counsel.ui.phone.DoctorPhoneListActivity;
import com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.QuickInquiryActivity;
import com.peldenia.counsel.ui.search.DepartmentSelect1Activity;
import com.peldenia.counsel.utils.CountUtil;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;

/**
 * 主页上面免费 VIP 等子入口
 */

public class ClassificationHolder extends RecyclerView.ViewHolder  implements View.OnClickListener{
    /**快捷用药*/
    private LinearLayout mLlQuickMedicine;
    /**找医生*/
    private LinearLayout mLlFindDoctor;
    /**快捷电话*/
    private LinearLayout mLlQuickPhone;
    /**快捷图文*/
    private LinearLayout mLlQuickText;
    /**免费用药*/
    private RelativeLayout mRlFreeMedicine;
    /**VIP用药*/
    private RelativeLayout mRlVIPMedicine;
    /**
     * Container of the web-hospital image, shown only when the bound entity has a non-empty html
     * url.
     */
    private LinearLayout mLlNetHospital;
    private SimpleDraweeView mIvNetHospitalImage;


    /**
     * Null until the first bindData, so free and VIP taps before that do nothing.
     */
    private IHomeCallBack mHomeCallBack;
    private static final String GUIDE_NOT_SHOW = "guide_not_show";


    public ClassificationHolder(View itemView) {
        super(itemView);
        mLlQuickMedicine = (LinearLayout) itemView.findViewById(R.id.ll_quick_medicine);
        mLlFindDoctor = (LinearLayout) itemView.findViewById(R.id.ll_find_doctor);
        mLlQuickPhone = (LinearLayout) itemView.findViewById(R.id.ll_quick_phone);
        mLlQuickText = (LinearLayout) itemView.findViewById(R.id.ll_quick_text);
        mLlNetHospital = (LinearLayout) itemView.findViewById(R.id.ll_net_hospital);
        mIvNetHospitalImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_net_hospital_image);
        mRlFreeMedicine = (RelativeLayout)itemView.findViewById(R.id.rl_free_medicine);
        mRlVIPMedicine = (RelativeLayout)itemView.findViewById(R.id.rl_vip_medicine);

        // ids and items are instance field initializers, which Java runs right after
        // super(itemView), so they are already filled here. Index 0 pairs the free card with the
        // free item, and index 1 pairs the VIP card with the VIP item. The bound 2 must match both
        // array lengths.
        for (int i = 0; i < 2; i++) {
            init(itemView.findViewById(ids[i]), items[i]);
        }
        mLlQuickMedicine.setOnClickListener(this);
        mLlFindDoctor.setOnClickListener(this);
        mLlQuickPhone.setOnClickListener(this);
        mLlQuickText.setOnClickListener(this);
        mRlFreeMedicine.setOnClickListener(this);
        mRlVIPMedicine.setOnClickListener(this);
    }

    /**
     * Fixed display data for one consult card: an icon drawable id, a title, a hint and a title
     * color resource id.
     */
    private static class Item {
        private int iconId;
        private String title;
        private String hint;
        /**
         * Holds a color resource id, not a color value; init resolves it.
         */
        @ColorRes
        private int titleColor;

        public Item(int iconId, String title, String hint, @ColorRes int titleColor) {
            this.iconId = iconId;
            this.title = title;
            this.hint = hint;
            this.titleColor = titleColor;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIconId() {
            return iconId;
        }

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }
    }

    /**
     * Parallel to items: ids[i] is the card view that shows items[i].
     */
    private final int[] ids = new int[]{
            R.id.rl_free_medicine, R.id.rl_vip_medicine,
    };

    private final Item[] items = new Item[]{
            new Item(R.drawable.ic_home_free_pic, "免费咨询", "特邀服务人员爱心义诊", R.color.gray_6),
            new Item(R.drawable.ic_home_vip_pic, "会员专享", "华西名医在线咨询", R.color.luxury_gold),
    };

    /**
     * Each card view must contain iv_icon, tv_title and tv_hint children. getColor turns the
     * stored resource id into the actual color value.
     */
    private void init(View view, Item item) {
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_icon);
        imageView.setImageResource(item.iconId);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        title.setText(item.getTitle());
        title.setTextColor(view.getResources().getColor(item.getTitleColor()));
        TextView hint = (TextView) view.findViewById(R.id.tv_hint);
        hint.setText(item.getHint());
    }

    /**
     * May be called repeatedly; each call replaces the stored callback and the image click
     * listener.
     */
    public void bindData(final HTMLImageEntity htmlImageEntity, final IHomeCallBack homeCallBack){
        this.mHomeCallBack = homeCallBack;
        // A null entity or an empty html url hides the whole web-hospital block, and no image
        // listener is set in that case.
        if (htmlImageEntity == null || TextUtils.isEmpty(htmlImageEntity.getHtmlurl())) {
            mLlNetHospital.setVisibility(View.GONE);
        } else {
            mLlNetHospital.setVisibility(View.VISIBLE);
            // With no image url, a local placeholder shows, and the block stays visible and
            // clickable.
            if (htmlImageEntity.getImg() == null || TextUtils.isEmpty(htmlImageEntity.getImg().getImgurl())) {
                mIvNetHospitalImage.setImageResource(R.drawable.ic_area_default);
            } else {
                String imgurl = htmlImageEntity.getImg().getImgurl();
                FrescoImageRequest coverRequest = new FrescoImageRequest.Builder(mIvNetHospitalImage,
                        imgurl, BucketType.PUBLIC).setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                        updateViewSize(mIvNetHospitalImage, imageInfo);
                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo,
                            @Nullable Animatable animatable) {
                        updateViewSize(mIvNetHospitalImage, imageInfo);
                    }
                }).build();
                FrescoImageLoader.displayImage(coverRequest);
            }
            mIvNetHospitalImage.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Records a count event keyed by the counthead string, "networkhospital" and
                    // an empty third segment before notifying the callback.
                    CountUtil.getInstance().OnEventCount(view.getContext(), String.format("%s_%s_%s", view.getResources().getString(R.string.counthead), "networkhospital", ""));
                    homeCallBack.setOnNetHospitalClickCountListener();
                    // Opens the html url in the in-app web view with sharing turned off.
                    WebViewConfig config = new WebViewConfig().setUrl(htmlImageEntity.getHtmlurl())
                            .setNeedShare(false);
                    ShareWebViewActivity.startWeb(view.getContext(), config);
                }
            });
        }
        // Runs on every bind, whether or not the web-hospital block shows.
        homeCallBack.showguideView(mRlVIPMedicine);
    }

    /**
     * Sets the view's aspect ratio to the image's width divided by its height. For example, a
     * 750x300 image gives 2.5, so the drawee sizes one side from the other. A null view or null
     * info leaves the ratio unchanged.
     */
    private void updateViewSize(@Nullable DraweeView view, @Nullable ImageInfo imageInfo) {
        if (view != null && imageInfo != null) {
            view.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // ll_net_hospital has no case here; the image inside it uses its own listener from
        // bindData.
        switch (view.getId()) {
            case R.id.ll_quick_medicine:
                // The quick-inquiry intent is built before the login check and is dropped if the
                // user is not logged in.
                isLoginForJump(view.getContext(), QuickInquiryActivity.startQuickInquiry(view.getContext()));
                break;
            // The free card passes "1" and the VIP card passes "2" to the same callback method.
            case R.id.rl_free_medicine:  //跳入VIP免费项咨询页面
                if (mHomeCallBack != null) {
                    mHomeCallBack.setVIPPageInfo("1");
                }

                break;
            case R.id.ll_find_doctor: //找医生
                DepartmentSelect1Activity.start(view.getContext(), false);
                break;
            case R.id.ll_quick_phone:  // 快捷电话
                DoctorPhoneListActivity.startRlPhoneListActivity(view.getContext(), "");
                break;
            case R.id.ll_quick_text: // 快捷图文
                DoctorPhoneListActivity.startTextListActivity(view.getContext(), "");
                break;
            case R.id.rl_vip_medicine:  //跳入VIP项咨询页面
                if (mHomeCallBack != null) {
                    mHomeCallBack.setVIPPageInfo("2");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts startIntent only for a logged-in user. Otherwise it opens the login screen, and
     * startIntent is not passed on.
     */
    private void isLoginForJump(Context context, Intent startIntent){
        if (LoginHelper.isLogin()) {
            context.startActivity(startIntent);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }
}
