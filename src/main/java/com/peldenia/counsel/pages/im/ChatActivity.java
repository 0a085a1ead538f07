/*
 * Chat screen for one session. initParam settles the session id, peer id, lawyer name and status
 * from the intent, first filling the intent from a stored consult when the screen is opened by a
 * link. initView builds the list, hides the input bar for closed statuses, registers this activity
 * with the message manager and does the first load. Every refresh runs through load, which is
 * called again after a successful send and on each incoming message for this session. onDestroy
 * drops the registration.
 */
package com.peldenia.counsel.pages.im;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.llylibrary.im.IMChatManager;
import com.llylibrary.im.IMMessageManager;
import com.llylibrary.im.entity.MessageEntity;
import com.llylibrary.im.network.IMCallBack;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.AdapterBase;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.db.ConsultDao;
import com.peldenia.counsel.entities.home.ConsultEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 与律师的会话：显示该会话的消息，发送文字消息；打开时标为已读，收到本会话的新消息时刷新。
 * 咨询未开始或进行中（"0"、"1"）才能发送。
 */
public class ChatActivity extends BaseTextActionBarActivity implements IMMessageManager.OnIMMessageListener {
    public static final String ARG_ORDER_ID = "arg_order_id";
    public static final String ARG_SESSION_ID = "arg_session_id";
    public static final String ARG_TO_ID = "arg_to_id";
    public static final String ARG_SERVICE_ID = "arg_service_id";
    public static final String ARG_HEAD_PHOTO = "arg_head_photo";
    public static final String ARG_SERVICE_STATUS = "arg_service_status";
    public static final String ARG_SERVICE_TYPE = "arg_service_type";
    public static final String ARG_DOCTOR_NAME = "arg_doctor_name";
    public static final String ARG_TYPE = "arg_type";
    public static final String ARG_IS_APPRAISED = "arg_is_appraised";
    public static final String ARG_PATIENT_NAME = "arg_patient_name";
    /**
     * Text shown in place of a non-text message, keyed by message type. Types missing from this
     * map show their own content, and only CONCLUSION shows its label and the content together.
     */
    private static final Map<String, String> LABELS = new HashMap<>();

    static {
        LABELS.put("VOICE", "[ 语音 ]");
        LABELS.put("VIDEO", "[ 视频 ]");
        LABELS.put("IMAGE", "[ 图片 ]");
        LABELS.put("CARD", "[ 名片 ]");
        LABELS.put("CONCLUSION", "[ 咨询结论 ] ");
    }

    private String sessionId;
    private String toId;
    private String doctorName;
    private String serviceStatus;
    private ChatAdapter adapter;
    private EditText input;

    /**
     * Packs a stored consult into extras. Of these, this class reads back only the session id,
     * peer id, lawyer name and status, and appraised is always false here.
     */
    public static Bundle buildArgs(ConsultEntity entity, String type) {
        Bundle args = new Bundle();
        args.putString(ARG_ORDER_ID, entity.getRid());
        args.putString(ARG_SESSION_ID, entity.getSessionid());
        args.putString(ARG_TO_ID, entity.getDoctoruserid());
        args.putString(ARG_SERVICE_ID, entity.getServicedetailid());
        args.putString(ARG_HEAD_PHOTO, entity.getDoctorphoto());
        args.putString(ARG_SERVICE_STATUS, entity.getServicestatus());
        args.putString(ARG_SERVICE_TYPE, entity.getCatalogcode());
        args.putString(ARG_DOCTOR_NAME, entity.getDoctorname());
        args.putString(ARG_TYPE, type);
        args.putBoolean(ARG_IS_APPRAISED, false);
        args.putString(ARG_PATIENT_NAME, entity.getPatientname());
        return args;
    }

