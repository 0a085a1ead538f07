package com.peldenia.counsel.ui.doctor;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.peldenia.counsel.R;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.entity.user.ClinicInfoEntity;
import com.peldenia.counsel.ui.login2.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A lawyer's clinic page: profile, services, evaluations, following. */
@RunWith(RobolectricTestRunner.class)
public class ClinicActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = ClinicTestSupport.start();
    }

    private ClinicActivity open(String doctorId) throws Exception {
        ClinicActivity activity = Robolectric.buildActivity(ClinicActivity.class,
                ClinicActivity.getStartIntent(RuntimeEnvironment.getApplication(), doctorId)).setup().get();
        ClinicTestSupport.awaitText(activity, R.id.clinic_name);
        return activity;
    }

    private static String text(ClinicActivity activity, int id) {
        return ClinicTestSupport.text(activity, id);
    }

    @Test
    public void showsProfileServicesAndEvaluations() throws Exception {
        ClinicActivity activity = open("5");
        assertEquals("张伟", text(activity, R.id.clinic_name));
        assertEquals("忙碌", text(activity, R.id.text_state));
        assertEquals("成都天府律师事务所\t民商事部", text(activity, R.id.clinic_hospital_department));
        assertEquals("图文咨询（50.00元/次）", text(activity, R.id.btn_service_commit));
        assertEquals("100%", text(activity, R.id.clinic_patient_num));
        assertEquals("0条评价", text(activity, R.id.clinic_percent_comment_num));

        activity.findViewById(R.id.clinic_eval_layout).performClick();
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoctorEvaluationActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("5", all.getStringExtra("doctor_id"));

        // A free service reads "开始咨询" with its price text.
        assertEquals("开始咨询（免费）", text(open("1"), R.id.btn_service_commit));
        // A clinic without a response time (and little else) still shows.
        activity.setClinicInfoUI(new Gson().fromJson("{\"name\":\"某律师\"}", ClinicInfoEntity.class));
        assertEquals("某律师", text(activity, R.id.clinic_name));
    }

    @Test
    public void sharedLinkOpensTheClinicPage() throws Exception {
        ClinicActivity activity = open("1");
        activity.findViewById(R.id.image_share).performClick();
        ClinicTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
        ViewGroup board = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String page = TestBackend.get(((TextView) board.getChildAt(2)).getText().toString());
        assertTrue(page.contains("王建国律师的诊所"));
    }

    @Test
    public void followAndUnfollowWithConfirm() throws Exception {
        final ClinicActivity activity = open("3");
        activity.findViewById(R.id.image_right).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        final String userid = BackendServer.s(ClinicTestSupport.login(server, "13600000301"), "userid");
        activity.findViewById(R.id.image_right).performClick();
        ClinicTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(((ImageView) activity.findViewById(R.id.image_right)).getDrawable()).getCreatedFromResId()
                        == R.drawable.ic_clinic_follow;
            }
        });
        assertNotNull(attention(userid));

        activity.findViewById(R.id.image_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.prompt_ok).performClick();
        ClinicTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return attention(userid) == null;
            }
        });
        assertNull(attention(userid));
    }

    private Object attention(String userid) {
        for (Object a : server.list("attentions")) {
            if (a.toString().contains("\"userid\":\"" + userid + "\"")) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void allEvaluationsListed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoctorEvaluationActivity.class)
                .putExtra("doctor_id", "4").putExtra("doctor_stars", "100").putExtra("doctor_evaluates", "1");
        final DoctorEvaluationActivity activity = Robolectric.buildActivity(DoctorEvaluationActivity.class, intent).setup().get();
        final android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.evaluation_list);
        ClinicTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        TextView content = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.evaluate_content);
        assertEquals("很专业，很有耐心。", content.getText().toString());
    }
}
