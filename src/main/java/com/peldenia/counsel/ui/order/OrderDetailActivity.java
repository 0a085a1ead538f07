/*
 * Shows one OrderItem passed as a Serializable extra, fetches its price separately, and maps its
 * status to one action button, plus a cancel button for unpaid orders. onAction dispatches the
 * chosen action. Payment and cancellation finish with REFRESH. A completed evaluation instead
 * updates the item in place, sets an OrderDetail result for the list and redraws the buttons.
 * onActivityResult ignores anything but RESULT_OK.
 */
package com.peldenia.counsel.ui.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.leley.http.ResultResponse;
import com.peldenia.api.ResonseObserver;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.OrderDao;
import com.peldenia.counsel.api.PayDao;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.entities.base.EmptyEntity;
import com.peldenia.counsel.entities.doctor.OrderInfoEntity;
import com.peldenia.counsel.entity.order.OrderDetail;
import com.peldenia.counsel.entity.order.OrderItem;
import com.peldenia.counsel.ui.doctor.ClinicActivity;
import com.peldenia.counsel.ui.payment.OrderPaymentActivity;
import com.peldenia.counsel.ui.user.OrderEvaluationActivity;
import com.peldenia.counsel.utils.OrderColorUtil;
import com.peldenia.counsel.utils.OrderResultUtil;

import dt.peldenia.com.basemodule.util.ToastUtils;

/**
 * 订单详情：订单信息及其状态对应的操作；待付款的订单可付款或取消。
 * 返回 ODDER_DETAIL（订单的新状态）或 REFRESH（需重新加载列表）。
 */
public class OrderDetailActivity extends BaseTextActionBarActivity {
    /**
     * Request codes that onActivityResult uses to tell the payment and evaluation screens apart.
     */
    private static final int REQUEST_PAY = 0x1101;
    private static final int REQUEST_EVALUAT = 0x1102;
    private OrderItem item;
    private TextView tvStatus, tvAction, tvCancel;

