/*
 * Pays one order, identified by the "rid" extra. loadData fires three independent requests (order
 * info, coupons for the "orderType" extra, account balance), whose replies fill the page in any
 * order. showAmount recomputes the payable amount whenever the order or the coupon choice changes,
 * and the chosen coupon is state shared by the display and pay(). pay() either pays from the
 * balance or fetches a third-party pay URL and then asks the server whether the order is paid.
 * Each outcome ends in showResult, which opens the result page with a status and closes this one.
 */
package com.peldenia.counsel.ui.payment;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.leley.http.ResultResponse;
import com.peldenia.api.ResonseObserver;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.PayDao;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.entities.base.EmptyEntity;
import com.peldenia.counsel.entities.doctor.OrderInfoEntity;
import com.peldenia.counsel.entities.userspace.PaymentEntity;
import com.peldenia.counsel.entity.order.Balance;
import com.peldenia.counsel.entity.order.CouponEntity;
import com.peldenia.counsel.entity.order.ExchargeUrlEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.util.ToastUtils;

/**
 * 支付订单：订单信息、优惠券、余额；余额支付由服务器记账，第三方支付交给支付服务后向服务器确认结果，
 * 然后进入支付结果页。
 */
public class OrderPaymentActivity extends BaseTextActionBarActivity {
    private String rid;
    private String orderType;
    private OrderInfoEntity orderInfo;
    /**
     * Coupons offered for this order type; chooseCoupon indexes into it, so its order is the order
     * of the dialog entries.
     */
    private List<CouponEntity> coupons = new ArrayList<>();
    /**
     * Selected coupon, or null for none; a retry of loadData does not reset it.
     */
    private CouponEntity coupon;
    private TextView tvName, tvNo, tvPrice, tvCoupon, tvAmount, tvBalance;
    private RadioGroup rgPayWay;

    @Override
    protected void initParam() {
        rid = getIntent().getStringExtra("rid");
        orderType = getIntent().getStringExtra("orderType");
    }

    @Override
    protected View setMyContentView() {
        return getLayoutInflater().inflate(R.layout.order_payment_activity, null);
    }

