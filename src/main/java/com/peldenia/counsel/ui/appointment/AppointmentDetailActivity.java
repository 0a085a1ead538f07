/*
 * Shows the details of one appointment. The static starter puts the appointment id into the
 * intent, onCreate reads it, and initView binds every view before calling loadData. loadData
 * fetches the detail entity through NetHospitalDao while a progress dialog is shown. On success,
 * initInterFace fills the status, doctor, time, guide and info sections. A section is hidden when
 * the field it depends on is empty.
 */
package com.peldenia.counsel.ui.appointment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.leley.android.library.fresco.ResizeOptionsUtils;
import com.leley.app.utils.ToastUtils;
import com.leley.base.api.ResonseObserver;
import com.leley.base.ui.Bar;
import com.leley.base.ui.BaseActivity;
import com.leley.base.utils.DialogUtils;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.NetHospitalDao;
import com.peldenia.counsel.entities.appointment.MyAppointmentDetailEntity;

/**
 * 预约详情界面
 */

public class AppointmentDetailActivity extends BaseActivity {

    /**
     * Intent extra key shared by startActivityByAppointId and onCreate.
     */
    private static final String APPOINT_ID = "appoint_id";
    private LinearLayout mItemAppointmentStatus;
    private ImageView mIvApointmentDetailIcon;
    private TextView mTvApointmentDetailStatus;
    private LinearLayout mItemAppointmentDoctor;
    private TextView mTvApointmentDetailHeadTitleDoctor;
    private SimpleDraweeView mIvAppointmentHeadImage;
    private TextView mTvApointmentDoctorName;
    private TextView mTvApointmentDoctorTitle;
    private TextView mTvApointmentDoctorHosDepartment;
    private LinearLayout mItemAppointmentGuide;
    private TextView mTvApointmentDetailHeadTitleGuide;
    private TextView mTvApointmentGuideinfo;
    private TextView mTvApointmentRefunds;
    private LinearLayout mItemAppointmentTime;
    private TextView mTvApointmentDetailHeadTitleTime;
    private TextView mTvApointmentRegDate;


    private LinearLayout mItemAppointmentInfo;
    private TextView mTvApointmentDetailHeadTitleInfo;
    private TextView mTvApointmentPatientName;
    private TextView mTvApointmentPatientCardnum;
    private TextView mTvApointmentRegTime;
    private TextView mTvApointmentRegCost;
    // 本次预约说明
    private TextView mTvApointmentAppointStatement;

    /**
     * Null or empty when the activity was started without the extra; loadData then sends no
     * request and the layout keeps its default content.
     */
    private String appointId;

    /**
     * Set from the network reply; initInterFace reads it and runs only when it is non-null.
     */
    private MyAppointmentDetailEntity detailEntity;

    /**
     * No new-task flag is added, so the context passed in should be an Activity.
     */
    public static void startActivityByAppointId(Context context, String appointid) {
        Intent intent = new Intent(context, AppointmentDetailActivity.class);
        intent.putExtra(APPOINT_ID, appointid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_detail);
        appointId = getIntent().getStringExtra(APPOINT_ID);
        initView();
    }

