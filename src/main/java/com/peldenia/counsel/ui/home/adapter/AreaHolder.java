/*
 * Binds one home-list row made of three strips: a horizontal row of phone-area entries, a vertical
 * consultation list, and a horizontal special-area row with a consultation shortcut image. The
 * constructor sets up each RecyclerView once, giving it a divider, a layout manager that refuses
 * vertical scrolling and its own adapter. bindData is then called for each bind. It decides which
 * sections show from the sizes of the lists it receives, and passes only non-empty lists to the
 * matching adapter. A section hidden because its list is empty does not call its adapter at all.
 */
package com.peldenia.counsel.ui.home.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.leley.android.consultation.pt.ui.main.service.ConsultationServiceActivity;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entities.healthy.HealthyEntity;
import com.peldenia.counsel.entities.home.AreaAndConsEntity;
import com.peldenia.counsel.entities.home.NewSpecialAreaEntity;
import com.peldenia.counsel.entity.user.ConsultDisplay;
import com.peldenia.counsel.utils.CountUtil;
import com.peldenia.view.DividerItemDecoration;

import java.util.List;

/**
 * 快捷通道包含：网络电话和即时咨询
 */

public class AreaHolder extends RecyclerView.ViewHolder {
    private LinearLayout mLlRlphoneLayout;
    private RecyclerView mAreaRlphoneHorList;
    private LinearLayout mLlConsultationLayout;
    private RecyclerView mConsultationList;
    /**
     * The three adapters are created once in the constructor and reused for every bind; bindData
     * only pushes new lists into them.
     */
    private final HorizontalAdapter mAreaAdapter;
    private final VerticalAdapter mConsultationAdapter;
    private LinearLayout mLlAreaLayout;
    private View mLayoutTitle;
    private TextView mLlSpecialAreaTitle;
    private RecyclerView mSpecialAreaHorList;
    private final SpecialAreaAdapter specialAreaAdapter;
    private ImageView consultSpecial;