    @Override
    protected void initView() {
        setMyActionBarTitle(getString(R.string.PayOrder));
        tvName = (TextView) findViewById(R.id.tv_pay_order_name);
        tvNo = (TextView) findViewById(R.id.tv_pay_order_no);
        tvPrice = (TextView) findViewById(R.id.tv_pay_price);
        tvCoupon = (TextView) findViewById(R.id.tv_pay_coupon);
        tvAmount = (TextView) findViewById(R.id.tv_pay_amount);
        // This view is the balance radio button itself; its label is replaced with the balance
        // text once the balance request succeeds.
        tvBalance = (TextView) findViewById(R.id.rb_pay_balance);
        rgPayWay = (RadioGroup) findViewById(R.id.rg_pay_way);
        tvCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCoupon();
            }
        });
        findViewById(R.id.tv_pay_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openExchangePage();
            }
        });
        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        loadData();
    }

    @Override
    protected void clickButtonRetry() {
        hideErrorView();
        loadData();
    }

    /**
     * The three requests are not chained and only the order request drives the loading and error
     * views; a non-"000" coupon reply leaves the coupon list empty, and a non-"000" balance reply
     * leaves the default label.
     */
    private void loadData() {
        showLoadingView();
        addSubscription(PayDao.getorderinfo(rid).subscribe(new ResonseObserver<ResultResponse<OrderInfoEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ResultResponse<OrderInfoEntity> r) {
                hideLoadingView();
                if ("000".equals(r.code)) {
                    orderInfo = r.t;
                    tvName.setText(orderInfo.getDoctorname());
                    tvNo.setText(getString(R.string.Oder) + orderInfo.getOrderno());
                    tvPrice.setText("¥" + orderInfo.getPrice());
                    // Called here and again after the coupon reply because either may arrive
                    // first; showAmount skips the amount until orderInfo is set.
                    showAmount();
                } else {
                    ToastUtils.makeText(getContext(), r.msg);
                    showErrorView();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoadingView();
                showErrorView();
            }
        }));
        addSubscription(PayDao.activitieslist(orderType).subscribe(new ResonseObserver<ResultResponse<List<CouponEntity>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ResultResponse<List<CouponEntity>> r) {
                // Clearing first keeps a retry from doubling the list.
                coupons.clear();
                if ("000".equals(r.code) && r.t != null) {
                    coupons.addAll(r.t);
                }
                showAmount();
            }
        }));
        addSubscription(PayDao.balance().subscribe(new ResonseObserver<ResultResponse<Balance>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ResultResponse<Balance> r) {
                if ("000".equals(r.code)) {
                    tvBalance.setText(getString(R.string.BalancePay, r.t.getBalance()));
                }
            }
        }));
    }

    /** 应付金额：订单金额减去所选优惠券，最低为 0。 */
    static BigDecimal payable(String price, CouponEntity coupon) {
        // Both strings must parse as decimals, or the BigDecimal constructor throws
        // NumberFormatException. Example: price "50" with a coupon of "60" gives -10, which is
        // clamped to 0 and returned as 0.00; price "99.5" with "20" gives 79.50.
        BigDecimal amount = new BigDecimal(price);
        if (coupon != null) {
            amount = amount.subtract(new BigDecimal(coupon.getPrice())).max(BigDecimal.ZERO);
        }
        // Rounding half up to two places makes toPlainString show cents, e.g. "30" becomes
        // "30.00".
        return amount.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    private void showAmount() {
        if (coupon != null) {
            tvCoupon.setText(coupon.getName() + " -¥" + coupon.getPrice());
        } else {
            // With no coupon chosen, the label either says none exist or invites a choice and
            // shows how many are available.
            tvCoupon.setText(coupons.isEmpty() ? getString(R.string.NoCoupon) : getString(R.string.ChooseCoupon, coupons.size()));
        }
        if (orderInfo != null) {
            tvAmount.setText("¥" + payable(orderInfo.getPrice(), coupon).toPlainString());
        }
    }

    private void chooseCoupon() {
        if (coupons.isEmpty()) {
            return;
        }
        // Slot 0 is the "don't use" entry, so the array is one longer than coupons and entry i+1
        // shows coupon i.
        String[] items = new String[coupons.size() + 1];
        items[0] = getString(R.string.NotUseCoupon);
        for (int i = 0; i < coupons.size(); i++) {
            items[i + 1] = coupons.get(i).getName() + "  ¥" + coupons.get(i).getPrice();
        }
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Undoes that shift: with two coupons, which = 2 selects coupons.get(1), and which
                // = 0 clears the choice.
                coupon = which == 0 ? null : coupons.get(which - 1);
                showAmount();
            }
        }).show();
    }

    private void openExchangePage() {
        addSubscription(PayDao.mobileexchangeurl().subscribe(new ResonseObserver<ResultResponse<ExchargeUrlEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ResultResponse<ExchargeUrlEntity> r) {
                if ("000".equals(r.code)) {
                    ShareWebViewActivity.startWeb(getContext(), r.t.getUrl());
                } else {
                    ToastUtils.makeText(getContext(), r.msg);
                }
            }
        }));
    }

    private void pay() {
        // The pay button does nothing until the order info has loaded, since the amount, order
        // number and result page all read orderInfo.
        if (orderInfo == null) {
            return;
        }
        // The coupon rid is sent on either payment path; null means paying without a coupon.
        final String couponId = coupon == null ? null : coupon.getRid();
        // The progress dialog stays up across the whole chain, including checkPaid, and each
        // branch that ends the chain removes it.
        showProgressDialog(getString(R.string.Paying));
        if (rgPayWay.getCheckedRadioButtonId() == R.id.rb_pay_balance) {
            addSubscription(PayDao.paywithbanance(rid, couponId).subscribe(new ResonseObserver<ResultResponse<EmptyEntity>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onNext(ResultResponse<EmptyEntity> r) {
                    removeProgressDialog();
                    if ("000".equals(r.code)) {
                        showResult(OrderResultActivity.PAY_SUCCESS);
                    } else {
                        // A non-"000" reply keeps the user on this page; only a failed request
                        // moves on to the result page.
                        ToastUtils.makeText(getContext(), r.msg);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    removeProgressDialog();
                    // A failed balance call is reported to the result page as an unknown status
                    // rather than as success or failure.
                    showResult(OrderResultActivity.PAY_UNKNOWN);
                }
            }));
            return;
        }
        // Any checked button other than the WeChat one selects "alipay"; the balance button never
        // gets here because of the return above.
        String payType = rgPayWay.getCheckedRadioButtonId() == R.id.rb_pay_wechat ? "wxpay" : "alipay";
        addSubscription(PayDao.getpayurl(rid, payType, couponId).subscribe(new ResonseObserver<ResultResponse<PaymentEntity.PayReturnEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ResultResponse<PaymentEntity.PayReturnEntity> r) {
                if ("000".equals(r.code)) {
                    // The third-party payment app is not part of this build; what it did is asked of
                    // the server, whose billing stand-in takes no money.
                    checkPaid();
                } else {
                    removeProgressDialog();
                    ToastUtils.makeText(getContext(), r.msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                removeProgressDialog();
                // Failing to obtain the pay URL is reported as PAY_FAULT, separate from the
                // PAY_UNKNOWN used when the balance call or the paid check fails.
                showResult(OrderResultActivity.PAY_FAULT);
            }
        }));
    }

    /**
     * Asks the server, keyed by order number, whether the order is paid: "000" maps to
     * PAY_SUCCESS, any other code to PAY_NO, and a failed request to PAY_UNKNOWN.
     */
    private void checkPaid() {
        addSubscription(PayDao.paycallback(orderInfo.getOrderno()).subscribe(new ResonseObserver<ResultResponse<EmptyEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ResultResponse<EmptyEntity> r) {
                removeProgressDialog();
                showResult("000".equals(r.code) ? OrderResultActivity.PAY_SUCCESS : OrderResultActivity.PAY_NO);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                removeProgressDialog();
                showResult(OrderResultActivity.PAY_UNKNOWN);
            }
        }));
    }

    /**
     * Every status, failures included, ends here. The result page gets the order info, the status
     * and the order type. This activity then reports RESULT_OK to its caller and finishes, so Back
     * does not return to the payment form.
     */
    private void showResult(String payStatus) {
        Intent intent = new Intent(this, OrderResultActivity.class);
        intent.putExtra("orderNo", orderInfo);
        intent.putExtra("pay_status", payStatus);
        intent.putExtra("orderType", orderType);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }
}
