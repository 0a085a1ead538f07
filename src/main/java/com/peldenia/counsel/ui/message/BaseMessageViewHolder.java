/*
 * Holds the views of one message row and binds its shared parts from a Message. A row click
 * forwards the message to the listener passed in by the adapter. The type view shows the catalog
 * code, and an unread badge appears along with a text color for the content line. The constructor
 * looks up every view once, so binding only sets values. doctor, content, time and type are
 * package-visible; in this class only type's value and content's color are set.
 */
package com.peldenia.counsel.ui.message;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entity.message.Message;

import dt.peldenia.com.basemodule.view.MessageTypeTextView;

class BaseMessageViewHolder extends RecyclerView.ViewHolder {
    private View convertView;
    Context context;
    TextView doctor;
    TextView content;
    TextView time;
    MessageTypeTextView type;
    private TextView count;

    private MessageAdapter2.OnMessageClickListener onMessageClickListener;

    BaseMessageViewHolder(View convertView,
                          MessageAdapter2.OnMessageClickListener onMessageClickListener) {
        super(convertView);
        this.convertView = convertView;
        this.context = convertView.getContext();
        this.doctor = (TextView) convertView.findViewById(R.id.message_doctor);
        this.content = (TextView) convertView.findViewById(R.id.message_content);
        this.time = (TextView) convertView.findViewById(R.id.message_time);
        this.type = (MessageTypeTextView) convertView.findViewById(R.id.message_type);
        this.count = (TextView) convertView.findViewById(R.id.message_count);
        this.onMessageClickListener = onMessageClickListener;
    }

    public void onBindContentViewHolder(final Message message, int position) {
        // A null message changes nothing, so a reused holder keeps its earlier click listener and
        // values.
        if (message != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    onMessageClickListener.onClick(message);
                }
            });
            type.setType(message.getCatalogcode());
            // Only rows with unread messages get the badge and the color check. Otherwise the
            // content goes back to the default color, so a reused row loses any earlier highlight.
            if (message.getUnreadcount() > 0) {
                count.setVisibility(View.VISIBLE);
                // The last message is compared with five fixed bracketed labels. A match switches
                // the content text to the other color, and any other text, null included, keeps
                // the default color.
                if ("[ 语音 ]".equals(message.getLastmessage()) || "[ 视频 ]".equals(message.getLastmessage())
                        || "[ 图片 ]".equals(message.getLastmessage()) || "[ 名片 ]".equals(message.getLastmessage())
                        || "[ 咨询结论 ]".equals(message.getLastmessage())) {
                    content.setTextColor(Color.parseColor("#FFCD0018"));
                } else {
                    content.setTextColor(Color.parseColor("#FF767676"));
                }
                // Counts above 99 are capped for display: 150 shows "99+" and 99 shows "99".
                if (message.getUnreadcount() > 99) {
                    count.setText("99+");
                } else {
                    count.setText(String.valueOf(message.getUnreadcount()));
                }
            } else {
                content.setTextColor(Color.parseColor("#FF767676"));
                count.setVisibility(View.GONE);
            }

        }

    }
}
