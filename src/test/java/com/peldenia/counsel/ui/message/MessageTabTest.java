/*
 * Drives the messages tab, and the chat, history and notice screens it opens, through Robolectric
 * against a BackendServer. Each test gets a fresh user who is given copies of the seed file's
 * first user, its sessions and its messages. setUp seeds the server and logs in both the account
 * and the IM client. openTab builds a Host activity and waits until the fragment's reported unread
 * total matches the expected value, and row/rowOf lay out the RecyclerView so its children exist.
 * deliver pushes a message into a session over HTTP, while unread/lastMessage force an IM poll
 * before reading IMMessageManager's per-session notification state.
 */
package com.peldenia.counsel.ui.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llylibrary.im.IMChatManager;
import com.llylibrary.im.IMMessageManager;
import com.llylibrary.im.entity.MessageEntity;
import com.llylibrary.im.network.IMCallBack;
import com.peldenia.counsel.R;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.base.AdapterBase;
import com.peldenia.counsel.pages.im.ChatActivity;
import com.peldenia.counsel.ui.login.LoginHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The messages tab against the backend stand-in, for a fresh user holding the demo user's seeded conversations. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
    /**
     * Static so it keeps counting across test methods in one JVM; each setUp therefore derives a
     * different userid and phone from it.
     */
    private static int users;
    private BackendServer server;
    private String userid;
    /**
     * Set by openTab together with controller; both stay null in tests until openTab runs.
     */
    private Host host;
    private ActivityController<Host> controller;

    /** Hosts the tab as MainActivity does and records the unread totals it reports. */
    public static class Host extends FragmentActivity implements MessageMainFragment2.OnMessageCountListener {
        /**
         * Every unread total the fragment has reported, oldest first; awaitCount only ever looks
         * at the newest.
         */
        final List<Integer> counts = new ArrayList<>();
        MessageMainFragment2 fragment;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            fragment = MessageMainFragment2.newInstance();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }

        @Override
        public void OnMessageCount(int count) {
            counts.add(count);
        }

        /**
         * Returns -1 before any report, so a wait for 0 cannot pass before the fragment has said
         * anything.
         */
        int lastCount() {
            return counts.isEmpty() ? -1 : counts.get(counts.size() - 1);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestBackend.start();
        // Ends any IM session left from an earlier test before a new user logs in.
        IMChatManager.getInstance().logout();
        // Example: the first setUp in a run makes users 1, userid "91001" and phone "1370000" +
        // "1001" = "13700001001".
        userid = String.valueOf(91000 + ++users);
        String phone = "1370000" + userid.substring(1);
        // The seed is parsed anew on every setUp, so the objects edited below are fresh and not
        // shared with rows added for earlier users.
        JsonObject seed = new JsonParser().parse(new InputStreamReader(
                BackendServer.class.getResourceAsStream("/backend/seed.json"), "UTF-8")).getAsJsonObject();
        // Holds the server's monitor while the user, its sessions and its messages are appended,
        // so code locking the same object sees them added as one step.
        synchronized (server) {
            // Only the first seed user is copied, with its userid and uid replaced by the new
            // ones.
            JsonObject user = seed.getAsJsonArray("users").get(0).getAsJsonObject();
            user.addProperty("userid", userid);
            user.addProperty("uid", phone);
            server.list("users").add(user);
            for (JsonElement e : seed.getAsJsonArray("imsessions")) {
                e.getAsJsonObject().addProperty("userid", userid);
                server.list("imsessions").add(e);
            }
            for (JsonElement e : seed.getAsJsonArray("immessages")) {
                JsonObject m = e.getAsJsonObject();
                // Each copied message takes a new msgId from the server, so it does not clash with
                // copies seeded for earlier users.
                m.addProperty("msgId", server.nextId("immessages", "msgId"));
                m.addProperty("userid", userid);
                // Only messages whose sender is "1" are rewritten as sent by the new user;
                // messages with any other sender keep it.
                if ("1".equals(BackendServer.s(m, "from"))) {
                    m.addProperty("from", userid);
                }
                server.list("immessages").add(m);
            }
        }
        // The account login comes before the IM login.
        TestBackend.login(phone);
        TestBackend.imLogin();
    }

    /**
     * Polls the condition for up to 10 s, idling the main looper between checks so callbacks
     * posted from background work run. The condition is checked once more after the loop and
     * asserted, so a timeout fails with "timed out" instead of returning quietly.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    private void awaitCount(final int count) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return host.lastCount() == count;
            }
        });
    }

    /**
     * setup() takes the Host through create, start and resume; the method returns only once the
     * newest reported total equals total.
     */
    private Host openTab(int total) throws Exception {
        controller = Robolectric.buildActivity(Host.class).setup();
        host = controller.get();
        awaitCount(total);
        return host;
    }

    /**
     * RecyclerView creates child views only on layout, so it is measured and laid out at an exact
     * 1080x3000 size first. getChildAt counts laid-out children, which line up with adapter
     * positions only while every row fits and the list is unscrolled.
     */
    private View row(int position) {
        RecyclerView list = (RecyclerView) host.findViewById(R.id.message_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        return list.getChildAt(position);
    }

    /**
     * Starts at 1 to skip the header at position 0 and stops at the first missing child. Returns
     * null when no row shows that name, which makes callers fail with a NullPointerException.
     */
    private View rowOf(String doctor) {
        for (int i = 1; row(i) != null; i++) {
            if (doctor.equals(text(row(i), R.id.message_doctor).getText().toString())) {
                return row(i);
            }
        }
        return null;
    }

    private static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    /**
     * Sends a GET to the server's im/deliver endpoint; the stream is opened only to make the
     * request and is closed at once. Only sessionId and content are URL-encoded.
     */
    private void deliver(String sessionId, String type, String content) throws Exception {
        new URL(server.baseUrl() + "im/deliver?userid=" + userid + "&sessionId=" + URLEncoder.encode(sessionId, "UTF-8")
                + "&type=" + type + "&content=" + URLEncoder.encode(content, "UTF-8")).openStream().close();
    }

    /**
     * Forces a poll, runs queued main-thread work, waits 300 ms for the response, then idles again
     * so callbacks posted by it run before the count is read.
     */
    private int unread(String sessionId) throws Exception {
        IMMessageManager.getInstance().pollMessage();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return IMMessageManager.getInstance().obtainNotifycationMessage(sessionId).getUnreadMessageCount();
    }

    /**
     * Calls unread only for its poll and idling; its count is discarded.
     */
    private String lastMessage(String sessionId) throws Exception {
        unread(sessionId);
        return IMMessageManager.getInstance().obtainNotifycationMessage(sessionId).getLastmessage();
    }

    @Test
    public void tabListsConversationsWithHeaderAndReportsTheUnreadTotal() throws Exception {
        openTab(4);
        // Row 0 is the header: it shows the system notice summary with its own count INVISIBLE and
        // a system count of 2.
        View head = row(0);
        assertEquals("陈志强：[ 咨询结论 ]", text(head, R.id.message_tips).getText().toString());
        assertEquals(View.INVISIBLE, text(head, R.id.message_count).getVisibility());
        assertEquals("2", text(head, R.id.message_sys_count).getText().toString());
        assertEquals(View.VISIBLE, text(head, R.id.message_sys_tips).getVisibility());

        View wait = row(1);
        assertEquals("等待律师接单", text(wait, R.id.message_doctor).getText().toString());
        // A session still waiting for a lawyer shows no count at all (GONE), not an invisible one.
        assertEquals(View.GONE, text(wait, R.id.message_count).getVisibility());

        View voice = row(2);
        assertEquals("李晓梅", text(voice, R.id.message_doctor).getText().toString());
        assertEquals("电话咨询", text(voice, R.id.message_type).getText().toString());
        assertEquals("[ 语音 ]", text(voice, R.id.message_content).getText().toString());
        // Voice previews use a different text colour from plain text previews; both colours are
        // checked.
        assertEquals(Color.parseColor("#FFCD0018"), text(voice, R.id.message_content).getCurrentTextColor());
        assertEquals("1", text(voice, R.id.message_count).getText().toString());

        View textRow = row(3);
        assertEquals("王建国", text(textRow, R.id.message_doctor).getText().toString());
        assertEquals(Color.parseColor("#FF767676"), text(textRow, R.id.message_content).getCurrentTextColor());
        assertEquals(4, ((RecyclerView) host.findViewById(R.id.message_list)).getAdapter().getItemCount());
    }

    @Test
    public void rowOpensTheChatWhereSendingAddsTheMessageAndArrivalsReachListAndBadge() throws Exception {
        openTab(4);
        // Row 3's session id "101&9001" passes its part before '&' as the chat's target id.
        row(3).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("101&9001", intent.getStringExtra("arg_session_id"));
        assertEquals("101", intent.getStringExtra("arg_to_id"));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        @SuppressWarnings("unchecked")
        final AdapterBase<MessageEntity> messages = (AdapterBase<MessageEntity>) ((ListView) chat.findViewById(R.id.chat_list)).getAdapter();
        // The chat first loads the session's four stored messages.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return messages.getCount() == 4;
            }
        });
        ((EditText) chat.findViewById(R.id.chat_input)).setText("好的，我把转账凭证发给您。");
        chat.findViewById(R.id.chat_send).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return messages.getCount() == 5;
            }
        });
        assertEquals("好的，我把转账凭证发给您。", messages.getItemData(4).getContent());
        assertEquals(userid, messages.getItemData(4).getFrom());
        // Sending from the open chat leaves its session with no unread messages.
        assertEquals(0, unread("101&9001"));

        // The lawyer of another consult answers; the next poll brings it to the list and the badge.
        awaitCount(3);
        deliver("102&9002", "IMAGE", "img/contract.png");
        // Advancing the looper clock by one poll interval fires the scheduled poll without waiting
        // that long in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(IMMessageManager.POLL_INTERVAL_MS));
        awaitCount(4);
        // The row's count rises from 1 to 2, and an IMAGE message previews as a label rather than
        // its path.
        assertEquals("2", text(rowOf("李晓梅"), R.id.message_count).getText().toString());
        assertEquals("[ 图片 ]", text(rowOf("李晓梅"), R.id.message_content).getText().toString());
        // And a message in the open chat shows there at once and is read.
        deliver("101&9001", "TEXT", "收到。");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(IMMessageManager.POLL_INTERVAL_MS));
        // A message in the open chat becomes its sixth entry, and its session stays at 0 unread.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return messages.getCount() == 6;
            }
        });
        assertEquals(0, unread("101&9001"));
    }

    @Test
    public void historyEntryListsEveryConsultWithItsStatus() throws Exception {
        openTab(4);
        row(0).findViewById(R.id.lay_message_history).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(ConsultHistoryActivity.class.getName(), intent.getComponent().getClassName());

        ConsultHistoryActivity history = Robolectric.buildActivity(ConsultHistoryActivity.class, intent).setup().get();
        ListView list = (ListView) history.findViewById(R.id.consult_history_list);
        // History lists five consults, one more than the tab's adapter count.
        assertEquals(5, list.getAdapter().getCount());
        View voice = list.getAdapter().getView(1, null, list);
        assertEquals("李晓梅", text(voice, R.id.message_doctor).getText().toString());
        assertEquals("民商事部", text(voice, R.id.message_department).getText().toString());
        assertEquals("2026-12-15 14:30:00", text(voice, R.id.message_date).getText().toString());
        assertEquals("进行中", text(voice, R.id.message_state).getText().toString());
        assertEquals("1", text(voice, R.id.message_count).getText().toString());
        View done = list.getAdapter().getView(3, null, list);
        assertEquals("已完成", text(done, R.id.message_state).getText().toString());
        assertEquals("图文咨询", text(done, R.id.message_type).getText().toString());
        assertEquals(View.GONE, text(done, R.id.message_count).getVisibility());
        // Position 0 is a consult that has not started.
        assertEquals("未开始", text(list.getAdapter().getView(0, null, list), R.id.message_state).getText().toString());

        // An ended consult opens read-only: the input is hidden and the IM stand-in refuses a message.
        list.performItemClick(done, 3, 3);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, chat.findViewById(R.id.chat_input_bar).getVisibility());
        final List<String> failed = new ArrayList<>();
        // Sends straight through IMChatManager to the ended session; both callbacks record their
        // outcome, so the test fails on success too. TestBackend.await waits for that one entry.
        IMChatManager.getInstance().sendTextMessage("103&9004", "还在吗？", new IMCallBack() {
            @Override
            public void onSuccess() {
                failed.add("sent");
            }

            @Override
            public void onFailed(int code, String msg) {
                failed.add(code + " " + msg);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
        TestBackend.await(failed, 1);
        assertEquals("3002 咨询已结束，不能再发送消息", failed.get(0));
    }

    @Test
    public void systemEntryOpensTheNoticesAndClearsTheirUnreadCount() throws Exception {
        openTab(4);
        // Opening the notices clears the system count, so the total falls from 4 to 2 and the
        // header's badge is hidden.
        row(0).findViewById(R.id.lay_message_sys).performClick();
        assertEquals(NoticeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        awaitCount(2);
        assertEquals(View.INVISIBLE, text(row(0), R.id.message_sys_count).getVisibility());
        assertEquals(0, unread(IMMessageManager.SYSTEM_SESSION));
    }

    @Test
    public void unreadCountsAbove99ShowAsPlusAndAnEmptyMessageIsNotSent() throws Exception {
        // 100 messages arrive before the tab opens, so the total is 4 + 100 = 104, while the row's
        // badge is capped at "99+".
        for (int i = 0; i < 100; i++) {
            deliver("101&9001", "TEXT", "第" + i + "条");
        }
        openTab(104);
        assertEquals("99+", text(rowOf("王建国"), R.id.message_count).getText().toString());

        rowOf("等待律师接单").performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("等待律师接单", ((TextView) chat.findViewById(R.id.base_title)).getText().toString());
        ((EditText) chat.findViewById(R.id.chat_input)).setText("   ");
        chat.findViewById(R.id.chat_send).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The session's last message is still the seeded question, so nothing was sent.
        assertEquals("邻居装修导致我家墙面开裂，可以要求赔偿吗？", lastMessage("-1&9003"));
    }

    @Test
    public void loggedOutTabShowsNoConversations() throws Exception {
        // After logout and clearing the user, pause/resume makes the fragment report 0, and the
        // adapter keeps only its header item.
        openTab(4);
        IMChatManager.getInstance().logout();
        LoginHelper.clearUserInfo(true);
        controller.pause().resume();
        awaitCount(0);
        assertEquals(1, ((RecyclerView) host.findViewById(R.id.message_list)).getAdapter().getItemCount());
    }
}
