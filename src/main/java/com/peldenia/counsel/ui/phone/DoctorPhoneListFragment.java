/*
 * A fragment listing staff who offer phone services, built on BaseDoctorListFragment. The activity
 * sets calltype and specialAreaId before loading. The attacher in initRecyclerEmptyView supplies
 * the adapter and a PhoneDao query built from the base class's page, size, hospital, cid and sort,
 * plus calltype. Each row shows the doctor's details, tags, online state and up to three service
 * labels. Tapping a row opens a personal clinic page, with fromWhere chosen by calltype, or a team
 * detail page when the item has a team id.
 */
package com.peldenia.counsel.ui.phone;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leley.base.ui.inface.ISubscriptionHelper;
import com.peldenia.counsel.PTApplication;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.PhoneDao;
import com.peldenia.counsel.entities.DoctorItemEntity;
import com.peldenia.counsel.entity.phone.DoctorPhoneItemEntity;
import com.peldenia.counsel.ui.doctor.BaseDoctorListFragment;
import com.peldenia.counsel.ui.doctor.ClinicActivity;
import com.peldenia.counsel.ui.team.DoctorTeamDetailsActivity;
import com.peldenia.counsel.utils.DensityUtil;
import com.peldenia.counsel.utils.StringUtils;
import com.peldenia.counsel.widgets.CustomImageView;
import com.peldenia.counsel.widgets.HospitalDoctorListSortMenu;
import com.peldenia.counsel.widgets.iRecyclerView.Attacher;
import com.peldenia.counsel.widgets.iRecyclerView.RecyclerAndEmptyView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 寻找医生
 */

public class DoctorPhoneListFragment extends BaseDoctorListFragment {
    /**
     * Set by the activity from its intent, for example "all", "specialty", "oncall" or
     * "reservationCall". It is sent to the list query and decides fromWhere on row taps.
     */
    private String calltype;
    private String specialAreaId;
    private MyAdaper adaper;

    public void setCalltype(String calltype) {
        this.calltype = calltype;
    }

    public void setSpecialAreaId(String specialAreaId) {
        this.specialAreaId = specialAreaId;
    }

    /**
     * The same list object is given to MyAdaper, so the rows shown are whatever the adapter holds
     * in it.
     */
    private List<DoctorPhoneItemEntity> doctorList = new ArrayList<>();



    @Override
    public void notifyDataSetChanged() {

    }

