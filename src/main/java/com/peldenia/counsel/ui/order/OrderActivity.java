/*
 * Shows the user's orders in a paged pull-to-refresh list, loading ten items per request from the
 * order endpoint. initView sets up the action bar, list and adapter, then calls loadFirstPage.
 * Pull gestures go through listViewListener, which resets or advances the static PAGE_NO before
 * getOrderHistoryList posts the request. The response handler passes the items to setView, which
 * replaces or appends rows, or it rolls the page index back on error. The adapter chooses a status
 * text and action button per order, records currentPosition on click and starts other screens for
 * a result, which onActivityResult then applies to that row or answers with a reload.
 */
package com.peldenia.counsel.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.constant.InterfaceUrl;
import com.peldenia.counsel.entity.order.OrderDetail;
import com.peldenia.counsel.entity.order.OrderItem;
import com.peldenia.counsel.pages.im.ChatActivity;
import com.peldenia.counsel.ui.MainActivity;
import com.peldenia.counsel.ui.doctor.ClinicActivity;
import com.peldenia.counsel.ui.payment.OrderPaymentActivity;
import com.peldenia.counsel.ui.user.OrderEvaluationActivity;
import com.peldenia.counsel.utils.OrderColorUtil;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;
import dt.peldenia.com.basemodule.request.VolleyErrorHelper;
import dt.peldenia.com.basemodule.util.LogDebug;
import dt.peldenia.com.basemodule.util.ToastUtils;
import dt.peldenia.com.basemodule.view.pulltorefresh.PullListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单
 */
