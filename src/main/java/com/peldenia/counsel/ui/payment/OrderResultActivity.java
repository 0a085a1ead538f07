/*
 * Shows the outcome of a payment and routes the user onward. onCreate reads the order, payment
 * status and order type from either a deep-link URI or intent extras, and initViewLoc draws the
 * matching icon, status text and button label. The button sends the user to the main screen, the
 * order list, or a chat for the order's first service detail. Opening a chat first searches the
 * local ConsultDao on a background thread, then falls back to a server request, and both paths end
 * in locHandler on the main thread. The messages field is shared across that thread, the network
 * callback and the handler.
 */
package com.peldenia.counsel.ui.payment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldenia.counsel.R;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.constant.InterfaceUrl;
import com.peldenia.counsel.db.ConsultDao;
import com.peldenia.counsel.entities.doctor.OrderInfoEntity;
import com.peldenia.counsel.entities.home.ConsultEntity;
import com.peldenia.counsel.entity.message.MessageStatus;
import com.peldenia.counsel.pages.im.ChatActivity;
import com.peldenia.counsel.ui.MainActivity;
import com.peldenia.counsel.ui.login.UserManager;
import com.peldenia.counsel.ui.order.OrderActivity;

import dt.peldenia.com.basemodule.pramas.ResponseParams;
import dt.peldenia.com.basemodule.request.HttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderResultActivity extends BaseTextActionBarActivity {
  private static final String TAG = OrderResultActivity.class.getSimpleName();

  /** 未支付 */
  public static String PAY_NO = "0";

  /** 支付失败 */
  public static String PAY_FAULT = "1";

  /** 支付成功 */
  public static String PAY_SUCCESS = "2";

  /** 未知 */
  public static String PAY_UNKNOWN = "3";
  /**
   * Created lazily inside the worker thread of getLocMessageData, so it stays null until the first
   * chat lookup.
   */
  private ConsultDao messageDao;
  public static final int MSG_SUC = 80;
  public static final int MSG_FAILED = 81;
  private OrderInfoEntity orderInfoEntity;
  /**
   * Written by the worker thread or the network callback and read by locHandler; null or empty at
   * that point means no chat could be built.
   */
  private List<ConsultEntity> messages;
  /**
   * One of the PAY_* values "0" to "3"; any other value, including null, leaves the layout's
   * default icon and text, and the button then opens the order list.
   */
  private String payStatus;

  private String orderType= "";

  /**
   * Runs on the main thread. Only MSG_SUC is acted on: it opens ChatActivity for messages.get(0),
   * or the order list when no message was found.
   */
  private Handler locHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case MSG_SUC:
          Log.d(TAG, "messages=" + messages);
          if (messages != null && messages.size() > 0) {
            Intent mIntent = new Intent(OrderResultActivity.this, ChatActivity.class);
            ConsultEntity messageEntity = messages.get(0);
            Log.d(TAG, messageEntity.getSessionid() + ",getPatientname=" + messageEntity.getPatientname() + ","
                + "getUserid=" + messageEntity.getUserid() + ",getServicestatus=" + messageEntity.getServicestatus());

            Bundle bundle = ChatActivity.buildArgs(messageEntity, "chat");
            mIntent.putExtras(bundle);
            // CLEAR_TOP, together with finish(), keeps this result screen from staying in the back
            // stack.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mIntent);
            finish();
          } else {
            gotoOrderActivity();
          }
          break;
      }
      super.handleMessage(msg);
    }
  };


  /**
   * Sends a single-id batch status request and builds one ConsultEntity from the first returned
   * status. onFinish posts MSG_SUC whether or not the call succeeded, so the handler decides
   * between chat and order list.
   */
  private synchronized void getMessageStatus(final String servicedetailid) {

    List<String> ids = new ArrayList<>();
    ids.add(servicedetailid);

    if (ids != null && ids.size() > 0) {
      HashMap<String, String[]> stringHashMap = new HashMap<>();
      stringHashMap.put("servicedetailids",ids.toArray(new String[ids.size()]));
      // The ids go under the key "servicedetailids" as a String array, and the reply is parsed as
      // a list of MessageStatus.
      httpPost(InterfaceUrl.PUSER, "batchgetservicestatus", stringHashMap,new TypeToken<List<MessageStatus>>(){}.getType(), new HttpResponseHandler<ResponseParams<List<MessageStatus>>>() {
        @Override
        public void onStart() {
          super.onStart();
        }

        @Override
        public void onSuccess(ResponseParams<List<MessageStatus>> responseParams) {
          super.onSuccess(responseParams);
          // messages is filled only when the server code is "000"; otherwise it keeps its earlier
          // value, so the handler normally falls back to the order list.
          if ("000".equals(responseParams.getCode())) {
            List<MessageStatus> messageStatuses = responseParams.getObj();
            if (messageStatuses != null && messageStatuses.size() > 0) {
              MessageStatus messageStatus = messageStatuses.get(0);

              if (messageStatus != null) {
                messages = new ArrayList<ConsultEntity>();

                ConsultEntity entity = new ConsultEntity();
                entity.setRid(messageStatus.getRid());

                // The session id joins the doctor's user id and the service detail id with "&",
                // e.g. doctor "d1" and detail "s9" give "d1&s9".
                String sessionid = messageStatus.getDoctoruserid() + "&" + servicedetailid;

                entity.setSessionid(sessionid);
                entity.setDoctoruserid(messageStatus.getDoctoruserid());
                entity.setServicedetailid(servicedetailid);

                entity.setDoctorphoto(messageStatus.getDoctorphoto());
                entity.setCatalogcode(messageStatus.getCatalogcode());
                entity.setDoctorname(messageStatus.getName());

                entity.setServicestatus(messageStatus.getServicestatus());

                entity.setStarttime(messageStatus.getStarttime());

                entity.setEndtime(messageStatus.getEndtime());

                // The patient name comes from the logged-in user rather than the server reply.
                entity.setPatientname(UserManager.getInstance().getUser().getName());

                messages.add(entity);
              }
            }
          }
        }

        @Override
        public void onFinish() {
          super.onFinish();
          locHandler.sendEmptyMessage(MSG_SUC);
        }
      });
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // A deep link carries everything as URI query parameters; otherwise the values come from
    // intent extras put by the caller.
    if (Intent.ACTION_VIEW.equals(intent.getAction())) {
      Uri uri = getIntent().getData();
      Gson gson = new Gson();
      String orderNo = uri.getQueryParameter("orderNo");
      // The orderNo parameter holds the whole order serialized as JSON, not just its number.
      orderInfoEntity = gson.fromJson(orderNo,OrderInfoEntity.class);
      payStatus = uri.getQueryParameter("pay_status");
      orderType = uri.getQueryParameter("orderType");

    } else {
      orderInfoEntity = (OrderInfoEntity)intent.getSerializableExtra("orderNo");
      payStatus = intent.getStringExtra("pay_status");
      orderType = intent.getStringExtra("orderType");
    }

    initViewLoc();
  }

  private void initViewLoc() {
    super.initView();
    setMyActionBarTitle(getString(R.string.orderConfirmation));
    ImageView order_result = (ImageView) findViewById(R.id.order_result);
    TextView order_description = (TextView) findViewById(R.id.order_description);
    TextView order_status = (TextView) findViewById(R.id.order_status);
    Button order_sure = (Button) findViewById(R.id.order_sure);
    // The order number line is set only when an order number is present; otherwise the layout text
    // is kept.
    if (orderInfoEntity != null && !TextUtils.isEmpty(orderInfoEntity.getOrderno())) {
      order_description.setText(getString(R.string.Oder) + orderInfoEntity.getOrderno() + getString(R.string.OrderTips));
    }
    if (PAY_NO.equals(payStatus)) {
      order_result.setImageResource(R.drawable.ic_no_pay);
      order_status.setText(R.string.Unpaid);
      order_sure.setText(R.string.ViewOrder);
    } else if (PAY_FAULT.equals(payStatus)) {//失败
      order_result.setImageResource(R.drawable.ic_recharge_failure);
      order_status.setText(R.string.PaymentFailed);
      order_sure.setText(R.string.ViewOrder);
    } else if (PAY_SUCCESS.equals(payStatus)) {//支付成功
      order_result.setImageResource(R.drawable.ic_recharge_success);
      order_status.setText(R.string.SuccessfulPayment);
      // For a successful payment the button label depends on orderType. An unrecognised or null
      // type shows "describe the problem" when an order exists, because the click then tries to
      // open a chat.
      if ("guidance".equals(orderType) || "teamservice".equals(orderType) || "specialty".equals(orderType)) {
        order_sure.setText(R.string.CheckMyConsultation);
      } else if ("consultationgroup".equals(orderType) || "consultation".equals(orderType)) {
        order_sure.setText("查看我的会诊");
      } else if ("consultationentrust".equals(orderType)) {
        order_sure.setText("查看我的委托");
      } else if ("other".equals(orderType)){
        order_sure.setText(R.string.ViewOrder);
      }else{
        if (orderInfoEntity != null){
          order_sure.setText("去描述问题");
        }else{
          order_sure.setText(R.string.ViewOrder);
        }
      }

    } else if (PAY_UNKNOWN.equals(payStatus)) {
      order_result.setImageResource(R.drawable.ic_no_pay);
      order_status.setText(R.string.PaymentConfirmation);
      order_sure.setText(R.string.ViewOrder);
    }
    order_sure.setOnClickListener(new View.OnClickListener() {

      @Override
      @Instrumented
      public void onClick(View v) {
        VdsAgent.onClick(this, v);
         // Only a successful payment can lead anywhere other than the order list.
         if (PAY_SUCCESS.equals(payStatus)) {//支付成功
          if ("guidance".equals(orderType) || "teamservice".equals(orderType) || "specialty".equals(orderType)) {
            gotoMainActivity();
          } else if ("consultationentrust".equals(orderType) || "consultationgroup".equals(orderType) || "consultation".equals(orderType)) {
            gotoMainActivity();
          } else if ("other".equals(orderType)){
            gotoOrderActivity();
          }else{
            // The chat path needs at least one service detail id; only the first one is used.
            if (orderInfoEntity != null){
              if (orderInfoEntity!=null && orderInfoEntity.getServicedetailid()!=null && orderInfoEntity.getServicedetailid().length > 0)
              getLocMessageData(orderInfoEntity.getServicedetailid()[0]);
              else
              gotoOrderActivity();
            }else{
              gotoOrderActivity();
            }
          }

        } else {
          gotoOrderActivity();
        }
      }
    });

  }

  private void gotoMainActivity(){
    Intent intent = new Intent(OrderResultActivity.this, MainActivity.class);
    // Page index 2 and the router action tell MainActivity where to go next; the router action may
    // be an empty string.
    intent.putExtra("PAGE_INDEX", 2);
    intent.putExtra("router_action",getRouterUrl());
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
  }

  /**
   * 根据订单类型和servicedetailid生成主页的路由地址
   * @return  路由地址，无对应页面时为空字符串
   */
  private String getRouterUrl(){
    String routAction = "";

    if (!TextUtils.isEmpty(getServicedetailid())){
      if ("consultation".equals(orderType)){
        routAction = String.format("leley://inconsultation?servicedetailid=%s",getServicedetailid());
      }else if ("consultationentrust".equals(orderType)){
        routAction = String.format("leley://consultationentruststatus?servicedetailid=%s",getServicedetailid());
      }
    }
    return routAction;
  }

  private String getServicedetailid(){
    // Returns the first service detail id, or null when the order, its array, or the array's first
    // slot is missing.
    if (orderInfoEntity == null || orderInfoEntity.getServicedetailid() == null) {
      return null;
    }
    return orderInfoEntity.getServicedetailid().length > 0 ?  orderInfoEntity.getServicedetailid()[0] :null;
  }

  private void gotoOrderActivity() {
    Intent intent = new Intent(OrderResultActivity.this, OrderActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // Flags the order list as opened right after a purchase.
    intent.putExtra("FROM_BUY_SUCCESS",true);
    startActivity(intent);
    finish();
  }

  @Override
  public void clickMyLeftView() {
    super.clickMyLeftView();
    // The action-bar back button and the system back key both return to the main screen without a
    // page index, instead of going back to the payment flow.
    Intent intent = new Intent(OrderResultActivity.this, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
  }

  @Override
  protected View setMyContentView() {
    return getLayoutInflater().inflate(R.layout.order_result_activity, null);
  }

  @Override
  public void onBackPressed() {
    Intent intent = new Intent(OrderResultActivity.this, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
    finish();
  }


  //查询本地会话，没有时从服务器获取，然后跳转聊天
  private void getLocMessageData(final String servicedetailid) {
    // The database query runs off the main thread, and results return to the UI through
    // locHandler.
    new Thread(new Runnable() {

      @Override
      public void run() {
        if (messageDao == null) {
          messageDao = new ConsultDao(OrderResultActivity.this);
        }

        UserManager.getInstance().getUser().getUserid();
        // Looks up locally stored consultations by service detail id; any match goes straight to
        // chat without a network call.
        messages = messageDao.queryAllById(servicedetailid);
        if (messages != null && messages.size() >= 1) {
          locHandler.sendEmptyMessage(MSG_SUC);
        } else {
          // Called from the worker thread, so the request starts there; its onFinish still reaches
          // the UI through locHandler.
          getMessageStatus(servicedetailid);
        }
      }
    }).start();
  }
}
