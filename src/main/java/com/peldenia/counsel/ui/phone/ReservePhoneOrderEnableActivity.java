/*
 * Books a phone consultation with a clinic's doctor. The activity is opened either with a clinic
 * entity and catalog code, or with only a service id; with only a service id it first fetches the
 * clinic and finds the catalog code before building the views. The user picks a time slot from
 * ChooseTimeWindow and writes a condition description in ReservePhoneEditActivity, which returns a
 * PhoneConditionDesc through onActivityResult. Submitting checks the time and description, then
 * uploads them through PhoneDao. The shared observer then shows a finish dialog for free orders or
 * opens payment for paid ones. Patient-selection results are routed through an
 * ActivityResultDispatcher.
 */
package com.peldenia.counsel.ui.phone;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.leley.android.consultation.pt.ui.patient.PatientListActivity;
import com.leley.app.utils.ToastUtils;
import com.leley.base.activityresult.ActivityResultDispatcher;
import com.leley.base.activityresult.IActivityResultReceiver;
import com.leley.base.api.ResonseObserver;
import com.leley.base.ui.Bar;
import com.leley.base.utils.DialogUtils;
import com.leley.base.view.EmptyLayout;
import com.leley.consulation.entities.Patient;
import com.leley.http.ResultResponse;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.ClinicDao;
import com.peldenia.counsel.api.GuidanceDao;
import com.peldenia.counsel.api.OrderDao;
import com.peldenia.counsel.api.PhoneDao;
import com.peldenia.counsel.base.BasePtActivity;
import com.peldenia.counsel.db.PatientDao;
import com.peldenia.counsel.entities.doctor.DoctorServiceDescriptionEntity;
import com.peldenia.counsel.entity.phone.OrderPhoneResult;
import com.peldenia.counsel.entity.phone.PhoneConditionDesc;
import com.peldenia.counsel.entity.user.ClinicInfoEntity;
import com.peldenia.counsel.entity.user.Service;
import com.peldenia.counsel.ui.login.UserManager;
import com.peldenia.counsel.ui.payment.OrderPaymentActivity;
import com.peldenia.counsel.ui.visitservice.dialog.ServiceFinishDialog;
import com.peldenia.counsel.utils.CommonInputFilter;
import com.peldenia.counsel.widget.ProcessView;
import com.peldenia.counsel.widgets.CustomImageView;
import com.peldenia.utils.InputMethodUtils;

import java.util.List;

import rx.Subscription;

/**
 * 电话咨询订单主页
 */
public class ReservePhoneOrderEnableActivity extends BasePtActivity {
    /**
     * Request code for the patient picker; REQ_EDIT below is used for the condition editor, so
     * onActivityResult can tell the two results apart.
     */
    private static final int REQ_PATIENT = 1023 ;
    private ServiceFinishDialog serviceFinishDialog;
    private View focuse;
    private EmptyLayout mEmptyLayout;
    private CustomImageView avatar;
    private TextView doctorName;
    private TextView doctorDesc;
    private TextView price;
    private TextView totalPrice;
    private View detailLayout;
    private TextView detailText;

    private TextView patientNameText;
    private TextView patientAgeText;
    private TextView patientSexText;
    private View patientLayout;
    private EditText etPhoneNumber;
    private static final int REQ_EDIT = 1024;
    private PatientDao patientDao;
    private ChooseTimeWindow timeWindow;
    private Patient patientEntity = null;
    /**
     * Starts as an empty description, so the editor and checkCommit can read it before the user
     * has edited anything.
     */
    private PhoneConditionDesc detail = new PhoneConditionDesc();
    private AlertDialog mPhoneDialog;
    private AlertDialog mDialog;
    /**
     * Sent to the editor on each launch; it stays true until the first RESULT_OK from the editor
     * with data.
     */
    private boolean isFirst = true;
    private String serviceid;
    private ClinicInfoEntity clinicInfo;
    private Button commitBtn;
    private String catalogCode;
    public static final String INTENT_SERVICE_BEAN = "serviceBean";