    /**
     * Several sections reuse the header id tv_apointment_detail_head_title, so those headers are
     * looked up inside their own section containers. An activity-wide lookup would return only the
     * first match.
     */
    protected void initView() {
        Bar bar = new Bar(this);
        bar.setTitle("预约详情");
        bar.setNavigationOnClickListener(backOnClickListener);
        //预约状态
        mItemAppointmentStatus = (LinearLayout) findViewById(R.id.item_appointment_status);
        //医生
        mItemAppointmentDoctor = (LinearLayout) findViewById(R.id.item_appointment_doctor);
        //导诊信息
        mItemAppointmentGuide = (LinearLayout) findViewById(R.id.item_appointment_guide);
        //预约时间
        mItemAppointmentTime = (LinearLayout) findViewById(R.id.item_appointment_time);
        //基本信息
        mItemAppointmentInfo = (LinearLayout) findViewById(R.id.item_appointment_info);

        mIvApointmentDetailIcon = (ImageView) findViewById(R.id.iv_apointment_detail_icon);
        mTvApointmentDetailStatus = (TextView) findViewById(R.id.tv_apointment_detail_status);

        mTvApointmentDetailHeadTitleDoctor = (TextView) mItemAppointmentDoctor.findViewById(R.id.tv_apointment_detail_head_title);
        mIvAppointmentHeadImage = (SimpleDraweeView) findViewById(R.id.iv_appointment_head_image);
        mTvApointmentDoctorName = (TextView) findViewById(R.id.tv_apointment_doctor_name);
        mTvApointmentDoctorTitle = (TextView) findViewById(R.id.tv_apointment_doctor_title);
        mTvApointmentDoctorHosDepartment = (TextView) findViewById(R.id.tv_apointment_doctor_hos_department);


        mTvApointmentDetailHeadTitleTime = (TextView) mItemAppointmentTime.findViewById(R.id.tv_apointment_detail_head_title);
        mTvApointmentRegDate = (TextView) findViewById(R.id.tv_apointment_reg_date);

        mTvApointmentDetailHeadTitleGuide = (TextView) mItemAppointmentGuide.findViewById(R.id.tv_apointment_detail_head_title);
        mTvApointmentGuideinfo = (TextView) findViewById(R.id.tv_apointment_guideinfo);


        mTvApointmentDetailHeadTitleInfo = (TextView) mItemAppointmentInfo.findViewById(R.id.tv_apointment_detail_head_title);
        mTvApointmentPatientName = (TextView) findViewById(R.id.tv_apointment_patient_name);
        mTvApointmentRefunds = (TextView) findViewById(R.id.tv_apointment_refunds);
        mTvApointmentPatientCardnum = (TextView) findViewById(R.id.tv_apointment_patient_cardnum);
        mTvApointmentRegCost = (TextView) findViewById(R.id.tv_apointment_reg_cost);
        mTvApointmentRegTime = (TextView) findViewById(R.id.tv_apointment_reg_time);
        //本次预约说明
        mTvApointmentAppointStatement = (TextView) findViewById(R.id.tv_apointment_appoint_statement);

        // Runs last because the network callbacks write into the views bound above.
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        if (!TextUtils.isEmpty(appointId)) {
            // The dialog is dismissed in both onNext and onError; onCompleted does nothing.
            final AlertDialog alertDialog = DialogUtils.progressIndeterminateDialog(this);
            addSubscription(NetHospitalDao.getappointbyid(appointId).subscribe(new ResonseObserver<MyAppointmentDetailEntity>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onNext(MyAppointmentDetailEntity myAppointmentDetailEntity) {
                    // A null entity in the reply is treated as a failure and shown as a toast.
                    AppointmentDetailActivity.this.detailEntity = myAppointmentDetailEntity;
                    if (AppointmentDetailActivity.this.detailEntity != null) {
                        initInterFace();

                    } else {
                        ToastUtils.makeTextOnceShow(AppointmentDetailActivity.this, "获取数据失败");
                    }
                    DialogUtils.dismiss(alertDialog);
                }

                @Override
                public void onError(Throwable e) {
                    // The base observer's error handling runs before the local toast.
                    super.onError(e);
                    ToastUtils.makeTextOnceShow(AppointmentDetailActivity.this, "获取数据失败");
                    DialogUtils.dismiss(alertDialog);
                }
            }));
        }
    }

    private void initInterFace() {
//        预约状态
        if ("1".equals(detailEntity.getStatus())) {
            mTvApointmentDetailStatus.setText("预约成功");
            mTvApointmentDetailStatus.setTextColor(getResources().getColor(R.color.theme_color));
            mIvApointmentDetailIcon.setImageResource(R.drawable.ic_appointment_success);
        } else if ("2".equals(detailEntity.getStatus())) {
            mTvApointmentDetailStatus.setText("预约失败");
            mTvApointmentDetailStatus.setTextColor(Color.parseColor("#f6a632"));
            mIvApointmentDetailIcon.setImageResource(R.drawable.ic_appointment_fail);
        }
        mItemAppointmentStatus.setVisibility("1".equals(detailEntity.getStatus()) || "2".equals(detailEntity.getStatus()) ? View.VISIBLE : View.GONE);

//        医生
        mTvApointmentDetailHeadTitleDoctor.setText("预约服务人员");
        // The photo is requested resized to 48 by 48 dp.
        FrescoImageLoader.displayImagePublic(mIvAppointmentHeadImage, detailEntity.getDoctorphoto(), ResizeOptionsUtils.createWithDP(this, 48, 48));
        mTvApointmentDoctorName.setText(detailEntity.getDoctorname());
        mTvApointmentDoctorTitle.setText(detailEntity.getDoctortitle());
        // String concatenation turns a null hospital or department into the text null.
        mTvApointmentDoctorHosDepartment.setText(detailEntity.getHospitalname() + " " + detailEntity.getDeptname());
        // Doctor details are filled first, but the whole section shows only when a doctor name
        // exists.
        mItemAppointmentDoctor.setVisibility(TextUtils.isEmpty(detailEntity.getDoctorname()) ? View.GONE : View.VISIBLE);
//        预约时间
        mTvApointmentDetailHeadTitleTime.setText("预约时间");
        mTvApointmentRegDate.setText(getDate(detailEntity));
        // The time section depends on the date alone, matching getDate, which returns an empty
        // string when there is no date.
        mItemAppointmentTime.setVisibility(TextUtils.isEmpty(detailEntity.getDate()) ? View.GONE : View.VISIBLE);

//        导诊信息
        mTvApointmentDetailHeadTitleGuide.setText("导诊信息");
        mTvApointmentGuideinfo.setText(detailEntity.getGuideinfo());
        mItemAppointmentGuide.setVisibility(TextUtils.isEmpty(detailEntity.getGuideinfo()) ? View.GONE : View.VISIBLE);

//        基本信息
        mTvApointmentDetailHeadTitleInfo.setText("基本信息");
        // The refund line shows only for a failed appointment that has refund info, though its
        // text is set in every case.
        mTvApointmentRefunds.setVisibility("2".equals(detailEntity.getStatus()) && !TextUtils.isEmpty(detailEntity.getRefundinfo()) ? View.VISIBLE : View.GONE);
        mTvApointmentRefunds.setText(String.format("退款状态：%s", detailEntity.getRefundinfo()));
        // String.format prints a null field as null after each label.
        mTvApointmentPatientName.setText(String.format("用户：%s", detailEntity.getPatientname()));
        mTvApointmentPatientCardnum.setText(String.format("咨询号：%s", detailEntity.getCardno()));
        mTvApointmentRegCost.setText(String.format("挂号费用：%s", detailEntity.getPrice()));
        mTvApointmentRegTime.setText(String.format("挂号时间：%s", detailEntity.getCreatetime()));
        mTvApointmentAppointStatement.setText(String.format("%s", detailEntity.getRemark()));


        // The info section is shown only when a card number is present, even if the other fields
        // have values.
        mItemAppointmentInfo.setVisibility(TextUtils.isEmpty(detailEntity.getCardno()) ? View.GONE : View.VISIBLE);

    }

    /**
     * Keeps at most the first 10 characters of the date and appends a space and the time. For
     * example, a 19-character date with time "09:30" becomes its first 10 characters followed by "
     * 09:30". A null time yields " null".
     */
    private String getDate(MyAppointmentDetailEntity entity) {
        String date = entity.getDate();
        // 无日期时该项会被隐藏
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        String ymd = date.length() > 10 ? date.substring(0, 10) : date;
        String hm = " " + entity.getTime();
        return ymd + hm;
    }

    /**
     * Instance field initializers run at construction, so this listener is already set when
     * initView passes it to the bar, even though it is declared below.
     */
    private View.OnClickListener backOnClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            onBackPressed();
        }
    };

}
