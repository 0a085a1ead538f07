// Stand-in for the maker's base module WebViewConfig, which no registry serves: what ShareWebViewActivity
// opens. The target activity is kept as package and class names so the config stays Serializable.
package dt.peldenia.com.basemodule.base.web;

import android.content.ComponentName;
import android.webkit.WebSettings;

import java.io.Serializable;

public class WebViewConfig implements Serializable {
    private String url;
    private String title;
    private boolean needShare = true;
    private int cacheMode = WebSettings.LOAD_DEFAULT;
    private String targetPackage;
    private String targetClass;

    public WebViewConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public WebViewConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public WebViewConfig setNeedShare(boolean needShare) {
        this.needShare = needShare;
        return this;
    }

    public boolean isNeedShare() {
        return needShare;
    }

    public WebViewConfig setCacheMode(int cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public int getCacheMode() {
        return cacheMode;
    }

    /** The activity started when the web page is closed, or null to just return. */
    public WebViewConfig setTarget(ComponentName target) {
        targetPackage = target.getPackageName();
        targetClass = target.getClassName();
        return this;
    }

    public ComponentName getTarget() {
        return targetClass == null ? null : new ComponentName(targetPackage, targetClass);
    }
}