    public static void startActivityById(Context context, String serviceid) {
        Intent intent = new Intent(context, ReservePhoneOrderEnableActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing instance of this
        // activity in the task instead of stacking another copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("serviceid", serviceid);
        context.startActivity(intent);
    }

    /**
     * This entry point carries the clinic entity itself, so onCreate builds the views at once
     * without a network request.
     */
    public static void startActivityByBean(Context context, ClinicInfoEntity clinicInfoEntity, String catalogCode) {
        Intent intent = new Intent(context, ReservePhoneOrderEnableActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("serviceBean", clinicInfoEntity);
        intent.putExtra("catalogCode", catalogCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_phone_order_enable);

        // initParams must run first because the branch below reads clinicInfo and serviceid.
        // initViews needs a non-null clinicInfo, since initTimeDialog and setContentUI read from
        // it. So when only a service id is given, building the views waits for the clinic request.
        initParams();
        if (clinicInfo == null && serviceid != null) {
            loadClinicByService();
            return;
        }
        initViews();
    }

    /** 按服务 id 打开时，先取这项服务所属的诊所，再以该服务的类型建页面。 */
    private void loadClinicByService() {
        addSubscription(ClinicDao.clinicinfo(null, serviceid).subscribe(new ResonseObserver<ClinicInfoEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.makeTextOnceShow(ReservePhoneOrderEnableActivity.this, "服务信息获取失败");
                finish();
            }

            @Override
            public void onNext(ClinicInfoEntity entity) {
                clinicInfo = entity;
                for (Service service : entity.getServices()) {
                    if (serviceid.equals(service.getRid())) {
                        catalogCode = service.getCode();
                    }
                }
                initViews();
            }
        }));
    }


    @Override
    protected View setMyActionBarView() {
        return null;
    }

    @Override
    protected View setMyContentView() {
        return null;
    }

    private void initParams() {
        Intent intent = getIntent();
        if (intent != null) {
            // INTENT_SERVICE_BEAN is the same "serviceBean" key that startActivityByBean writes.
            clinicInfo = intent.getParcelableExtra(INTENT_SERVICE_BEAN);
            catalogCode = intent.getStringExtra("catalogCode");
            serviceid = intent.getStringExtra("serviceid");
            // Only a toast is shown here; onCreate still goes on to its own checks.
            if (clinicInfo == null && serviceid == null) {
                ToastUtils.makeTextOnceShow(this, "serviceid null");
            }
        }
    }

    private void initViews() {
        Bar bar = new Bar(this);
        bar.setTitle(getString(R.string.ReservationConsultation));
        bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mEmptyLayout = (EmptyLayout) findViewById(R.id.lay_empty);
        mEmptyLayout.setOnLayoutClickListener(mEmptyLayoutListener);
        // Four steps are added, all marked true, and then setSelectAll(true) is applied to the
        // whole bar.
        ProcessView processView = (ProcessView) findViewById(R.id.process_view);
        processView.add(getString(R.string.SubmitInformation), true);
        processView.add(getString(R.string.SuccessfulReservation),true);
        processView.add(getString(R.string.Communication), true);
        processView.add(getString(R.string.ConsultationCompletion), true);
        processView.setSelectAll(true);

        focuse = findViewById(R.id.focuse);
        avatar = (CustomImageView) findViewById(R.id.doctor_avatar);
        doctorName = (TextView) findViewById(R.id.doctor_name);
        doctorDesc = (TextView) findViewById(R.id.doctor_desc);
        price = (TextView) findViewById(R.id.doctor_price);
        totalPrice = (TextView) findViewById(R.id.total_price);
        patientLayout = findViewById(R.id.patient_layout);
        detailLayout = findViewById(R.id.detail_layout);
        patientNameText = (TextView) findViewById(R.id.patient_name);
        patientAgeText = (TextView) findViewById(R.id.patient_age);
        patientSexText = (TextView) findViewById(R.id.patient_sex);
        etPhoneNumber = (EditText) findViewById(R.id.patient_phone_number);
        detailText = (TextView) findViewById(R.id.tv_detail);
        commitBtn = (Button)findViewById(R.id.btn_commit);
        TextView tv_phone_readme = (TextView)findViewById(R.id.tv_phone_readme);
        tv_phone_readme.setText(getResources().getString(R.string.phone_reserve_readme));

        patientLayout.setOnClickListener(mChooseTimeClickListener);
        detailLayout.setOnClickListener(mDetailLayoutClickListener);
        // setFilters replaces any filters the layout gave this field with this single filter.
        etPhoneNumber.setFilters(new InputFilter[]{new CommonInputFilter(CommonInputFilter.NUMBER)});
        commitBtn.setOnClickListener(mCommitListener);
        // The time window is created before any click can reach mChooseTimeClickListener. The
        // finish dialog is created here too, before any commit can finish.
        initTimeDialog();
        setContentUI();
        initFinishDialog();
    }

