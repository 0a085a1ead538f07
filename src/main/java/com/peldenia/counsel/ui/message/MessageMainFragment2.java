/*
 * Builds the message tab from IM sessions. refresh puts the system session into the header and
 * splits consult sessions into ongoing rows and ended ones, which are summed into the header. It
 * saves every consult to ConsultDao and reports the total unread count to a host that implements
 * OnMessageCountListener. consultSessions, convert and isOngoing are package-level helpers that
 * ConsultHistoryActivity uses as well. The fragment listens to IM from onViewCreated until
 * onDestroyView, and refreshes on every notify, received message, poll and resume.
 */
package com.peldenia.counsel.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.leley.http.Request;
import com.llylibrary.im.IMMessageManager;
import com.llylibrary.im.entity.SessionEntity;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseActionFragment;
import com.peldenia.counsel.db.ConsultDao;
import com.peldenia.counsel.entities.home.ConsultEntity;
import com.peldenia.counsel.entity.message.Message;
import com.peldenia.counsel.entity.message.MessageHead;
import com.peldenia.counsel.pages.im.ChatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息页：头部是咨询历史和系统消息，下面是进行中的会话（最新的在前）。会话来自 IM，
 * 每次刷新存入本地会话库，并把全部未读数报给宿主（主页角标）。
 */
