/*
 * Wraps every page in a shared frame inflated from base_activity. The frame holds a title bar
 * (left image, title, right text), a content area, and loading and error overlays. onCreate builds
 * the frame, swaps in a custom bar if the subclass supplies one, then calls initParam,
 * setMyContentView and initView in that order. That order means content is created after
 * parameters are read, and initView sees the content already attached. Each overlay method builds
 * the frame first if it is missing, because restored fragments can call them early. Dialogs and
 * subscriptions are kept in fields and released in onDestroy.
 */
package com.peldenia.counsel.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.leley.base.ui.inface.ISubscriptionHelper;
import com.leley.base.utils.DialogUtils;
import com.peldenia.counsel.R;

import java.lang.reflect.Type;

import dt.peldenia.com.basemodule.request.HttpRequestManager;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 带标题栏的基础页面：onCreate 依次调用 initParam、setMyContentView、initView；
 * 提供加载/错误视图、进度和提示对话框、httpPost 以及随页面结束的订阅。
 */
public abstract class BaseTextActionBarActivity extends AppCompatActivity implements ISubscriptionHelper {
    protected String TAG = getClass().getSimpleName();
    protected TextView textViewRight;
    private TextView textViewTitle;
    private ImageView imageViewLeft;
    private View actionBar;
    private ViewGroup rootView;
    private View contentView;
    private View loadingView;
    private View errorView;
    private Dialog progressDialog;
    private AlertDialog promptDialog;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setMyActionBarView and setMyContentView, which may use the frame's
        // views; it does nothing if the frame already exists.
        ensureBaseViews();
        View customBar = setMyActionBarView();
        // The default bar's children are removed, and the custom view takes their place inside the
        // same container.
        if (customBar != null) {
            ((ViewGroup) actionBar).removeAllViews();
            ((ViewGroup) actionBar).addView(customBar);
        }
        initParam();
        contentView = setMyContentView();
        // A null content means the subclass calls setContentView itself. Index 0 puts the content
        // before the other children of the content area, so they are drawn over it.
        if (contentView != null) {
            rootView.addView(contentView, 0);
        }
        initView();
    }

    /** 标题栏、内容区和加载/错误视图；恢复的 Fragment 可能在 onCreate 结束前就用到它们。 */
    private void ensureBaseViews() {
        // rootView doubles as the "built" flag, so repeated calls from onCreate and the overlay
        // methods inflate the frame only once.
        if (rootView != null) {
            return;
        }
        // super is used because subclasses may override setContentView to insert into this frame,
        // and that override needs the frame to exist already.
        super.setContentView(R.layout.base_activity);
        rootView = (ViewGroup) findViewById(R.id.base_content);
        actionBar = findViewById(R.id.base_action_bar);
        loadingView = findViewById(R.id.base_loading);
        errorView = findViewById(R.id.base_error);
        textViewTitle = (TextView) findViewById(R.id.base_title);
        textViewRight = (TextView) findViewById(R.id.base_right);
        imageViewLeft = (ImageView) findViewById(R.id.base_left);
        imageViewLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMyLeftView();
            }
        });
        textViewRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMyRightView();
            }
        });
        findViewById(R.id.base_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickButtonRetry();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clears the subscriptions and closes both dialogs so none of them outlives the window.
        subscriptions.clear();
        DialogUtils.dismiss(progressDialog);
        hidePromptDialog();
        super.onDestroy();
    }

    protected void initParam() {
    }

    /** 页面内容；返回 null 时由子类自己 setContentView。 */
    protected abstract View setMyContentView();

    /** 自定义标题栏；返回 null 时使用默认标题栏。 */
    protected View setMyActionBarView() {
        return null;
    }

    protected void initView() {
    }

    /**
     * The default left action closes the page.
     */
    public void clickMyLeftView() {
        finish();
    }

    public void clickMyRightView() {
    }

    protected void clickButtonRetry() {
    }

    public ViewGroup getMyRootView() {
        return rootView;
    }

    public View getMyContentView() {
        return contentView;
    }

    public Context getContext() {
        return this;
    }

    public void setMyActionBarTitle(String title) {
        textViewTitle.setText(title);
    }

    public void setMyTextViewRight(String text) {
        // Setting the text also makes the right view visible.
        textViewRight.setText(text);
        textViewRight.setVisibility(View.VISIBLE);
    }

    public void setMyImageViewLeft(int resId) {
        imageViewLeft.setImageResource(resId);
    }

    public void hideActionBar() {
        actionBar.setVisibility(View.GONE);
    }

    public void showLoadingView() {
        ensureBaseViews();
        // A new load hides any earlier error first.
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoadingView() {
        ensureBaseViews();
        loadingView.setVisibility(View.GONE);
    }

    public void showErrorView() {
        ensureBaseViews();
        // Loading and error are exclusive: showing the error hides loading.
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public void hideErrorView() {
        ensureBaseViews();
        errorView.setVisibility(View.GONE);
    }

    public void showToast(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }

    public void showProgressDialog(String msg) {
        // Only one progress dialog is kept; the previous one is dismissed before the new one is
        // created.
        removeProgressDialog();
        progressDialog = DialogUtils.progressIndeterminateDialog(this, msg, false);
    }

    public void removeProgressDialog() {
        DialogUtils.dismiss(progressDialog);
        progressDialog = null;
    }

    public void showPromptDialog(String title, String message, String okText, String cancelText,
                                 final View.OnClickListener okListener, final View.OnClickListener cancelListener) {
        // Replaces any prompt still open, so at most one is tracked.
        hidePromptDialog();
        View view = getLayoutInflater().inflate(R.layout.base_prompt_dialog, null);
        ((TextView) view.findViewById(R.id.prompt_title)).setText(title);
        ((TextView) view.findViewById(R.id.prompt_message)).setText(message);
        bindPromptButton((Button) view.findViewById(R.id.prompt_ok), okText, okListener);
        bindPromptButton((Button) view.findViewById(R.id.prompt_cancel), cancelText, cancelListener);
        // show builds and displays the dialog and returns it, so it can be dismissed later.
        promptDialog = new AlertDialog.Builder(this).setView(view).show();
    }

    private void bindPromptButton(Button button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs. If the listener opens a new prompt,
                // this dismissal therefore cannot close it. With a null listener, the button just
                // closes the dialog.
                hidePromptDialog();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void hidePromptDialog() {
        // isShowing guards against dismissing a dialog that is already closed; the field is reset
        // either way.
        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
        promptDialog = null;
    }

    /** params: 请求实体、HashMap 或 null；objType 为回复中 obj 的类型。 */
    public void httpPost(String url, String action, Object params, Type objType, HttpResponseHandler handler) {
        // The activity is passed as the context, and TAG, the runtime class's simple name, as the
        // tag.
        HttpRequestManager.post(this, TAG, url, action, params, objType, handler);
    }

    @Override
    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }
}
