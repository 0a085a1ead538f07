/*
 * A single static call that asks the shared message manager to poll for messages.
 */
package com.peldenia.counsel.sync;

import android.content.Context;

import com.llylibrary.im.IMMessageManager;

/**
 * 启动时同步：拉取登录用户的离线消息。
 */
public class SyncService {

    public static void init(Context context) {
        IMMessageManager.getInstance().pollMessage();
    }
}
