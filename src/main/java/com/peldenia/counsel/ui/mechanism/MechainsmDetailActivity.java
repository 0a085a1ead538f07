/*
 * Shows one service institution's details: description, expertise, team photos, contact data,
 * leader profile, and counts of experts and specialty services. The entity passed in the intent
 * supplies the id for a detail request, and a successful reply replaces it and fills the views.
 * Views are bound and loading starts only when that entity is present; the empty layout shows
 * request state and retries on tap. Team photos open a full-screen pager, and each count row opens
 * ServiceForLawerActivity for this company when its count is above zero.
 */
package com.peldenia.counsel.ui.mechanism;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.leley.app.utils.DensityUtil;
import com.leley.base.api.ResonseObserver;
import com.leley.base.view.EmptyLayout;
import com.leley.http.ResultResponse;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.MechainsmDao;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.entity.mechainsm.MechainsmEntity;
import com.peldenia.counsel.ui.guidance.ImagePagerActivity;
import com.peldenia.counsel.ui.visitservice.ServiceForLawerActivity;

public class MechainsmDetailActivity extends BaseTextActionBarActivity {
    /**
     * Intent extra key holding the Parcelable entity.
     */
    private static final String AGR_DETAIL = "detail";
    /**
     * Starts as the intent's entity, which gives the row id. After a reply with code "000" it
     * holds the server's entity, which setUIContent reads throughout.
     */
    private MechainsmEntity data;
    private EmptyLayout empty_layout;

    private ReadMoreTextView rmtv_info;
    private SimpleDraweeView sdv_head;
    private TextView tv_name;
    private ReadMoreTextView rmtv_owner;
    private ReadMoreTextView rmtv_goodat;
    private LinearLayout ll_team_img_root;
    private TextView tv_tell;
    private TextView tv_address;
    private TextView tv_total;
    private TextView tv_visit;
    private TextView tv_expert;
    private TextView tv_visit_num;
    private TextView tv_expert_num;

