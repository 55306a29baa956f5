/*
 * Drives the order flows of the app against the test server, whose store holds the cart, orders,
 * users, addresses and comments tables that each test seeds or reads. Helpers set up the start:
 * buy and settle put goods in the cart through the server's API, myOrders opens the order list
 * from the Me tab, and orders and mall wait until the shown tab's list holds an expected number of
 * rows. Tests then click through the screens and assert on both the shown text and the server
 * rows. In these tests an order's t field is its state: 1 unpaid, 2 paid, 3 awaiting receipt, 4
 * awaiting review.
 */
package com.fn.www.shopping;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.fn.www.HomeTest;
import com.fn.www.R;
import com.fn.www.adapter.MyOrderAdapter;
import com.fn.www.enty.MyOrder;
import com.fn.www.ui.PaymentAcyivity;
import com.fn.www.ui.order.CertainOrderActivity;
import com.fn.www.ui.order.CommentActivity;
import com.fn.www.ui.order.MyOrderActivity;
import com.fn.www.ui.order.MyOrderSuccessActivity;
import com.fn.www.ui.order.OrderdetailsActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Orders: confirming and paying an order from the cart, my orders and their buttons, the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends ShoppingTestBase {
    /**
     * Login token for the current test; JUnit makes a new instance per test, so it starts null
     * each time. buy reuses it once set, while settle and some tests overwrite it with a fresh
     * login.
     */
    private String token;

    /**
     * Alipay as it answers when the user has paid.
     */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            return result;
        }
    }

    /**
     * Puts goods gid in the cart and orders it through the server; returns the order's row id.
     */
    String buy(String gid) throws Exception {
        // Logs in only on the first call, so one test can buy several goods under one session.
        token = token == null ? login() : token;
        post("mod=appapi&act=shoppingcart&ctrl=Add", "gid", gid, "token", token);
        // Add's reply is ignored; the last cart row in the server table is taken as the goods just
        // added.
        JSONArray cart = server.store.table("cart");
        String reply = post("mod=appapi&act=settlement&ctrl=CreateOrder", "ids",
                cart.getJSONObject(cart.size() - 1).getString("id"), "aid", "1", "CashonDelivery", "0", "token", token);
        // The order is created for that one cart row with address 1 and CashonDelivery 0; the id
        // returned is the first entry of the reply's data array, the key the tests later find the
        // order row by.
        return JSON.parseObject(reply).getJSONArray("data").getJSONObject(0).getString("id");
    }

    static MyOrderActivity myOrders() throws Exception {
        return myOrders(R.id.my_order);
    }

    /**
     * The order list as the Me tab's entry opens it.
     */
    static MyOrderActivity myOrders(int entry) throws Exception {
        // orderType is static and outlives any one screen in the process, so without this reset a
        // value left by an earlier screen would decide which list opens, and the two rebate orders
        // mall() waits for might not show.
        MyOrderActivity.orderType = "1"; // as a new start has it
        Activity main = HomeTest.launch();
        main.findViewById(R.id.tab_me).performClick();
        // Runs the work posted by the tab switch before the entry inside the Me tab is looked up
        // and clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(entry).performClick();
        return next(main, MyOrderActivity.class);
    }

    /**
     * The shown tab's order list once it holds count orders.
     */
    static ListView orders(MyOrderActivity a, int count) {
        // A one-slot array lets the polling lambda hand the found list back out, since a lambda
        // may only use effectively final locals.
        ListView[] list = new ListView[1];
        waitUntil(() -> {
            // FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
            // id>:<position>, so this finds the current tab's fragment; it may not exist yet or
            // have no view, hence the null checks.
            Fragment f = a.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.vPager + ":" + a.viewPager.getCurrentItem());
            list[0] = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.order_list);
            // Footers are left out, so count is the number of order rows; for a nonzero count a
            // child view must also be laid out before text is read. Example: 20 orders plus the
            // paging footer give getCount 21, minus 1 footer, matching count 20.
            return list[0] != null && list[0].getAdapter() != null
                    && list[0].getCount() - list[0].getFooterViewsCount() == count && (count == 0 || list[0].getChildCount() > 0);
        });
        return list[0];
    }

    /**
     * The order made last.
     */
    JSONObject lastOrder() {
        // Takes the last row as the newest order; an empty table throws on index -1.
        JSONArray orders = server.store.table("orders");
        return orders.getJSONObject(orders.size() - 1);
    }

    /**
     * Switches my orders to the mall orders and opens the tab.
     */
    static ListView mall(MyOrderActivity a, String tab, int count) {
        // the two rebate orders the screen opens with come first: a later reply would fill the mall list
        orders(a, 2);
        // Opens the source popup and picks its item at position 1, the entry that the popup marks
        // checked while mall orders show.
        a.findViewById(R.id.mall_order).performClick();
        ((ListView) popup().findViewById(R.id.sort_list)).performItemClick(null, 1, 1);
        // Lets the choice take effect before the tab row is searched for the tab's text.
        ShadowLooper.idleMainLooper();
        click(a.findViewById(R.id.tabs), tab);
        return orders(a, count);
    }

    /**
     * The order confirmation of goods gid, as the cart opens it after placeorder.
     */
    CertainOrderActivity settle(String gid) throws Exception {
        // Always logs in afresh and reads cart row 0, so the cart must be empty beforehand for
        // that id to be the goods just added.
        token = login();
        post("mod=appapi&act=shoppingcart&ctrl=Add", "gid", gid, "token", token);
        String id = server.store.table("cart").getJSONObject(0).getString("id");
        String reply = post("mod=appapi&act=shoppingcart&ctrl=placeorder", "ids", id, "token", token);
        // The placeorder reply goes unchanged into the object extra with the cart id, as the cart
        // sends it; setup() takes the screen through create, start and resume so its views are
        // ready.
        return Robolectric.buildActivity(CertainOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CertainOrderActivity.class).putExtra("object", reply).putExtra("id", id)).setup().get();
    }

    @Test
    public void theCartSettlesIntoAnOrderPaidFromTheBalance() throws Exception {
        token = login();
        // Two of goods 2 enter the cart through the API before the home screen opens, so the cart
        // tab loads them from the server.
        post("mod=appapi&act=shoppingcart&ctrl=Add", "gid", "2", "num", "2", "token", token);
        Activity main = HomeTest.launch();
        main.findViewById(R.id.tab_car).performClick();
        View cart = main.findViewById(R.id.car_root);
        waitUntil(() -> find(cart, "保温不锈钢水杯") != null);
        cart.findViewById(R.id.car_select_all).performClick();
        cart.findViewById(R.id.car_settlement).performClick();
        // The confirmation starts only after the server answers the settlement, so the started
        // activity is awaited before next() takes it.
        waitUntil(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        CertainOrderActivity certain = next(main, CertainOrderActivity.class);
        waitUntil(() -> shownText(certain.findViewById(R.id.address)).contains("建国路88号"));
        // two at 24.50 and the store's postage of 5.00
        assertEquals("¥54.00元", ((TextView) certain.findViewById(R.id.all_price)).getText().toString());
        certain.findViewById(R.id.pay_ly).performClick();
        // The payment way is chosen on a screen started for a result: it is built from the very
        // intent the confirmation sent, its item 1 is clicked, and its result is handed back by
        // hand, as Robolectric does not pass results between built activities itself.
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(certain).getNextStartedActivityForResult();
        PaymentAcyivity payment = Robolectric.buildActivity(PaymentAcyivity.class, asked.intent).setup().get();
        ListView ways = payment.findViewById(R.id.listview);
        ways.performItemClick(null, 1, 1);
        Shadows.shadowOf(certain).receiveResult(asked.intent, Shadows.shadowOf(payment).getResultCode(),
                Shadows.shadowOf(payment).getResultIntent());
        assertEquals("账户余额", ((TextView) certain.findViewById(R.id.pay_way)).getText().toString());
        certain.findViewById(R.id.ok).performClick();
        waitUntil(certain::isFinishing);
        next(certain, MyOrderSuccessActivity.class);
        assertEquals("146.00", server.store.table("users").getJSONObject(0).getString("money"));
        JSONObject order = lastOrder();
        // Paid from the balance: the order is at t 2 for the full 54.00 and the cart line is gone.
        assertEquals("2", order.getString("t"));
        assertEquals("54.00", order.getString("payment"));
        assertTrue(server.store.table("cart").isEmpty());
    }

    @Test
    public void aBalanceTooShortIsRefusedAndTheOrderStaysUnpaid() throws Exception {
        // 10.00 is below the 29.50 that one cup at 24.50 and 5.00 postage cost.
        server.store.table("users").getJSONObject(0).put("money", "10.00");
        CertainOrderActivity certain = settle("2");
        waitUntil(() -> shownText(certain.findViewById(R.id.address)).contains("建国路88号"));
        certain.findViewById(R.id.pay_ly).performClick();
        Intent asked = Shadows.shadowOf(certain).getNextStartedActivityForResult().intent;
        // Answers the confirmation's request directly with the result that picks the balance,
        // without building the payment screen; the refusal toast below shows that choice took
        // hold.
        Shadows.shadowOf(certain).receiveResult(asked, 5, new Intent().putExtra("type", "2"));
        certain.findViewById(R.id.ok).performClick();
        toast("余额不足");
        // Refused: the screen stays open, the balance is untouched and the last order is still at
        // t 1.
        assertFalse(certain.isFinishing());
        assertEquals("10.00", server.store.table("users").getJSONObject(0).getString("money"));
        assertEquals("1", lastOrder().getString("t"));
    }

    @Test
    public void withNoAddressNothingIsOrdered() throws Exception {
        server.store.table("addresses").clear();
        // a shop owner's return address is no shipping address
        server.store.table("addresses").add(JSON.parseObject("{\"id\": \"9\", \"user_id\": \"1\", \"return\": \"1\"}"));
        // Counted beforehand so the last assertion proves ok created no order.
        int orders = server.store.table("orders").size();
        CertainOrderActivity certain = settle("2");
        quiet();
        certain.findViewById(R.id.ok).performClick();
        toast("请先选择收货地址!");
        assertEquals(orders, server.store.table("orders").size());
    }

    /**
     * With PaidPayTask in place, pressing ok with no payment way chosen goes through PayTask,
     * which reports paid, so the screen finishes and the success page opens.
     */
    @Test
    @Config(shadows = PaidPayTask.class)
    public void aPaidAlipayPaymentOpensTheSuccessScreen() throws Exception {
        CertainOrderActivity certain = settle("2");
        waitUntil(() -> shownText(certain.findViewById(R.id.address)).contains("建国路88号"));
        certain.findViewById(R.id.ok).performClick();
        waitUntil(certain::isFinishing);
        next(certain, MyOrderSuccessActivity.class);
    }

    @Test
    public void myOrdersListTheRebateOrdersThenTheMallOrdersByState() throws Exception {
        buy("2");
        // The cup order stays unpaid and the kettle order is moved to t 3 in the server table, so
        // the 待收货 tab holds only the kettle.
        row("orders", buy("4")).put("t", "3");
        // the Me tab's 待收货 opens the mall orders on that tab, and the switch and its popup name the mall
        MyOrderActivity mine = myOrders(R.id.wait_receiver);
        assertTrue(shownText(orders(mine, 1)).contains("家用电热水壶"));
        assertEquals("商城订单", ((TextView) mine.findViewById(R.id.taobao_order)).getText().toString());
        mine.findViewById(R.id.mall_order).performClick();
        ShadowLooper.idleMainLooper();
        ListView sources = (ListView) popup().findViewById(R.id.sort_list);
        // The second source entry carries the check mark, matching the mall list the 待收货 entry
        // opened.
        assertEquals(View.VISIBLE, sources.getChildAt(1).findViewById(R.id.check).getVisibility());
        assertEquals(View.GONE, sources.getChildAt(0).findViewById(R.id.check).getVisibility());
        // Opened again from the plain entry, the screen is back on the 淘宝订单 list with its two
        // seeded orders.
        MyOrderActivity a = myOrders();
        assertEquals("淘宝订单", ((TextView) a.findViewById(R.id.taobao_order)).getText().toString());
        ListView taobao = orders(a, 2);
        assertTrue(shownText(taobao).contains("高山绿茶礼盒"));
        // The mall's all-orders tab lists both bought orders.
        ListView all = mall(a, "全部订单", 2);
        assertTrue(shownText(all).contains("家用电热水壶"));
        assertTrue(shownText(all).contains("保温不锈钢水杯"));
        click(a.findViewById(R.id.tabs), "待收货");
        assertTrue(shownText(orders(a, 1)).contains("家用电热水壶"));
    }

    @Test
    public void aPendingOrderIsPaidThroughAlipay() throws Exception {
        buy("2");
        MyOrderActivity a = myOrders();
        ListView list = mall(a, "待付款", 1);
        click(list, "立即付款");
        // Alipay's stand-in answers unpaid: back to the order list, the order still unpaid
        waitUntil(a::isFinishing);
        MyOrderActivity again = next(a, MyOrderActivity.class);
        // The restarted list carries p as 1 in its intent.
        assertEquals("1", again.getIntent().getStringExtra("p"));
        assertEquals("1", lastOrder().getString("t"));
        // the new list, once the old one is destroyed, still shows the mall orders
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        click(again.findViewById(R.id.tabs), "全部订单");
        assertTrue(shownText(orders(again, 1)).contains("立即付款"));
    }

    @Test
    public void aPendingOrderIsCancelled() throws Exception {
        String id = buy("2");
        MyOrderActivity a = myOrders();
        ListView list = mall(a, "待付款", 1);
        // Cancelling asks for confirmation in a popup; after ok the server row is deleted and the
        // tab shows no order rows, which orders(a, 0) waits for.
        click(list, "取消订单");
        popup().findViewById(R.id.ok).performClick();
        waitUntil(() -> row("orders", id) == null);
        orders(a, 0);
    }

    @Test
    public void receiptIsConfirmed() throws Exception {
        String id = buy("2");
        row("orders", id).put("t", "3");
        MyOrderActivity a = myOrders();
        click(mall(a, "待收货", 1), "确认收货");
        // Confirming receipt moves the order on the server from t 3 to 4.
        waitUntil(() -> "4".equals(row("orders", id).getString("t")));
    }

    @Test
    public void anOrderAwaitingReviewIsReviewed() throws Exception {
        row("orders", buy("2")).put("t", "4");
        MyOrderActivity a = myOrders();
        click(mall(a, "待评价", 1), "立即评价");
        CommentActivity comment = next(a, CommentActivity.class);
        // The first ok with empty content only toasts; once text is entered the comment is stored
        // as the last comments row and the screen closes.
        comment.findViewById(R.id.ok).performClick();
        toast("请输入评价内容");
        ((EditText) comment.findViewById(R.id.content)).setText("很好用");
        comment.findViewById(R.id.ok).performClick();
        waitUntil(comment::isFinishing);
        JSONArray comments = server.store.table("comments");
        assertEquals("很好用", comments.getJSONObject(comments.size() - 1).getString("comment"));
    }

    @Test
    public void theDetailShowsTheOrderAndCancelsIt() throws Exception {
        String id = buy("2");
        MyOrderActivity a = myOrders();
        click(mall(a, "全部订单", 1), "保温不锈钢水杯");
        OrderdetailsActivity detail = next(a, OrderdetailsActivity.class);
        ListView items = detail.findViewById(R.id.listview);
        waitUntil(() -> shownText(items).contains("保温不锈钢水杯"));
        String text = shownText(items);
        assertTrue(text.contains("优选百货旗舰店"));
        assertTrue(text.contains("建国路88号"));
        // One cup at 24.50 plus the store's 5.00 postage gives the 29.50 shown.
        assertTrue(text.contains("¥29.50"));
        items.findViewById(R.id.img_order_canel).performClick();
        popup().findViewById(R.id.ok).performClick();
        waitUntil(detail::isFinishing);
        assertNull(row("orders", id));
    }

    @Test
    public void aRecycledRowKeepsNoButtonsOfItsFormerOrder() {
        MyOrder unpaid = JSON.parseObject("{\"id\":\"1\",\"orderId\":\"A\",\"t\":\"1\"}", MyOrder.class);
        MyOrder paid = JSON.parseObject("{\"id\":\"2\",\"orderId\":\"B\",\"t\":\"2\"}", MyOrder.class);
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MyOrderAdapter adapter = new MyOrderAdapter(Arrays.asList(unpaid, paid, unpaid), a);
        ListView parent = new ListView(a);
        // Position 1 (paid) is drawn into the view made for position 0 (unpaid), as a ListView
        // recycles rows; the unpaid order's listener on order_one and its visible order_two must
        // not carry over. Drawing position 2 (unpaid) into that same view shows order_two again,
        // so the hiding is undone as well.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertFalse(row.findViewById(R.id.order_one).hasOnClickListeners());
        assertEquals(View.GONE, row.findViewById(R.id.order_two).getVisibility());
        row = adapter.getView(2, row, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.order_two).getVisibility());
    }

    @Test
    public void theOrderListPagesByTwenty() throws Exception {
        token = login();
        // 21 orders with ids 500 to 520, one more than a page of 20; each names user 1, store 1
        // and t 1, so the mall's all-orders tab lists it.
        for (int i = 0; i < 21; i++) {
            JSONObject o = JSON.parseObject("{\"user_id\":\"1\",\"store_id\":\"1\",\"orderType\":\"0\",\"t\":\"1\",\"goods\":"
                    + "[{\"goods_title\":\"商品" + i + "\",\"goods_number\":\"1\"}]}");
            o.put("id", String.valueOf(500 + i));
            server.store.table("orders").add(o);
        }
        MyOrderActivity a = myOrders();
        ListView list = mall(a, "全部订单", 20);
        // A full first page of 20 keeps the loading footer.
        assertEquals(1, list.getFooterViewsCount());
        list.setSelection(20);
        ShadowLooper.idleMainLooper();
        // Selecting the last row and calling the scroll listener with SCROLL_STATE_IDLE by hand
        // requests the next page; it brings the one remaining order, 21 rows show, and the short
        // page removes the footer.
        Shadows.shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        orders(a, 21);
        assertEquals(0, list.getFooterViewsCount());
    }
}
