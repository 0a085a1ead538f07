/*
 * Shows one offline service reservation and, when opened in edit mode, lets the user change and
 * submit it. The launching intent carries an edit flag and service and lawyer ids, which are read
 * in initParam. findview then wires the views, builds the time picker and the step indicator,
 * starts the detail request and applies the edit flag. When the details arrive, setContentUi fills
 * the fields. On submit, getInfo reads the fields, checkSubmitData checks them, and submitData
 * posts them and closes the screen on success.
 */
package com.peldenia.counsel.ui.visitservice;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.leley.app.utils.ToastUtils;
import com.leley.base.api.ResonseObserver;
import com.leley.base.view.EmptyLayout;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.ReserveDao;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.entities.base.EmptyEntity;
import com.peldenia.counsel.entities.visitservice.ReservationEntity;
import com.peldenia.counsel.widget.ProcessView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 线下服务详情以及预约
 */
public class UnlineServiceActivity extends BaseTextActionBarActivity{

    /**
     * Step indicator; initData fills it with three steps, all marked done.
     */
    private ProcessView process_view;
    /**
     * Built once in initTimeDialog and shown from the time field's click listener, so it must
     * exist before that click can happen.
     */
    private TimePickerDialog mDatePickerDialog;
    private EmptyLayout empty_layout;
    private EditText et_question,et_name,et_phone,et_where;
    /**
     * Text fields that setEnable switches between editable and read-only; the time field is not in
     * it, because it is only set through the picker.
     */
    private EditText[] editArrays;
    private TextView tv_time,tv_submit;

