/*
 * Binds a conversation row that has no lawyer yet. After the base binding, the name slot shows a
 * fixed string resource instead of a name, and no avatar is loaded.
 */
package com.peldenia.counsel.ui.message;

import android.view.View;

import com.peldenia.counsel.R;
import com.peldenia.counsel.entity.message.Message;

/**
 * 还没有律师接单的会话（doctorid 为 "-1"）。
 */
class MessageWaitViewHolder extends BaseMessageViewHolder {

    MessageWaitViewHolder(View convertView, MessageAdapter2.OnMessageClickListener onMessageClickListener) {
        super(convertView, onMessageClickListener);
    }

    @Override
    public void onBindContentViewHolder(Message message, int position) {
        super.onBindContentViewHolder(message, position);
        doctor.setText(R.string.message_wait_doctor);
        content.setText(message.getLastmessage());
        time.setText(message.getDate());
    }
}
