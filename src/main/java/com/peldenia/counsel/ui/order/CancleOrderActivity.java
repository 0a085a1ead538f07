/*
 * Lists cancelled orders in pages of NUM rows, fetched with the "pordercancellist" call, with
 * pull-to-refresh and load-more. initView builds the list and its adapter and then requests page
 * 0. The pull listener changes PAGE_NO before each request, and the shared response handler either
 * passes the rows to setView or rolls the page back. setView replaces or appends rows in the list
 * the adapter reads and notifies it. Each row can offer a repurchase button that opens the
 * doctor's clinic screen.
 */
package com.peldenia.counsel.ui.order;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.constant.InterfaceUrl;
import com.peldenia.counsel.entity.order.OrderItem;
import com.peldenia.counsel.ui.doctor.ClinicActivity;
import com.peldenia.counsel.utils.OrderColorUtil;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.ToastUtils;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 已取消订单
 */

public class CancleOrderActivity extends BaseTextActionBarActivity {
    /**
     * Page index of the last request, starting at 0; a failed load-more moves it back. It is
     * static, so every instance of this screen shares it. setView uses it to tell a refresh from a
     * load-more.
     */
    private static int PAGE_NO = 0;
    /**
     * Page size: it is sent as "num", and a page with fewer rows than this is taken as the last
     * one.
     */
    public int NUM = 10;

