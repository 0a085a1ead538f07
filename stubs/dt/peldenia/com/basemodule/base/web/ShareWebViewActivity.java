// Stand-in for the maker's base module ShareWebViewActivity, which no registry serves. A WebView screen
// that loads the config's URL under the config's title (the page's own title when none is given), with a
// "分享" action that opens CustomShareBoard when sharing is wanted. Back steps back through the pages; when
// the screen closes, the config's target activity, if any, is started. Addresses on the code's own web host
// (Config.WEB_HOST) are loaded from the app's web setting, Config.getWebBaseUrl(), on this machine.
package dt.peldenia.com.basemodule.base.web;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.peldenia.counsel.commons.Config;

import dt.peldenia.com.basemodule.view.share.CustomShareBoard;

public class ShareWebViewActivity extends AppCompatActivity {
    private static final String EXTRA_CONFIG = "web_view_config";
    private static final int MENU_SHARE = 1;
    private WebViewConfig config;
    private WebView webView;

    public static Intent getStartIntent(Context context, WebViewConfig config) {
        Intent intent = new Intent(context, ShareWebViewActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static void startWeb(Context context, WebViewConfig config) {
        context.startActivity(getStartIntent(context, config));
    }

    public static void startWeb(Context context, String url) {
        startWeb(context, new WebViewConfig().setUrl(url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = (WebViewConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(this);
        root.addView(toolbar);
        webView = new WebView(this);
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(config.getTitle());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(config.getCacheMode());
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (TextUtils.isEmpty(config.getTitle())) {
                    setTitle(title);
                }
            }
        });
        // Outside web hosts are not rebuilt: the code's own web host is loaded from the app's web setting (on
        // this machine); only pages there, of the backend stand-in (the app's server setting) and the app's own
        // assets are loaded; any other address is shown, not fetched.
        String url = String.valueOf(config.getUrl());
        if (url.startsWith(Config.WEB_HOST)) {
            url = Config.getWebBaseUrl() + url.substring(Config.WEB_HOST.length());
        }
        if (url.startsWith(Config.getBaseUrl()) || url.startsWith(Config.getWebBaseUrl())
                || url.startsWith("file:///android_asset/")) {
            webView.loadUrl(url);
        } else {
            webView.loadData("<p>" + TextUtils.htmlEncode(url) + "</p>", "text/html; charset=utf-8", "UTF-8");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (config.isNeedShare()) {
            menu.add(Menu.NONE, MENU_SHARE, Menu.NONE, "分享").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == MENU_SHARE) {
            new CustomShareBoard(this, webView.getTitle(), null, null, webView.getUrl(), true)
                    .showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        ComponentName target = config.getTarget();
        if (target != null) {
            startActivity(new Intent().setComponent(target));
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
