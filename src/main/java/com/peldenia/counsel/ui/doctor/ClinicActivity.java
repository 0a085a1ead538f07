/*
 * Shows one doctor's clinic profile. The doctor id, catalog code and entry flags come from intent
 * extras or from a VIEW deep link. initParam hands them to an ImplPresenterClinic, which loads the
 * data and calls back through the IViewClinic methods. Those callbacks fill the header, follow
 * icon and evaluation list, or open other screens. The header sits inside a pull-to-refresh list
 * and holds the profile fields and a paged service selector. Checking a service updates its
 * description and the commit button, and a click on that button goes back to the presenter with
 * the current service.
 */
package com.peldenia.counsel.ui.doctor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.leley.android.consultation.pt.entities.OrderDoctorEntity;
import com.leley.android.consultation.pt.ui.consultation.PredestineConsultationActivity;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.entities.doctor.DoctorServiceDescriptionEntity;
import com.peldenia.counsel.entities.doctor.DoctorServiceStatusResEntity;
import com.peldenia.counsel.entities.home.ConsultEntity;
import com.peldenia.counsel.entity.order.OrderShareEntity;
import com.peldenia.counsel.entity.user.ClinicEvaluate;
import com.peldenia.counsel.entity.user.ClinicInfoEntity;
import com.peldenia.counsel.entity.user.Comment;
import com.peldenia.counsel.entity.user.Service;
import com.peldenia.counsel.pages.im.ChatActivity;
import com.peldenia.counsel.ui.doctor.adapter.NewClinicInfoAdapter;
import com.peldenia.counsel.ui.doctor.adapter.ServicePagerAdapter;
import com.peldenia.counsel.ui.doctor.presenter.IPresenterClinic;
import com.peldenia.counsel.ui.doctor.presenter.ImplPresenterClinic;
import com.peldenia.counsel.ui.doctor.view.IViewClinic;
import com.peldenia.counsel.ui.hospitalregister.DoctorRegisterDateTableActivity;
import com.peldenia.counsel.ui.login2.LoginActivity;
import com.peldenia.counsel.ui.payment.OrderPaymentActivity;
import com.peldenia.counsel.ui.phone.ReservePhoneOrderEnableActivity;
import com.peldenia.counsel.ui.phone.RlphoneOrderEnableActivity;
import com.peldenia.counsel.utils.OrderResultUtil;
import com.peldenia.counsel.widgets.CustomImageView;
import com.peldenia.counsel.widgets.snap.CirclePageIndicator;
import com.peldenia.counsel.widgets.snap.PagerRecyclerView;
import com.umeng.socialize.media.UMImage;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;
import dt.peldenia.com.basemodule.util.ImageUrlTools;
import dt.peldenia.com.basemodule.util.ToastUtils;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;
import dt.peldenia.com.basemodule.view.share.CustomShareBoard;

import java.util.ArrayList;
import java.util.List;

/**
 * @title:诊所信息
 * @description:诊所列表--》诊所详情
 */