    /**
     * Edit flag from the intent, false when the extra is absent; when false the form is read-only
     * and the submit button is hidden.
     */
    private boolean bEdit;
    /**
     * Both ids go to makereservation; only serviceId is used to load the details.
     */
    private String serviceId,lawyerId;
    private static final String  INTENT_EXTRA_EDIT ="isEdit";
    private static final String INTENT_EXTRA_SERVICEID ="serviceId";
    private static final String INTENT_EXTRA_LAWYERID ="lawyerId";
    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_unline_service_layout, getMyRootView(), false);
    }

    @Override
    protected void initParam() {
        super.initParam();
        Intent intent = getIntent();
        // Only a toast is shown for an empty serviceId; setup continues and the detail request is
        // still made with that value.
        bEdit = intent.getBooleanExtra(INTENT_EXTRA_EDIT,false);
        serviceId = intent.getStringExtra(INTENT_EXTRA_SERVICEID);
        lawyerId = intent.getStringExtra(INTENT_EXTRA_LAWYERID);
        if (TextUtils.isEmpty(serviceId)){
            ToastUtils.makeText(this,"serviceID null");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        findview();
    }

    private void findview(){
        setMyActionBarTitle(getString(R.string.OfflineServiceReservation));
        process_view = (ProcessView) findViewById(R.id.process_view);
        et_question = (EditText) findViewById(R.id.et_question);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.t_phone);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        et_where = (EditText) findViewById(R.id.et_where);
        empty_layout = (EmptyLayout) findViewById(R.id.empty_layout);
        // Submitting reads the current field values, and only posts them if every required field
        // is filled.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
            VdsAgent.onClick(this, v);
            ReservationEntity data = getInfo();
            if(checkSubmitData(data)){
                submitData(data);
            }
            }
        });
        // Must be built before setEnable runs below, because setEnable iterates over this array.
        editArrays = new EditText[]{et_question,et_name,et_where,et_phone};
        // The picker is created before setEnable installs the click listener that shows it.
        initTimeDialog();
        initData();
        // Loads the existing reservation; the fields are filled asynchronously in onNext, after
        // this method returns.
        LoadData();
        setEnable(bEdit);
    }

    /**
     * Formats the picked instant as a four-digit year, month, day, 24-hour hour and minute, and
     * writes it into the time field, which getInfo later reads back as text.
     */
    private final OnDateSetListener mDateSetListener = new OnDateSetListener() {

        @Override
        public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millseconds);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String pickTime = formatter.format(calendar.getTime());
            tv_time.setText(pickTime);
        }
    };


    /**
     * A null result leaves the fields as they are; otherwise each field is overwritten with the
     * matching server value.
     */
    private void setContentUi(ReservationEntity data){
        if (data!=null){
            et_question.setText(data.getDesc());
            et_name.setText(data.getName());
            et_phone.setText(data.getTel());
            tv_time.setText(data.getReserveTime());
            et_where.setText(data.getAddress());
        }
    }

    private void initData(){
        process_view.add(getString(R.string.ServiceType1),true);
        process_view.add(getString(R.string.ServiceValidation),true);
        process_view.add(getString(R.string.OfflineCommunication),true);
        process_view.setSelectAll(true);
    }

    /**
     * 线下服务详情以及预约
     * @param bEdit 是否可以预约
     */
    public static void startUnlineServiceActivity(Context context,boolean bEdit,String serviceId,String lawyerId){
        Intent intent = new Intent(context,UnlineServiceActivity.class);
        intent.putExtra(INTENT_EXTRA_EDIT,bEdit);
        intent.putExtra(INTENT_EXTRA_SERVICEID,serviceId);
        intent.putExtra(INTENT_EXTRA_LAWYERID,lawyerId);
        context.startActivity(intent);
    }

    /**
     * 设置输入框是否可以预约
     */
    private void setEnable(final boolean bEdit){
        for (EditText et:editArrays){
            setEditTextEnable(bEdit,et);
        }
        tv_submit.setVisibility(bEdit?View.VISIBLE:View.GONE);
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(bEdit) {
                    TimePickerDialog dialog = mDatePickerDialog;
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    // Both branches show the same dialog under the same tag; the split only
                    // chooses whether the show goes through the analytics agent.
                    if (!(dialog instanceof DialogFragment)) {
                        dialog.show(fragmentManager, "date_picker");
                    } else {
                        VdsAgent.showDialogFragment((DialogFragment) dialog, fragmentManager, "date_picker");
                    }
                }
            }
        });
    }

    /**
     * In edit mode each field is made focusable and asks for focus in turn; otherwise it stops
     * taking focus, so it cannot be edited by touch.
     */
    private void setEditTextEnable(boolean bEdit,EditText editText){
        if (bEdit){
            editText.setFocusableInTouchMode(true);
            editText.setFocusable(true);
            editText.requestFocus();
        }
        else {
            editText.setFocusableInTouchMode(false);
            editText.setFocusable(false);
        }
    }

    private void initTimeDialog() {
        // The picker lower bound and start value are both the time this method runs, so earlier
        // times cannot be picked; the upper bound is a fixed offset added to that same time.
        long currentTime = System.currentTimeMillis();
        mDatePickerDialog =new TimePickerDialog.Builder()
                .setCallBack(mDateSetListener)
                .setCancelStringId(getString(R.string.Cancel))
                .setSureStringId(getString(R.string.Determine))
                .setCyclic(false)
                .setTitleStringId(getString(R.string.AppointmentTime))
                .setMinMillseconds(currentTime)
                .setCurrentMillseconds(currentTime)
                .setMaxMillseconds(3144960000000L + currentTime)
                .setThemeColor(ResourcesCompat.getColor(getResources(), R.color.theme_color, getTheme()))
                .setType(Type.MONTH_DAY_HOUR_MIN)
                .setWheelItemTextNormalColor(ResourcesCompat.getColor(getResources(), R.color.color_666666, getTheme()))
                .setWheelItemTextSelectorColor(ResourcesCompat.getColor(getResources(), R.color.theme_color, getTheme()))
                .setWheelItemTextSize(12)
                .build();
    }

    /**
     * 获取线下服务详情
     */
    private void LoadData(){
        // The empty layout type is set before the request, then changed in onNext or onError.
        empty_layout.setType(2);
        addSubscription(ReserveDao.getReservation(serviceId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new ResonseObserver<ReservationEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ReservationEntity reservationEntity) {
                setContentUi(reservationEntity);
                empty_layout.setType(4);
            }
            @Override
            public void onError(Throwable t) {
                // The base observer handles the error before the layout type is switched.
                super.onError(t);
                empty_layout.setType(1);
            }
        })
        );
    }

    /**
     * The view fields are looked up again before reading; every value is trimmed, so a field
     * holding only spaces counts as empty in checkSubmitData.
     */
    private ReservationEntity getInfo(){
        et_question = (EditText) findViewById(R.id.et_question);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.t_phone);
        et_where = (EditText) findViewById(R.id.et_where);
        tv_time = (TextView) findViewById(R.id.tv_time);

        ReservationEntity data = new ReservationEntity();
        data.setAddress(et_where.getText().toString().trim());
        data.setDesc(et_question.getText().toString().trim());
        data.setName(et_name.getText().toString().trim());
        data.setTel(et_phone.getText().toString().trim());
        data.setReserveTime(tv_time.getText().toString().trim());
        return data;
    }

    /**
     * Checks in a fixed order (name, address, description, time, phone) and stops at the first
     * empty value, so only one toast appears; for example, with both name and phone empty only the
     * name prompt is shown.
     */
    private boolean checkSubmitData(ReservationEntity data){
        if(TextUtils.isEmpty(data.getName())){
            ToastUtils.makeText(this,getString(R.string.fillContactPerson));
            return false;
        }
        else  if(TextUtils.isEmpty(data.getAddress())){
            ToastUtils.makeText(this,getString(R.string.fillPlace));
            return false;
        }
        else if(TextUtils.isEmpty(data.getDesc())){
            ToastUtils.makeText(this,getString(R.string.fillConsultation));
            return false;
        }
        else if(TextUtils.isEmpty(data.getReserveTime())){
            ToastUtils.makeText(this,getString(R.string.chooseAppointmentTime));
            return false;
        }
        else if(TextUtils.isEmpty(data.getTel())){
            ToastUtils.makeText(this,getString(R.string.fillContactNumber));
            return false;
        }
        else
            return true;
    }


    /**
     * 提交预约
     */
    private void submitData(ReservationEntity data){
        // The loading view stays up until onNext or onError hides it; onCompleted does nothing.
        showLoadingView();
        addSubscription(ReserveDao.makereservation(serviceId,lawyerId,data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResonseObserver<EmptyEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(EmptyEntity emptyEntity) {
                        hideLoadingView();
                        ToastUtils.makeText(UnlineServiceActivity.this, getString(R.string.ComitSuccess));
                        // The activity closes only after a successful response; on error it stays
                        // open with the entered values kept.
                        finish();
                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        hideLoadingView();
                    }
                }));
    }
}
