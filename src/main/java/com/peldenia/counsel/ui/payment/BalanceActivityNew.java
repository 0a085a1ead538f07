/*
 * Shows a wallet page of two label/value rows built in code. The balance and coupon count come as
 * intent extras and are shown at once. One PayDao.balance() request then replaces the balance text
 * when the server answers "000", or shows the server message as a toast otherwise. The coupon row
 * is not refreshed after it is first filled.
 */
package com.peldenia.counsel.ui.payment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.leley.base.api.ResonseObserver;
import com.leley.http.ResultResponse;
import com.peldenia.counsel.R;
import com.peldenia.counsel.api.PayDao;
import com.peldenia.counsel.base.BaseTextActionBarActivity;
import com.peldenia.counsel.entity.order.Balance;
import com.peldenia.counsel.ui.user.UserSpaceFragment2;

/**
 * 我的钱包：先显示"我的"页给的余额和优惠券数，再以 PayDao.balance() 取到的账户余额为准。
 */
public class BalanceActivityNew extends BaseTextActionBarActivity {
    /**
     * Vertical container created in setMyContentView; addRow appends to it, so it must exist
     * before initView adds rows.
     */
    private LinearLayout rows;

    @Override
    protected View setMyContentView() {
        rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        return rows;
    }

    @Override
    protected void initView() {
        super.initView();
        setMyActionBarTitle(getString(R.string.me_wallet));
        // Keeps the value view of the balance row so the async response below can overwrite the
        // value taken from the extra.
        final TextView balance = addRow(R.string.me_balance, getIntent().getStringExtra(UserSpaceFragment2.ARG_USER_BALANCE));
        addRow(R.string.me_coupon, getIntent().getStringExtra(UserSpaceFragment2.ARG_USER_COUPON));
        addSubscription(PayDao.balance().subscribe(new ResonseObserver<ResultResponse<Balance>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ResultResponse<Balance> response) {
                if ("000".equals(response.code)) {
                    balance.setText(response.t.getBalance());
                } else {
                    showToast(response.msg, Toast.LENGTH_SHORT);
                }
            }
        }));
    }

    private TextView addRow(int label, String value) {
        // Inflating with rows as parent but attachToRoot false gives the row LinearLayout params;
        // addView below attaches it.
        View row = getLayoutInflater().inflate(R.layout.item_me_row, rows, false);
        ((TextView) row.findViewById(R.id.me_row_label)).setText(label);
        TextView valueView = (TextView) row.findViewById(R.id.me_row_value);
        valueView.setText(value);
        rows.addView(row);
        return valueView;
    }
}
