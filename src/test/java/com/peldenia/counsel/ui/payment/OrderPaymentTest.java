/*
 * Robolectric tests of OrderPaymentActivity and OrderResultActivity against the test backend. The
 * paying tests seed a new user holding 100.00 with an unpaid specialty order, open the payment
 * screen once its amount and balance have loaded, tap pay, then check the result intent and the
 * server records: balance, coupon and order status. The result screen is also built directly from
 * a fixed order entity with each pay status, to check its image, texts and where its button and
 * back key lead. Each logged-in test uses its own phone number, so its user and orders are
 * separate.
 */
package com.peldenia.counsel.ui.payment;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.leley.http.Request;
import com.peldenia.counsel.R;
import com.peldenia.counsel.TestBackend;
import com.peldenia.counsel.entities.doctor.OrderInfoEntity;
import com.peldenia.counsel.pages.im.ChatActivity;
import com.peldenia.counsel.ui.order.OrderTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static backend.BackendServer.s;
import static com.peldenia.counsel.ui.order.OrderTestSupport.started;
import static com.peldenia.counsel.ui.order.OrderTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an order (balance with or without a coupon, a balance too small, a third-party way) and its result screen. */
@RunWith(RobolectricTestRunner.class)
public class OrderPaymentTest {
    /**
     * Set anew by setUp before every test.
     */
    private BackendServer server;
    /**
     * The user record last made by order(). It is the server's own object, so its balance shows
     * what payments took.
     */
    private JsonObject user;

    @Before
    public void setUp() {
        server = com.peldenia.counsel.TestBackend.start();
    }

    /**
     * A new non-VIP user with 100.00 and one unevaluated specialty order at the given price, in
     * status "0", the status it keeps when payment fails.
     */
    private JsonObject order(String phone, String price) {
        user = OrderTestSupport.login(server, phone, "100.00", false);
        return OrderTestSupport.addOrder(server, user, "specialty", "0", "0", price, 1);
    }