public class OrderActivity extends BaseTextActionBarActivity {
    /**
     * Intent extra key under which OnContentClick passes the whole clicked OrderItem to
     * OrderDetailActivity.
     */
    public static final String RID = "RID";
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to decide how
     * the list is updated.
     */
    private final int REQUEST_EVALUAT=0x1024;//跳转评价
    private final int REQUEST_DETAIL=0x1025;//跳转详情
    private final int CLINIC = 0x1026;//跳转门诊首页
    private final int REQUEST_CHAT=0x1027;//跳转聊天详情
    private final int REQUEST_PAY=0x1028;//跳转支付
    /**
     * When true, a page-zero response whose first item equals the current first item leaves the
     * list untouched in setView. Set by a CLINIC result, cleared in initView and on
     * pull-to-refresh.
     */
    private boolean isClinicRefresh = false;
    private PullListView mListView;
    private MyAdapter adapter;
    public static final String FROM_BUY_SUCCESS="FROM_BUY_SUCCESS";
    /**
     * Read from the FROM_BUY_SUCCESS extra; decides whether leaving this screen goes to
     * MainActivity.
     */
    private boolean isFromBuySuccess=false;
    /**
     * Page index sent as startpageno, and read by setView to choose replace (0) or append (above
     * 0). Being static, it is shared by every instance of this activity.
     */
    private static int PAGE_NO = 0;
    /**
     * Page size sent as "num"; a response with fewer items than this is taken as the last page.
     */
    public int   NUM = 10;
    /**
     * Only the very first load shows the full-screen loading view; later loads rely on the list's
     * own indicators.
     */
    private boolean isFirst = true;
    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.order_list_activity, null);
    }

    protected void initView() {
        super.initView();
        isFromBuySuccess=getIntent().getBooleanExtra(FROM_BUY_SUCCESS,false);
        textViewRight.setText(R.string.CancelledOrder);
        textViewRight.setTextColor(getResources().getColor(android.R.color.white));
        textViewRight.setTextSize(15);
        textViewRight.setGravity(Gravity.CENTER);
        setMyTextViewRight(getString(R.string.CancelledOrder));
        setMyActionBarTitle(getString(R.string.MyOrder));
        // Must run before loadFirstPage, which uses mListView and, through setView, the adapter.
        initViewLocal();
        isClinicRefresh = false;
        loadFirstPage();
    }

    @Override
    public void clickMyLeftView() {
       // After a purchase the user is sent to MainActivity instead of back to the previous screen.
       if(isFromBuySuccess){
           Intent intent = new Intent(this, MainActivity.class);
           // An existing MainActivity is brought back with the activities above it cleared.
           intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
           // Asks MainActivity for its first page (index 0).
           intent.putExtra("PAGE_INDEX", 0);
           startActivity(intent);
           this.finish();
       }else{
           this.finish();
       }
    }
    /**
     * Default back handling runs first, then clickMyLeftView, so the purchase case still opens
     * MainActivity.
     */
    public void onBackPressed() {
        super.onBackPressed();
        clickMyLeftView();
    }

    /**
     * Row index of the order whose detail, chat, evaluation or rebuy screen was last opened; -1
     * until a row is clicked, in which case the evaluation and detail results are ignored.
     */
    int currentPosition = -1;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave the list unchanged.
        if(resultCode==RESULT_OK){
            switch (requestCode) {
                case CLINIC:
                    if(data!=null){
                        // A missing extra counts as true, so the list reloads unless the clinic
                        // screen sent false.
                        boolean refresh = data.getBooleanExtra("CLINIC",true);
                        if(refresh){
                            isClinicRefresh = true;
                            loadFirstPage();
                        }
                    }
                    break;
                case REQUEST_EVALUAT://评价返回
                    if(data!=null){
                        String result = data.getStringExtra("result");
                        Log.d("TAG","result="+result);
                        if(currentPosition==-1){
                            return;
                        }
                        // Only a row still marked "0" changes: with result "1" it becomes "1", and
                        // the next bind of setOderStatus shows the rebuy action instead of the
                        // evaluate action.
                        if(list.get(currentPosition).getIsrevaluation().equals("0")){
                            if("1".equals(result)){//评价成功
                                list.get(currentPosition).setIsrevaluation("1");
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                case REQUEST_DETAIL://详情返回
                    if(data!=null){
                        if(currentPosition==-1){
                            return;
                        }
                        OrderDetail orderDetail = data.getParcelableExtra("ODDER_DETAIL");
                        boolean isRefresh = data.getBooleanExtra("REFRESH",false);
                        // REFRESH true reloads page zero and ignores the returned detail.
                        // Otherwise the detail's evaluation flag and status are copied into the
                        // row at currentPosition.
                        if(isRefresh){
                            loadFirstPage();
                            return;
                        }
                        list.get(currentPosition).setIsrevaluation(orderDetail.getIsrevaluation());
                        list.get(currentPosition).setOrderstatus(orderDetail.getOrderstatus());
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case REQUEST_CHAT://聊天返回
                    // The order status may have changed on the other screen, so the list restarts
                    // from page zero.
                    loadFirstPage();
                    break;

                case REQUEST_PAY://支付返回
                    loadFirstPage();
                    break;
                default:
                    break;
            }
        }
    }

    private List<OrderItem> list = new ArrayList();
    /**
     * Both pull directions are re-enabled here because a short page earlier turned load-more off;
     * then page 0 is requested.
     */
    private void loadFirstPage() {
        if(isFirst){
            this.showLoadingView();
            isFirst = false;
        }
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        PAGE_NO = 0;
        getOrderHistoryList(PAGE_NO);
    }
    /**
     * Parameters are sent as strings, e.g. page 2 sends startpageno "2" and num "10". The
     * TypeToken gives the List<OrderItem> type used to parse the response, which is delivered to
     * the response handler.
     */
    public void getOrderHistoryList(int startpageno){
        HashMap<String, String> hashMap = new HashMap<>();
        Type listType = new TypeToken<List<OrderItem>>() {}.getType();
        hashMap.put("startpageno",""+startpageno);
        hashMap.put("num",""+NUM);
        httpPost(InterfaceUrl.ORDER, "porderlistv1",hashMap, listType,response);
    }
    /**
     * One handler serves refresh and load-more requests; it tells them apart only through PAGE_NO.
     */
    private HttpResponseHandler response = new HttpResponseHandler<ResponseParams<List<OrderItem>>>(){
        @Override
        public void onSuccess(String responseCode, ResponseParams<List<OrderItem>> responseParams) {
            super.onSuccess(responseCode, responseParams);
            hideLoadingView();

            // "000" is the only code treated as success. Any other code shows the server message,
            // stops the indicators, moves a load-more's page index back and leaves the list unchanged.
            if("000".equals(responseParams.getCode())){
                setView(responseParams.getObj());
            }else {
                ToastUtils.makeText(getBaseContext(),responseParams.getMsg());
                mListView.stopLoadMore();
                mListView.stopRefresh();
                // E.g. a load-more moved PAGE_NO from 1 to 2; on error it returns to 1, so the
                // next load-more asks for page 2 again. At 0 it stays 0.
                PAGE_NO = Math.max(0, PAGE_NO - 1);
            }
        }

        @Override
        public void onFailure(VolleyError volleyError) {
            super.onFailure(volleyError);
            hideLoadingView();
            ToastUtils.makeText(getBaseContext(), VolleyErrorHelper.getMessage(volleyError, OrderActivity.this));
            mListView.stopLoadMore();
            mListView.stopRefresh();
            PAGE_NO = Math.max(0, PAGE_NO - 1);
        }
    };

    /**
     * Stops the indicator matching the current direction, decides whether more pages exist, then
     * replaces the rows for page 0 or appends them for later pages.
     */
    private void setView(List<OrderItem> obj) {
        if(PAGE_NO == 0){
            mListView.stopRefresh();
        }else{
            mListView.stopLoadMore();
        }
        // E.g. 7 items with NUM 10 disables load-more until loadFirstPage re-enables it; a null
        // list counts as empty.
        if (obj == null || obj.size() < NUM){
            mListView.setPullLoadEnable(false);
        }
        if (obj == null) {
            obj = new ArrayList<>();
        }
        if(PAGE_NO == 0){
            // After a clinic return, an unchanged first item (compared with OrderItem.equals)
            // keeps the current rows and scroll state; any other page-zero response replaces them.
            if (isClinicRefresh && !obj.isEmpty() && !list.isEmpty() && obj.get(0).equals(list.get(0))) {

            } else {
                list.clear();
                list.addAll(obj);
                adapter.notifyDataSetChanged();
            }
        }else{
            // Later pages are appended without duplicate checks.
            list.addAll(obj);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void clickMyRightView() {
        // Opens the cancelled-orders screen without awaiting a result, so the list is not
        // refreshed on return.
        Intent intent = new Intent(this, CancleOrderActivity.class);
        startActivity(intent);
    }


    private void initViewLocal() {
        mListView = (PullListView)findViewById(R.id.list_view);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setPullListener(listViewListener);
        // The adapter receives list; setView and onActivityResult change list and then call
        // notifyDataSetChanged.
        adapter = new MyAdapter(list,this);
        mListView.setAdapter(adapter);
    }

    private PullListView.IListViewListener listViewListener = new PullListView.IListViewListener() {
        @Override
        public void onRefresh() {
            PAGE_NO = 0;
            LogDebug.d("PAGE_NO:" + PAGE_NO);
            // A manual pull always replaces the rows, even if the first item is unchanged.
            isClinicRefresh = false;
            loadFirstPage();
        }

        @Override
        public void onLoadMore() {
            // The index is advanced before the request, and moved back when the request fails.
            // setView then sees a value above 0 and appends.
            PAGE_NO++;
            LogDebug.d("PAGE_NO:" + PAGE_NO);
            getOrderHistoryList(PAGE_NO);
        }
    };

    /**
     * Supplies per-row status text and action button, and handles clicks by opening other screens,
     * most for a result handled in onActivityResult.
     */
    private class MyAdapter extends AbstractOrderListAdapter {


        protected MyAdapter(List<OrderItem> mDataList, Context context) {
            super(mDataList, context);
        }

        @Override
        void setOderStatus(TextView tv_order_status,final TextView tv_order_action, final OrderItem orderItem, final int position) {
            String orderstatus = orderItem.getOrderstatus();
            String isrevaluation = orderItem.getIsrevaluation();
            String statusString = "未知";
            // Hidden by default so only statuses 0, 1 and 2 make it visible below.
            tv_order_action.setVisibility(View.GONE);
            // The action is passed to OrderAction.setAction; ACTION_NO shows no button.
            int action = OrderAction.ACTION_NO;
            switch (orderstatus) {
                case "0":
                    statusString = getString(R.string.Waitingforpayment);
                    tv_order_action.setVisibility(View.VISIBLE);
                    OrderColorUtil.setActionTextFeStyle(OrderActivity.this, tv_order_action);
                    action = OrderAction.ACTION_PAY;
                    tv_order_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            // Reports the click to the VdsAgent instrumentation before handling
                            // it.
                            VdsAgent.onClick(this, view);
                            OnGoToPayClick(orderItem, position);
                        }
                    });
                    break;
                case "1":
                    statusString = getString(R.string.ongoing);
                    tv_order_action.setVisibility(View.VISIBLE);
                    OrderColorUtil.setActionTextFeStyle(OrderActivity.this, tv_order_action);
                    action = OrderAction.ACTION_CHAT;
                    tv_order_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            OnGoToChatClick(orderItem, position);
                        }
                    });
                    break;
                case "2":
                    statusString = getString(R.string.Completed);
                    tv_order_action.setVisibility(View.VISIBLE);

                    if (isrevaluation.equals("1")||isrevaluation.equals("2") ) {

                        action = OrderAction.ACTION_REPAY;
                        OrderColorUtil.setActionTextGreenStyle(OrderActivity.this, tv_order_action);
                        tv_order_action.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                    VdsAgent.onClick(this, view);
                                    OnGoToRebuyClick(orderItem, position);
                            }
                        });
                    } else  if (isrevaluation.equals("0")) {
                        action = OrderAction.ACTION_VALUATE;
                        OrderColorUtil.setActionTextFeStyle(OrderActivity.this, tv_order_action);
                        tv_order_action.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                OnGoToEvaluationClick(orderItem, position);
                            }
                        });
                    }
                    break;
                case "3":
                    statusString = getString(R.string.Refund);
                    break;
                case "4":
                    statusString = getString(R.string.Refunded);
                    break;
                case "5":
                    statusString = getString(R.string.Cancelled);
                    break;
                case "6":
                    statusString = getString(R.string.MissedOrder);
                    break;
            }
            tv_order_status.setText(statusString);
            OrderAction.setAction(getContext(), tv_order_action, orderItem.getCatalogcode(), action, OrderAction.FILTER_LIST);
        }

        @Override
        void OnContentClick(final OrderItem item,final int position) {
            // Null items are ignored; the position is stored so the detail result can update that
            // row.
            if(item!=null){
                currentPosition = position;
                Intent intent = new Intent(OrderActivity.this, OrderDetailActivity.class);
                intent.putExtra(RID,item);
                startActivityForResult(intent,REQUEST_DETAIL);
            }
        }

        @Override
        void OnGoToPayClick(final OrderItem item,final int position) {
            Intent intent = new Intent(OrderActivity.this, OrderPaymentActivity.class);
            intent.putExtra("rid", item.getRid());
            intent.putExtra("orderType", item.getCatalogcode()); //要支付的订单的类型
            startActivityForResult(intent, REQUEST_PAY);
        }

        @Override
        void OnGoToRebuyClick(final OrderItem item,final int position) {
            currentPosition = position;
            // An empty doctorteamid opens the clinic as "specialty", otherwise as "expert".
            // Started without a result, so returning does not update the list.
            if(TextUtils.isEmpty(item.getDoctorteamid())){
                Intent mIntent = ClinicActivity.getStartIntent(getContext(), item.getDoctorid(), "specialty");
                startActivity(mIntent);
            }else{
                Intent mIntent= ClinicActivity.getStartIntent(getContext(),item.getDoctorid(),"expert");
                startActivity(mIntent);
            }
        }

        @Override
        void OnGoToEvaluationClick(final OrderItem item,final int position) {
            // Opens evaluation for a first review (isadd false); a result of "1" marks the row
            // evaluated.
            currentPosition = position;
            Intent intent = new Intent(getContext(), OrderEvaluationActivity.class);
            intent.putExtra("orderdetailid",item.getRid());
            intent.putExtra("doctorid",item.getDoctorid());
            intent.putExtra("servicedetailid",item.getServicedetailid());
            intent.putExtra("isadd",false);
            Log.d(TAG,"orderdetailid="+ item.getRid()+",servicedetailid="+item.getServicedetailid()+",doctorid="+item.getDoctoruserid());
            startActivityForResult(intent,REQUEST_EVALUAT);
        }

        @Override
        void OnGoToChatClick(final OrderItem item,final int position) {
            currentPosition = position;
            Intent mIntent = new Intent(getContext(), ChatActivity.class);
            // The chat arguments come from buildArgs on the item; returning reloads the list from
            // page zero.
            Bundle mBundle = buildArgs(item);
            mIntent.putExtras(mBundle);
            startActivityForResult(mIntent,REQUEST_CHAT);
        }

    }

}