    @Override
    protected void initParam() {
        // Every binding in initView reads item, so this extra must be present.
        item = (OrderItem) getIntent().getSerializableExtra(OrderActivity.RID);
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.order_detail_activity, null);
    }

    @Override
    protected void initView() {
        setMyActionBarTitle(getString(R.string.OrderDetails));
        tvStatus = (TextView) findViewById(R.id.tv_detail_status);
        tvAction = (TextView) findViewById(R.id.tv_detail_action);
        tvCancel = (TextView) findViewById(R.id.tv_detail_cancel);
        ((TextView) findViewById(R.id.tv_detail_no)).setText(String.format("订单号: %s", item.getOrderno()));
        ((TextView) findViewById(R.id.tv_detail_doctor)).setText(TextUtils.isEmpty(item.getDoctorname()) ? item.getOrdername() : item.getDoctorname());
        ((TextView) findViewById(R.id.tv_detail_hospital)).setText(item.getHospital() == null ? "" : item.getHospital() + " " + item.getDept());
        ((TextView) findViewById(R.id.tv_detail_patient)).setText(item.getPatientname());
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPromptDialog(getString(R.string.CancelOrder), getString(R.string.CancelOrderTips), getString(R.string.CancelOrder),
                        getString(R.string.KeepOrder), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cancelOrder();
                            }
                        }, null);
            }
        });
        showStatus();
        // The price arrives asynchronously and is written only on code "000"; otherwise the price
        // view keeps its layout text.
        addSubscription(PayDao.getorderinfo(item.getRid()).subscribe(new ResonseObserver<ResultResponse<OrderInfoEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ResultResponse<OrderInfoEntity> r) {
                if ("000".equals(r.code)) {
                    ((TextView) findViewById(R.id.tv_detail_price)).setText("¥" + r.t.getPrice());
                }
            }
        }));
    }

    /** 状态文字，以及与订单列表相同规则的操作按钮。 */
    private void showStatus() {
        String[] names = getResources().getStringArray(R.array.order_status);
        String status = item.getOrderstatus();
        // Only a single digit from 0 to 6 indexes the status names, so the order_status array
        // needs at least seven entries. Anything else, such as "7" or "10", shows the unknown
        // label.
        tvStatus.setText(status.matches("[0-6]") ? names[Integer.parseInt(status)] : "未知");
        tvCancel.setVisibility("0".equals(status) ? View.VISIBLE : View.GONE);
        // Status 0 maps to pay and 1 to chat. Status 2 maps to evaluate when isrevaluation is "0"
        // and to viewing the evaluation otherwise. Any other status keeps ACTION_NO.
        int action = OrderAction.ACTION_NO;
        if ("0".equals(status)) {
            action = OrderAction.ACTION_PAY;
        } else if ("1".equals(status)) {
            action = OrderAction.ACTION_CHAT;
        } else if ("2".equals(status)) {
            action = "0".equals(item.getIsrevaluation()) ? OrderAction.ACTION_VALUATE : OrderAction.ACTION_SEE_VALUATE;
        }
        // Captured as final for the listener. showStatus runs again after an evaluation and
        // installs a new listener carrying the updated action.
        final int chosen = action;
        tvAction.setVisibility(View.VISIBLE);
        OrderColorUtil.setActionTextFeStyle(this, tvAction);
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(chosen);
            }
        });
        // Called last, so its changes to the button come after the visibility and style set above.
        OrderAction.setAction(this, tvAction, item.getCatalogcode(), action, OrderAction.FILTER_DETAIL);
    }

    private void onAction(int action) {
        if (action == OrderAction.ACTION_PAY) {
            Intent intent = new Intent(this, OrderPaymentActivity.class);
            intent.putExtra("rid", item.getRid());
            intent.putExtra("orderType", item.getCatalogcode());
            startActivityForResult(intent, REQUEST_PAY);
        } else if (action == OrderAction.ACTION_CHAT) {
            // The chat is addressed by doctoruserid and servicedetailid joined with "&".
            new OrderResultUtil(this).goToChatActivity(item.getDoctoruserid() + "&" + item.getServicedetailid());
        } else if (action == OrderAction.ACTION_VALUATE) {
            Intent intent = new Intent(this, OrderEvaluationActivity.class);
            intent.putExtra("orderdetailid", item.getRid());
            intent.putExtra("doctorid", item.getDoctorid());
            intent.putExtra("servicedetailid", item.getServicedetailid());
            intent.putExtra("isadd", false);
            startActivityForResult(intent, REQUEST_EVALUAT);
        } else if (action == OrderAction.ACTION_SEE_VALUATE) {
            // The lawyer's clinic lists the evaluations.
            startActivity(ClinicActivity.getStartIntent(this, item.getDoctorid(),
                    TextUtils.isEmpty(item.getDoctorteamid()) ? "specialty" : "expert"));
        }
    }

    private void cancelOrder() {
        // The dialog is removed on both the response path and the error path.
        showProgressDialog(null);
        addSubscription(OrderDao.cancelorder(item.getRid()).subscribe(new ResonseObserver<ResultResponse<EmptyEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ResultResponse<EmptyEntity> r) {
                removeProgressDialog();
                if ("000".equals(r.code)) {
                    ToastUtils.makeText(getContext(), getString(R.string.OrderCancelled));
                    // A cancellation changes the order list, so the caller is told to reload it
                    // rather than patch one row.
                    setResult(RESULT_OK, new Intent().putExtra("REFRESH", true));
                    finish();
                } else {
                    ToastUtils.makeText(getContext(), r.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                removeProgressDialog();
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A sub-screen that was cancelled or failed leaves this screen as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PAY) {
            setResult(RESULT_OK, new Intent().putExtra("REFRESH", true));
            finish();
        } else if (requestCode == REQUEST_EVALUAT && data != null && "1".equals(data.getStringExtra("result"))) {
            item.setIsrevaluation("1");
            setResult(RESULT_OK, new Intent().putExtra("ODDER_DETAIL", new OrderDetail(item.getOrderstatus(), "1")));
            showStatus();
        }
    }
}