    private void initTimeDialog() {
        // The window is built from the clinic's getDrespond value; the labels it offers are the
        // keys that checkCommit looks up in ChooseTimeWindow.map.
        timeWindow = new ChooseTimeWindow(this,clinicInfo.getDrespond());
        timeWindow.setChooseTimeListener(new ChooseTimeWindow.onChooseTimeListener() {
            @Override
            public void chooseResult(String time) {
                // A null choice is shown as empty text. The chosen label goes into
                // patientNameText, which checkCommit reads back as the time.
                time = (time == null) ? "" : time;
                patientNameText.setText(time);
            }
        });
    }

    private View.OnClickListener mEmptyLayoutListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadData();
        }
    };
    private View.OnClickListener mDetailLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           	
        	// The keyboard is hidden and focus moved off the phone field before the editor opens.
        	// The current detail and isFirst are passed along, and the result comes back under
        	// REQ_EDIT.
        	InputMethodUtils.hideSoftInput(ReservePhoneOrderEnableActivity.this);
            clearFocuse();
            ReservePhoneEditActivity.startActivityNoSave(ReservePhoneOrderEnableActivity.this, detail, REQ_EDIT, isFirst);
        }
    };

    private View.OnClickListener mChooseTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The check stops repeated taps from calling show on a window that is already open.
            if (!timeWindow.isShowing())
                timeWindow.show();
        }
    };
    private View.OnClickListener mPatientLayoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodUtils.hideSoftInput(ReservePhoneOrderEnableActivity.this);
            clearFocuse();
            Intent intent = PatientListActivity.INTENT_PROVIDER.provideIntent(v.getContext(),
                    PatientListActivity.Type.SELECTION).putExtras(getIntent());
            startActivityForResult(intent, REQ_PATIENT);
        }
    };
    private View.OnClickListener mCommitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkCommit();
        }
    };

    private void clearFocuse() {
        // Giving focus to the focuse view takes it away from the phone EditText.
        focuse.requestFocus();
    }

    private void setContentUI() {
        avatar.loadImageFromURL(clinicInfo.getPhoto(), R.drawable.ic_default_avatar);
        doctorName.setText(clinicInfo.getName());
        doctorDesc.setText(clinicInfo.getTitle());
  	
    }

    private void setPhotoDetailUI(PhoneConditionDesc detail) {
        // A null detail or an empty description both show as an empty string.
        String descripStr = detail != null && !TextUtils.isEmpty(detail.getConditiondesc()) ? detail.getConditiondesc() : "";
        detailText.setText(descripStr);
    }

    private void loadData() {
        Subscription subscription = OrderDao.servicedescriptionv2(serviceid).subscribe(
                new ResonseObserver<ResultResponse<DoctorServiceDescriptionEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResultResponse<DoctorServiceDescriptionEntity> response) {
                        if ("000".equals(response.code)) {
                           
                        }
                    }
                });
        addSubscription(subscription);
    }

    private void setDefaultPatient() {
        if (patientDao == null) {
            patientDao = new PatientDao(this);
        }
        List<Patient> patientEntities = patientDao.queryAll(UserManager.getInstance().getUser().getUserid());

        if (patientEntities != null && patientEntities.size() > 0
                && !TextUtils.isEmpty(patientEntities.get(0).getName())
                && !TextUtils.isEmpty(patientEntities.get(0).getSex())
                && TextUtils.isEmpty(patientEntities.get(0).getBirthday())) {
        }
    }

    private void getPatient() {
        Subscription subscription = GuidanceDao.pmypatients().subscribe(new ResonseObserver<List<Patient>>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onNext(List<Patient> patientEntities) {
                if (patientEntities != null && patientEntities.size() > 0) {
                    for (Patient patientEntity : patientEntities) {
                        if ("1".equals(patientEntity.getIsself())) {
                            return;
                        }
                    }
                }
            }
        });
        addSubscription(subscription);
    }

    private void setPatient(Patient entity) {
        patientEntity = entity;
        patientNameText.setText(patientEntity.getName());
        patientAgeText.setText(patientEntity.getAge() + "岁");
        patientSexText.setText(patientEntity.getSex());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the patient dispatcher first; the condition-editor result
        // is handled below.
        patientListActivityResultDispatcher.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQ_EDIT && data != null) {
            isFirst = false;
            PhoneConditionDesc entity = data.getParcelableExtra("detail");
            // If the editor returns no "detail" extra, the previous description is kept, but the
            // text is still refreshed.
            if (entity != null) {
                detail = entity;
            }
            setPhotoDetailUI(detail);
        }
    }

    private void checkCommit() {
    	

        // 检查预约时间
        String time = patientNameText.getText().toString();
        // The label shown in patientNameText is the lookup key. A label not in the map gives null
        // and blocks the commit. A found tag is sent as the hours string, so tag 3 becomes
        // "3".
        Integer tag = ChooseTimeWindow.map.get(time);
        if (tag == null){
        	ToastUtils.makeTextOnceShow(this, getString(R.string.PleaseChooseTime));
            return;
        } 
        // 检查病情
        String content = detail.getConditiondesc() == null ? "" : detail.getConditiondesc();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.makeTextOnceShow(this, getString(R.string.questionBriefly));
            return;
        } else if(content.length()>200){
            ToastUtils.makeTextOnceShow(this, getString(R.string.questionBriflyMax));
            return;
        }
        commitOrder(tag + "");
    }

    private void showPhoneDialog(final String doctorserviceid, final String patientid, final String tel) {
        String space = " ";
        // Splits the number into groups of 3, 4 and 4 characters, so "12345678901" is shown as
        // "123 4567 8901". tel must have at least 11 characters, or substring throws.
        String str = tel.substring(0, 3) + space + tel.substring(3, 7) + space + tel.substring(7, 11);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请确认接听号码");
        builder.setMessage(str);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPhoneDialog.dismiss();
            }
        });
        mPhoneDialog = builder.create();
        mPhoneDialog.show();
    }
    
    
    /**
     * Returns the rid of the first service whose code equals catalogCode. It returns "" when the
     * list is null or empty, or when no code matches. For example, with catalogCode "X" and
     * services [code "Y" rid "r1", code "X" rid "r2"], the result is "r2".
     */
    private String getRid() {
        List<Service> list = clinicInfo.getServices();
        if (list != null && !list.isEmpty()){
        	for (Service item : list) {
        		if (catalogCode.equals(item.getCode())){
        			return item.getRid();
        		}
			}
        }
		return "";
	}

	private void commitOrder(String hours) {
        // The empty layout is set to type 2 while the request runs; the shared observer sets it
        // back to type 4 in onNext, onError and onCompleted.
        mEmptyLayout.setType(2);
        // The order carries the service rid, the hours string from checkCommit, and the
        // description, images and network count from the edited detail.
        Subscription subscription = PhoneDao.uploadImageAndcommitReserveOrder(this, getRid(),
                hours, detail.getConditiondesc(),
                detail.getImages(), detail.getNetworkcount()).subscribe(observer);
        addSubscription(subscription);
    }

    /**
     * A single observer is reused for every commit. A response counts as success only when code is
     * "000" and t is non-null; otherwise the server's msg is shown as a toast.
     */
    private ResonseObserver observer = new ResonseObserver<ResultResponse<OrderPhoneResult>>() {
        @Override
        public void onCompleted() {
            mEmptyLayout.setType(4);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            DialogUtils.dismiss();
            mEmptyLayout.setType(4);
        }

        @Override
        public void onNext(ResultResponse<OrderPhoneResult> response) {
            if ("000".equals(response.code) && response.t != null) {
                // Free orders end here with the finish dialog; paid orders go to payment with the
                // rid of the new order.
                if (response.t.isFree()) {
                    showDialog();
                } else {
                    gotoPay(response.t.getRid());
                }
            } else {
                ToastUtils.makeTextOnceShow(ReservePhoneOrderEnableActivity.this, response.msg);
            }
            mEmptyLayout.setType(4);
            DialogUtils.dismiss();
        }
    };

    /**
     * Action for select patient
     */
    public ActivityResultDispatcher<Patient, Void, Void> patientListActivityResultDispatcher = new ActivityResultDispatcher<Patient, Void, Void>(REQ_PATIENT, PatientListActivity.RESULT_PARSER);

    /**
     * Registered with the dispatcher in the instance initializer below. It fills the patient name,
     * age and sex views when a patient comes back.
     */
    private IActivityResultReceiver<Patient, Void, Void> resultReceiver = new IActivityResultReceiver<Patient, Void, Void>() {
        @Override
        public void onResultCanceled(Void bundle) {
        }

        @Override
        public void onResultOk(Patient result) {
            // A null patient is ignored and leaves the current patient and views unchanged. The
            // age is shown with the 岁 suffix, so age 30 is shown as "30岁".
            if (result != null) {
                patientEntity = result;
                patientNameText.setText(patientEntity.getName());
                patientAgeText.setText(String.format("%s岁", patientEntity.getAge()));
                patientSexText.setText(patientEntity.getSex());
            }
        }

        @Override
        public void onResultUser(Void bundle) {
        }
    };

    {
        // The instance initializer runs during construction, after the field initializers written
        // above it. Both the dispatcher and the receiver are declared earlier, so both are already
        // set when setReceiver is called.
        patientListActivityResultDispatcher.setReceiver(resultReceiver);
    }

    private void initFinishDialog() {
        // Created in initViews, so showDialog can only be reached after the views exist, through a
        // commit.
        serviceFinishDialog = new ServiceFinishDialog(this);
    }

    private void showDialog(){
        serviceFinishDialog.show();
    }

    private void gotoPay(String rid) {
        InputMethodUtils.hideSoftInput(this);
        clearFocuse();
        // The payment screen gets the order rid and the orderType "specialty". This activity then
        // finishes, so going back from payment does not return to this form.
        Intent intent = new Intent(this, OrderPaymentActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("orderType", "specialty");
        startActivity(intent);
        finish();
    }

    /**
     * The positive button dismisses the dialog and then calls gotoPay with the captured rid. The
     * negative button only dismisses it.
     */
    private void showPayDialog(final String rid) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("订单提醒");
        builder.setMessage("您还有未支付的订单，是否去支付？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialog.dismiss();
            }
        });
        builder.setPositiveButton("去支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mDialog.dismiss();
                gotoPay(rid);
            }
        });
        mDialog = builder.create();
        mDialog.show();
    }

}
