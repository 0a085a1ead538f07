/*
 * Turns the push string into a view intent limited to this package, and starts it only if an
 * activity here can handle it.
 */
package com.peldenia.counsel.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 推送数据是应用内的跳转链接（如 leley://inconsultation?servicedetailid=1），在本应用内打开。
 */
public class PushReceiver implements IPushReceiver {
    @Override
    public void action(Context context, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
        intent.setPackage(context.getPackageName());
        // Needed because the context may not be an activity, and starting an activity from such a
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without a match startActivity would throw, so unmatched links are dropped silently.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
