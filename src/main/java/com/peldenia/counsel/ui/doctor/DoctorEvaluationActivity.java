/*
 * Shows all reviews of one doctor. The summary line is first filled from the intent's rating and
 * count, then one request replaces it and the list with the server's data. A failed request shows
 * the error view, and its retry runs loadData again.
 */
package com.peldenia.counsel.ui.doctor;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.leley.base.api.ResonseObserver;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.ClinicDao;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.entity.user.ClinicEvaluate;
import com.peldenia.counsel.entity.user.Comment;
import com.peldenia.counsel.ui.doctor.adapter.NewClinicInfoAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务人员的全部评价。extras：doctor_id，doctor_stars（好评率），doctor_evaluates（评价数）。
 */
public class DoctorEvaluationActivity extends BaseTextActionBarActivity {
    /**
     * The adapter is given this same instance, so the list must be cleared and refilled rather
     * than reassigned.
     */
    private final List<ClinicEvaluate> evaluates = new ArrayList<ClinicEvaluate>();
    private NewClinicInfoAdapter adapter;
    private TextView summaryText;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.doctor_evaluation_activity, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("全部评价");
        summaryText = (TextView) findViewById(R.id.evaluation_summary);
        setSummary(getIntent().getStringExtra("doctor_stars"), getIntent().getStringExtra("doctor_evaluates"));
        adapter = new NewClinicInfoAdapter(evaluates, this);
        ((ListView) findViewById(R.id.evaluation_list)).setAdapter(adapter);
        loadData();
    }

    @Override
    protected void clickButtonRetry() {
        loadData();
    }

    /**
     * An empty rate shows "100%" and an empty count shows "0"; for example, rate "98" and count
     * "12" give "好评率 98%    共12条评价".
     */
    private void setSummary(String percent, String count) {
        summaryText.setText(String.format("好评率 %s    共%s条评价",
                TextUtils.isEmpty(percent) ? "100%" : percent + "%", TextUtils.isEmpty(count) ? "0" : count));
    }

    private void loadData() {
        // The error view is hidden first so that a retry replaces it with the loading view.
        hideErrorView();
        showLoadingView();
        addSubscription(ClinicDao.evaluationlist(getIntent().getStringExtra("doctor_id")).subscribe(new ResonseObserver<Comment>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Comment comment) {
                hideLoadingView();
                setSummary(comment.getPercent(), comment.getCommentnum());
                // The list is cleared before adding so that a retry does not duplicate the earlier
                // reviews.
                evaluates.clear();
                evaluates.addAll(comment.getComments());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
                showErrorView();
            }
        }));
    }
}
