/*
 * One-method contract; implementations receive a Context with which to act on the data string.
 */
package com.peldenia.counsel.receiver;

import android.content.Context;

/**
 * 处理推送通知被点击时带来的数据。
 */
public interface IPushReceiver {
    void action(Context context, String data);
}
