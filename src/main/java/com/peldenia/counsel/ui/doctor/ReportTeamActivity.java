/*
 * Reuses the doctor check-in flow for a team, changing only the action to "reportteam" and sending
 * the TEAM_ID extra as "teamId".
 */
package com.peldenia.counsel.ui.doctor;

import java.util.HashMap;

/**
 * 扫团队二维码后的报到：把当前用户登记到该专家团队（TEAM_ID），并显示结果。
 */
public class ReportTeamActivity extends ReportDoctorActivity {
    public static final String TEAM_ID = "TEAM_ID";

    @Override
    protected String getReportAction() {
        return "reportteam";
    }

    @Override
    protected HashMap<String, String> getReportParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("teamId", getIntent().getStringExtra(TEAM_ID));
        return params;
    }
}
