/*
 * Tests the lawyer clinic screen and the screens it leads to, against backend data prepared
 * through ClinicTestSupport. Each test opens ClinicActivity for a doctor id and waits until the
 * name is filled, since profile data arrives asynchronously. Tests that need a user create one
 * with ClinicTestSupport.login, which also hands its token to the app. The backend's lists
 * ("orders", "attentions") are then read to check what a screen action wrote. Flows follow a click
 * to the next started intent, build that activity from it, and poll with ClinicTestSupport.await
 * until asynchronous results show.
 */
package com.peldenia.counsel.ui.doctor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.leley.android.consultation.pt.ui.consultation.PredestineConsultationActivity;
import com.llylibrary.im.IMMessageManager;
import com.llylibrary.im.entity.MessageEntity;
import com.peldenia.counsel.R;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.db.ConsultDao;
import com.peldenia.counsel.entity.user.ClinicInfoEntity;
import com.peldenia.counsel.pages.im.ChatActivity;
import com.peldenia.counsel.ui.doctor.adapter.ServicePagerAdapter;
import com.peldenia.counsel.ui.login2.LoginActivity;
import com.peldenia.counsel.ui.message.ConsultHistoryActivity;
import com.peldenia.counsel.ui.message.MessageTabTest;
import com.peldenia.counsel.ui.payment.OrderPaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static backend.BackendServer.s;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A lawyer's clinic page: profile, services, evaluations, following. */
@RunWith(RobolectricTestRunner.class)
public class ClinicActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        // start leaves no user logged in, so each test begins logged out unless it calls
        // ClinicTestSupport.login.
        server = ClinicTestSupport.start();
    }

    private ClinicActivity open(String doctorId) throws Exception {
        // The intent comes from getStartIntent, and awaitText blocks up to 10 s until clinic_name
        // has text, so later asserts read loaded data rather than the empty layout.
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
        // Firm and department are joined with a tab character in one view.
        assertEquals("成都天府律师事务所\t民商事部", text(activity, R.id.clinic_hospital_department));
        assertEquals("图文咨询（50.00元/次）", text(activity, R.id.btn_service_commit));
        assertEquals("100%", text(activity, R.id.clinic_patient_num));
        assertEquals("0条评价", text(activity, R.id.clinic_percent_comment_num));

        // Tapping the evaluation area starts DoctorEvaluationActivity carrying the clinic's id as
        // the "doctor_id" extra.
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
        // Sharing opens a popup window, which shows up some time after the click, so the test
        // waits for it.
        activity.findViewById(R.id.image_share).performClick();
        ClinicTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
        // The popup's third child holds the shared link; fetching it from the backend must return
        // the clinic's page.
        ViewGroup board = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String page = TestBackend.get(((TextView) board.getChildAt(2)).getText().toString());
        assertTrue(page.contains("王建国律师的诊所"));
    }

    @Test
    public void aFreeConsultationBecomesAConversationOnTheMessagesTabAndInHistory() throws Exception {
        // A fresh user and an IM login are both needed, so the chat can send and receive.
        JsonObject user = ClinicTestSupport.login(server, "13600000302");
        TestBackend.imLogin();
        final ClinicActivity clinic = open("1");
        // Committing a free service creates an order and starts ChatActivity; the next started
        // intent is polled for because it appears asynchronously.
        clinic.findViewById(R.id.btn_service_commit).performClick();
        final Intent[] started = new Intent[1];
        ClinicTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (started[0] = shadowOf(clinic).getNextStartedActivity()) != null;
            }
        });
        // The last order in the backend is the one this click created, and its session id is
        // "101&" followed by its servicedetailid.
        String servicedetailid = s(server.list("orders").get(server.list("orders").size() - 1).getAsJsonObject(), "servicedetailid");
        String sessionId = "101&" + servicedetailid;
        assertEquals(sessionId, started[0].getStringExtra(ChatActivity.ARG_SESSION_ID));

        // The chat is built from the started intent, so it opens that session.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, started[0]).setup().get();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_input_bar).getVisibility());
        final ListAdapter messages = ((ListView) chat.findViewById(R.id.chat_list)).getAdapter();
        ((EditText) chat.findViewById(R.id.chat_input)).setText("房东不退押金怎么办？");
        chat.findViewById(R.id.chat_send).performClick();
        awaitCount(messages, 1);
        // A reply is delivered into the session through the backend's im/deliver endpoint; the
        // session id is URL-encoded because it contains '&'.
        new URL(server.baseUrl() + "im/deliver?userid=" + s(user, "userid") + "&sessionId=" + URLEncoder.encode(sessionId, "UTF-8")
                + "&content=" + URLEncoder.encode("请把租房合同发给我。", "UTF-8")).openStream().close();
        // Moves the main looper's clock forward one poll interval, so the IM manager polls and
        // picks up the reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(IMMessageManager.POLL_INTERVAL_MS));
        awaitCount(messages, 2);
        assertEquals("请把租房合同发给我。", ((MessageEntity) messages.getItem(1)).getContent());

        // The messages tab lists it and keeps it on the device; the consult history lists it too.
        MessageTabTest.Host host = Robolectric.buildActivity(MessageTabTest.Host.class).setup().get();
        awaitCount(((RecyclerView) host.findViewById(R.id.message_list)).getAdapter(), 2);
        // Exactly one row for this servicedetailid is stored on the device.
        assertEquals(1, new ConsultDao(host).queryAllById(servicedetailid).size());
        ListView history = (ListView) Robolectric.buildActivity(ConsultHistoryActivity.class).setup().get()
                .findViewById(R.id.consult_history_list);
        awaitCount(history.getAdapter(), 1);
        // The first history row shows the lawyer's name.
        assertEquals("王建国", ClinicTestSupport.text(history.getAdapter().getView(0, null, history), R.id.message_doctor));
    }

    /** Waits until the adapter (a list's or a RecyclerView's) holds n items. */
    private static void awaitCount(final Object adapter, final int n) throws Exception {
        ClinicTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A ListAdapter is counted with getCount; anything else is cast to
                // RecyclerView.Adapter, so any other type throws ClassCastException.
                return (adapter instanceof ListAdapter ? ((ListAdapter) adapter).getCount()
                        : ((RecyclerView.Adapter<?>) adapter).getItemCount()) == n;
            }
        });
        // await returns on timeout without failing, so this assert is what reports a wrong count.
        assertEquals(n, adapter instanceof ListAdapter ? ((ListAdapter) adapter).getCount() : ((RecyclerView.Adapter<?>) adapter).getItemCount());
    }

    @Test
    public void theEntrustServiceBooksTheRequestAndGoesToItsPaymentAndStatus() throws Exception {
        ClinicTestSupport.login(server, "13600000303");
        ClinicActivity clinic = open("1");
        ((ServicePagerAdapter) ((RecyclerView) clinic.findViewById(R.id.viewpager)).getAdapter()).setChecked(4);
        assertEquals("委托咨询（200.00元/次）", text(clinic, R.id.btn_service_commit));
        clinic.findViewById(R.id.btn_service_commit).performClick();
        final Activity entrust = Robolectric.buildActivity(PredestineConsultationActivity.class,
                shadowOf(clinic).getNextStartedActivity()).setup().get();
        View root = entrust.getWindow().getDecorView();
        // The first Button and the first EditText in layout order are taken as submit and the
        // matter field, so changing the layout order changes what is clicked.
        Button submit = ClinicTestSupport.views(root, Button.class).get(0);
        submit.performClick();
        // An empty matter is refused with a toast and the screen stays open.
        assertEquals("请填写委托事项", ShadowToast.getTextOfLatestToast());
        ClinicTestSupport.views(root, EditText.class).get(0).setText("代为起草房屋租赁合同");
        submit.performClick();
        // A valid submit finishes the screen, and only after that is its payment intent read.
        ClinicTestSupport.awaitFinishing(entrust);
        Intent pay = shadowOf(entrust).getNextStartedActivity();
        // Class name and orderType are compared as one string, so a mismatch shows both.
        assertEquals(OrderPaymentActivity.class.getName() + " consultationentrust", pay.getComponent().getClassName()
                + " " + pay.getStringExtra("orderType"));
        // The order is looked up by the rid the payment screen got; it must be unpaid (status 0)
        // at 200.00 with the typed matter.
        JsonObject order = server.find("orders", "rid", pay.getStringExtra("rid"));
        assertEquals("consultationentrust 0 200.00 代为起草房屋租赁合同", s(order, "catalogcode") + " " + s(order, "orderstatus")
                + " " + s(order, "price") + " " + s(order, "conditiondesc"));

        // The entrust's status link shows its status from the backend.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("leley://consultationentruststatus?servicedetailid="
                + s(order, "servicedetailid")));
        // The same activity opened from a status link shows that order's status once the backend
        // answers.
        final View status = Robolectric.buildActivity(PredestineConsultationActivity.class, link).setup().get().getWindow().getDecorView();
        ClinicTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(status).contains("状态");
            }
        });
        // The whole shown text is the assert message, so a failure prints what the screen held.
        assertTrue(shown(status), shown(status).contains("律师：王建国\n状态：待付款"));
    }

    private static String shown(View root) {
        // Joins every TextView's text in layout order with '|' between views; the expected "\n"
        // lies inside one view's text.
        StringBuilder shown = new StringBuilder();
        for (TextView view : ClinicTestSupport.views(root, TextView.class)) {
            shown.append(view.getText()).append('|');
        }
        return shown.toString();
    }

    @Test
    public void followAndUnfollowWithConfirm() throws Exception {
        final ClinicActivity activity = open("3");
        activity.findViewById(R.id.image_right).performClick();
        // While logged out, the follow icon sends the user to LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        final String userid = BackendServer.s(ClinicTestSupport.login(server, "13600000301"), "userid");
        activity.findViewById(R.id.image_right).performClick();
        // Once logged in, a tap follows; the icon switching to ic_clinic_follow marks that the
        // backend answered.
        ClinicTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(((ImageView) activity.findViewById(R.id.image_right)).getDrawable()).getCreatedFromResId()
                        == R.drawable.ic_clinic_follow;
            }
        });
        assertNotNull(attention(userid));

        activity.findViewById(R.id.image_right).performClick();
        // Tapping again while following asks for confirmation first; pressing prompt_ok unfollows.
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
            // Matches on the serialized JSON text, including the quotes around the id, so one user
            // id cannot match inside a longer one; the first match is returned, or null.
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
        // Waits until any evaluation has loaded, then reads the content of the last row.
        TextView content = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
                .findViewById(R.id.evaluate_content);
        assertEquals("很专业，很有耐心。", content.getText().toString());
    }
}
