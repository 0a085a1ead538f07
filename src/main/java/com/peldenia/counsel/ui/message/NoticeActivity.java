/*
 * Loads the system notice session from IM into the MeListActivity list, with each message's
 * content as the title and its time as the detail. load replaces the error view with a loading
 * view. When the result arrives, it either shows the error or fills the list and marks the session
 * read.
 */
package com.peldenia.counsel.ui.message;

import android.widget.Toast;

import com.llylibrary.im.IMMessageManager;
import com.llylibrary.im.entity.MessageEntity;
import com.peldenia.counsel.R;
import com.peldenia.counsel.ui.user.MeListActivity;

import java.util.Collections;
import java.util.List;

/**
 * 系统消息：IM 的系统通知会话 "S1&" 的消息，新的在前；打开即标为已读。
 */
public class NoticeActivity extends MeListActivity<MessageEntity> {
    private static final String SESSION_ID = "S1&";

    @Override
    protected void initView() {
        setMyActionBarTitle(getString(R.string.me_notice));
        super.initView();
    }

    @Override
    protected void load() {
        hideErrorView();
        showLoadingView();
        IMMessageManager.getInstance().queryMessages(SESSION_ID, new IMMessageManager.OnQueryMessageListener() {
            @Override
            public void onResult(List<MessageEntity> messages, String error) {
                hideLoadingView();
                // A null list means failure, and the error text goes into the toast; the session
                // stays unread in that case.
                if (messages == null) {
                    showToast(error, Toast.LENGTH_SHORT);
                    showErrorView();
                    return;
                }
                // The list is reversed in place before display, so rows appear in the opposite
                // order to the one IM returned.
                Collections.reverse(messages);
                adapter.setDataList(messages);
                IMMessageManager.getInstance().markRead(SESSION_ID);
            }
        });
    }

    @Override
    protected String title(MessageEntity item) {
        return item.getContent();
    }

    @Override
    protected String detail(MessageEntity item) {
        return item.getTime();
    }
}
