/*
 * Robolectric tests of the offline booking form in UnlineServiceActivity, the appointment page in
 * AppointmentDetailActivity, and remark editing in UpdateTagActivity, each run against a
 * BackendServer from ClinicTestSupport.start. Form checks fill one more field before each submit
 * and read the latest toast. The saved appointment is then found on the server and the form is
 * reopened to see it loaded back. Detail tests first assign fixture appointments to the logged-in
 * user, so the page can load them.
 */
package com.peldenia.counsel.ui.visitservice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.peldenia.counsel.R;
import com.peldenia.counsel.ui.appointment.AppointmentDetailActivity;
import com.peldenia.counsel.ui.doctor.ClinicTestSupport;
import com.peldenia.counsel.ui.visit.UpdateTagActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static backend.BackendServer.s;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Booking an offline appointment, an appointment's detail, and editing a remark. */
@RunWith(RobolectricTestRunner.class)
public class VisitBookingTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = ClinicTestSupport.start();
    }

    /**
     * Opens the form in edit mode for service 4 and lawyer 1, and returns only once empty_layout
     * is no longer VISIBLE.
     */
    private static UnlineServiceActivity booking() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnlineServiceActivity.class)
                .putExtra("isEdit", true).putExtra("serviceId", "4").putExtra("lawyerId", "1");
        final UnlineServiceActivity activity = Robolectric.buildActivity(UnlineServiceActivity.class, intent).setup().get();
        ClinicTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.empty_layout).getVisibility() != View.VISIBLE;
            }
        });
        return activity;
    }

    /**
     * A field of 0 fills nothing. The returned text is that of the latest toast, which is an
     * earlier toast's text if the click showed none.
     */
    private static String submit(Activity activity, int field, String value) {
        if (field != 0) {
            ((TextView) activity.findViewById(field)).setText(value);
        }
        activity.findViewById(R.id.tv_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void offlineAppointmentIsCheckedSavedAndLoadedAgain() throws Exception {
        JsonObject user = ClinicTestSupport.login(server, "13600000601");
        final UnlineServiceActivity activity = booking();
        // Each submit fills the field the previous message asked for; fields keep their text
        // between submits, so the messages show the order of the form's checks: contact, place,
        // question, time, then phone.
        assertEquals("请填写联系人", submit(activity, 0, null));
        assertEquals("请填写服务地点", submit(activity, R.id.et_name, "王女士"));
        assertEquals("请填写咨询问题", submit(activity, R.id.et_where, "北京市朝阳区建国路88号"));
        assertEquals("请选择预约时间", submit(activity, R.id.et_question, "公司股权转让的合同审查"));
        // The time is typed straight into tv_time, without going through any picker.
        assertEquals("请填写联系电话", submit(activity, R.id.tv_time, "2030-05-06 10:30"));
        submit(activity, R.id.t_phone, "13600000601");
        ClinicTestSupport.awaitFinishing(activity);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The appointment is found by its remark, so the question text must be saved as the
        // remark.
        JsonObject appointment = server.find("appointments", "remark", "公司股权转让的合同审查");
        assertEquals(s(user, "userid"), s(appointment, "userid"));
        assertEquals("王建国", s(appointment, "doctorname"));
        // Only the clock part of the chosen date and time is stored in "time".
        assertEquals("10:30", s(appointment, "time"));

        // Reopening the form must load the saved place and time back into their fields.
        UnlineServiceActivity again = booking();
        assertEquals("北京市朝阳区建国路88号", ((EditText) again.findViewById(R.id.et_where)).getText().toString());
        assertEquals("2030-05-06 10:30", ((TextView) again.findViewById(R.id.tv_time)).getText().toString());
    }

    private static AppointmentDetailActivity detail(String id) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentDetailActivity.class).putExtra("appoint_id", id);
        final AppointmentDetailActivity activity = Robolectric.buildActivity(AppointmentDetailActivity.class, intent).setup().get();
        ClinicTestSupport.awaitText(activity, R.id.tv_apointment_doctor_name);
        return activity;
    }


    @Test
    public void appointmentDetailShowsSuccessOrFailureWithRefund() throws Exception {
        JsonObject user = ClinicTestSupport.login(server, "13600000603");
        // Both fixture appointments are moved to this user so the detail page can load them, and
        // are put back under userid "1" at the end.
        for (String id : new String[]{"1", "2"}) {
            server.find("appointments", "rid", id).addProperty("userid", s(user, "userid"));
        }
        AppointmentDetailActivity ok = detail("1");
        assertEquals("预约成功", ClinicTestSupport.text(ok, R.id.tv_apointment_detail_status));
        assertEquals("王建国", ClinicTestSupport.text(ok, R.id.tv_apointment_doctor_name));
        // A successful appointment hides the refund line entirely, with GONE rather than empty
        // text.
        assertEquals(View.GONE, ok.findViewById(R.id.tv_apointment_refunds).getVisibility());
        AppointmentDetailActivity failed = detail("2");
        assertEquals("预约失败", ClinicTestSupport.text(failed, R.id.tv_apointment_detail_status));
        assertEquals("退款状态：已退款", ClinicTestSupport.text(failed, R.id.tv_apointment_refunds));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.tv_apointment_refunds).getVisibility());
        for (String id : new String[]{"1", "2"}) {
            server.find("appointments", "rid", id).addProperty("userid", "1");
        }
    }

    @Test
    public void noAppointmentIdLeavesNoProgressDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentDetailActivity.class);
        Robolectric.buildActivity(AppointmentDetailActivity.class, intent).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Passes whether no dialog was ever shown or a dialog was shown and then dismissed.
        assertTrue(dialog == null || !dialog.isShowing());
    }

    @Test
    public void remarkMustBeChangedAndNotEmpty() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateTagActivity.class).putExtra("arg_tag", "老客户");
        UpdateTagActivity activity = Robolectric.buildActivity(UpdateTagActivity.class, intent).setup().get();
        // Saving the preloaded tag unchanged is refused with a "not modified" toast.
        activity.clickMyRightView();
        assertEquals("备注未修改！", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.update_group_editText)).setText("  ");
        activity.clickMyRightView();
        // Text of spaces only counts as empty, so it is refused as an empty remark.
        assertEquals("备注不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.update_group_editText)).setText("合同客户");
        activity.clickMyRightView();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The new remark comes back under the same arg_tag key that brought the old one in.
        assertEquals("合同客户", shadowOf(activity).getResultIntent().getStringExtra("arg_tag"));
    }
}
