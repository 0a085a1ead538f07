/*
 * Binds the top row of the message list. It has two sections, one for message history and one for
 * system messages, each with a tip, a time and an unread count. The constructor finds the six
 * views once and wires each section's layout to its callback on the OnHeadMessageClickListener.
 * onBindHeaderViewHolder then copies values from a MessageHead into those views. Empty tips are
 * hidden with GONE, while counts of zero or less use INVISIBLE.
 */
package com.peldenia.counsel.ui.message;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entity.message.MessageHead;

class MessageHeadViewHolder extends RecyclerView.ViewHolder{
    private TextView message_count;
    private TextView message_tips;
    private TextView message_history_time;
    private TextView message_sys_count;
    private TextView message_sys_tips;
    private TextView message_sys_time;

    /**
     * The listener is final because the anonymous click handlers capture it; a null listener would
     * throw when either section is tapped.
     */
    MessageHeadViewHolder(View itemView, final MessageAdapter2.OnHeadMessageClickListener onHeadMessageClickListener) {
        super(itemView);
        this.message_count = (TextView) itemView.findViewById(R.id.message_count);
        this.message_tips = (TextView) itemView.findViewById(R.id.message_tips);
        this.message_history_time = (TextView) itemView.findViewById(R.id.message_history_time);
        this.message_sys_count = (TextView) itemView.findViewById(R.id.message_sys_count);
        this.message_sys_tips = (TextView) itemView.findViewById(R.id.message_sys_tips);
        this.message_sys_time = (TextView) itemView.findViewById(R.id.message_sys_time);
        // Each click is passed to VdsAgent before the callback runs.
        itemView.findViewById(R.id.lay_message_history).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onHeadMessageClickListener.onHistoryClick();
            }
        });
        itemView.findViewById(R.id.lay_message_sys).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onHeadMessageClickListener.onSystemClick();
            }
        });
    }

    void onBindHeaderViewHolder(int position, MessageHead messageHead) {
        // A null head leaves every view as it was, including values from an earlier bind.
        if (messageHead != null) {
            // GONE takes the tip out of the layout, so an empty tip line uses no space.
            if (!TextUtils.isEmpty(messageHead.getMessage_tips())) {
                message_tips.setVisibility(View.VISIBLE);
                message_tips.setText(messageHead.getMessage_tips());
            } else {
                message_tips.setVisibility(View.GONE);
            }
            message_history_time.setText(messageHead.getMessage_time());
            // Follows the same rule as the history tip.
            if (!TextUtils.isEmpty(messageHead.getMessage_sys_tips())) {
                message_sys_tips.setVisibility(View.VISIBLE);
                message_sys_tips.setText(messageHead.getMessage_sys_tips());
            } else {
                message_sys_tips.setVisibility(View.GONE);
            }
            message_sys_time.setText(messageHead.getMessage_sys_time());
            int message_count_unread = messageHead.getMessage_count();
            int message_sys_count_unread = messageHead.getMessage_sys_count();
            // Unlike the list rows, this count is not capped: 150 shows "150". INVISIBLE keeps the
            // badge's space, so the section does not shift when the count drops to zero.
            if (message_count_unread > 0) {
                message_count.setVisibility(View.VISIBLE);
                message_count.setText(String.valueOf(message_count_unread));
            } else {
                message_count.setVisibility(View.INVISIBLE);
            }
            if (message_sys_count_unread > 0) {
                message_sys_count.setVisibility(View.VISIBLE);
                message_sys_count.setText(String.valueOf(message_sys_count_unread));
            } else {
                message_sys_count.setVisibility(View.INVISIBLE);
            }
        }

    }
}
