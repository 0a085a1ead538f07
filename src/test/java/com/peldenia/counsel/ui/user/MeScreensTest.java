/*
 * Drives the screens opened from the user's tab with Robolectric, against a backend started in
 * setUp: settings, profile, wallet, followed lawyers, reservations, appointments, follow-ups and
 * notices. Each test logs in a new user through MeTests, seeds that user's rows in the server's
 * named lists, builds the activity, then polls on the paused main looper until the reply has
 * reached the views. The list screens share one layout, so row reads a row through the list's
 * adapter and joins its title and detail into one comparable string. Screens a click would open
 * are read back from the activity's shadow instead of being launched.
 */
package com.peldenia.counsel.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llylibrary.im.IMChatManager;
import com.llylibrary.im.IMMessageManager;
import com.peldenia.counsel.R;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.entities.UserSpaceInfoEntity;
import com.peldenia.counsel.ui.MainActivity;
import com.peldenia.counsel.ui.appointment.AppointmentDetailActivity;
import com.peldenia.counsel.ui.appointment.AppointmentListActivity;
import com.peldenia.counsel.ui.doctor.ClinicActivity;
import com.peldenia.counsel.ui.doctor.MyDoctorActivity;
import com.peldenia.counsel.ui.login.LoginHelper;
import com.peldenia.counsel.ui.login.UserManager;
import com.peldenia.counsel.ui.message.NoticeActivity;
import com.peldenia.counsel.ui.payment.BalanceActivityNew;
import com.peldenia.counsel.ui.team.DoctorTeamDetailsActivity;
import com.peldenia.counsel.ui.visit.ArrangeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;
import dt.peldenia.com.basemodule.manager.LLyTokenManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the "me" tab opens, each with its data from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
    /**
     * Rows added to this server's named lists are what the screens under test load.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    /** Waits until the list screen shows count rows; returns the title and detail of row i. */
    private static String row(Activity activity, final int count, int i) throws Exception {
        // All list screens use the me_list view, so one helper serves each of them.
        final ListView list = (ListView) activity.findViewById(R.id.me_list);
        // Loading is asynchronous: the count only matches once the backend's reply has been
        // handled on the idled main looper.
        MeTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == count;
            }
        });
        // waitFor returns quietly after 10 seconds, so the check is repeated here to fail with
        // both counts shown.
        assertEquals(count, list.getAdapter().getCount());
        // Builds a fresh row view from the adapter instead of reading a child, so the row need not
        // be laid out or on screen.
        View view = list.getAdapter().getView(i, null, list);
        // For a lawyer row the result reads name, two spaces, title, then a bar and the firm, as
        // the next test builds it.
        return ((TextView) view.findViewById(R.id.me_item_title)).getText() + "|" + ((TextView) view.findViewById(R.id.me_item_detail)).getText();
    }

    /**
     * Each profile or wallet row holds its value in me_row_value; i counts the content view's
     * direct children.
     */
    private static String rowValue(ViewGroup rows, int i) {
        return ((TextView) rows.getChildAt(i).findViewById(R.id.me_row_value)).getText().toString();
    }

    @Test
    public void logoutClearsTheLoginAndRestartsTheMainScreenLoggedOut() {
        MeTests.loginNewUser("蒋三");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((ViewGroup) setting.getMyContentView()).getChildAt(0).performClick();
        assertFalse(LoginHelper.isLogin());
        assertFalse(IMChatManager.getInstance().isLogin());
        // FLAG_ACTIVITY_CLEAR_TASK is tested with a mask because other flags may be set alongside
        // it.
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        Intent restart = shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Building MainActivity from the restart intent checks that the new screen comes up logged
        // out, with the tab's name field showing the placeholder.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        View tab = MeTests.tab(main).getView();
        assertEquals("未登录", ((TextView) tab.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void userInfoShowsTheFieldsAndOpensTheEditorOfEach() {
        MeTests.loginNewUser("沈四");
        // Set only on the in-memory user before the screen is built, so the ID row reads it from
        // there.
        UserManager.getInstance().getUser().setIdcard("11010519491231002X");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        ViewGroup rows = (ViewGroup) info.getMyContentView();
        // Five rows, name at index 0 and ID card at index 3; clicking a row hands its label and
        // current value to the editor.
        assertEquals(5, rows.getChildCount());
        assertEquals("沈四", rowValue(rows, 0));
        assertEquals("11010519491231002X", rowValue(rows, 3));
        rows.getChildAt(3).performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();
        assertEquals(UserInfoUpdateActivity.class.getName(), edit.getComponent().getClassName());
        // The editor takes its field as a serialized UserSpaceInfoEntity under "entity": the label
        // in state and the current value in date, the same pair UserInfoUpdateActivityTest.open
        // builds.
        UserSpaceInfoEntity entity = (UserSpaceInfoEntity) edit.getSerializableExtra("entity");
        assertEquals("身份证", entity.getState());
        assertEquals("11010519491231002X", entity.getDate());
    }

    @Test
    public void walletShowsTheGivenFiguresThenTheAccountBalance() throws Exception {
        MeTests.loginNewUser("韩五");
        // Balance and coupon arrive as string extras; the coupon row at index 1 shows its extra
        // unchanged.
        Intent intent = new Intent().putExtra(UserSpaceFragment2.ARG_USER_BALANCE, "1.00").putExtra(UserSpaceFragment2.ARG_USER_COUPON, "2");
        BalanceActivityNew wallet = Robolectric.buildActivity(BalanceActivityNew.class, intent).setup().get();
        final ViewGroup rows = (ViewGroup) wallet.getMyContentView();
        assertEquals("2", rowValue(rows, 1));
        // The balance row is then replaced by the account's balance from the backend, the 30.50
        // that loginNewUser sets, not the 1.00 passed in.
        MeTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "30.50".equals(rowValue(rows, 0));
            }
        });
        assertEquals("30.50", rowValue(rows, 0));
    }

    @Test
    public void myLawyersListsTheFollowedLawyersAndTeamsAndOpensThem() throws Exception {
        JsonObject user = MeTests.loginNewUser("杨六");
        // Following a lawyer is an "attentions" row with a doctorId; following a team is a
        // "reports" row of type "group" with the team's id.
        server.list("attentions").add(MeTests.entry(user, "doctorId", "2"));
        // A team is followed by registering with it through its QR code.
        server.list("reports").add(MeTests.entry(user, "type", "group", "id", "2"));
        // The expected first row is built from the server's own lawyer record, so it follows
        // whatever the seeded data holds.
        JsonObject lawyer = server.find("lawyers", "doctorId", "2");
        MyDoctorActivity doctors = Robolectric.buildActivity(MyDoctorActivity.class).setup().get();
        assertEquals(BackendServer.s(lawyer, "doctorName") + "  " + BackendServer.s(lawyer, "doctorTitle") + "|"
                + BackendServer.s(lawyer, "hospitalName"), row(doctors, 2, 0));
        // The team row is fixed text from the seeded group with id 2: its name and team label,
        // then its firm.
        assertEquals("商事诉讼专家团  专家团队|重庆山城律师事务所", row(doctors, 2, 1));
        ListView list = (ListView) doctors.findViewById(R.id.me_list);
        // The first row opens the lawyer's clinic keyed by doctorId, the second the team detail
        // keyed by rid; both ids are "2" as seeded.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent clinic = shadowOf(doctors).getNextStartedActivity();
        assertEquals(ClinicActivity.class.getName(), clinic.getComponent().getClassName());
        assertEquals("2", clinic.getStringExtra("doctorId"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent team = shadowOf(doctors).getNextStartedActivity();
        assertEquals(DoctorTeamDetailsActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("2", team.getStringExtra("rid"));
    }

    @Test
    public void reservationsAppointmentsAndFollowUpsListTheUsersOwn() throws Exception {
        JsonObject user = MeTests.loginNewUser("朱七");
        // Each list is filtered to the logged-in user's userid, which MeTests.entry stamps on
        // every row.
        server.list("reservations").add(MeTests.entry(user, "lawyerId", "1", "date", "2031-03-02",
                "reserveTime", "2031-03-02 10:00", "address", "解放碑"));
        server.list("appointments").add(MeTests.entry(user, "rid", "901", "doctorname", "王建国", "hospitalname", "明正所",
                "deptname", "民商事部", "date", "2031-03-02", "time", "10:00", "status", "1"));
        // The follow-up is parsed from raw JSON because stuffs is an array, which entry's string
        // pairs cannot express.
        server.list("followups").add(new JsonParser().parse("{\"userid\":\"" + BackendServer.s(user, "userid")
                + "\",\"doctortag\":\"回访\",\"patienttag\":\"合同纠纷\",\"stuffs\":[{\"stuffname\":\"进展\",\"value\":\"已立案\"}]}"));

        AppointmentActivity reservations = Robolectric.buildActivity(AppointmentActivity.class).setup().get();
        // A reservation row reads time and status, then the lawyer and the address; the name comes
        // from lawyerId 1, since the reservation itself carries no name.
        assertEquals("2031-03-02 10:00  待服务|王建国  解放碑", row(reservations, 1, 0));
        AppointmentListActivity appointments = Robolectric.buildActivity(AppointmentListActivity.class).setup().get();
        // An appointment row joins doctor, firm and department, then date, time and the label for
        // status "1".
        assertEquals("王建国  明正所 民商事部|2031-03-02 10:00  预约成功", row(appointments, 1, 0));
        ListView list = (ListView) appointments.findViewById(R.id.me_list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(appointments).getNextStartedActivity();
        assertEquals(AppointmentDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is keyed by the appointment's rid, passed on as appoint_id.
        assertEquals("901", detail.getStringExtra("appoint_id"));
        ArrangeActivity followups = Robolectric.buildActivity(ArrangeActivity.class).setup().get();
        // Each stuff becomes a "name：value" line, with a full-width colon, under the patient tag.
        assertEquals("回访|合同纠纷\n进展：已立案", row(followups, 1, 0));
    }

    @Test
    public void aListThatCannotBeLoadedSaysWhy() throws Exception {
        MeTests.loginNewUser("秦八");
        // Clearing the token makes the follow-up request fail; the screen must both toast the
        // reason and show its empty view.
        LLyTokenManager.getInstance().setUserToken(null);
        ArrangeActivity followups = Robolectric.buildActivity(ArrangeActivity.class).setup().get();
        MeTests.waitForToast("登录已失效，请重新登录");
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, followups.findViewById(R.id.me_empty).getVisibility());
    }

    @Test
    public void noticesListNewestFirstAndAreReadWhenOpened() throws Exception {
        final JsonObject user = MeTests.loginNewUser("许九");
        // The session id is looked up literally, "&" included, by obtainNotifycationMessage below.
        server.list("imsessions").add(MeTests.entry(user, "sessionId", "S1&"));
        String[][] notices = {{"9001", "订单已支付", "2026-12-01 09:00:00"}, {"9002", "律师已接单", "2026-12-02 09:00:00"}};
        // Two unread system notices of type 10_52, the second dated a day later; the list must put
        // the later one first.
        for (String[] n : notices) {
            server.list("immessages").add(MeTests.entry(user, "msgId", n[0], "sessionId", "S1&", "from", "system",
                    "type", "10_52", "content", n[1], "time", n[2], "read", "0"));
        }
        // The IM login is what brings the session and its messages in, so the wait holds until the
        // notification session exists locally.
        IMChatManager.getInstance().login(BackendServer.s(user, "userid"), "许九", BackendServer.s(user, "uid"), LoginHelper.getToken(), null);
        MeTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return IMMessageManager.getInstance().obtainNotifycationMessage("S1&") != null;
            }
        });
        // Both messages count as unread before the screen is opened.
        assertEquals(2, IMMessageManager.getInstance().obtainNotifycationMessage("S1&").getUnreadMessageCount());

        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertEquals("律师已接单|2026-12-02 09:00:00", row(notice, 2, 0));
        // Opening the list clears the local unread count at once, while the server's read flags
        // change later and are polled below.
        assertEquals(0, IMMessageManager.getInstance().obtainNotifycationMessage("S1&").getUnreadMessageCount());
        final JsonObject newest = server.find("immessages", "msgId", "9002");
        MeTests.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(BackendServer.s(newest, "read"));
            }
        });
        // Checked without waiting, so the older notice must already be marked read by the time the
        // newest one has flipped.
        assertEquals("1", BackendServer.s(server.find("immessages", "msgId", "9001"), "read"));
        // Logs out of IM so the singleton's session does not carry into the next test.
        IMChatManager.getInstance().logout();
    }
}
