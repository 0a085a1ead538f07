// Stand-in for the maker's IM library (com.llylibrary.im, not served): the callback of an IM call.
package com.llylibrary.im.network;

public interface IMCallBack {
    void onSuccess();

    void onFailed(int code, String msg);

    void onProgress(int progress);
}
