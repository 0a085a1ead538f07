/*
 * An activity that hosts a DoctorPhoneListFragment listing service staff, filtered by call type
 * and the optional hospital, department and other ids in its intent. The static starters set a
 * calltype and a specialAreaId; a non-empty specialAreaId turns on a header showing specialTitle
 * and specialContent. initView adds the fragment, reads the intent, pushes the values into the
 * fragment and starts loading. onNewIntent repeats the read-and-load on the same fragment.
 */
package com.peldenia.counsel.ui.phone;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.leley.base.ui.Bar;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BasePtActivity;
import com.peldenia.counsel.ui.doctor.BaseDoctorListFragment;
import com.peldenia.counsel.utils.CountUtil;

public class DoctorPhoneListActivity extends BasePtActivity{
    /**
     * Extra keys read by initIntentData. The starters shown here set none of them, so those fields
     * are null when launched through a starter.
     */
    public static final String DEPTID = "deptid";
    public static final String HOSPID = "hospid";
    public static final String CID = "cid";
    public static final String PID = "PID";
    public static final String DEPTID_NAME = "deptname";
    public static final String HOSPID_NAME = "hospname";
    public static final String CID_NAME = "cidname";

    private DoctorPhoneListFragment mFragment;
    /**
     * Starts false, so setMyContentView hides the header unless it was already set. initIntentData
     * sets the header visibility again from the intent.
     */
    private Boolean isSpecialArea =false;//是否是专病开通的服务项目
    private String specialAreaId;
    private String specialTitle;
    private String specialContent;
    private String hospid;
    private String hospidName;
    private String deptid;
    private String deptidName;
    private String cid;
    private String cidName;
    private String pid;
    private String calltype;

    /**
     * Uses calltype "all". This is the only starter that sets the header title and content.
     */
    public static void startSpecialAreaActivity(Context context, String specialAreaId, String specialTitle, String specialContent) {
        Intent intent = new Intent(context, DoctorPhoneListActivity.class);
        intent.putExtra("calltype", "all");
        intent.putExtra("specialAreaId", specialAreaId);
        intent.putExtra("specialTitle", specialTitle);
        intent.putExtra("specialContent", specialContent);
        context.startActivity(intent);
    }
    /**
     * 跳转到图文列表
     *
     */
    public static void startTextListActivity(Context context, String specialAreaId) {
        Intent intent = new Intent(context, DoctorPhoneListActivity.class);
        intent.putExtra("calltype", "specialty");
        intent.putExtra("specialAreaId", specialAreaId);
        context.startActivity(intent);
    }
    /**
     * 医生电话随访咨询
     *
     */
    public static void startRlPhoneListActivity(Context context, String specialAreaId) {
        Intent intent = new Intent(context, DoctorPhoneListActivity.class);
        intent.putExtra("calltype", "oncall");
        intent.putExtra("specialAreaId", specialAreaId);
        context.startActivity(intent);
    }
    /**
     * 电话预约服务
     *
     */
    public static void startReservePhoneListActivity(Context context, String specialAreaId) {
        Intent intent = new Intent(context, DoctorPhoneListActivity.class);
        intent.putExtra("calltype", "reservationCall");
        intent.putExtra("specialAreaId", specialAreaId);
        context.startActivity(intent);
    }
    @Override
    protected View setMyActionBarView() {
        View inflate = getLayoutInflater().inflate(R.layout.include_toolbar, null);
        Bar bar = new Bar(inflate);
        bar.setTitle("服务人员列表");
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        return inflate;
    }

    @Override
    protected View setMyContentView() {
        View inflate = getLayoutInflater().inflate(R.layout.activity_doctor_phone_new_list, null);
        inflate.findViewById(R.id.header_view).setVisibility(isSpecialArea ? View.VISIBLE : View.GONE);
        return inflate;
    }

    /**
     * Reuses the existing fragment and reloads it with the new extras. setIntent is not called, so
     * getIntent() still returns the earlier intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initIntentData(intent);
        mFragment.startLoad();
    }

    @Override
    protected void initView() {
        super.initView();
        //统计页面
        CountUtil.getInstance().OnStartCount(this);

        //设置界面
        mFragment = new DoctorPhoneListFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commit() is asynchronous, so the fragment may not be attached yet when the next lines
        // run. setCalltype and setSpecialAreaId only store fields, so they can be called before
        // the transaction executes.
        transaction.add(R.id.fl_repace, mFragment).commit();
        //加载数据
        initIntentData(getIntent());
        mFragment.startLoad();
    }

    /**
     * 加载Intent携带的数据
     */
    private void initIntentData(Intent intent) {
        calltype = intent.getStringExtra("calltype");
        hospid = intent.getStringExtra(HOSPID);
        hospidName = intent.getStringExtra(HOSPID_NAME);
        deptid = intent.getStringExtra(DEPTID);
        deptidName = intent.getStringExtra(DEPTID_NAME);
        cid = intent.getStringExtra(CID);
        pid = intent.getStringExtra(PID);
        specialAreaId = intent.getStringExtra("specialAreaId");
        cidName = intent.getStringExtra(CID_NAME);
        specialTitle = intent.getStringExtra("specialTitle");
        specialContent = intent.getStringExtra("specialContent");
        //判断是否有专病对象
        isSpecialArea = !TextUtils.isEmpty(specialAreaId);
        findViewById(R.id.header_view).setVisibility(isSpecialArea ? View.VISIBLE : View.GONE);
        TextView tvTitle = (TextView) findViewById(R.id.special_title);
        TextView tvContent= (TextView) findViewById(R.id.special_content);
        tvTitle.setText(specialTitle);
        tvContent.setText(specialContent);
        setData(mFragment);
    }

    /**
     * Both callers pass mFragment, so the null check guards the same object the setters use. The
     * hospital, department and related ids go into an Entity whose last field is an empty string.
     */
    private void setData(BaseDoctorListFragment fragment) {
        if (fragment != null) {
            mFragment.setCalltype(calltype);
            mFragment.setSpecialAreaId(specialAreaId);
            BaseDoctorListFragment.Entity entity = new BaseDoctorListFragment.Entity(hospid, deptid, cid, pid, hospidName, deptidName, cidName, "");
            fragment.setData(entity);
        }
    }

}
