/*
 * Loads one team through ClinicDao.teamdetail with the intent's "rid" and parses it into the
 * nested TeamDetail. It then fills the name, hospital and info texts and a member list. While
 * loading, the loading view shows; on failure the error view shows, and its retry runs loadData
 * again. Tapping a member row opens ClinicActivity for that member's doctor id with "expert".
 */
package com.peldenia.counsel.ui.team;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.leley.base.api.ResonseObserver;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.ClinicDao;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.entity.phone.DoctorPhoneItemEntity;
import com.peldenia.counsel.ui.doctor.ClinicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家团队详情（extra "rid" 为团队 id）：团队名称、机构、介绍和成员，点成员进入其诊所。
 */
public class DoctorTeamDetailsActivity extends BaseTextActionBarActivity {

    /**
     * Target type given to teamdetail as a Gson TypeToken; setTeamUI reads all four fields.
     */
    static class TeamDetail {
        String name;
        String hospitalName;
        String info;
        List<DoctorPhoneItemEntity> members;
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_doctor_team_details, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("团队详情");
        loadData();
    }

    @Override
    protected void clickButtonRetry() {
        loadData();
    }

    private void loadData() {
        // The error view is hidden first, so a retry after a failure swaps the error view for the
        // loading view.
        hideErrorView();
        showLoadingView();
        addSubscription(ClinicDao.<TeamDetail>teamdetail(getIntent().getStringExtra("rid"),
                new TypeToken<TeamDetail>() {}.getType()).subscribe(new ResonseObserver<TeamDetail>() {
            // Nothing happens on completion; onNext and onError each hide the loading view
            // themselves.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(TeamDetail team) {
                hideLoadingView();
                setTeamUI(team);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
                showErrorView();
            }
        }));
    }

    private void setTeamUI(final TeamDetail team) {
        ((TextView) findViewById(R.id.team_name)).setText(team.name);
        ((TextView) findViewById(R.id.team_hospital)).setText(team.hospitalName);
        ((TextView) findViewById(R.id.team_info)).setText(team.info);
        List<String> rows = new ArrayList<String>();
        // team.members must not be null here, or the loop throws.
        for (DoctorPhoneItemEntity member : team.members) {
            // Each row reads the name, two spaces, then the title, e.g. "Name  Title".
            rows.add(member.getDoctorName() + "  " + member.getDoctorTitle());
        }
        ListView list = (ListView) findViewById(R.id.team_members);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes team.members directly because rows was built in the same order,
                // with one row per member.
                startActivity(ClinicActivity.getStartIntent(DoctorTeamDetailsActivity.this,
                        team.members.get(position).getDoctorId(), "expert"));
            }
        });
    }
}