public class MessageMainFragment2 extends BaseActionFragment implements MessageAdapter2.OnMessageClickListener,
        MessageAdapter2.OnHeadMessageClickListener, IMMessageManager.OnIMMessageListener {
    private MessageAdapter2 adapter;
    /**
     * Null unless the attaching context implements the interface; in that case refresh skips the
     * report.
     */
    private OnMessageCountListener onMessageCountListener;
    private ConsultDao consultDao;

    public interface OnMessageCountListener {
        void OnMessageCount(int count);
    }

    public static MessageMainFragment2 newInstance() {
        return new MessageMainFragment2();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_message_main;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnMessageCountListener) {
            onMessageCountListener = (OnMessageCountListener) context;
        }
        consultDao = new ConsultDao(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new MessageAdapter2(this, this);
        RecyclerView list = (RecyclerView) findViewById(R.id.message_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        IMMessageManager.getInstance().registerNotify(this);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        IMMessageManager.getInstance().pollMessage();
    }

    @Override
    public void onDestroyView() {
        IMMessageManager.getInstance().unregisterNotify(this);
        super.onDestroyView();
    }

    /** 会话状态 "0" 未开始、"1" 进行中的留在列表，其余只在咨询历史里。 */
    static boolean isOngoing(ConsultEntity consult) {
        // Any other status, including null, counts as ended.
        return "0".equals(consult.getServicestatus()) || "1".equals(consult.getServicestatus());
    }

    /** 会话的 ext（咨询和律师）加上未读数、最后一条消息和时间，按实体的字段名读成 type。 */
    static <T> T convert(SessionEntity session, Class<T> type) {
        // The ext object is deep-copied so the added keys never change the session's own ext.
        // These keys overwrite any field of the same name in ext. The session time goes into both
        // date and time, so whichever of the two the target class declares gets filled.
        JsonObject o = session.getExt().deepCopy();
        o.addProperty("sessionid", session.getSessionId());
        o.addProperty("unreadcount", session.getUnreadMessageCount());
        o.addProperty("lastmessage", session.getLastmessage());
        o.addProperty("date", session.getTime());
        o.addProperty("time", session.getTime());
        return Request.GSON.fromJson(o, type);
    }

    /** 按最后消息时间从新到旧排好的咨询会话（不含系统消息）。 */
    static List<SessionEntity> consultSessions() {
        List<SessionEntity> list = new ArrayList<>();
        for (SessionEntity session : IMMessageManager.getInstance().getSessions()) {
            if (!IMMessageManager.SYSTEM_SESSION.equals(session.getSessionId())) {
                list.add(session);
            }
        }
        Collections.sort(list, new Comparator<SessionEntity>() {
            @Override
            public int compare(SessionEntity a, SessionEntity b) {
                // Passing b before a gives descending order of the time strings. This matches
                // chronological order only while all times share one format, since as text "9"
                // sorts above "10".
                return String.valueOf(b.getTime()).compareTo(String.valueOf(a.getTime()));
            }
        });
        return list;
    }

    private void refresh() {
        MessageHead head = new MessageHead();
        int total = 0;
        // With no system session, the header's system fields stay unset and add nothing to total.
        SessionEntity system = IMMessageManager.getInstance().obtainNotifycationMessage(IMMessageManager.SYSTEM_SESSION);
        if (system != null) {
            head.setMessage_sys_tips(system.getLastmessage());
            head.setMessage_sys_time(system.getTime());
            head.setMessage_sys_count(system.getUnreadMessageCount());
            total += system.getUnreadMessageCount();
        }
        // 头部的咨询历史显示最近一次已结束的咨询，未读数只算已结束的（进行中的在各行显示）。
        int endedUnread = 0;
        List<ConsultEntity> consults = new ArrayList<>();
        // The adapter's list is rebuilt in place; the RecyclerView only learns of the change from
        // notifyDataSetChanged below.
        adapter.getList().clear();
        for (SessionEntity session : consultSessions()) {
            ConsultEntity consult = convert(session, ConsultEntity.class);
            consults.add(consult);
            // total counts every consult session, ongoing or ended, plus the system session.
            // Example: a system count of 2, an ongoing chat with 3 and an ended one with 1 give a
            // total of 6 and a header count of 1.
            total += session.getUnreadMessageCount();
            if (isOngoing(consult)) {
                adapter.getList().add(convert(session, Message.class));
            } else {
                // Sessions arrive newest first, so the first ended one sets the header text and
                // time, and later ended ones only add to endedUnread.
                if (head.getMessage_time() == null) {
                    head.setMessage_tips(consult.getDoctorname() + "：" + session.getLastmessage());
                    head.setMessage_time(session.getTime());
                }
                endedUnread += session.getUnreadMessageCount();
            }
        }
        head.setMessage_count(endedUnread);
        adapter.setMessageHead(head);
        adapter.notifyDataSetChanged();
        // Every consult, ongoing or ended, is saved, so onClick can look up any row by its
        // servicedetailid.
        consultDao.saveAll(consults);
        if (onMessageCountListener != null) {
            // 在布局过程结束后再报给宿主：视图创建时正处在宿主的测量过程中，此时显示的角标不会被布局。
            final int count = total;
            getView().post(new Runnable() {
                @Override
                public void run() {
                    onMessageCountListener.OnMessageCount(count);
                }
            });
        }
    }

    @Override
    public void onClick(Message message) {
        // The row's Message carries only the id. The full ConsultEntity comes from what the last
        // refresh saved, and a click with no match does nothing.
        List<ConsultEntity> consults = consultDao.queryAllById(message.getServicedetailid());
        if (consults.size() > 0) {
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtras(ChatActivity.buildArgs(consults.get(0), "chat"));
            startActivity(intent);
        }
    }

    @Override
    public void onHistoryClick() {
        startActivity(new Intent(getActivity(), ConsultHistoryActivity.class));
    }

    @Override
    public void onSystemClick() {
        // The session is marked read and refreshed before leaving, so the header and the host
        // badge drop the system count straight away.
        IMMessageManager.getInstance().markRead(IMMessageManager.SYSTEM_SESSION);
        refresh();
        startActivity(new Intent(getActivity(), NoticeActivity.class));
    }

    @Override
    public void onNotify(String msgId, String sessionId, String type) {
        refresh();
    }

    @Override
    public void onReceiveMessage(String sessionId, IMMessageManager.MessageType type) {
        refresh();
    }

    @Override
    public void onPollMessage(boolean hasOfflineMessage) {
        refresh();
    }
}