public class ClinicActivity extends BaseTextActionBarActivity implements PullListView.IListViewListener,
        View.OnClickListener,IViewClinic{
    /**
     * Backs the list rows with the evaluates list. Rows change only when that list is refilled and
     * notifyDataSetChanged is called.
     */
    private NewClinicInfoAdapter mAdapter;
    /**
     * 是否是从智囊团界面刷新界面
     */
    public static final String FROM_TYPE = "FROM_TYPE";
    public static final String CLINIC = "CLINIC";
    /**
     * When the FROM_TYPE extra equals this value, initView hides the service pager and service
     * summary, and setCommitButton hides the commit button.
     */
    public static final int TYPE_FROM_TEAM = 1;
    private CirclePageIndicator indicator;
    private ImageView imageViewLeft;
    private ImageView imageViewRight;
    private TextView textViewTitle;
    private TextView infoText;
    private TextView goodatText;
    private TextView evaluateCountText;
    private TextView nameText;
    private TextView hospitalText;
    private TextView servicecountText;
    private TextView levelText;
    private TextView responseTimeText;
    private TextView titleText;
    private TextView favorableRateText;
    private TextView textViewDesc;
    private TextView textServiceDesc;
    private ImageView ivServiceDesc;
    private PullListView mListView;
    private CustomImageView photoImage;
    private ImageView statusText;
    private ImageView imageViewShare;
    private View mView;
    private View vv_state;
    private TextView text_state;
    private Button btnCommit;
    private PagerRecyclerView mViewPager;
    private ViewGroup evalLayout;
    private ServicePagerAdapter mServiceAdapter;
    private TextView percentText;
    private TextView tv_free_ask;
    /**
     * The same list instance is given to NewClinicInfoAdapter. setClinicInfoUI clears and refills
     * it in place so the adapter keeps reading current data.
     */
    private List<ClinicEvaluate> evaluates = new ArrayList<ClinicEvaluate>();
    private IPresenterClinic iPresenter;
    /**
     * Set from getRid of each loaded ClinicInfoEntity.
     */
    private String lawer_id;
    /**
     * Never empty after initParam, which falls back to "specialty". initView, setClinicInfoUI and
     * gotoChatActivity(ClinicInfoEntity) all branch on it.
     */
    private String catalogCode;
    /**
     * Request code for LoginActivity. Only a RESULT_OK reply with this code triggers
     * loadDataForAttention.
     */
    private final int REQUEST_LOGIN = 4112;
    /**
     * Last service passed to setCommitButton, or null. The commit listener reads this field when
     * clicked instead of capturing the service.
     */
    private Service mCurrService;
    /**
     * -1 when the launching intent has no FROM_TYPE extra.
     */
    private int from_type;
    /**
     * Page index passed to mServiceAdapter.setChecked after each load, so the intent chooses the
     * initially checked service.
     */
    private int mFromWhere = 0;

    /**
     * Calls the int overload with 0, so no catalogCode extra is set and initParam uses
     * "specialty".
     */
    public static Intent getStartIntent(Context context, String rid) {
        return getStartIntent(context, rid, 0);
    }
    /**
     * fromWhere is fixed to 0, so the first service page is checked.
     */
    public static Intent getStartIntent(Context context, String rid, String catalogCode) {
        Intent intent = new Intent(context, ClinicActivity.class);
        intent.putExtra("doctorId", rid);
        intent.putExtra("catalogCode", catalogCode);
        intent.putExtra("fromWhere", 0);
        return intent;
    }

    /**
     * @param context
     * @param rid     用户id
     * @param catalogCode 跳转的服务类型
     * @return
     */
    public static Intent getStartIntent(Context context, String rid, String catalogCode,String consultation_type) {
        Intent intent = new Intent(context, ClinicActivity.class);
        intent.putExtra("doctorId", rid);
        intent.putExtra("doctorId", rid);
        intent.putExtra("catalogCode", catalogCode);
        intent.putExtra("fromWhere", 0);
        return intent;
    }

    /**
     * Sets no catalogCode, so initParam falls back to "specialty". fromWhere picks the checked
     * service page once data arrives.
     */
    public static Intent getStartIntent(Context context, String rid, int fromWhere) {
        Intent intent = new Intent(context, ClinicActivity.class);
        intent.putExtra("doctorId", rid);
        intent.putExtra("fromWhere", fromWhere);
        return intent;
    }

    @Override
    protected View setMyActionBarView() {
        return getLayoutInflater().inflate(R.layout.clinic_actionbar_layout, null);
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(
                R.layout.clinic_info_activity, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadData dereferences iPresenter, which is assigned only in initParam. This first load
        // therefore depends on super.onCreate having run initParam already.
        loadData();
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Starts from the extra. A VIEW deep link below replaces it.
        String doctorId = getIntent().getStringExtra("doctorId");
        catalogCode = getIntent().getStringExtra("catalogCode");
        if(TextUtils.isEmpty(catalogCode)){
            catalogCode = "specialty";
        }
        mFromWhere = getIntent().getIntExtra("fromWhere", 0);
        // Stays null for ordinary launches. A deep link sets it to the date query value, or to ""
        // when that value is missing or empty.
        String registerDate = null;
        from_type = getIntent().getIntExtra(FROM_TYPE, -1);
        // For an ACTION_VIEW intent with a data URI, the rid query parameter replaces doctorId
        // even when absent. For example, ?rid=12&date= gives doctorId "12" and registerDate "".
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                doctorId = uri.getQueryParameter("rid");
                if(TextUtils.isEmpty(uri.getQueryParameter("date"))){
                    registerDate = "";
                }else {
                    registerDate = uri.getQueryParameter("date");
                }
            }
        }
        // An empty id only shows a toast. The presenter is still built and onCreate still calls
        // loadData.
        if (TextUtils.isEmpty(doctorId)) {
            ToastUtils.makeText(getApplicationContext(), getString(R.string.noFoudLaywer));
        }
        // The doctor id and register date are pushed into the presenter before any load is
        // started.
        iPresenter = new ImplPresenterClinic(this);
        iPresenter.setDoctorId(doctorId);
        iPresenter.setRegisterDate(registerDate);
    }

    @Override
    protected void initView() {
        super.initView();
        mListView = (PullListView) findViewById(R.id.clinic_list);
        imageViewLeft = (ImageView) findViewById(R.id.image_left);
        imageViewRight = (ImageView) findViewById(R.id.image_right);
        textViewTitle = (TextView) findViewById(R.id.textView_title);
        imageViewShare = (ImageView) findViewById(R.id.image_share);
        btnCommit = (Button) findViewById(R.id.btn_service_commit);
        // The follow and share icons start hidden, although their click listeners are still
        // attached below.
        imageViewRight.setVisibility(View.GONE);
        imageViewShare.setVisibility(View.GONE);
        textViewTitle.setText(R.string.InformationDetails);
        imageViewLeft.setOnClickListener(this);
        imageViewRight.setOnClickListener(this);
        // Only pull-to-refresh is enabled, and onLoadMore has an empty body.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setPullListener(this);
        imageViewShare.setOnClickListener(this);
        // Inflated without a parent. It is attached at the top of the list as a non-selectable
        // header, so the evaluation rows start after it.
        mView = getLayoutInflater().inflate(
                R.layout.clinic_info_header_new_layout, null);

        vv_state = mView.findViewById(R.id.vv_state);
        text_state = (TextView) mView.findViewById(R.id.text_state);
        photoImage = (CustomImageView) mView.findViewById(R.id.photo_image);
        textViewDesc = (TextView) mView.findViewById(R.id.clinic_desc);
        textServiceDesc = (TextView) mView.findViewById(R.id.service_desc);
        ivServiceDesc = (ImageView) mView.findViewById(R.id.service_desc_image);
        infoText = (TextView) mView.findViewById(R.id.clinic_info);
        statusText = (ImageView) mView.findViewById(R.id.doctor_online_status);
        nameText = (TextView) mView.findViewById(R.id.clinic_name);
        titleText = (TextView) mView.findViewById(R.id.clinic_title);
        levelText = (TextView) mView.findViewById(R.id.clinic_doctor_level);
        responseTimeText = (TextView) mView.findViewById(R.id.clinic_doctor_response_time);
        hospitalText = (TextView) mView.findViewById(R.id.clinic_hospital_department);
        goodatText = (TextView) mView.findViewById(R.id.clinic_goodat);
        favorableRateText = (TextView) mView.findViewById(R.id.clinic_patient_num);
        servicecountText = (TextView) mView.findViewById(R.id.clinic_service_count);
        evaluateCountText = (TextView) mView.findViewById(R.id.clinic_evaluate_count);
        percentText = (TextView) mView.findViewById(R.id.clinic_percent_comment_num);
        evalLayout = (LinearLayout) mView.findViewById(R.id.clinic_eval_layout);
        tv_free_ask = (TextView) mView.findViewById(R.id.tv_free_ask);

        evalLayout.setOnClickListener(this);
        tv_free_ask.setOnClickListener(this);

        // The checked-service listener keeps the service description, its icon and the commit
        // button in step with the pager.
        mServiceAdapter = new ServicePagerAdapter();
        mServiceAdapter.setServiceCheckedListener(mServiceCheckedListener);

        mViewPager = (PagerRecyclerView) mView.findViewById(R.id.viewpager);
        mViewPager.setAdapter(mServiceAdapter);

        indicator = (CirclePageIndicator) mView.findViewById(R.id.page_indicator);
        // Unselected dots are grey with alpha 55 and the selected dot is opaque green. The radius
        // is 4dp converted to pixels, for example 12px at density 3. The later setStrokeWidth(0f)
        // overrides the 3dp width set just before it, so the dots have no stroke.
        indicator.setPageColor(Color.argb(55, 117, 117, 117));
        final float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(4 * density);
        indicator.setStrokeWidth(3 * density);
        indicator.setFillColor(Color.argb(255, 0, 165, 95));
        indicator.setStrokeColor(Color.argb(0, 117, 117, 117));
        indicator.setStrokeWidth(0f);
        indicator.setPagerRecyclerView(mViewPager);

        // The header must be added before setAdapter, so it is done first here.
        mAdapter = new NewClinicInfoAdapter(evaluates, this);
        mListView.addHeaderView(mView, null, false);
        mListView.setAdapter(mAdapter);

        //从智囊团跳转的界面，隐藏服务列表和服务摘要
        if (from_type == TYPE_FROM_TEAM) {
            findViewById(R.id.viewpager).setVisibility(View.GONE);
            findViewById(R.id.box_service_desc).setVisibility(View.GONE);
        }
        findViewById(R.id.box_evaluate).setOnClickListener(this);

        // The title line shows only for "expert" or "specialty". catalogCode cannot be null here
        // because initParam already substituted a default.
        if(catalogCode!=null && catalogCode.equals("expert")){
            titleText.setVisibility(View.VISIBLE);
        }else if(catalogCode!=null && catalogCode.equals("specialty")){
            titleText.setVisibility(View.VISIBLE);
        }else {
            titleText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Ends the refresh animation at once rather than waiting for loadData's result to arrive.
        mListView.stopRefresh();
        loadData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the analytics agent before it is handled.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.image_left:
                iPresenter.onBackClick();
                break;
            case R.id.image_right:
                // 点击关注
                toggleAttention(view);
                break;
            case R.id.image_share:
                //点击分享
                loadShareInfo();
                break;
            case R.id.box_evaluate:
                // The header "evaluate" box jumps the list to the first evaluation row.
                scrollToEvaluate();
                break;
            case R.id.clinic_eval_layout://点评
                iPresenter.onEvaluationClick();
                break;
            case R.id.tv_free_ask://免费咨询
                iPresenter.onFreeAskClick();
                break;
        }
    }
    @SuppressLint("NewApi")
    private void scrollToEvaluate() {
        // With no evaluations there is no row to scroll to, so nothing happens.
        if (evaluates == null || evaluates.size() == 0) {
            return;
        }
        // The first evaluation sits right after the headers. With one header, position 1 is placed
        // clinic_evaluate_bar_hight pixels below the list top.
        int pos = mListView.getHeaderViewsCount();
        int height = getResources().getDimensionPixelSize(R.dimen.clinic_evaluate_bar_hight);
        mListView.setSelectionFromTop(pos, height);
    }
    @Override
    public void onBackPressed() {
        // Back presses go through the presenter instead of finishing directly. The presenter can
        // answer through goBack.
        iPresenter.onBackClick();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login result reloads, through loadDataForAttention.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOGIN:
                    loadDataForAttention();
                    break;
            }
        }
    }

    private void toggleAttention(View v) {
        iPresenter.toggleAttention(this,v);
    }
    /**
     * 关注
     */
    private void addAttentionDoctor() {
        iPresenter.addAttentionDoctor(this);
    }

    /**
     * 取消关注
     */
    private void cancelAttentionDoctor() {
        // Runs from the confirm button of showCancelAttentionDialog.
        iPresenter.cancelAttentionDoctor(this);
    }

    private void loadData() {
        // Called on creation and on every pull-to-refresh.
        iPresenter.loadData();
    }



    /**
     * 登陆后加载信息
     */
    private void loadDataForAttention() {
        iPresenter.loadDataForAttention();
    }

    /**
     * 获取分享信息
     */
    private void loadShareInfo() {
        iPresenter.loadShareInfo();
    }

    @Override
    public void setClinicInfoUI(ClinicInfoEntity mLaywer) {
        // A null entity leaves every view unchanged, including the list.
        if (mLaywer != null) {
            lawer_id = mLaywer.getRid();
            photoImage.loadImageFromURL(mLaywer.getPhoto(),
                    R.drawable.ic_default_avatar);
            textViewDesc.setText(mLaywer.getServicedesc());
            // Missing intro or speciality text shows the R.string.Empty placeholder instead of a
            // blank field.
            if (TextUtils.isEmpty(mLaywer.getInfo())) {
                infoText.setText(R.string.Empty);
            } else {
                infoText.setText(mLaywer.getInfo());
            }
            if (TextUtils.isEmpty(mLaywer.getGoodat())) {
                goodatText.setText(R.string.Empty);
            } else {
                goodatText.setText(mLaywer.getGoodat());
            }
            // Only a clinic status of exactly "1" shows Online. Any other value, including null,
            // shows Busy. vv_state is hidden in both branches but still gets the matching
            // background.
            if (!TextUtils.isEmpty(mLaywer.getClinicstatus()) && "1".equals(mLaywer.getClinicstatus())) {
                vv_state.setVisibility(View.GONE);
                vv_state
                        .setBackgroundResource(R.drawable.service_law_item_online_shape);
                text_state.setText(R.string.Online);
                text_state
                        .setBackgroundResource(R.drawable.service_law_item_online_shape);
            } else {
                vv_state.setVisibility(View.GONE);
                text_state.setText(R.string.Busy);
                text_state
                        .setBackgroundResource(R.drawable.service_law_item_busy_shape);
                vv_state
                        .setBackgroundResource(R.drawable.service_law_item_busy_shape);

            }

            nameText.setText(mLaywer.getName());
            // For "expert" the title text is cleared. Otherwise the title is shown and the years
            // label is made visible.
            if(catalogCode.equals("expert")){
                nameText.setText(mLaywer.getName());
                titleText.setText("");
            }else {
                nameText.setText(mLaywer.getName());
                titleText.setText(mLaywer.getTitle());
                levelText.setVisibility(View.VISIBLE);//工作年限
            }
            // This check runs after the branch above, so an empty years value hides the label even
            // when that branch showed it.
            if(TextUtils.isEmpty(mLaywer.getYears())){
                levelText.setVisibility(View.GONE);//工作年限
            }
            String workTime = getString(R.string.WorkTimes);
            // R.string.WorkTimes is a format pattern filled with the years value.
            levelText.setText(String.format(workTime,mLaywer.getYears()));
            responseTimeText.setText(mLaywer.getDrespond());
            //回复时间
            if(TextUtils.isEmpty(mLaywer.getDrespond())){
                responseTimeText.setVisibility(View.GONE);
            } else {
                responseTimeText.setVisibility(View.GONE);
            }
            hospitalText.setText(mLaywer.getHospital() + "\t"
                    + mLaywer.getDept());
            servicecountText.setText(mLaywer.getServicecount());
            // Only an isattention value of "1" counts as followed.
            setAttentionUI("1".equals(mLaywer.getIsattention()));
            // After the new services are loaded, setChecked selects the page given by the
            // fromWhere extra.
            mServiceAdapter.setNewData(mLaywer.getServices());
            mServiceAdapter.setChecked(mFromWhere);

            Comment comment = mLaywer.getComment();
            if (comment != null) {
                // An empty percent shows "100%". Otherwise %% in the pattern adds a literal
                // percent sign, so "92" becomes "92%".
                String fr = TextUtils.isEmpty(comment.getPercent())?"100%":String.format("%s%%", comment.getPercent());
                favorableRateText.setText(fr);
                String comNum = getString(R.string.NumComments);
                percentText.setText(String.format(comNum, comment.getCommentnum()));
                evaluateCountText.setText(comment.getCommentnum());

                // The list is cleared and refilled in place. When the comment list is null, it
                // stays empty.
                if (evaluates == null) {
                    evaluates = new ArrayList<>();
                }
                evaluates.clear();
                if (comment.getComments() != null) {
                    evaluates.addAll(comment.getComments());
                }
            }
            // Runs even when there is no comment block, so the rows always match the current list.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showToast(String content) {
        // Uses the once-show toast variant.
        ToastUtils.makeTextOnceShow(this, content);
    }

    @Override
    public void showShareBoard(OrderShareEntity shareEntity) {
        // A missing share entity shows a toast and skips the share board.
        if (shareEntity == null) {
            ToastUtils.makeTextOnceShow(this, "分享信息不存在！");
            return;
        }
        String title = shareEntity.getTitle();
        String ShareContent = shareEntity.getContent();
        String ShareUrl = shareEntity.getUrl();
        String sharePiUrl = shareEntity.getPhoto();
        // The share photo URL goes through ImageUrlTools to get a small rectangular image URL.
        UMImage umImage = new UMImage(this, ImageUrlTools.getMiniImageUrlRect(sharePiUrl));

		CustomShareBoard shareBoard = new CustomShareBoard(this, "" + title, ""
				+ ShareContent, umImage, ShareUrl, true);

        View parent = this.getWindow().getDecorView();
        // If the board is a PopupWindow, it is shown through VdsAgent so analytics record it.
        // Otherwise it is shown directly. Both are anchored at the bottom of the window's decor
        // view.
        if (!(shareBoard instanceof PopupWindow)) {
            shareBoard.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            VdsAgent.showAtLocation((PopupWindow) shareBoard, parent, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void setAttentionUI(boolean isAttention) {
        if (isAttention) {
            imageViewRight.setImageResource(R.drawable.ic_clinic_follow);
        } else {
            imageViewRight.setImageResource(R.drawable.ic_clinic_follow_no);
        }
    }

    @Override
    public void showCancelAttentionDialog() {
        // The confirm button hides the dialog and cancels the follow. The close button only hides
        // the dialog.
        showPromptDialog("提示", "是否取消关注?", "确定", "关闭",
                new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        hidePromptDialog();
                        cancelAttentionDoctor();
                    }
                }, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        hidePromptDialog();
                    }
                });
    }

    @Override
    public void gotoVipPage(String url) {
        // Opens the URL in the shared web view with sharing turned off.
        WebViewConfig config = new WebViewConfig().setUrl(url)
                .setNeedShare(false);
        ShareWebViewActivity.startWeb(this,config);
    }

    @Override
    public void gotoRegisterPage(String rid, String hospitalcode,String registerDate) {
        DoctorRegisterDateTableActivity.startActivityByType(this,rid,hospitalcode,registerDate);
    }

    @Override
    public void gotoChatActivity(String sessionId) {
        // Opening a chat by session id is handed to OrderResultUtil.
        OrderResultUtil orderResultUtil = new OrderResultUtil(this);
        orderResultUtil.goToChatActivity(sessionId);
    }

    @Override
    public void gotoChatActivity(ClinicInfoEntity data) {
        // Collects the doctor's service codes and opens the phone-order screen. A code equal to
        // catalogCode is used if present, else the first code. For example, codes [rlphone,
        // specialty] with "specialty" picks specialty, while catalog "expert" picks rlphone. With
        // no services nothing opens.
        List<String> componentTypes = new ArrayList<>();
        if(data.getServices()!=null&&!data.getServices().isEmpty()){
            for(Service service:data.getServices()){
                componentTypes.add(service.getCode());
            }
        }
        if(componentTypes!=null&&!componentTypes.isEmpty()){
            for (String type : componentTypes) {
                if (type.equals(catalogCode)) {
                    ReservePhoneOrderEnableActivity.startActivityByBean(this, data, catalogCode);
                    return;
                }
            }
            ReservePhoneOrderEnableActivity.startActivityByBean(this, data, componentTypes.get(0));
        }
    }

    @Override
    public void gotoEntrustPage(String actualprice, String name,String servicedetailid) {
        // servicedetailid is stored as the doctor id of the order entity. The catalog is fixed to
        // "consultationentrust" and consultation_type to 1.
        Intent it = new Intent(this, PredestineConsultationActivity.class);
        OrderDoctorEntity doctor = new OrderDoctorEntity();
        doctor.setPrice(actualprice);
        doctor.setDoctorName(name);
        doctor.setDoctorId(servicedetailid);
        it.putExtra("doctor", doctor);
        it.putExtra("service_catalog","consultationentrust");
        it.putExtra("consultation_type", 1);
        startActivity(it);
    }

    @Override
    public void gotoRlphonePage(String sessionId) {
        RlphoneOrderEnableActivity.startActivityById(this,sessionId);
    }

    @Override
    public void gotoReservePhonePage(String servicedetailid) {
        ReservePhoneOrderEnableActivity.startActivityById(this,servicedetailid);
    }

    @Override
    public void gotoEvaluationPage(String rid, String stars,String evaluates) {
        Intent intent = new Intent(this, DoctorEvaluationActivity.class);
        intent.putExtra("doctor_id", rid);
        intent.putExtra("doctor_stars", stars);
        intent.putExtra("doctor_evaluates",evaluates);
        startActivity(intent);
    }

    @Override
    public void gotoPayPage(String sessionId, String code, Service service) {
        // The session id travels as the "rid" extra and the code as "orderType". The service
        // argument is not put into the intent.
        Intent intent=new Intent(this,OrderPaymentActivity.class);
        intent.putExtra("rid", sessionId);
        intent.putExtra("orderType", code);
        startActivity(intent);
    }

    @Override
    public void gotoChatPage(List<ConsultEntity> list) {
        // Only the first consult entry is used. The intent clears activities above ChatActivity in
        // the task, and this screen finishes after starting it.
        if(list !=null && list.size()>0){
            Intent mIntent = new Intent(this, ChatActivity.class);
            ConsultEntity entity = list.get(0);
            if (entity != null) {
                ToastUtils.makeTextOnceShow(this, String.format("%s服务人员正在为您提供咨询，马上进入...",
                        entity.getDoctorname()));
            }
            Log.d(TAG, entity.getSessionid() + ",getPatientname="
                    + entity.getPatientname() + ",getUserid="
                    + entity.getUserid() + ",getServicestatus="
                    + entity.getServicestatus());
            Bundle bundle = ChatActivity.buildArgs(entity, "chat");
            mIntent.putExtras(bundle);
            // 清除堆栈通道的其他界面和实例
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
            finish();
        }
    }

    @Override
    public void gotoOrderPage(String rid, DoctorServiceDescriptionEntity desc,
            DoctorServiceStatusResEntity status, Service service) {
        OrderEnableDialogActivity.startActivityById(this, rid,desc,status,service);
    }

    @Override
    public void gotoLoginPage() {
        Intent mIntent = new Intent(ClinicActivity.this, LoginActivity.class);
        startActivityForResult(mIntent, REQUEST_LOGIN);
    }

    @Override
    public void goBack(int resultcode, Intent intent) {
        // Sets the result before finishing so the caller receives it.
        setResult(resultcode, intent);
        finish();
    }

    /**
     * 根据选中的服务设置提交按钮,
     * 无服务或从智囊团进入时隐藏
     */
    private void setCommitButton(Service service) {
        // Stored before the early return, so a null service also clears the value read by the
        // click listener.
        mCurrService = service;
        if(service == null || from_type == TYPE_FROM_TEAM) {
            btnCommit.setVisibility(View.GONE);
            btnCommit.setText("");
            btnCommit.setOnClickListener(null);
            return;
        }
        String btnText;
        // Free services read "开始咨询", plus the price text in full-width brackets when present. Paid
        // services use their name, for example name "A" with price "¥20" gives "A（¥20）".
        // replaceNull keeps nulls from printing as "null".
        if (service.isFreeClinics()) {
            if (TextUtils.isEmpty(service.getPricedesc())) {
                btnText = "开始咨询";
            } else {
                btnText = "开始咨询（" + replaceNull(service.getPricedesc()) + "）";
            }
        } else {
            if (TextUtils.isEmpty(service.getPricedesc())) {
                btnText = replaceNull(service.getName());
            } else {
                btnText = replaceNull(service.getName()) + "（" + replaceNull(service.getPricedesc()) + "）";
            }
        }
        btnCommit.setText(btnText);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Uses mCurrService at click time, so a later check in the pager changes what this
                // button submits.
                iPresenter.onServiceItemClick(ClinicActivity.this,mCurrService);
            }
        });
    }
    private ServicePagerAdapter.OnServiceCheckedListener mServiceCheckedListener = new ServicePagerAdapter.OnServiceCheckedListener() {
        @Override
        public void onChecked(Service service) {
            // A null service clears the description text, its icon and the commit button.
            if (service == null) {
                textServiceDesc.setText("");
                ivServiceDesc.setImageBitmap(null);
                setCommitButton(null);
            } else {
                // A null description is shown as empty text.
                textServiceDesc.setText(service.getDescription() == null?"":service.getDescription());

                ivServiceDesc.setImageDrawable(getDescDrawableLeft(service.getCode()));

                setCommitButton(service);
            }
        }
    };

    /**
     * Turns null into "" and returns any other string unchanged.
     */
    private String replaceNull(String str) {
        if (str == null) {
            str = "";
        }
        return str;
    }

    /**
     * Maps a service code to a small icon. Specialty and freeservice share the graphic icon.
     * Rlphone, oncall and reservationCall share the phone icon, and consultationentrust gets the
     * entrust icon. Empty or unknown codes return null, which leaves the description image empty.
     */
    private Drawable getDescDrawableLeft(String code) {
        Drawable drawableLeft = null;
        if (!TextUtils.isEmpty(code)) {
            int drawableId = 0;
            if ("specialty".equals(code)) {
                drawableId = R.drawable.ic_service_graphic_small;
            } else if ("freeservice".equals(code)) {
                drawableId = R.drawable.ic_service_graphic_small;
            } else if ("rlphone".equals(code)) {
                drawableId = R.drawable.ic_service_phone_small;
            } else if ("consultationentrust".equals(code)) {
                drawableId = R.drawable.ic_service_entrust_small;
            } else if ("oncall".equals(code)) {
                drawableId = R.drawable.ic_service_phone_small;
            } else if ("reservationCall".equals(code)) {
                drawableId = R.drawable.ic_service_phone_small;
            }
            if(drawableId!=0){
                drawableLeft = getResources().getDrawable(drawableId);
            }
        }
        return drawableLeft;
    }
}
