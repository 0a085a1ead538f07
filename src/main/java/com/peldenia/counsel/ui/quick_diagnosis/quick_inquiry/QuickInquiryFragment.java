/*
 * Runs the quick-inquiry screen, where the user picks a service type from a tag flow, writes a
 * problem description of up to 200 characters, attaches pictures and picks a patient before
 * placing an order. The fragment is the view side of a presenter it creates. The presenter loads
 * the service data and pushes it back through the update methods, and it reads the text, picture
 * URLs and selected service type back when an order is committed. The urls and list fields are
 * shared by reference with the picture adapter and the tag adapter, so the fragment edits those
 * lists in place and then notifies the adapters. The submit button's selected look is recomputed
 * whenever the tag selection, the text or the patient changes.
 */
package com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.leley.android.consultation.pt.entities.patient.DeletePatient;
import com.leley.android.consultation.pt.ui.patient.PatientListActivity;
import com.leley.android.library.fresco.BucketType;
import com.leley.app.utils.ToastUtils;
import com.leley.base.app.RxBus;
import com.leley.base.ui.BaseLazyFragment;
import com.leley.base.utils.DialogUtils;
import com.leley.base.view.EmptyLayout;
import com.leley.consulation.entities.Patient;
import com.leley.consulation.ui.preview.ImagePagerActivity;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.guide.ServiceDescription;
import com.peldenia.counsel.entity.TransitionOrderToGuide;
import com.peldenia.counsel.ui.LoadState;
import com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.adapter.LaybelAdapter;
import com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.adapter.QuickInquiryFragmentAdapter;
import com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.i.IQuickInquiryPresenter;
import com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.i.IQuickInquiryView;
import com.peldenia.counsel.ui.quick_diagnosis.quick_inquiry.impl.QuickInquiryPresenterImpl;
import com.peldenia.counsel.ui.visitservice.dialog.ServiceFinishDialog;
import com.peldenia.counsel.utils.CountUtil;
import com.peldenia.counsel.utils.KeyboardUtil;
import com.peldenia.counsel.view.editTextCounter.QuickInquiryEditText;
import com.peldenia.counsel.widget.flowlayout.TagFlowLayout;
import com.peldenia.counsel.widget.guidance.dialog.QuickInquiryGuidanceDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import me.crosswall.photo.pick.PickConfig;

import rx.Subscription;
import rx.functions.Action1;

/**
 * @class describe 快速问诊页面
 */