    /**
     * itemView must contain every id looked up here. The two lists are configured right after
     * lookup, so a missing list id leaves a null field and the next setup call throws.
     */
    public AreaHolder(final View itemView) {
        super(itemView);
        mLayoutTitle = itemView.findViewById(R.id.layout_title);
        mLlAreaLayout = itemView.findViewById(R.id.ll_area_layout);
        mLlRlphoneLayout = itemView.findViewById(R.id.ll_rlphone_layout);
        mAreaRlphoneHorList = itemView.findViewById(R.id.area_rlphone_hor_list);
        mLlConsultationLayout = itemView.findViewById(R.id.ll_consultation_layout);
        mConsultationList = itemView.findViewById(R.id.consultation_list);
        // This divider drawable is reused later for the special-area row, so both horizontal
        // strips share the same separator.
        Drawable dividerDrawable = ContextCompat.getDrawable(itemView.getContext(),
                R.drawable.horizontal_divider);
        mAreaRlphoneHorList.addItemDecoration(new DividerItemDecoration(dividerDrawable));
        // The manager never reports vertical scrolling, so vertical drags over this horizontal
        // strip go to the enclosing home list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Auto-measure lets this RecyclerView take its height from its children while it sits
        // inside the outer list.
        layoutManager.setAutoMeasureEnabled(true);
        mAreaRlphoneHorList.setLayoutManager(layoutManager);
        // With nested scrolling off, this inner list does not send nested-scroll events to its
        // scrolling parent.
        mAreaRlphoneHorList.setNestedScrollingEnabled(false);
        mAreaAdapter = new HorizontalAdapter();
        mAreaRlphoneHorList.setAdapter(mAreaAdapter);

        Drawable consultationdivider = ContextCompat.getDrawable(itemView.getContext(),
                R.drawable.bg_div_course_list);
        mConsultationList.addItemDecoration(new DividerItemDecoration(consultationdivider));
        // Both scroll directions are refused here, so the consultation rows only move with the
        // outer page.
        mConsultationList.setLayoutManager(new LinearLayoutManager(itemView.getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mConsultationAdapter = new VerticalAdapter();
        mConsultationList.setAdapter(mConsultationAdapter);


        //特色专区的代码
        mLlSpecialAreaTitle = itemView.findViewById(R.id.ll_special_area_title);
        consultSpecial = itemView.findViewById(R.id.consult_special);
        mSpecialAreaHorList = itemView.findViewById(R.id.area_special_list);
        mSpecialAreaHorList.addItemDecoration(new DividerItemDecoration(dividerDrawable));
        // Same setup as the phone-area row: horizontal, no vertical scroll, auto-measured and
        // nested scrolling off.
        LinearLayoutManager srLayoutManager = new LinearLayoutManager(itemView.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        srLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        srLayoutManager.setAutoMeasureEnabled(true);
        mSpecialAreaHorList.setLayoutManager(srLayoutManager);
        mSpecialAreaHorList.setNestedScrollingEnabled(false);
        specialAreaAdapter = new SpecialAreaAdapter();
        mSpecialAreaHorList.setAdapter(specialAreaAdapter);
    }

    /**
     * areaEntities, both of its lists and newSpecialAreaEntities must be non-null, because their
     * size() is read directly. healthyEntityList and consultDisplay may be null. healthyEntityList
     * only decides whether the title shows.
     */
    public void bindData(AreaAndConsEntity areaEntities, final ConsultDisplay consultDisplay, List<HealthyEntity> healthyEntityList, List<NewSpecialAreaEntity> newSpecialAreaEntities) {
        List<AreaAndConsEntity.RlphoneBean> rlphones = areaEntities.getRlphone();
        List<AreaAndConsEntity.ConsultationBean> consultation = areaEntities.getConsultation();
        mLayoutTitle.setVisibility(healthyEntityList != null && healthyEntityList.size() > 0 ? View.VISIBLE : View.GONE);
        // The area block hides only when both lists are empty. For example, 0 phones and 3
        // consultations keeps the block visible while the phone row alone hides.
        mLlAreaLayout.setVisibility(rlphones.size() == 0 && consultation.size() == 0 ? View.GONE : View.VISIBLE);
        mLlRlphoneLayout.setVisibility(rlphones.size() > 0 ? View.VISIBLE : View.GONE);
        // isDisplay needs all three conditions: a non-null display object, its isDisplay()
        // returning true, and at least one consultation entry.
        boolean isDisplay = consultDisplay != null && consultDisplay.isDisplay() && consultation.size() > 0;
        mLlConsultationLayout.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        // An empty list only hides its section and leaves the adapter untouched.
        if (rlphones.size() > 0) {
            mAreaAdapter.setData(rlphones);
        }
        if (consultation.size() > 0) {
            mConsultationAdapter.setData(consultation);
        }
        mLlConsultationLayout.setVisibility(View.GONE);

        //特色专区代码
        mLlSpecialAreaTitle.setVisibility(!(isDisplay || newSpecialAreaEntities.size() > 0) ? View.GONE : View.VISIBLE);
        consultSpecial.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
        // The listener is replaced on each bind. A click records a count event keyed by the
        // counthead string, "consultation" and an empty third segment joined by underscores, then
        // opens the consultation service screen.
        consultSpecial.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // Reports the click to the GrowingIO agent before the app's own handling.
                VdsAgent.onClick(this, view);
                CountUtil.getInstance().OnEventCount(view.getContext(), String.format("%s_%s_%s", view.getResources().getString(R.string.counthead), "consultation", ""));
                ConsultationServiceActivity.startActivityByParams(view.getContext());
            }
        });

        // The list's visibility and its data both depend on the special list being non-empty.
        mSpecialAreaHorList.setVisibility(newSpecialAreaEntities.size() > 0 ? View.VISIBLE : View.GONE);
        if (newSpecialAreaEntities.size() > 0) {
            specialAreaAdapter.setData(newSpecialAreaEntities);
        }
    }


}
