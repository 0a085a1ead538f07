/*
 * A single callback that shows or hides a view's message tip according to its flag.
 */
package com.peldenia.counsel.ui.home.i;

/**
 * 标签页上的系统消息提示。
 */
public interface IUserSpaceView {
    void showMessageTip(boolean show);
}
