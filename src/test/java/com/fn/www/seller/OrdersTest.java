/*
 * Covers the seller's order screens and the supply side. These include sale orders by state, an
 * order's detail and its shipping, purchase orders placed with suppliers, the supply list with its
 * categories, sorting and price filter, stocking in, and a product's detail. Tests start at the
 * seller dashboard, move between screens with next(), and create orders either by posting to the
 * server or by driving the stock-in flow. Order management holds two tab fragments tagged "0" for
 * sales and "1" for purchases, each with a pager of child fragments told apart by a "type"
 * argument; page() and more() reach lists through that structure. Server rows are read back by id
 * to check what a click stored, such as an order's t or payment.
 */
package com.fn.www.seller;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.fn.www.R;
import com.fn.www.seller.order.ManageOrder_DetailsAcitivity;
import com.fn.www.seller.order.OrderManagementsActivity;
import com.fn.www.seller.order.SourceDetailsActivity;
import com.fn.www.seller.source.BusinessForGoods;
import com.fn.www.seller.source.MoreNewGoodsActivity;
import com.fn.www.seller.source.SourceGrOrderActivity;
import com.fn.www.ui.PaymentAcyivity;
import com.fn.www.ui.order.CertainOrderActivity;
import com.fn.www.ui.order.MyOrderSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D-17 to D-26: the shop's sale orders and shipping; finding supply goods, stocking in, and the
 * purchase orders from suppliers.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends SellerTestBase {

    /**
     * Opens order management from grid item 2 of the dashboard.
     */
    static OrderManagementsActivity orders(BusinessActivity b) {
        tap(b, R.id.mestore_grid, 2);
        return next(b, OrderManagementsActivity.class);
    }

    /**
     * The list of pager page position under the tab fragment tag ("0" sales, "1" purchases), once
     * it holds rows orders.
     */
    static ListView page(OrderManagementsActivity a, String tag, int position, int rows) {
        // The tab fragment holds the pager, and setting its item makes the child fragment for that
        // page load.
        Fragment host = a.getSupportFragmentManager().findFragmentByTag(tag);
        ((ViewPager) host.getView().findViewById(R.id.vPager)).setCurrentItem(position);
        // Sales pages carry a type one above their position, while purchase pages carry the same
        // number. So page(a, "0", 2, 1) looks for type "3", and page(a, "1", 1, 1) looks for type
        // "1".
        String type = String.valueOf(tag.equals("0") ? position + 1 : position);
        ListView[] list = new ListView[1];
        // The child fragments are scanned again on each try, since the fragment for the page may
        // appear only after the pager moves. The wait ends once its adapter holds exactly rows
        // items.
        waitUntil(() -> {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                list[0] = type.equals(f.getArguments().getString("type")) ? f.getView().findViewById(R.id.listview) : list[0];
            }
            return list[0].getAdapter() != null && list[0].getAdapter().getCount() == rows;
        });
        return list[0];
    }

    /**
     * Picks row of the 更多 popup of the tab fragment tag; the page the pager then shows.
     */
    static int more(OrderManagementsActivity a, String tag, int row) {
        View host = a.getSupportFragmentManager().findFragmentByTag(tag).getView();
        host.findViewById(R.id.linear_gengduo).performClick();
        ((ListView) popup().findViewById(R.id.list_more)).performItemClick(null, row, row);
        return ((ViewPager) host.findViewById(R.id.vPager)).getCurrentItem();
    }

    /**
     * Opens the one sale order on sales page 2, the order awaiting shipping, and returns its
     * detail once order number S2024501 shows.
     */
    ManageOrder_DetailsAcitivity detail() throws Exception {
        OrderManagementsActivity a = orders(dashboard());
        rowOf(page(a, "0", 2, 1), 0).performClick();
        ManageOrder_DetailsAcitivity d = next(a, ManageOrder_DetailsAcitivity.class);
        waitUntil(() -> shown(d).contains("S2024501"));
        return d;
    }

    @Test
    public void saleOrdersListByState() throws Exception {
        OrderManagementsActivity a = orders(dashboard());
        // Both totals match the goods plus 6.00 postage: 9.9 + 6.00 = 15.90 for one, and 2 × 9.9 +
        // 6.00 = 25.80 for two.
        assertTrue(shownText(rowOf(page(a, "0", 0, 2), 0)).contains("竹纤维抹布10条装 ×1 待付款\n￥ 15.90"));
        assertTrue(shownText(rowOf(page(a, "0", 2, 1), 0)).contains("竹纤维抹布10条装 ×2 待发货\n￥ 25.80"));
        // 更多: 已发货 is 待收货, 已完成 is 待评价, on the sale and the purchase orders
        assertEquals(4, more(a, "0", 0));
        assertEquals(5, more(a, "0", 1));
        click(a, R.id.caigou_order);
        // The purchases tab's first 更多 row leads to page 4 as well.
        assertEquals(4, more(a, "1", 0));
    }

    @Test
    public void saleOrderDetail() throws Exception {
        ManageOrder_DetailsAcitivity d = detail();
        String text = shown(d);
        assertTrue(text.contains("待发货"));
        assertTrue(text.contains("买家小红"));
        assertTrue(text.contains("上海市上海市浦东新区世纪大道100号"));
        assertTrue(text.contains("2023-11-1"));
        // Row 1 of the detail list is the goods row, with price 9.9 and quantity 2.
        assertTrue(shownText(rowOf(d.findViewById(R.id.listview), 1)).contains("货号：\n价格：\n9.9\n数量：\n2\n"));
    }

    @Test
    public void shipping() throws Exception {
        ManageOrder_DetailsAcitivity d = detail();
        // btn_next_step leads to the shipping confirm screen; confirming finishes it and sets the
        // order's t to "3".
        click(d, R.id.btn_next_step);
        EnsurefahuoActivity ship = next(d, EnsurefahuoActivity.class);
        click(ship, R.id.btn_ensurefahuo);
        waitUntil(ship::isFinishing);
        assertEquals("发货成功", toast());
        assertEquals("3", row("orders", "501").getString("t"));
    }

    @Test
    public void anOrderPlacedInTheAppIsSoldAndShipped() throws Exception {
        BusinessActivity b = dashboard();
        String token = user().getString("token");
        // Two products are put in the cart through the API: 3 of goods 27 and 1 of goods 28.
        post("mod=appapi&act=shoppingcart&ctrl=Add", "gid", "27", "num", "3", "token", token);
        post("mod=appapi&act=shoppingcart&ctrl=Add", "gid", "28", "num", "1", "token", token);
        int n = server.store.table("cart").size();
        // The ids of the two newest cart rows are joined with a comma, the form both order calls
        // take.
        String cart = server.store.table("cart").getJSONObject(n - 2).getString("id") + "," + server.store.table("cart").getJSONObject(n - 1).getString("id");
        // 确认订单 takes the shop's postage of 6.00
        Activity certain = Robolectric.buildActivity(CertainOrderActivity.class, new Intent().putExtra("id", cart).putExtra("object",
                post("mod=appapi&act=shoppingcart&ctrl=placeorder", "ids", cart, "token", token))).setup().get();
        // Three at 9.9 make 29.70, so the plate accounts for the other 29.00 of 58.70; adding the
        // 6.00 postage gives 64.70.
        assertTrue(shown(certain).contains("商品金额\n¥58.70元\n运费\n¥6.00元\n实付款\n¥64.70元"));
        // The order is created with address 1 and CashonDelivery "0", and the payment post then
        // places it among the orders waiting for shipping.
        String reply = post("mod=appapi&act=settlement&ctrl=CreateOrder", "ids", cart, "aid", "1", "CashonDelivery", "0", "token", token);
        JSONObject placed = JSON.parseObject(reply).getJSONArray("data").getJSONObject(0);
        post("mod=appapi&act=payment&ctrl=alipay", "orderId", placed.getString("orderId"), "type", "2", "token", token);
        OrderManagementsActivity a = orders(b);
        // Sales page 2 now holds two orders, and the new one lists first.
        View row = rowOf(page(a, "0", 2, 2), 0);
        assertTrue(shownText(row).contains("竹纤维抹布10条装 ×3 北欧风陶瓷餐盘 ×1 待发货\n￥ 64.70"));
        row.performClick();
        ManageOrder_DetailsAcitivity d = next(a, ManageOrder_DetailsAcitivity.class);
        waitUntil(() -> shown(d).contains(placed.getString("orderId")));
        // the buyer, the consignee, the address, its zipcode, the goods, the postage and both times
        assertEquals("小明 小明 北京市北京市朝阳区建国路88号 100020 竹纤维抹布10条装、北欧风陶瓷餐盘 6.00", text(d, R.id.shopp_name) + " "
                + text(d, R.id.shouhuo_name) + " " + text(d, R.id.address) + " " + text(d, R.id.youbian) + " " + text(d, R.id.goods_name)
                + " " + text(d, R.id.peisong_price));
        // Only the leading century of both times is checked, since the exact times depend on when
        // the test runs.
        assertTrue(text(d, R.id.order_ymd).matches("20\\d\\d-.*") && text(d, R.id.payment_ymd).matches("20\\d\\d-.*"));
        // Goods 27's row shows the 3 ordered and its stock of 120.
        assertTrue(shownText(rowOf(d.findViewById(R.id.listview), 1)).contains("价格：\n9.9\n数量：\n3\n库存：\n120"));
        click(d, R.id.btn_next_step);
        EnsurefahuoActivity ship = next(d, EnsurefahuoActivity.class);
        click(ship, R.id.btn_ensurefahuo);
        waitUntil(ship::isFinishing);
        assertEquals("3", row("orders", placed.getString("id")).getString("t"));
    }

    @Test
    public void onlyAnOrderAwaitingShippingShips() throws Exception {
        login();
        // Order 502 is handed to the shipping screen directly. Its t of "1" is not the
        // awaiting-shipping state, so the reply refuses it and the screen stays open.
        EnsurefahuoActivity ship = Robolectric.buildActivity(EnsurefahuoActivity.class,
                new Intent().putExtra("id", "502")).setup().get();
        click(ship, R.id.btn_ensurefahuo);
        waitUntil(() -> toast().equals("该订单不是待发货状态"));
        assertFalse(ship.isFinishing());
        assertEquals("1", row("orders", "502").getString("t"));
    }

    /**
     * Creates a purchase of 3 of supply good 1 at address 1 before switching to the purchases tab,
     * so the tab's first load already holds it as order 1000.
     */
    OrderManagementsActivity purchases() throws Exception {
        OrderManagementsActivity a = orders(dashboard());
        post("mod=appapi&act=sellShop&ctrl=createorder", "token", user().getString("token"),
                "gid", "1", "aid", "1", "goods_number", "3", "CashonDelivery", "0");
        click(a, R.id.caigou_order);
        return a;
    }

    /**
     * Where an unpaid purchase order comes back: the purchase orders at 待付款, listing it.
     */
    static OrderManagementsActivity unpaidPurchases(Activity from) {
        // Takes the order management screen the caller started and checks that it came up on the
        // purchases tab at pager item 1, the unpaid page. It also checks that the caller has
        // finished.
        OrderManagementsActivity a = next(from, OrderManagementsActivity.class);
        assertTrue(from.isFinishing());
        assertTrue(((RadioButton) a.findViewById(R.id.caigou_order)).isChecked());
        Fragment host = a.getSupportFragmentManager().findFragmentByTag("1");
        assertTrue(host.isVisible());
        assertEquals(1, ((ViewPager) host.getView().findViewById(R.id.vPager)).getCurrentItem());
        page(a, "1", 1, 1);
        return a;
    }

    @Test
    public void purchaseOrdersListAndCancel() throws Exception {
        OrderManagementsActivity a = purchases();
        // Purchases page 0, type "0", lists all purchase orders, here the single new one.
        ListView all = page(a, "1", 0, 1);
        View row = rowOf(all, 0);
        assertTrue(shownText(row).contains("源头好货供应链\n待付款"));
        assertTrue(shownText(row).contains("纯棉圆领T恤批发\n¥15.00\nX3\n取消订单\n立即付款"));
        // paid as a purchase order: Alipay's stand-in answers unpaid
        row.findViewById(R.id.order_one).performClick();
        // order_one leads back to the unpaid purchase list, the path a payment that stays unpaid
        // takes.
        unpaidPurchases(a);
        // order_two asks for confirmation in a popup, and its ok removes order 1000.
        row.findViewById(R.id.order_two).performClick();
        popup().findViewById(R.id.ok).performClick();
        // Waiting for the list to empty shows the cancel reply has been handled before the store
        // is read.
        waitUntil(() -> all.getAdapter().getCount() == 0);
        assertNull(row("orders", "1000"));
    }

    @Test
    public void purchaseDetailCancels() throws Exception {
        OrderManagementsActivity a = purchases();
        rowOf(page(a, "1", 1, 1), 0).performClick();
        SourceDetailsActivity d = next(a, SourceDetailsActivity.class);
        // header, the goods row, footer
        ListView list = list(d, R.id.listview, 3);
        assertTrue(shown(d).contains("源头好货供应链"));
        // ¥53.00 is three at 15.00, which is 45.00, plus 8.00 postage, the same postage the
        // stock-in confirm shows.
        assertTrue(shown(d).contains("¥53.00"));
        // The cancel button sits on row 1, the goods row; its popup's ok cancels the order and
        // finishes the screen.
        rowOf(list, 1).findViewById(R.id.img_order_canel).performClick();
        popup().findViewById(R.id.ok).performClick();
        waitUntil(d::isFinishing);
        assertNull(row("orders", "1000"));
    }

    BusinessForGoods supply() throws Exception {
        BusinessActivity b = dashboard();
        // Opens the supply list from dashboard grid item 0.
        tap(b, R.id.mestore_grid, 0);
        BusinessForGoods f = next(b, BusinessForGoods.class);
        // the first category is asked twice (its button, added checked, and the title reply)
        quiet();
        listed(f, 2);
        return f;
    }

    /**
     * The titles of the supply list once it holds rows goods (after its header; a short page
     * has no footer).
     */
    static String listed(BusinessForGoods f, int rows) {
        // Row 0 is the header, so a page of rows goods needs rows + 1 items. Each title is
        // followed by a semicolon, giving "a;b;".
        ListView list = list(f, R.id.listView, rows + 1);
        StringBuilder titles = new StringBuilder();
        for (int i = 1; i <= rows; i++) {
            titles.append(((TextView) rowOf(list, i).findViewById(R.id.title)).getText()).append(';');
        }
        return titles.toString();
    }

    @Test
    public void supplyListsByCategory() throws Exception {
        BusinessForGoods f = supply();
        assertEquals("纯棉圆领T恤批发;加厚运动短裤;", listed(f, 2));
        // The T-shirt's 15.00 price plus the shown 24.00 profit equals the ￥39.00 its detail page
        // shows.
        assertTrue(shownText(rowOf(f.findViewById(R.id.listView), 1)).contains("￥ 15.00\n利润￥24.00\n进货量 \n1.2万"));
        // The category strip holds three entries; checking the radio group's second child lists
        // that category's single good.
        assertEquals(3, ((RecyclerView) f.findViewById(R.id.recycler_forgoods)).getAdapter().getItemCount());
        RadioGroup group = f.findViewById(R.id.hot_radio);
        group.check(group.getChildAt(1).getId());
        assertEquals("陶瓷碗碟套装;", listed(f, 1));
    }

    @Test
    public void supplySortsAndFiltersByPrice() throws Exception {
        BusinessForGoods f = supply();
        click(f, R.id.ll_sort);
        ((ListView) popup().findViewById(R.id.sort_list)).performItemClick(null, 1, 1);
        waitUntil(() -> listed(f, 2).equals("加厚运动短裤;纯棉圆领T恤批发;"));
        click(f, R.id.ll_screen);
        // Typing 20 into price1 and confirming leaves only 加厚运动短裤, which drops the 15.00 T-shirt.
        type(popup(), R.id.price1, "20");
        popup().findViewById(R.id.ok).performClick();
        assertEquals("加厚运动短裤;", listed(f, 1));
    }

    @Test
    public void moreNewGoodsListsTheNewestFirst() throws Exception {
        BusinessForGoods f = supply();
        click(f, R.id.relative_new_more);
        MoreNewGoodsActivity more = next(f, MoreNewGoodsActivity.class);
        // The new-goods list holds four rows: row 1 is 陶瓷碗碟套装, and 纯棉圆领T恤批发 comes at row 3.
        ListView list = list(more, R.id.listView, 4);
        assertTrue(shownText(rowOf(list, 1)).contains("陶瓷碗碟套装\n￥45.00\n建议零售价：￥99.00"));
        assertTrue(shownText(rowOf(list, 3)).contains("纯棉圆领T恤批发"));
    }

    /**
     * Stock-in from the supply list's first row: the popup takes the number.
     */
    static SourceGrOrderActivity stockIn(BusinessForGoods f, String number) {
        // The stock button on row 1, the first good, opens a popup that shows its stock of 500.
        rowOf(f.findViewById(R.id.listView), 1).findViewById(R.id.btn_stock).performClick();
        View pop = popup();
        assertTrue(shownText(pop).contains("纯棉圆领T恤批发\n￥15.00\n库存量：500"));
        type(pop, R.id.ed_num, number);
        pop.findViewById(R.id.ok).performClick();
        // 501 is one over the stock of 500, so no confirm screen opens and null is returned
        // instead of waiting for one.
        return number.equals("501") ? null : next(f, SourceGrOrderActivity.class);
    }

    @Test
    public void stockInShowsThePurchaseToConfirm() throws Exception {
        String text = shown(stockIn(supply(), "5"));
        assertTrue(text.contains("源头好货供应链\n纯棉圆领T恤批发\n¥15.00\nX5"));
        // Five at 15.00 is 75.00, and adding the 8.00 postage makes 83.00.
        assertTrue(text.contains("¥75.00元\n运费\n¥8.00元\n实付款\n¥83.00元"));
    }

    @Test
    public void stockInRefusesMoreThanTheStock() throws Exception {
        BusinessForGoods f = supply();
        stockIn(f, "501");
        waitUntil(() -> toast().equals("库存不足"));
        assertNull(shadowOf(f).getNextStartedActivity());
    }

    @Test
    public void confirmedPurchaseUnpaid() throws Exception {
        SourceGrOrderActivity confirm = stockIn(supply(), "5");
        // The address reply, shown by the contact name, must be in before ok is clicked.
        waitUntil(() -> shown(confirm).contains("联系人：小明"));
        click(confirm, R.id.ok);
        unpaidPurchases(confirm);
        // The order is stored as 1000 with payment 83.00 and t "1", the same t as unpaid order
        // 502.
        assertEquals("83.00", row("orders", "1000").getString("payment"));
        assertEquals("1", row("orders", "1000").getString("t"));
    }

    @Test
    public void purchasePaidFromBalance() throws Exception {
        // A balance of 80.00 is 3.00 short of the 83.00 total.
        user().put("money", "80.00");
        SourceGrOrderActivity confirm = stockIn(supply(), "5");
        click(confirm, R.id.pay_ly);
        assertEquals(PaymentAcyivity.class.getName(), shadowOf(confirm).peekNextStartedActivity().getComponent().getClassName());
        // The payment screen is answered directly with type "2", which the confirm screen shows as
        // 账户余额.
        answer(confirm, 5, new Intent().putExtra("type", "2"));
        assertEquals("账户余额", text(confirm, R.id.pay_way));
        waitUntil(() -> shown(confirm).contains("联系人：小明"));
        click(confirm, R.id.ok);
        waitUntil(() -> toast().equals("余额不足"));
        assertFalse(confirm.isFinishing());
        // The refused attempt still leaves order 1000 stored with t "1". The retry after the
        // balance is raised makes a second order, 1001.
        assertEquals("1", row("orders", "1000").getString("t"));
        user().put("money", "200.00");
        click(confirm, R.id.ok);
        next(confirm, MyOrderSuccessActivity.class);
        // 200.00 − 83.00 = 117.00, and the paid order's t becomes "2".
        assertEquals("117.00", user().getString("money"));
        assertEquals("2", row("orders", "1001").getString("t"));
        SourceDetailsActivity d = Robolectric.buildActivity(SourceDetailsActivity.class,
                new Intent().putExtra("id", "1001")).setup().get();
        // Opening the stored order's detail by id shows order number P1001, with the balance as
        // its payment method.
        waitUntil(() -> shown(d).contains("P1001"));
        assertEquals("账户余额", text(d, R.id.payment));
    }

    @Test
    public void productDetailCalls() throws Exception {
        BusinessForGoods f = supply();
        rowOf(f.findViewById(R.id.listView), 1).performClick();
        ProductDetailsActivity d = next(f, ProductDetailsActivity.class);
        waitUntil(() -> shown(d).contains("纯棉圆领T恤批发"));
        assertTrue(shown(d).contains("服饰"));
        assertTrue(shown(d).contains("￥39.00"));
        // The banner's first child is its pager, which holds two pictures.
        ConvenientBanner<?> banner = d.findViewById(R.id.home_banner);
        assertEquals(2, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // The phone button shows the number in a confirm popup, and ok starts an intent with a
        // tel: URI for it.
        click(d, R.id.rb_phone);
        assertTrue(shownText(popup()).contains("4008001234"));
        popup().findViewById(R.id.ok).performClick();
        assertEquals("tel:4008001234", shadowOf(d).getNextStartedActivity().getDataString());
    }
}
