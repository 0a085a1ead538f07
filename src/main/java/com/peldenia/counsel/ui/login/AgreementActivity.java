/*
 * Shows a fixed user agreement page: the layout with the web view is handed to the base action-bar
 * activity, initView sets the bar title and finds the WebView, and onCreate then loads a bundled
 * HTML page into it.
 */
package com.peldenia.counsel.ui.login;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;

/**
 * 用户协议Activity
 */
public class AgreementActivity extends BaseTextActionBarActivity {

    private static final String TAG = "UserAgreementActivity";
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent();
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle("用户协议");
        mWebView = (WebView) findViewById(R.id.user_webView);
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.userspace_webview, null);
    }

    private void setContent(){
        mWebView.loadUrl("file:///android_asset/user_agreement.html");
    }

}