    @Override
    protected void initParam() {
        // When the screen is opened by a link, the extras come from the first consult stored for
        // the link's servicedetailid. With no stored match the intent is left as it was, so the
        // fields below may be null.
        Uri link = getIntent().getData();
        if (link != null) {
            // leley://inconsultation?servicedetailid=...: the consult kept for that service.
            List<ConsultEntity> consults = new ConsultDao(this).queryAllById(link.getQueryParameter("servicedetailid"));
            if (!consults.isEmpty()) {
                getIntent().putExtras(buildArgs(consults.get(0), ""));
            }
        }
        // Read after the link step, so values filled in from the link win.
        sessionId = getIntent().getStringExtra(ARG_SESSION_ID);
        toId = getIntent().getStringExtra(ARG_TO_ID);
        doctorName = getIntent().getStringExtra(ARG_DOCTOR_NAME);
        serviceStatus = getIntent().getStringExtra(ARG_SERVICE_STATUS);
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_chat, null);
    }

    @Override
    protected void initView() {
        // A consult with no lawyer name yet shows the waiting text as its title.
        setMyActionBarTitle(TextUtils.isEmpty(doctorName) ? getString(R.string.message_wait_doctor) : doctorName);
        adapter = new ChatAdapter();
        ((ListView) findViewById(R.id.chat_list)).setAdapter(adapter);
        input = (EditText) findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Any status other than "0" or "1", null included, hides the input bar, so a completed
        // chat ("2") is read-only.
        if (!"0".equals(serviceStatus) && !"1".equals(serviceStatus)) {
            findViewById(R.id.chat_input_bar).setVisibility(View.GONE);
        }
        // Registered before the first load, so a message that arrives in the meantime still
        // triggers a reload. onDestroy unregisters it, pairing with this call.
        IMMessageManager.getInstance().registerNotify(this);
        IMMessageManager.getInstance().markRead(sessionId);
        load();
    }

    @Override
    protected void onDestroy() {
        IMMessageManager.getInstance().unregisterNotify(this);
        super.onDestroy();
    }

    /**
     * Asks for the session's messages on each call and hands them to the adapter. A null result
     * leaves the list as it was and shows the error text.
     */
    private void load() {
        IMMessageManager.getInstance().queryMessages(sessionId, new IMMessageManager.OnQueryMessageListener() {
            @Override
            public void onResult(List<MessageEntity> messages, String error) {
                if (messages != null) {
                    adapter.setDataList(messages);
                } else {
                    showToast(error, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void send() {
        // Trimmed, so blank input sends nothing.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        IMChatManager.getInstance().sendTextMessage(sessionId, text, new IMCallBack() {
            @Override
            public void onSuccess() {
                // Cleared only on success, so a failed send keeps the text for a retry; the reload
                // then brings in the sent message.
                input.setText("");
                load();
            }

            @Override
            public void onFailed(int code, String msg) {
                showToast(msg, Toast.LENGTH_SHORT);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    @Override
    public void onNotify(String msgId, String sessionId, String type) {
    }

    @Override
    public void onReceiveMessage(String sessionId, IMMessageManager.MessageType type) {
        // Messages for other sessions are ignored. For this session, it is marked read again
        // because it is on screen, then reloaded.
        if (sessionId.equals(this.sessionId)) {
            IMMessageManager.getInstance().markRead(sessionId);
            load();
        }
    }

    @Override
    public void onPollMessage(boolean hasOfflineMessage) {
    }

    /** 对方的消息靠左，自己的靠右。 */
    private class ChatAdapter extends AdapterBase<MessageEntity> {
        ChatAdapter() {
            super(null, ChatActivity.this);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.chat_list_item, parent, false);
            }
            MessageEntity message = getItemData(position);
            // A message counts as the user's own when its sender is not the peer id; with a null
            // toId, every message counts as own.
            boolean mine = !message.getFrom().equals(toId);
            TextView content = obtainViewFromViewHolder(convertView, R.id.chat_content);
            TextView time = obtainViewFromViewHolder(convertView, R.id.chat_time);
            String label = LABELS.get(message.getType());
            // Example: IMAGE shows "[ 图片 ]", CONCLUSION with content "agreed" shows "[ 咨询结论 ]
            // agreed", and an unmapped type shows its own content.
            content.setText(label == null ? message.getContent()
                    : "CONCLUSION".equals(message.getType()) ? label + message.getContent() : label);
            // Colour and gravity are set on every call, because a recycled row may come from the
            // other side.
            content.setBackgroundResource(mine ? R.color.chat_mine : R.color.chat_other);
            time.setText(message.getTime());
            ((LinearLayout) convertView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
            return convertView;
        }
    }
}