    /**
     * Waits until both the amount and the balance option's price text have been filled, since they
     * arrive asynchronously and the tests assert on them at once.
     */
    private OrderPaymentActivity open(JsonObject order) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPaymentActivity.class)
                .putExtra("rid", s(order, "rid")).putExtra("orderType", "specialty");
        final OrderPaymentActivity activity = Robolectric.buildActivity(OrderPaymentActivity.class, intent).setup().get();
        OrderTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.tv_pay_amount).length() > 0 && text(activity, R.id.rb_pay_balance).contains("¥");
            }
        });
        return activity;
    }

    /** Taps pay; gives the pay_status the result screen was opened with, or null when the screen stayed. */
    private String pay(final OrderPaymentActivity activity) throws Exception {
        // The wait ends when the screen finishes or any toast has appeared; a refused payment
        // toasts and stays open. Since ShadowToast keeps the latest toast for the whole test, an
        // earlier toast would end this wait immediately.
        activity.findViewById(R.id.btn_pay).performClick();
        OrderTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing() || ShadowToast.getTextOfLatestToast() != null;
            }
        });
        Intent result = shadowOf(activity).getNextStartedActivity();
        // No started screen maps to null, which the refused-balance test expects.
        return result == null ? null : result.getStringExtra("pay_status");
    }

    @Test
    public void payingFromTheBalanceWithACouponTakesThePriceLessTheCoupon() throws Exception {
        JsonObject order = order("13700000201", "50.00");
        JsonObject coupon = new JsonObject();
        // The coupon belongs to this user through userid and is worth 10.00. It is added before
        // the screen opens, so the screen's coupon request finds it.
        coupon.addProperty("rowid", server.nextId("coupons", "rowid"));
        coupon.addProperty("userid", s(user, "userid"));
        coupon.addProperty("name", "满减券");
        coupon.addProperty("amount", "10.00");
        server.list("coupons").add(coupon);
        final OrderPaymentActivity activity = open(order);
        assertEquals("¥50.00", text(activity, R.id.tv_pay_price));
        assertEquals("余额支付（可用 ¥100.00）", text(activity, R.id.rb_pay_balance));
        // The coupons come in their own answer.
        OrderTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1 张可用优惠券".equals(text(activity, R.id.tv_pay_coupon));
            }
        });
        activity.findViewById(R.id.tv_pay_coupon).performClick();
        ListView coupons = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks list position 1 with a row view built by the adapter, so the click carries a real
        // view. The amount then drops from 50.00 to 40.00, the price less the 10.00 coupon.
        coupons.performItemClick(coupons.getAdapter().getView(1, null, coupons), 1, 1);
        assertEquals("¥40.00", text(activity, R.id.tv_pay_amount));

        // 100.00 less the 40.00 paid leaves 60.00, the coupon is marked used and the order moves
        // from status 0 to 1.
        assertEquals(OrderResultActivity.PAY_SUCCESS, pay(activity));
        assertEquals("60.00", s(user, "balance"));
        assertEquals("1", s(coupon, "used"));
        assertEquals("1", s(order, "orderstatus"));
        // Without a coupon the whole price is taken.
        JsonObject second = OrderTestSupport.addOrder(server, user, "specialty", "0", "0", "20.00", 2);
        assertEquals(OrderResultActivity.PAY_SUCCESS, pay(open(second)));
        assertEquals("40.00", s(user, "balance"));
    }

    @Test
    public void aBalanceTooSmallIsRefusedWithTheServersMessage() throws Exception {
        JsonObject order = order("13700000202", "250.00");
        // 250.00 exceeds the 100.00 balance, so no result screen starts, the server's refusal text
        // is toasted, and neither balance nor order status changes.
        assertNull(pay(open(order)));
        assertEquals("余额不足，请选择其他支付方式", ShadowToast.getTextOfLatestToast());
        assertEquals("100.00", s(user, "balance"));
        assertEquals("0", s(order, "orderstatus"));
    }

    @Test
    public void aThirdPartyWayEndsUnpaid() throws Exception {
        JsonObject order = order("13700000203", "50.00");
        OrderPaymentActivity activity = open(order);
        ((RadioButton) activity.findViewById(R.id.rb_pay_wechat)).setChecked(true);
        assertEquals(OrderResultActivity.PAY_NO, pay(activity));
        assertEquals("0", s(order, "orderstatus"));
        assertEquals("100.00", s(user, "balance"));
    }

    @Test
    public void theExchangeLinkOpensTheCouponExchangePage() throws Exception {
        final OrderPaymentActivity activity = open(order("13700000205", "50.00"));
        activity.findViewById(R.id.tv_pay_exchange).performClick();
        OrderTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so getNextStartedActivity below can still take
                // it. The started intent is handed to TestBackend.openWeb and its page fetched
                // with TestBackend.get to check the notice text.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        String page = TestBackend.get(TestBackend.openWeb(shadowOf(activity).getNextStartedActivity()));
        assertTrue(page.contains("优惠券兑换活动暂未开始"));
    }

    /**
     * Builds the result screen directly, with an entity parsed from lenient JSON (Gson accepts the
     * unquoted keys and single quotes): order number LY1, one service detail id S1, and the given
     * status and order type.
     */
    private OrderResultActivity result(String status, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderResultActivity.class)
                .putExtra("orderNo", Request.GSON.fromJson("{orderno:'LY1',servicedetailid:['S1']}", OrderInfoEntity.class))
                .putExtra("pay_status", status).putExtra("orderType", type);
        return Robolectric.buildActivity(OrderResultActivity.class, intent).setup().get();
    }

    @Test
    public void theResultScreenShowsEachStatusAndGoesOnByOrderType() {
        // With status "2" and type "other", only the description is checked, and it must carry the
        // order number LY1.
        assertEquals("订单号：LY1，可在“我的订单”中查看", text(result("2", "other"), R.id.order_description));
        // Each row pairs a status with the drawable, status text and button text it must produce.
        // PAY_NO and PAY_UNKNOWN share the same image.
        Object[][] cases = {
                {OrderResultActivity.PAY_SUCCESS, R.drawable.ic_recharge_success, "支付成功", "查看我的咨询"},
                {OrderResultActivity.PAY_FAULT, R.drawable.ic_recharge_failure, "支付失败", "查看订单"},
                {OrderResultActivity.PAY_NO, R.drawable.ic_no_pay, "订单未支付", "查看订单"},
                {OrderResultActivity.PAY_UNKNOWN, R.drawable.ic_no_pay, "支付结果确认中", "查看订单"}};
        for (Object[] c : cases) {
            OrderResultActivity activity = result((String) c[0], "specialty");
            ImageView image = (ImageView) activity.findViewById(R.id.order_result);
            // getCreatedFromResId tells which drawable resource the ImageView was given.
            assertEquals(c[1], shadowOf(image.getDrawable()).getCreatedFromResId());
            assertEquals(c[2], text(activity, R.id.order_status));
            assertEquals(c[3], text(activity, R.id.order_sure));
        }
        OrderResultActivity activity = result(OrderResultActivity.PAY_SUCCESS, "consultation");
        // For a consultation order, a successful result's button opens MainActivity on page index
        // 2 with a router action that carries the entity's first service detail id, S1.
        activity.findViewById(R.id.order_sure).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals("MainActivity", OrderTestSupport.name(main));
        assertEquals(2, main.getIntExtra("PAGE_INDEX", -1));
        assertEquals("leley://inconsultation?servicedetailid=S1", main.getStringExtra("router_action"));
        activity = result(OrderResultActivity.PAY_SUCCESS, "other");
        // A successful "other" order and an unpaid specialty order both lead to OrderActivity
        // instead.
        activity.findViewById(R.id.order_sure).performClick();
        assertEquals("OrderActivity", started(activity));
        activity = result(OrderResultActivity.PAY_NO, "specialty");
        activity.findViewById(R.id.order_sure).performClick();
        assertEquals("OrderActivity", started(activity));
        activity = result(OrderResultActivity.PAY_SUCCESS, "specialty");
        // Back from a successful specialty result starts MainActivity rather than only closing the
        // screen.
        activity.onBackPressed();
        assertEquals("MainActivity", started(activity));
    }

    @Test
    public void aServicePaidFromTheBalanceGoesOnToItsChatWhereMessagesSend() throws Exception {
        JsonObject order = order("13700000204", "30.00");
        // S1 replaces the S-plus-rid value addOrder gave, so this order's service detail id
        // matches the one result() puts in its intent.
        order.addProperty("servicedetailid", "S1");
        assertEquals(OrderResultActivity.PAY_SUCCESS, pay(open(order)));
        final OrderResultActivity activity = result(OrderResultActivity.PAY_SUCCESS, "oncall");
        assertEquals("去描述问题", text(activity, R.id.order_sure));
        activity.findViewById(R.id.order_sure).performClick();
        // The button starts the chat asynchronously, so the test waits for the result screen to
        // finish before reading the started intent.
        OrderTestSupport.awaitFinish(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("ChatActivity", OrderTestSupport.name(intent));
        // 101 is the doctoruserid addOrder gives every order, joined with & to the service detail
        // id S1.
        assertEquals("101&S1", intent.getStringExtra("arg_session_id"));

        // The chat is built from that same intent. After one send, the wait and the assertion
        // expect the message list to hold exactly one entry.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        final ListAdapter messages = ((ListView) chat.findViewById(R.id.chat_list)).getAdapter();
        ((EditText) chat.findViewById(R.id.chat_input)).setText("我想了解通话的时间安排。");
        chat.findViewById(R.id.chat_send).performClick();
        OrderTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return messages.getCount() == 1;
            }
        });
        assertEquals(1, messages.getCount());
    }
}
