/*
 * Shows a row of recommended doctors. The host passes a parcelable list of DoctorRecommendEntity
 * under KEY in the arguments. onCreateView inflates the container and computes an item width of a
 * quarter of the screen, then onActivityCreated reads the list and inflates one tappable card per
 * doctor. Tapping opens the clinic page for a single doctor, or the team detail page when the
 * entry carries a team id. The remaining lifecycle overrides forward events to the VdsAgent
 * analytics agent.
 */
package com.peldenia.counsel.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.doctor.DoctorRecommendEntity;
import com.peldenia.counsel.ui.doctor.ClinicActivity;
import com.peldenia.counsel.ui.team.DoctorTeamDetailsActivity;
import com.peldenia.counsel.widgets.CustomImageView;

import java.util.ArrayList;

/**
 * 首页推荐医生
 */
@Instrumented
public class DocHorFragment extends Fragment {

    /**
     * Argument key under which callers store the doctor list; initParams reads it back.
     */
    public static final String KEY = "KEY";

    /**
     * Pixel width of each card, set in onCreateView. For example, a 1080-pixel-wide display gives
     * 270, so four cards span the screen.
     */
    private int width = 0;
    private LinearLayout llDocHorContainer;
    private ArrayList<DoctorRecommendEntity> docRecList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_doc_hor, container, false);
        llDocHorContainer = (LinearLayout) view.findViewById(R.id.ll_doc_hor_container);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth() / 4;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initParams();
        // initData must run after initParams and after onCreateView, which set docRecList, width
        // and the container it fills.
        initData();
    }

    private void initParams() {
        Bundle args = getArguments();
        // With no arguments, docRecList stays null and initData adds nothing.
        if (args != null) {
            docRecList = args.getParcelableArrayList(KEY);
        }
    }

    private void initData() {
        if (docRecList != null && docRecList.size() > 0) {
            for (final DoctorRecommendEntity entity : docRecList) {
                // The card is inflated with no parent, so the layout's root params are not
                // applied; the explicit params below supply the computed width and full height.
                View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_doc_hor_list, null, false);
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
                item.setLayoutParams(params);

                CustomImageView ivDoctorImage = (CustomImageView) item.findViewById(R.id.iv_doctor_image);
                TextView tvDoctorName = (TextView) item.findViewById(R.id.tv_doctor_name);
                TextView tvDoctorDept = (TextView) item.findViewById(R.id.tv_doctor_dept);
                TextView tvDoctorTitle = (TextView) item.findViewById(R.id.tv_doctor_title);

                ivDoctorImage.loadImageFromURL(entity.getPhoto(), R.drawable.ic_default_avatar);
                tvDoctorName.setText(entity.getName());
                tvDoctorDept.setText(entity.getDept());
                tvDoctorTitle.setText(entity.getTitle());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // TextUtils.isEmpty treats null and an empty string alike. Entries without
                        // a team id open ClinicActivity with doctorId set to the doctor's rid;
                        // otherwise DoctorTeamDetailsActivity gets the team id under rid.
                        if (TextUtils.isEmpty(entity.getTeamid())) {
                            Intent intent = new Intent(v.getContext(), ClinicActivity.class);
                            intent.putExtra("doctorId", entity.getRid());
                            v.getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent(v.getContext(), DoctorTeamDetailsActivity.class);
                            intent.putExtra("rid", entity.getTeamid());
                            v.getContext().startActivity(intent);
                        }
                    }
                });
                // Cards are appended in list order, so the first entry comes first in the
                // container.
                llDocHorContainer.addView(item);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each lifecycle override calls super first, then reports the same event to VdsAgent so
        // fragment visibility is tracked.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