    /**
     * Puts the entity under AGR_DETAIL, where initParam reads it back.
     */
    public static void StartActivity(Context context, Parcelable entity) {
        Intent it = new Intent(context, MechainsmDetailActivity.class);
        it.putExtra(AGR_DETAIL, entity);
        context.startActivity(it);
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_mechainsm_detail, getMyRootView(), false);
    }

    @Override
    protected void initView() {
        super.initView();

        findview();
    }

    @Override
    protected void initParam() {
        super.initParam();
        // findview relies on this field already being set when it runs.
        data = getIntent().getParcelableExtra(AGR_DETAIL);
    }

    private void findview() {
        setMyActionBarTitle(getString(R.string.InstitutionalDetails));
        // Without an entity the screen keeps only its title: no view is bound and no request is
        // sent.
        if (data != null) {
            rmtv_info = (ReadMoreTextView) findViewById(R.id.rmtv_info);
            sdv_head = (SimpleDraweeView) findViewById(R.id.sdv_head);
            tv_name = (TextView) findViewById(R.id.tv_name);
            rmtv_owner = (ReadMoreTextView) findViewById(R.id.rmtv_owner);
            rmtv_goodat = (ReadMoreTextView) findViewById(R.id.rmtv_goodat);
            ll_team_img_root = (LinearLayout) findViewById(R.id.ll_team_img_root);
            tv_tell = (TextView) findViewById(R.id.tv_tell);
            tv_address = (TextView) findViewById(R.id.tv_address);
            tv_total = (TextView) findViewById(R.id.tv_total);
            tv_visit = (TextView) findViewById(R.id.tv_visit);
            tv_expert = (TextView) findViewById(R.id.tv_expert);
            tv_visit_num = (TextView) findViewById(R.id.tv_visit_num);
            tv_expert_num = (TextView) findViewById(R.id.tv_expert_num);

            empty_layout = (EmptyLayout) findViewById(R.id.empty_layout);
            // Tapping the empty layout repeats the request, for example after an error.
            empty_layout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    loadData();
                }
            });
            loadData();
        }
    }

    /**
     * Fills every bound view from data after a successful load.
     */
    private void setUIContent() {
        rmtv_info.setText(data.getDescription());
        rmtv_goodat.setText(data.getMajorgood());
        if (data.getTeam() != null) {
            // For each team image URL, adds a 114 by 85 dp photo with a 10 dp right margin to the
            // row.
            for (int i = 0; i < data.getTeam().size(); i++) {
                SimpleDraweeView draweeView = new SimpleDraweeView(this);
                ll_team_img_root.addView(draweeView);
                // The cast works because addView gave the child LinearLayout.LayoutParams, so the
                // size is changed after adding and then set back.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) draweeView.getLayoutParams();
                layoutParams.width = DensityUtil.dip2px(this,114);
                layoutParams.height = DensityUtil.dip2px(this,85);
                layoutParams.rightMargin=DensityUtil.dip2px(this,10);
                draweeView.setLayoutParams(layoutParams);
                FrescoImageLoader.displayImagePublic(draweeView, data.getTeam().get(i));
                // A final copy of the index, since the anonymous listener cannot capture the
                // changing loop variable.
                final int finalI = i;
                draweeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        Intent mIntent = new Intent(MechainsmDetailActivity.this, ImagePagerActivity.class);
                        mIntent.putExtra("position", finalI);
                        // The URL array is built at tap time from the current data, and the pager
                        // opens at the tapped index.
                        mIntent.putExtra("images", data.getTeam().toArray(new String[data.getTeam().size()]));
                        mIntent.putExtra("IS_PUBLIC", true);
                        startActivity(mIntent);
                    }
                });
            }
        }
        tv_tell.setText(data.getCellphone());
        tv_address.setText(data.getAddress());
        // Total is experts plus specialty: "3" and "5" give 8. If either value is not a number,
        // the total stays 0 instead of the screen failing, and a count that is not a number
        // counts as 0 for its row below.
        int person_total = 0;
        int expert_num = 0;
        int specialty_num = 0;
        // Both parses share one try. With "4" and "x", the expert count stays 4 while the
        // specialty count and the total stay 0.
        try {
            expert_num = Integer.parseInt(data.getExpertNum());
            specialty_num = Integer.parseInt(data.getSpecialtyNum());
            person_total = expert_num + specialty_num;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String p_total = String.format(getResources().getString(R.string.PlatformService), "" + person_total);
        tv_total.setText(p_total);
        // Shows the server's text, not the parsed number, so a non-numeric count appears as sent
        // while its row stays unclickable.
        String p_special = String.format(getResources().getString(R.string.visitServiceNum), data.getSpecialtyNum());
        tv_visit_num.setText(p_special);
        // Rows with zero or unparsable counts get no listener, so tapping them does nothing.
        if (specialty_num > 0)
            tv_visit.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The "specialty" argument, together with the company id, is what sets this
                    // row apart from the expert row below.
                    ServiceForLawerActivity.startAServiceLawActivity(MechainsmDetailActivity.this, "specialty", "", data.getCompanyId());
                }
            });

        String p_expert = String.format(getResources().getString(R.string.ExpertAnswers), data.getExpertNum());
        tv_expert_num.setText(p_expert);
        if (expert_num > 0)
            tv_expert.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ServiceForLawerActivity.startAServiceLawActivity(MechainsmDetailActivity.this, "expert", "", data.getCompanyId());
                }
            });
        tv_name.setText(data.getLeaderName());
        FrescoImageLoader.displayImagePublic(sdv_head, data.getLeaderImg());
        rmtv_owner.setText(data.getLeaderInfo());
    }

    private void loadData() {
        // Switches the empty layout to type 2 before the request, then to 4 on completion or to 1
        // on error.
        empty_layout.setType(2);
        // Requests by the current entity's row id, so a retry after a reply uses the server
        // entity's id.
        addSubscription(MechainsmDao.serviceMecDetails(data.getRowId()).subscribe(new ResonseObserver<ResultResponse<MechainsmEntity>>() {
            @Override
            public void onCompleted() {
                empty_layout.setType(4);
            }

            @Override
            public void onNext(ResultResponse<MechainsmEntity> Response) {
                // Only code "000" replaces data and fills the views; any other code leaves them as
                // they were.
                if ("000".equals(Response.code)) {
                    data = Response.t;
                    setUIContent();
                }
            }

            @Override
            public void onError(Throwable tr) {
                super.onError(tr);
                empty_layout.setType(1);
            }
        }));
    }

}
