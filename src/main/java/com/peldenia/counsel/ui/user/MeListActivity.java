/*
 * Base for list screens. initView builds the ListView, its empty view and an AdapterBase whose
 * rows call the subclass's title and detail, and then calls load. A subclass's load calls post
 * with an action name and the list type. A "000" reply's obj then reaches onLoaded, which replaces
 * the adapter's data. onItemClick is empty here, so taps do nothing unless a subclass overrides
 * it.
 */
package com.peldenia.counsel.ui.user;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.AdapterBase;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.constant.InterfaceUrl;

import java.lang.reflect.Type;
import java.util.List;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

/**
 * The list screens the "me" tab opens: rows of a title and a detail loaded from the backend, "暂无数据"
 * when there are none; a failed request shows the error view, whose retry loads again.
 */
public abstract class MeListActivity<T> extends BaseTextActionBarActivity implements AdapterView.OnItemClickListener {
    /**
     * Created in initView; onLoaded relies on it existing.
     */
    protected AdapterBase<T> adapter;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.activity_me_list, null);
    }

    @Override
    protected void initView() {
        super.initView();
        ListView list = (ListView) findViewById(R.id.me_list);
        // me_empty shows whenever the adapter has no rows, including before the first reply
        // arrives.
        list.setEmptyView(findViewById(R.id.me_empty));
        adapter = new AdapterBase<T>(null, this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled: item_me_list is inflated only when the list passes no
                // convertView.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_me_list, parent, false);
                }
                T item = getItemData(position);
                ((TextView) obtainViewFromViewHolder(convertView, R.id.me_item_title)).setText(title(item));
                ((TextView) obtainViewFromViewHolder(convertView, R.id.me_item_detail)).setText(detail(item));
                return convertView;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // load runs last, after the adapter is set, so a reply always finds an adapter to fill.
        load();
    }

    protected abstract void load();

    protected abstract String title(T item);

    protected abstract String detail(T item);

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected void clickButtonRetry() {
        // Retry reruns the subclass's load, which posts the same action again.
        load();
    }

    /** Posts a puser action without params; the obj of a "000" reply goes to onLoaded, another code's msg is shown. */
    protected void post(String action, Type objType) {
        // A leftover error view from an earlier failure is cleared before loading shows.
        hideErrorView();
        showLoadingView();
        httpPost(InterfaceUrl.PUSER, action, null, objType, new HttpResponseHandler<ResponseParams<Object>>() {
            @Override
            public void onSuccess(String code, ResponseParams<Object> data) {
                hideLoadingView();
                // Any other code leaves the list as it was and shows the server's msg as a short
                // toast.
                if ("000".equals(data.getCode())) {
                    onLoaded(data.getObj());
                } else {
                    showToast(data.getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                hideLoadingView();
                showErrorView();
            }
        });
    }

    @SuppressWarnings("unchecked")
    protected void onLoaded(Object obj) {
        // The unchecked cast holds only if the objType given to post was the type of a List of T.
        adapter.setDataList((List<T>) obj);
    }
}