    private PullListView mListView;
    /**
     * Only the very first load shows the full loading view; later refreshes rely on the pull
     * indicator.
     */
    private boolean isFirst = true;
    private MyAdapter adapter;
    /**
     * One handler serves both refresh and load-more requests, so it cannot tell which one answered
     * and relies on PAGE_NO.
     */
    private HttpResponseHandler response = new HttpResponseHandler<ResponseParams<List<OrderItem>>>() {
        @Override
        public void onSuccess(String code, ResponseParams<List<OrderItem>> response) {
            super.onSuccess(code, response);
            hideLoadingView();
            // A response that arrives is still treated as a failure unless its code is "000". In
            // that case it is handled like a network error, apart from the message shown.
            if ("000".equals(response.getCode())) {
                setView(response.getObj());
            } else {
                ToastUtils.makeText(getBaseContext(), response.getMsg());
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // Example: a load-more moves PAGE_NO from 1 to 2, the reply has an error code, and
                // PAGE_NO goes back to 1, so the next load-more asks for page 2 again. Math.max
                // keeps a failed page 0 at 0.
                PAGE_NO = Math.max(0, PAGE_NO - 1);
            }
        }

        // A failure can come from either a refresh or a load-more, so both indicators are stopped,
        // and a failed load-more's page is asked for again next time.
        @Override
        public void onFailure(VolleyError error) {
            super.onFailure(error);
            hideLoadingView();
            ToastUtils.makeText(getBaseContext(), "网络错误！");
            mListView.stopLoadMore();
            mListView.stopRefresh();
            PAGE_NO = Math.max(0, PAGE_NO - 1);
        }
    };
    /**
     * The same list object is handed to the adapter, so setView changes it in place and then
     * notifies the adapter.
     */
    private List<OrderItem> list = new ArrayList<>();
    private final int REQUEST_DETAIL = 0x1029;

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.order_list_activity, null);
    }


    @Override
    protected void initView() {
        super.initView();
        initViewLocal();
        // initViewLocal has to run first, because loadFirstPage uses mListView.
        loadFirstPage();
        setMyActionBarTitle(getString(R.string.CancelledOrder));

    }

    private PullListView.IListViewListener listViewListener = new PullListView.IListViewListener() {
        @Override
        public void onRefresh() {
            PAGE_NO = 0;
            LogDebug.d("PAGE_NO:" + PAGE_NO);
            loadFirstPage();


        }

        @Override
        public void onLoadMore() {
            // The counter moves before the request is sent, and back when the request fails. setView
            // relies on it being non-zero to append rows instead of replacing them.
            ++PAGE_NO;
            LogDebug.d("PAGE_NO:" + PAGE_NO);
            getOrderHistoryList(PAGE_NO);
        }
    };

    /**
     * Also serves pull-to-refresh, which resets PAGE_NO before calling it.
     */
    private void loadFirstPage() {
        if (isFirst) {
            showLoadingView();
            isFirst = false;
        }
        mListView.setPullRefreshEnable(true);
        // Load-more is enabled again because setView turns it off after a short page. Without
        // this, a refresh would never allow further pages.
        mListView.setPullLoadEnable(true);
        PAGE_NO = 0;
        getOrderHistoryList(PAGE_NO);
    }

    /**
     * Both values are sent as decimal strings. The parsed rows come back through response, not as
     * a return value.
     */
    public void getOrderHistoryList(int startpageno) {
        HashMap<String, String> hashMap = new HashMap<>();
        Type listType = new TypeToken<List<OrderItem>>() {
        }.getType();
        hashMap.put("startpageno", startpageno + "");
        hashMap.put("num", NUM + "");
        httpPost(InterfaceUrl.ORDER, "pordercancellist", hashMap, listType, response);
    }

    /**
     * Example: page 0 returns 10 rows, so the list is cleared and refilled and load-more stays on.
     * Page 1 then returns 4 rows, so they are appended and load-more is switched off. A null
     * result counts as an empty last page.
     */
    private void setView(List<OrderItem> obj) {
        if (PAGE_NO == 0) {
            mListView.stopRefresh();
        } else {
            mListView.stopLoadMore();
        }
        if (obj == null || obj.size() < NUM) {
            mListView.setPullLoadEnable(false);
        }
        // Rows are dropped only on a page-0 result; later pages are appended.
        if (0 == PAGE_NO) {
            list.clear();
        }
        if (obj != null) {
            list.addAll(obj);
        }
        adapter.notifyDataSetChanged();

    }


    /**
     * 获取控件添加适配器
     */
    private void initViewLocal() {
        mListView = (PullListView) findViewById(R.id.list_view);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setPullListener(listViewListener);
        adapter = new MyAdapter(list, this);
        mListView.setAdapter(adapter);
    }

    /**
     * Only setOderStatus and OnGoToRebuyClick do work here, so tapping the row body does nothing
     * on this screen.
     */
    private class MyAdapter extends AbstractOrderListAdapter {
        protected MyAdapter(List<OrderItem> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        void setOderStatus(TextView tv_order_status, TextView tv_order_action, final OrderItem orderItem, final int position) {
            orderItem.getOrderstatus();

            tv_order_status.setText(R.string.Cancelled);
            tv_order_status.setVisibility(View.VISIBLE);
            // The button is shown only when the doctor id is non-empty and not "-1"; OrderAction
            // below can still hide it.
            if (!TextUtils.isEmpty(orderItem.getDoctorid()) && !orderItem.getDoctorid().equals("-1")) {
                tv_order_action.setVisibility(View.VISIBLE);
            } else {
                tv_order_action.setVisibility(View.GONE);
            }
            // The listener is set before setAction on purpose: if setAction hides the button, hide
            // also clears this listener.
            OrderColorUtil.setActionTextGreenStyle(CancleOrderActivity.this, tv_order_action);
            tv_order_action.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    OnGoToRebuyClick(orderItem, position);
                }
            });
            // With ACTION_REPAY and FILTER_LIST_CANCLE, the text becomes the repurchase string.
            // The button is then hidden for live, llyvideo, consultation, consultationgroup,
            // prepaidpayment and recipe orders and left as it was for other catalog codes.
            OrderAction.setAction(getContext(), tv_order_action, orderItem.getCatalogcode(), OrderAction.ACTION_REPAY, OrderAction.FILTER_LIST_CANCLE);
        }

        @Override
        void OnContentClick(OrderItem item, int position) {
        }

        @Override
        void OnGoToPayClick(OrderItem orderItem, int position) {
        }

        @Override
        void OnGoToRebuyClick(OrderItem orderItem, int position) {
            // Opens the clinic screen of the order's doctor, reached through the same doctor id
            // checked above.
            Intent mIntent = ClinicActivity.getStartIntent(getContext(), orderItem.getDoctorid());
            CancleOrderActivity.this.startActivity(mIntent);
        }

        @Override
        void OnGoToEvaluationClick(OrderItem orderItem, int position) {
        }

        @Override
        void OnGoToChatClick(OrderItem orderItem, int position) {
        }
    }

}
