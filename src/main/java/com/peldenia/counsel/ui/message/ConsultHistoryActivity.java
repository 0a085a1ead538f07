/*
 * Lists every consult session from MessageMainFragment2.consultSessions. Each session is converted
 * twice: into AdviceHistory rows for the adapter, and into ConsultEntity values kept here for
 * clicks. refresh rebuilds both on resume, on each received message and after each poll. The
 * screen registers as an IM listener in initView and unregisters in onDestroy.
 */
package com.peldenia.counsel.ui.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.llylibrary.im.IMMessageManager;
import com.llylibrary.im.entity.SessionEntity;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.entities.home.ConsultEntity;
import com.peldenia.counsel.entity.message.AdviceHistory;
import com.peldenia.counsel.pages.im.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询历史：全部咨询（最新的在前），点一行进入该咨询的聊天。
 */
public class ConsultHistoryActivity extends BaseTextActionBarActivity implements IMMessageManager.OnIMMessageListener {
    private ConsultHistoryAdapter adapter;
    /**
     * Runs parallel to the adapter's rows: index i in both comes from the same session, which is
     * what lets a clicked position pick its ConsultEntity.
     */
    private final List<ConsultEntity> consults = new ArrayList<>();

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_consult_history, null);
    }

    @Override
    protected void initView() {
        setMyActionBarTitle(getString(R.string.message_history));
        adapter = new ConsultHistoryAdapter(this);
        ListView listView = (ListView) findViewById(R.id.consult_history_list);
        listView.setEmptyView(findViewById(R.id.consult_history_empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ConsultHistoryActivity.this, ChatActivity.class);
                intent.putExtras(ChatActivity.buildArgs(consults.get(position), "chat"));
                startActivity(intent);
            }
        });
        IMMessageManager.getInstance().registerNotify(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
        // The list is refreshed first from the sessions IM already holds, then IM is asked to
        // poll. onPollMessage refreshes again with whatever arrives.
        IMMessageManager.getInstance().pollMessage();
    }

    @Override
    protected void onDestroy() {
        IMMessageManager.getInstance().unregisterNotify(this);
        super.onDestroy();
    }

    private void refresh() {
        List<AdviceHistory> list = new ArrayList<>();
        // Cleared and refilled in the same loop as list, so positions in the two never drift
        // apart.
        consults.clear();
        for (SessionEntity session : MessageMainFragment2.consultSessions()) {
            list.add(MessageMainFragment2.convert(session, AdviceHistory.class));
            consults.add(MessageMainFragment2.convert(session, ConsultEntity.class));
        }
        adapter.setDataList(list);
    }

    @Override
    public void onNotify(String msgId, String sessionId, String type) {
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
