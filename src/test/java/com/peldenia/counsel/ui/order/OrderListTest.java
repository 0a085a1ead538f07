/*
 * Exercises the order screens through Robolectric against a BackendServer started before each
 * test. Users and orders are added through OrderTestSupport, activities are built, and rows are
 * read through the ListView's adapter after waiting for the expected number. The adapter holds two
 * items beyond the orders, one of them a header before position 0, so rows subtracts 2 and row
 * adds 1. Loading more is triggered by calling the list's OnScrollListener with SCROLL_STATE_IDLE.
 * The failure helper breaks either the order URL or a server handler and restores both before
 * retrying. The last test calls OrderAction.setAction directly over a table of cases.
 */
package com.peldenia.counsel.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.leley.http.Request;
import com.peldenia.counsel.R;
import com.peldenia.counsel.constant.InterfaceUrl;
import com.peldenia.counsel.entity.order.OrderItem;
import com.peldenia.counsel.ui.user.OrderEvaluationActivity;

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
import backend.OrderPayActions;

import static backend.BackendServer.s;
import static com.peldenia.counsel.ui.order.OrderTestSupport.addOrder;
import static com.peldenia.counsel.ui.order.OrderTestSupport.started;
import static com.peldenia.counsel.ui.order.OrderTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders, cancelled orders, an order's detail and evaluating a lawyer, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    /**
     * Started anew by TestBackend.start before each test.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = com.peldenia.counsel.TestBackend.start();
    }

    /**
     * Waits until the adapter, less its two extra items, holds rows orders. It asserts that count
     * again so a timeout reports expected and actual, lays the list out so its children exist, and
     * returns the activity so it can wrap buildActivity.
     */
    private static <T extends Activity> T rows(final T activity, final int rows) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.list_view);
        OrderTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() - 2 == rows;
            }
        });
        assertEquals(rows, list.getAdapter().getCount() - 2);
        OrderTestSupport.layout(list);
        return activity;
    }

    /** The row at position (after the list's header). */
    private static View row(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        return list.getAdapter().getView(position + 1, null, list);
    }

    @Test
    public void myOrdersComeInPagesOfTenWithTheActionOfTheirStatus() throws Exception {
        JsonObject u = OrderTestSupport.login(server, "13700000101", "100.00", false);
        // Ten orders with status "2" and flag "1" at indexes 0 to 9, then four more at 18 to 21
        // with statuses 2, 1, 0 and 5.
        for (int i = 0; i < 10; i++) {
            addOrder(server, u, "specialty", "2", "1", "50.00", i);
        }
        JsonObject toEvaluate = addOrder(server, u, "specialty", "2", "0", "50.00", 18);
        JsonObject ongoing = addOrder(server, u, "specialty", "1", "0", "50.00", 19);
        JsonObject unpaid = addOrder(server, u, "specialty", "0", "0", "50.00", 20);
        addOrder(server, u, "specialty", "5", "0", "50.00", 21);

        // The first page shows ten rows.
        OrderActivity activity = rows(Robolectric.buildActivity(OrderActivity.class).setup().get(), 10);
        View first = row(activity, 0);
        assertEquals("订单号: " + s(unpaid, "orderno"), text(first, R.id.tv_order_no));
        assertEquals("待付款", text(first, R.id.tv_order_status));
        String[] actions = {"去付款", "进入咨询", "评价律师", "再次购买"};
        // Rows 0 to 2 are the orders at indexes 20, 19 and 18, so the list runs from the highest
        // index down. The status "5" order at 21 is not listed, which leaves 13 orders.
        for (int i = 0; i < actions.length; i++) {
            assertEquals(actions[i], text(row(activity, i), R.id.tv_order_action));
        }
        first.findViewById(R.id.tv_order_action).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals("OrderPaymentActivity", OrderTestSupport.name(pay));
        // Payment receives the order's rid and its catalog as separate extras.
        assertEquals(s(unpaid, "rid") + "specialty", pay.getStringExtra("rid") + pay.getStringExtra("orderType"));
        row(activity, 1).findViewById(R.id.tv_order_action).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("ChatActivity", OrderTestSupport.name(chat));
        // The chat session id is "101&" followed by the order's servicedetailid.
        assertEquals("101&" + s(ongoing, "servicedetailid"), chat.getStringExtra("arg_session_id"));
        row(activity, 3).findViewById(R.id.tv_order_action).performClick();
        assertEquals("ClinicActivity", started(activity));
        row(activity, 2).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // A row click passes the whole OrderItem as a Serializable extra under "RID".
        assertEquals(s(toEvaluate, "rid"), ((OrderItem) detail.getSerializableExtra("RID")).getRid());

        ListView list = (ListView) activity.findViewById(R.id.list_view);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        rows(activity, 13);
        activity.findViewById(R.id.base_right).performClick();
        assertEquals("CancleOrderActivity", started(activity));
    }

    /** Shows the first page of 13 orders, loads more while the server fails, then loads more again. */
    private <T extends Activity> void loadMoreAfterAFailure(Class<T> screen, String status, String phone, boolean network) throws Exception {
        JsonObject u = OrderTestSupport.login(server, phone, "100.00", false);
        for (int i = 0; i < 13; i++) {
            addOrder(server, u, "specialty", status, "1", "50.00", i);
        }
        T activity = rows(Robolectric.buildActivity(screen).setup().get(), 10);
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // ORDER is a static field shared by every test, so it is saved here and put back in the
        // finally block.
        String url = InterfaceUrl.ORDER;
        if (network) {
            InterfaceUrl.ORDER = "http://127.0.0.1:1/order";
        } else {
            server.on("order", "5".equals(status) ? "pordercancellist" : "porderlistv1", new BackendServer.Handler() {
                @Override
                public Object handle(BackendServer.Call call) {
                    throw new BackendServer.Fail("99999", "服务器异常");
                }
            });
        }
        // Clears earlier toasts so the wait below is satisfied only by this failure.
        ShadowToast.reset();
        try {
            ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            OrderTestSupport.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowToast.getLatestToast() != null;
                }
            });
        } finally {
            InterfaceUrl.ORDER = url;
            // Registers OrderPayActions on the server again so the retry is answered normally
            // after the handler was replaced.
            new OrderPayActions().register(server);
        }
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        rows(activity, 13);
    }

    @Test
    public void myOrdersLoadAPageAgainAfterTheServerRefusedIt() throws Exception {
        loadMoreAfterAFailure(OrderActivity.class, "2", "13700000106", false);
    }

    @Test
    public void myOrdersLoadAPageAgainAfterANetworkFailure() throws Exception {
        loadMoreAfterAFailure(OrderActivity.class, "2", "13700000107", true);
    }

    @Test
    public void cancelledOrdersLoadAPageAgainAfterTheServerRefusedIt() throws Exception {
        loadMoreAfterAFailure(CancleOrderActivity.class, "5", "13700000108", false);
    }

    @Test
    public void cancelledOrdersLoadAPageAgainAfterANetworkFailure() throws Exception {
        loadMoreAfterAFailure(CancleOrderActivity.class, "5", "13700000109", true);
    }

    @Test
    public void pullingDownWithTheFingerOnARowRefreshesMyOrders() throws Exception {
        JsonObject u = OrderTestSupport.login(server, "13700000105", "100.00", false);
        addOrder(server, u, "specialty", "2", "1", "50.00", 1);
        OrderActivity activity = rows(Robolectric.buildActivity(OrderActivity.class).setup().get(), 1);
        // Added after the first load, so it appears only if the pull refreshes the list.
        addOrder(server, u, "specialty", "2", "1", "50.00", 2);
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // Child 0 is the header, so the gesture starts on the first order.
        View row = list.getChildAt(1);
        float x = row.getLeft() + 10, y = row.getTop() + 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 30 px, 10 ms apart, drag the finger 300 px down before it lifts.
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 30, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + 300, 0));
        rows(activity, 2);
    }

    @Test
    public void cancellingAnUnpaidOrderMovesItToTheCancelledListWhichOffersRebuy() throws Exception {
        JsonObject u = OrderTestSupport.login(server, "13700000103", "100.00", false);
        JsonObject order = addOrder(server, u, "specialty", "0", "0", "50.00", 1);
        // The order's JSON becomes an OrderItem through Request.GSON and is passed under
        // OrderActivity.RID, the key the list uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra(OrderActivity.RID, Request.GSON.fromJson(order, OrderItem.class));
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        assertEquals("待付款", text(detail, R.id.tv_detail_status));
        assertEquals("去付款", text(detail, R.id.tv_detail_action));
        detail.findViewById(R.id.tv_detail_cancel).performClick();
        // Confirms the cancel prompt; the detail screen must finish and ask its caller to refresh.
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_ok).performClick();
        OrderTestSupport.awaitFinish(detail);
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("REFRESH", false));
        // Reads the same JsonObject addOrder returned, expecting the server to have set its status
        // to "5".
        assertEquals("5", s(order, "orderstatus"));
        // The cancelled list offers rebuy where the lawyer is known.
        addOrder(server, u, "guidance", "5", "0", "30.00", 2);
        CancleOrderActivity cancelled = rows(Robolectric.buildActivity(CancleOrderActivity.class).setup().get(), 2);
        // Row 0 is the newer guidance order, which shows no action; row 1 is the cancelled
        // specialty order.
        assertEquals("", text(row(cancelled, 0), R.id.tv_order_action));
        row(cancelled, 1).findViewById(R.id.tv_order_action).performClick();
        assertEquals("ClinicActivity", started(cancelled));
    }

    @Test
    public void evaluatingACompletedOrderNeedsStarsAndTextMarksItsRowAndIsDoneOnce() throws Exception {
        JsonObject u = OrderTestSupport.login(server, "13700000104", "100.00", false);
        JsonObject order = addOrder(server, u, "specialty", "2", "0", "50.00", 1);
        OrderActivity activity = rows(Robolectric.buildActivity(OrderActivity.class).setup().get(), 1);
        row(activity, 0).findViewById(R.id.tv_order_action).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The evaluate action passes the order's rid as "orderdetailid".
        assertEquals(s(order, "rid"), intent.getStringExtra("orderdetailid"));

        OrderEvaluationActivity evaluation = Robolectric.buildActivity(OrderEvaluationActivity.class, intent).setup().get();
        View submit = evaluation.findViewById(R.id.btn_evaluation_submit);
        // Checks run in order: stars first, then text; each refusal is shown as a toast.
        submit.performClick();
        assertEquals("请为律师评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) evaluation.findViewById(R.id.rb_evaluation_star)).setRating(4);
        submit.performClick();
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        ((EditText) evaluation.findViewById(R.id.et_evaluation_content)).setText("分析透彻");
        submit.performClick();
        OrderTestSupport.awaitFinish(evaluation);
        Intent result = shadowOf(evaluation).getResultIntent();
        assertEquals("1", result.getStringExtra("result"));
        // Returns the evaluation's result to the list by hand; its row then offers rebuy, and the
        // server marks the order evaluated with "1".
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, result);
        assertEquals("再次购买", text(row(activity, 0), R.id.tv_order_action));
        assertEquals("1", s(order, "isrevaluation"));

        JsonArray kept = server.list("evaluations"); // what the lawyer's clinic lists
        assertEquals("分析透彻", s(kept.get(kept.size() - 1).getAsJsonObject(), "content"));
        // It is given once: the same order is refused a second evaluation.
        evaluation = Robolectric.buildActivity(OrderEvaluationActivity.class, intent).setup().get();
        ((RatingBar) evaluation.findViewById(R.id.rb_evaluation_star)).setRating(5);
        ((EditText) evaluation.findViewById(R.id.et_evaluation_content)).setText("再评一次");
        evaluation.findViewById(R.id.btn_evaluation_submit).performClick();
        OrderTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该订单不能评价".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("该订单不能评价", ShadowToast.getTextOfLatestToast());
        // The refusal must leave the stored evaluations unchanged in number.
        assertEquals(kept.size(), server.list("evaluations").size());
    }

    @Test
    public void orderActionsFollowStatusCatalogAndScreen() {
        // One TextView is reused for every case.
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        String[][] cases = { // catalog, action, filter (0 list, 1 cancelled, 2 detail), text shown ("" hidden)
                {"specialty", "1", "0", "去付款"}, {"specialty", "3", "0", "进入咨询"}, {"live", "1", "0", "去付款"},
                {"live", "3", "0", ""}, {"oncall", "3", "0", ""}, {"oncall", "4", "0", "评价律师"},
                {"consultation", "3", "0", ""}, {"consultation", "5", "2", "查看评价"}, {"register", "2", "2", ""},
                {null, "2", "0", "再次购买"}, {"specialty", "0", "0", ""}, {"specialty", "2", "1", "再次购买"},
                {"consultation", "2", "1", ""}, {"specialty", "1", "1", ""}};
        for (String[] c : cases) {
            // Visibility is reset each time so that a GONE left by the previous case cannot hide
            // this case's text; a hidden view counts as "".
            view.setVisibility(View.VISIBLE);
            OrderAction.setAction(view.getContext(), view, c[0], Integer.parseInt(c[1]), Integer.parseInt(c[2]));
            // The catalog/action/filter key names the failing case in the assertion message.
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], (view.getVisibility() == View.VISIBLE ? view.getText() : "").toString());
        }
    }
}