    @Override
    public void initRecyclerEmptyView(RecyclerAndEmptyView recyclerEmptyView) {
        //根据specialAreaId 处理 filter view 的显示
        if (!TextUtils.isEmpty(specialAreaId)) {
            select_layout.setVisibility(View.GONE);
        }
        adaper=new MyAdaper(doctorList);

        recyclerEmptyView.setAttacher(new Attacher<DoctorItemEntity, List<DoctorItemEntity>>() {
            @Override
            public BaseQuickAdapter getAdapter() {
                return adaper;
            }

            @Override
            public Observable getDataObservable() {
                String localcid = ((PTApplication) getActivity().getApplication()).getLocalcid();
                Log.v("localcidXXXXXX","DoctorPhoneListFragment:   "+localcid);

                // Page number and page size come from the base class, so each load requests one
                // page. Empty-string and null arguments fill parameters this list does not filter
                // on.
                return PhoneDao.queryMobileDoctorList(getPageNum(), getPageSize(), calltype, "", getHospid(), null, getCid(), getSort(), null);


            }


            @Override
            public boolean isNodataShowEmptyLoading() {
                return true;
            }

            @Override
            public boolean isEmptyViewNoDataClick() {
                return false;
            }

            @Override
            public void onErrorLayoutClick(View view) {
                super.onErrorLayoutClick(view);
                // After the default error handling, this also reloads departments for the current
                // hospital and cid.
                loadDepartment(getHospid(), getCid());
            }

            @Override
            public ISubscriptionHelper getSubscriptionHelper() {
                return DoctorPhoneListFragment.this;
            }
        });
        // Pushes the error and no-data content 60dp down. The no-data image is 60dp by 60dp.
        recyclerEmptyView.getEmptyView().setErrorMarginTop(DensityUtil.dp2px(getContext(), 60));
        recyclerEmptyView.getEmptyView().setNoDataImag(R.drawable.ic_displeased, "没有找到需要的服务人员!", DensityUtil.dp2px(getContext(), 60), DensityUtil.dp2px(getContext(), 60));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 隐藏排序菜单中的选择科室选项
     */
    @Override
    protected void init() {
        HospitalDoctorListSortMenu popWindow = getHospitalDocSortMenu();
        View selectView = popWindow.getPopupWindowView().findViewById(R.id.lay_action_select_no);
        // The popup layout may not contain this view, so it is hidden only when found.
        if (selectView != null) {
            selectView.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one staff member per row of doctor_list_item2. Each optional element is set to VISIBLE
     * or GONE for every item, because recycled rows would otherwise keep the previous item's
     * state.
     */
    private class MyAdaper extends BaseQuickAdapter<DoctorPhoneItemEntity, BaseViewHolder> {

        protected MyAdaper(List<DoctorPhoneItemEntity> mDataList) {
            super(R.layout.doctor_list_item2, mDataList);
        }

        @Override
        protected void convert(final BaseViewHolder baseViewHolder, final DoctorPhoneItemEntity item) {
            //绑定服务类型
            bindServiceTextView(item.getService(), baseViewHolder.getConvertView());
            CustomImageView imageView = baseViewHolder.getView(R.id.head_image);
            TextView text_hospital_name = baseViewHolder.getView(R.id.text_hospital_name);
            TextView text_name = baseViewHolder.getView(R.id.text_name);
            TextView text_title = baseViewHolder.getView(R.id.text_title);
            TextView text_good_at = baseViewHolder.getView(R.id.text_good_at);
            ImageView  doctorOnlineStatus = baseViewHolder.getView(R.id.doctor_online_status);
            TextView tvDoctorTag = baseViewHolder.getView(R.id.tv_doctor_tag);
            TextView tvAverageTag = baseViewHolder.getView(R.id.tv_average_tag);
            ImageView ivTeamTag= baseViewHolder.getView(R.id.iv_team_tag);

            text_hospital_name.setText(item.getHospitalName() + " " +item.getDeptName());
            text_name.setText(item.getDoctorName());
            text_title.setText(item.getDoctorTitle());
            // A null or empty speciality shows just the label prefix, never the text "null".
            text_good_at.setText("擅长："+(TextUtils.isEmpty(item.getGoodAtInfo()) ? "" : item.getGoodAtInfo()));
            imageView.loadImageFromURL(item.getDoctorPhoto(),R.drawable.ic_default_avatar);
            baseViewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty team id means a single doctor. A tap then opens the clinic page
                    // with request code 2002; otherwise it opens the team details by "rid".
                    if (TextUtils.isEmpty(item.getTeamid())){
                        //个人医生详情
                        int fromWhere = 0;
                        // Picks fromWhere: "oncall" gives 2, "reservationCall" gives 1, and any
                        // other call type, such as "all" or "specialty", gives 0.
                        if(calltype.equals("oncall")){
                            fromWhere = 2;
                        }else if(calltype.equals("reservationCall")){
                            fromWhere = 1;
                        }
                        startActivityForResult(ClinicActivity.getStartIntent(getContext(), item.getDoctorId(),fromWhere), 2002);
                    }else {
                        //团队医生详情
                        Intent mIntent = new Intent(getContext(), DoctorTeamDetailsActivity.class);
                        mIntent.putExtra("rid",item.getTeamid());
                        startActivity(mIntent);
                    }
                }
            });
            if (TextUtils.isEmpty(item.getTeamid())){
                ivTeamTag.setVisibility(View.GONE);//团队标签，后台返回的数据，没有就隐藏
            } else {
                ivTeamTag.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(item.getAveragetag())){
                tvAverageTag.setVisibility(View.VISIBLE);
                tvAverageTag.setText(item.getAveragetag());
            }else {
                tvAverageTag.setVisibility(View.GONE);//平均回复时间，后台返回的数据，没有就隐藏
            }
            if(!TextUtils.isEmpty(item.getDoctortag())){
                tvDoctorTag.setVisibility(View.VISIBLE);
                tvDoctorTag.setText(item.getDoctortag());
            }else {
                tvDoctorTag.setVisibility(View.GONE);//医生标签，后台返回的数据，没有就隐藏
            }
            // "1" shows the online icon and "0" shows the busy icon. Any other or empty value
            // hides the status image.
            if (!TextUtils.isEmpty(item.getOnlineState()) && "1".equals(item.getOnlineState())){
                doctorOnlineStatus.setVisibility(View.VISIBLE);
                doctorOnlineStatus.setBackgroundResource(R.drawable.ic_status_online);
            } else if (!TextUtils.isEmpty(item.getOnlineState()) && "0".equals(item.getOnlineState())){
                doctorOnlineStatus.setVisibility(View.VISIBLE);
                doctorOnlineStatus.setBackgroundResource(R.drawable.ic_status_busy);
            } else {
                doctorOnlineStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定服务项目，最多显示3个
     */
    private void bindServiceTextView(List<DoctorPhoneItemEntity.ServiceBean> serviceList, View convertView) {
        RelativeLayout rlService = convertView.findViewById(R.id.rl_service);
        if (serviceList != null && serviceList.size() > 0) {
            rlService.setVisibility(View.VISIBLE);
            int realSize = serviceList.size();
            int maxSize = 3;
            for (int i = 0; i < maxSize; i++) {
                TextView textView = (TextView) rlService.getChildAt(i + 1);
                if (i >= realSize) {
                    textView.setVisibility(View.GONE);
                } else {
                    DoctorPhoneItemEntity.ServiceBean serviceBean = serviceList.get(i);
                    textView.setText(StringUtils.getSpannableString(convertView.getContext(), " " + serviceBean.getPrice() + serviceBean.getDesc(), getServiceResId(serviceBean)));
                    textView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            rlService.setVisibility(View.GONE);
        }
    }

    /**
     * isCall is checked first, so a service flagged both ways gets the phone icon. Anything
     * neither call nor specialty gets the group icon.
     */
    private int getServiceResId(DoctorPhoneItemEntity.ServiceBean serviceBean) {
        return serviceBean.isCall() ? R.drawable.ic_item_doctor_phone : serviceBean.isSpecialty() ? R.drawable.ic_item_doctor_pic : R.drawable.ic_item_doctor_group;
    }
}