public class QuickInquiryFragment extends BaseLazyFragment implements
        IQuickInquiryView, QuickInquiryEditText.OnTextChangeListener {
    /**
     * Bundle key for the parcelable order that is carried over into the guide flow.
     */
    private static final String ORDER_TO_GUIDE = "order2guide";
    private ServiceFinishDialog serviceFinishDialog;
    private TextView tvHintTitle, tvHintContext;
    private TextView btnCommit;
    private AlertDialog dialog;
    private IQuickInquiryPresenter quickInquiryPresenter;
    private QuickInquiryFragmentAdapter quickInquiryAdapter;
    private LaybelAdapter adapter;
    private LinearLayout llTransOrder;

    private LinearLayout llIllnessPic;
    private EmptyLayout elLayout;
    private RecyclerView rvIllnessPic;
    private QuickInquiryEditText etIllnessDesc;
    private String defaultText = "";
    private LinearLayout llSelectPatient;
    private TextView tvQuickPatientName;
    /**
     * Picture paths or URLs shown in the grid; the picture adapter reads this same list through
     * getUrls, so edits must be followed by notifyPic.
     */
    private List<String> urls=new ArrayList<>();
    /**
     * Character limit for the description; it is also written literally into the over-limit toast
     * in checkSubmit.
     */
    private static final int MAX_TEXT_NUM = 200;
    /**
     * Request code used when opening the patient list; it is matched in onActivityResult.
     */
    private static final int REQUEST_PATIENT_INFO = 0x2003;
    private TagFlowLayout flow_root;
    /**
     * Backing list for the service-type tags. It is mutated in place so the tag adapter keeps the
     * same reference.
     */
    ArrayList<String> list = new ArrayList<>();
    private QuickInquiryGuidanceDialog mQuickInquiryGuidanceDialog;

    public static QuickInquiryFragment newInstance() {
        return newInstance(null);
    }

    /**
     * With a null order no arguments bundle is set, so initParams reads no parcelable and hands
     * null to the presenter.
     */
    public static QuickInquiryFragment newInstance(TransitionOrderToGuide order2Guide) {
        QuickInquiryFragment fragment = new QuickInquiryFragment();

        if (order2Guide != null) {
            Bundle arguments = new Bundle();
            arguments.putParcelable(ORDER_TO_GUIDE, order2Guide);
            fragment.setArguments(arguments);
        }
        return fragment;
    }

    @Override
    protected void setDefaultFragmentTitle(String title) { }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quick_inquiry, container, false);
        // initParams must run first: it creates the presenter that the listeners set up in
        // initView and later in initData depend on.
        initParams();
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (mQuickInquiryGuidanceDialog != null) {
            mQuickInquiryGuidanceDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Order matters: setPicArea creates the picture adapter, and setTransOrderInfo calls
        // notifyPic on that adapter, so the picture area must exist first.
        setInputArea();
        setPicArea();
        setTransOrderInfo();
        loadData();
    }

    /**
     * Creates the guidance dialog lazily; showKeyBorad asks it whether it is showing, which may
     * create it, and onDestroy dismisses it if it exists.
     */
    private QuickInquiryGuidanceDialog getQuickInquiryGuidanceDialog() {
        if (mQuickInquiryGuidanceDialog == null) {
            mQuickInquiryGuidanceDialog = new QuickInquiryGuidanceDialog();
        }
        return mQuickInquiryGuidanceDialog;
    }

    private void loadData() {
        if (quickInquiryPresenter != null) {
            quickInquiryPresenter.loadInitData();
        }
    }

    private void initParams() {
        quickInquiryPresenter = new QuickInquiryPresenterImpl(this);
        Parcelable transitionOrderToGuide = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            transitionOrderToGuide = arguments.getParcelable(ORDER_TO_GUIDE);
        }
        quickInquiryPresenter.initTransOrderData(transitionOrderToGuide);
        // CountUtil is started with the hosting activity, which requires the fragment to be
        // attached at this point.
        CountUtil.getInstance().OnStartCount(getActivity());

        // Listens on the app-wide bus for patient deletions so the selected patient does not stay
        // pointing at a deleted record; the subscription is registered through addSubscription.
        addSubscription(RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof DeletePatient) {
                    DeletePatient deletePatient = (DeletePatient) o;
                    // The presenter is always told about the deletion. It is refreshed only when
                    // the deleted patient's rid equals the current patient's rid, and both
                    // patients must be non-null before getRid is called.
                    quickInquiryPresenter.compareLocalPatient(deletePatient.getPatientDelete());
                    if (null != deletePatient.getPatientDelete() && null != quickInquiryPresenter.getPatient() && deletePatient.getPatientDelete().getRid().equals(quickInquiryPresenter.getPatient().getRid())) {
                        quickInquiryPresenter.reFreshPatient();
                    }
                }
            }
        }));
    }

    private void initView(View rootView) {
        etIllnessDesc = (QuickInquiryEditText) rootView.findViewById(R.id.et_illness_desc);

        llIllnessPic = (LinearLayout) rootView.findViewById(R.id.ll_illness_pic);
        rvIllnessPic = (RecyclerView) rootView.findViewById(R.id.rv_illness_pic);

        llSelectPatient = (LinearLayout) rootView.findViewById(R.id.ll_select_patient);
        tvQuickPatientName = (TextView) rootView.findViewById(R.id.tv_quick_patient_name);
        elLayout = (EmptyLayout) rootView.findViewById(R.id.el_layout);
        llTransOrder = (LinearLayout) rootView.findViewById(R.id.ll_trans_order);
        tvHintTitle = (TextView) rootView.findViewById(R.id.tv_hint_title);
        tvHintContext = (TextView) rootView.findViewById(R.id.tv_hint_context);
        btnCommit = (TextView) rootView.findViewById(R.id.btn_commit);
        flow_root= (TagFlowLayout) rootView.findViewById(R.id.flow_root);
        // The tag adapter is given the shared list, which is empty until updateLawServiceInfo
        // fills it.
        adapter=new LaybelAdapter(list,flow_root);
        flow_root.setAdapter(adapter);
        flow_root.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                updateSubmitStyle();
            }
        });
        etIllnessDesc.setOnTextChangeListener(this);
        llSelectPatient.setOnClickListener(selectPatient());
        btnCommit.setOnClickListener(clickSubmitBtn());
        initFinishDialog();

    }

    /**
     * For an order carried over into the guide flow, the order's content, pictures and patient are
     * copied into the form. The pictures are capped at the grid's photo limit, and the shared urls
     * reference is replaced with the presenter's list.
     */
    @Override
    public void setTransOrderInfo() {
        if (quickInquiryPresenter.isTransOrder()) {
            llTransOrder.setVisibility(View.VISIBLE);
            etIllnessDesc.setText(quickInquiryPresenter.getTransOrderContent());
            urls=quickInquiryPresenter.getTransOrderPics(QuickInquiryFragmentAdapter.MAX_PHOTO_NUM);
            notifyPic();
            updatePatientInfo(quickInquiryPresenter.getPatient());

        }
    }

    /**
     * 初始化结束服务dialog
     */
    private void initFinishDialog() {
        serviceFinishDialog = new ServiceFinishDialog(getActivity());

    }

    private void showDialog() {
        serviceFinishDialog.show();

    }

    private boolean checkSelectServiceType() {
        return geSelectServiceType() != -1;
    }

    /**
     * Returns the position of the first entry in the flow layout's selected set, or -1 when the
     * set is null or empty. With positions {2} selected it returns 2.
     */
    private int geSelectServiceType() {
        int defaultPos = -1;
        Set<Integer> selectList = flow_root.getSelectedList();
        if (selectList != null) {
            Iterator<Integer> iterator = selectList.iterator();
            if (iterator.hasNext()) {
                return iterator.next();
            }
        }
        return defaultPos;
    }

    @Override
    public void setPicArea() {
        // Each grid row has as many columns as the photo limit, so every allowed picture fits on
        // one row.
        rvIllnessPic.setLayoutManager(new GridLayoutManager(getContext(), QuickInquiryFragmentAdapter.MAX_PHOTO_NUM));
        quickInquiryAdapter = new QuickInquiryFragmentAdapter(this);
        rvIllnessPic.setAdapter(quickInquiryAdapter);
    }

    @Override
    public void setInputArea() {
        // The editor is set up with a 200-character limit and a percentage-style counter before
        // any carried-over text is set by setTransOrderInfo.
        etIllnessDesc.setEtHint(getResources().getString(R.string.et_descripe))
                .setLength(MAX_TEXT_NUM)
                .setLineColor("#00111111")
                .setType("Percentage")
                .setDefaultText(defaultText)
                .show();

    }

    @Override
    public List<String> getUrls() {
        return urls;
    }

    @Override
    @NonNull
    public String getText() {
        return etIllnessDesc.getText();
    }

    @Override
    public View.OnClickListener clickAddPhotos() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The picker's limit is the remaining room, the cap minus the pictures already
                // present; if the cap were 4 and one picture was attached, up to 3 more could be
                // picked. At the cap a toast is shown instead.
                if (urls.size() < QuickInquiryFragmentAdapter.MAX_PHOTO_NUM) {
                    new PickConfig.Builder(getActivity())
                            .pickMode(PickConfig.MODE_MULTIP_PICK)
                            .maxPickSize(QuickInquiryFragmentAdapter.MAX_PHOTO_NUM - urls.size())
                            .spanCount(3)
                            .toolbarColor(R.color.colorPrimary)
                            .build();
                } else {
                    ToastUtils.makeTextOnceShow(v.getContext(), "最多可上传" + QuickInquiryFragmentAdapter.MAX_PHOTO_NUM + "张图片");

                }
            }
        };
    }

    @Override
    public View.OnClickListener deletePhoto(final int pos) {

        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // A position below the presenter's net-picture count falls inside the leading
                // counted range, so the count is lowered by one to match the shorter list.
                if (pos < quickInquiryPresenter.getNetPicNum()) {
                    quickInquiryPresenter.setNetPicNum(quickInquiryPresenter.getNetPicNum() - 1);
                }

                // The bounds check ignores a stale position, for example after an earlier deletion
                // has shifted the list.
                if (urls.size() > pos && quickInquiryAdapter != null) {

                    urls.remove(pos);
                    notifyPic();
                }
            }
        };
    }

    @Override
    public View.OnClickListener clickSubmitBtn() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // With toasts enabled, the first failing condition explains itself to the user and
                // no order is committed.
                if (!checkSubmit(true)) {
                    return;
                }
                quickInquiryPresenter.commitQuickOrder();
            }
        };
    }

    @Override
    public View.OnClickListener selectPatient() {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The request is started from the hosting activity with REQUEST_PATIENT_INFO; the
                // chosen patient comes back through onActivityResult.
                getActivity().startActivityForResult(PatientListActivity.INTENT_PROVIDER.provideIntent(view.getContext(), PatientListActivity.Type.SELECTION), REQUEST_PATIENT_INFO);
            }
        };
    }

    @Override
    public View.OnClickListener watchPhoto(final int pos) {
        return new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The viewer receives the whole picture list and opens at the tapped position.
                Intent mIntent = ImagePagerActivity.INTENT_PROVIDER.provideIntent(v.getContext(), new ImagePagerActivity.Data((ArrayList) urls, pos, 0, false, BucketType.PRIVATE));
                startActivity(mIntent);
            }
        };
    }

    @Override
    public void notifyPic() {
        quickInquiryAdapter.notifyDataSetChanged();
    }

    @Override
    public void updatePatientInfo(Patient patient) {
        if (null != patient && !TextUtils.isEmpty(patient.getName())) {
            // Shows the name, sex and age joined by spaces, for example "Name F 30岁". The age
            // suffix is omitted when the age is empty. Nothing changes for a null patient or an
            // empty name.
            tvQuickPatientName.setText(patient.getName() + " " + patient.getSex() + " " + (TextUtils.isEmpty(patient.getAge()) ? "" : (patient.getAge() + "岁")));
            updateSubmitStyle();
        }
    }

    @Override
    public void updateServiceInfo(ServiceDescription serviceDescription) {
        if (serviceDescription != null) {
            // Once service data has arrived, the keyboard is requested and the hint area and
            // button label are filled from the description.
            showKeyBorad();
            btnCommit.setText(getResources().getString(R.string.pay_and_place_orders));
            tvHintTitle.setText(serviceDescription.getPromisetitle());
            tvHintContext.setText(serviceDescription.getPromisedesc());
        }
    }

    @Override
    public void updateLawServiceInfo(ArrayList<String>list){
        // Copies into the existing list instead of replacing it, because the tag adapter holds
        // this same list reference.
        this.list.clear();
        this.list.addAll(list);
        adapter.setData(this.list);
    }

    @Override
    public void addRxSubscription(Subscription s) {
        addSubscription(s);
    }

    @Override
    public Context getContext() {
        // Returns the hosting activity, which the presenter and the dialogs use as their context.
        return getActivity();
    }

    @Override
    public void changeState(LoadState state) {
        // The retry listener is cleared first so that only the error state reacts to a tap, which
        // reruns loadData.
        elLayout.setOnLayoutClickListener(null);
        if (state == LoadState.STATE_SUCCESS) {
            elLayout.setType(4);
        } else if (state == LoadState.STATE_ERROR) {
            elLayout.setType(1);
            elLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    loadData();
                }
            });
        } else if (state == LoadState.STATE_LOADING) {
            elLayout.setType(2);
        }

    }

    @Override
    public void onStop() {
        hideKeyBorad();
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            hideKeyBorad();
        }
    }

    @Override
    public void changeCommitState(LoadState state) {
        if (state == LoadState.STATE_LOADING) {
            // A progress dialog is opened while the order is being submitted and dismissed on
            // success or error; other states leave it unchanged.
            dialog = DialogUtils.progressIndeterminateDialog(getContext(), "正在提交订单", false);
        } else if (state == LoadState.STATE_SUCCESS || state == LoadState.STATE_ERROR) {
            if (dialog != null) {
                DialogUtils.dismiss(dialog);
            }
        }
    }

    @Override
    public void clearText() {
        etIllnessDesc.setText("");
    }

    private void updateSubmitStyle() {
        if (btnCommit != null) {
            // When the inner silent check passes, the outer call runs with toasts on but passes
            // again, so no toast appears; when it fails, the outer call is also silent. The button
            // is selected exactly when every submit condition holds.
            btnCommit.setSelected(checkSubmit(checkSubmit(false)));
        }
    }

    /**
     * 提交按钮可用条件：已选择服务类型，问题描述不为空且不超过字数上限
     *
     * @param showToast 不满足条件时是否提示
     */
    private boolean checkSubmit(boolean showToast) {
        // The checks run in order: service type, then non-empty text, then the length limit. A
        // 201-character description with a type selected fails only the last check.
        if (!checkSelectServiceType()) {
            if (showToast) {
                ToastUtils.makeTextOnceShow(getContext(), "请选择服务类型");
            }
        } else if (TextUtils.isEmpty(etIllnessDesc.getText())) {
            if (showToast) {
                ToastUtils.makeTextOnceShow(getContext(), "请输入相关问题描述（文字和图片）");
            }
        } else if (etIllnessDesc.getInputCount() > MAX_TEXT_NUM) {
            if (showToast) {
                ToastUtils.makeTextOnceShow(getContext(), "请保持问题描述在200字内");
            }
        } else {
            return true;
        }
        return false;
    }


    @Override
    public int getNetPicNum() {
        return quickInquiryPresenter.getNetPicNum();
    }

    /**
     * 获取选中的服务类型位置
     */
    @Override
    public String getServiceType() {
        // Sends the selected tag position as a string, such as "2", or "-1" when nothing is
        // selected.
        return geSelectServiceType()+"";
    }

    @Override
    public void closeActivity() {
        // The screen's close request is handled by showing the service-finish dialog created in
        // initFinishDialog.
        showDialog();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled only for RESULT_OK. A patient is applied only when its own check
        // passes, and picked paths are appended to the shared list.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_PATIENT_INFO:
                    Patient patient = data.getParcelableExtra("patient");
                    if (patient.check()) {
                        quickInquiryPresenter.setPatient(patient);
                        updatePatientInfo(patient);
                    }
                    break;
                // 图片选择返回
                case PickConfig.PICK_REQUEST_CODE:
                    ArrayList<String> paths = data.getStringArrayListExtra("extra_string_array_list");
                    if (paths != null && paths.size() > 0) {
                        // getUrls returns the field itself, so adding to it changes the list the
                        // picture adapter displays.
                        getUrls().addAll(paths);
                        notifyPic();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onTextChanged(EditText editText) {
        updateSubmitStyle();
    }

    private void showKeyBorad(){

        if (etIllnessDesc != null) {
            // The 100 ms delay gives the view time before the keyboard is requested, and the
            // request is skipped while the guidance dialog is showing.
            etIllnessDesc.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!getQuickInquiryGuidanceDialog().isShowing()){
                        KeyboardUtil.showSoftKeyboard(etIllnessDesc.getEtContent());
                    }
                }
            }, 100);
        }
    }
    private void hideKeyBorad(){
        // The keyboard is hidden whenever the fragment stops or becomes invisible, once the
        // description view exists.
        if (etIllnessDesc != null) {
            KeyboardUtil.hideKeyboard(getActivity());
        }
    }
}
