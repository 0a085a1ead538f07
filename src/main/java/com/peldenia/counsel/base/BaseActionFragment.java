/*
 * Builds the fragment's view from the layout id that getLayoutRes returns, and keeps the root so
 * findViewById can search inside it. Only one progress dialog is tracked at a time, because
 * showing a new one first dismisses the last. Subscriptions added through addSubscription are held
 * in one composite. They are cleared in onDestroy, and the progress dialog is dismissed there too.
 * httpPost forwards to HttpRequestManager with the host activity and the runtime class's simple
 * name as tag.
 */
package com.peldenia.counsel.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.leley.base.utils.DialogUtils;

import java.lang.reflect.Type;

import dt.peldenia.com.basemodule.request.HttpRequestManager;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Fragment 基类：由 getLayoutRes 生成视图，提供 findViewById、进度对话框、httpPost 和随视图结束的订阅。
 */
public abstract class BaseActionFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();
    private View rootView;
    private Dialog progressDialog;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected abstract int getLayoutRes();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the container only supplies layout params and the fragment
        // manager adds the returned view itself.
        rootView = inflater.inflate(getLayoutRes(), container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        subscriptions.clear();
        removeProgressDialog();
        super.onDestroy();
    }

    /**
     * Works only after onCreateView has run; before that, rootView is null.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void showProgressDialog(String msg) {
        removeProgressDialog();
        progressDialog = DialogUtils.progressIndeterminateDialog(getActivity(), msg, false);
    }

    public void removeProgressDialog() {
        DialogUtils.dismiss(progressDialog);
        progressDialog = null;
    }

    public void httpPost(String url, String action, Object params, Type objType, HttpResponseHandler handler) {
        HttpRequestManager.post(getActivity(), TAG, url, action, params, objType, handler);
    }
}
