/*
 * Binds one conversation row. The base holder's binding runs first. The avatar then loads from the
 * row's photo URL, or, when that is empty, from the bundled default drawable. Name, last message
 * and date go into text views inherited from BaseMessageViewHolder.
 */
package com.peldenia.counsel.ui.message;

import android.text.TextUtils;
import android.view.View;

import com.leley.android.library.fresco.BucketType;
import com.peldenia.counsel.R;
import com.peldenia.counsel.entity.message.Message;
import com.peldenia.counsel.widgets.CustomImageView;

/**
 * 会话行：律师头像、姓名、服务类型、最后一条消息、时间和未读数。
 */
class MessageViewHolder extends BaseMessageViewHolder {
    private CustomImageView image;

    MessageViewHolder(View convertView, MessageAdapter2.OnMessageClickListener onMessageClickListener) {
        super(convertView, onMessageClickListener);
        this.image = (CustomImageView) convertView.findViewById(R.id.message_image);
    }

    @Override
    public void onBindContentViewHolder(Message message, int position) {
        super.onBindContentViewHolder(message, position);
        if (TextUtils.isEmpty(message.getDoctorphoto())) {
            image.loadImageFromURL(BucketType.NONE, String.format("res:///%s", R.drawable.ic_default_avatar), R.drawable.ic_default_avatar);
        } else {
            image.loadImageFromURL(message.getDoctorphoto(), R.drawable.ic_default_avatar);
        }
        doctor.setText(message.getDoctorname());
        content.setText(message.getLastmessage());
        time.setText(message.getDate());
    }
}
