package com.fn.www.seller;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fn.www.R;
import com.fn.www.seller.order.ManageOrder_DetailsAcitivity;
import com.fn.www.seller.order.OrderManagementsActivity;
import com.fn.www.seller.order.SourceDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * D-17 to D-21: the shop's sale orders, shipping, and its purchase orders from suppliers.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends SellerTestBase {

    OrderManagementsActivity orders(BusinessActivity b) {
        ((GridView) b.findViewById(R.id.mestore_grid)).performItemClick(null, 2, 2);
        return next(b, OrderManagementsActivity.class);
    }

    /**
     * The loaded list of the page with the given type under the tab fragment tag ("0" sales, "1"
     * purchases), after the pager shows page position.
     */
    static ListView page(OrderManagementsActivity a, String tag, int position, int rows) {
        Fragment host = a.getSupportFragmentManager().findFragmentByTag(tag);
        ((ViewPager) host.getView().findViewById(R.id.vPager)).setCurrentItem(position);
        String type = String.valueOf(tag.equals("0") ? position + 1 : position);
        ListView[] list = new ListView[1];
        waitUntil(() -> {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (type.equals(f.getArguments().getString("type"))) {
                    list[0] = f.getView().findViewById(R.id.listview);
                }
            }
            return list[0].getAdapter() != null && list[0].getAdapter().getCount() == rows;
        });
        return list[0];
    }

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
        ListView all = page(a, "0", 0, 2);
        assertTrue(shownText(rowOf(all, 0)).contains("竹纤维抹布10条装 ×1 待付款\n￥ 15.90"));
        ListView waiting = page(a, "0", 2, 1);
        assertTrue(shownText(rowOf(waiting, 0)).contains("竹纤维抹布10条装 ×2 待发货\n￥ 25.80"));
        // the refund popup opens and closes
        rowOf(waiting, 0).findViewById(R.id.tv_tuikuan).performClick();
        popup().findViewById(R.id.ensure).performClick();
    }

    @Test
    public void saleOrderDetailShowsBuyerGoodsAndDates() throws Exception {
        ManageOrder_DetailsAcitivity d = detail();
        String text = shown(d);
        assertTrue(text.contains("待发货"));
        assertTrue(text.contains("买家小红"));
        assertTrue(text.contains("上海市上海市浦东新区世纪大道100号"));
        assertTrue(text.contains("2023-11-1"));
        ListView goods = d.findViewById(R.id.listview);
        assertTrue(shownText(rowOf(goods, 1)).contains("价格：\n9.9"));
    }

    @Test
    public void shippingMovesTheOrderToAwaitingReceipt() throws Exception {
        ManageOrder_DetailsAcitivity d = detail();
        click(d, R.id.btn_next_step);
        EnsurefahuoActivity ship = next(d, EnsurefahuoActivity.class);
        click(ship, R.id.btn_ensurefahuo);
        waitUntil(ship::isFinishing);
        assertEquals("发货成功", toast());
        assertEquals("3", row("orders", "501").getString("t"));
    }

    @Test
    public void onlyAnOrderAwaitingShippingShips() throws Exception {
        login();
        EnsurefahuoActivity ship = Robolectric.buildActivity(EnsurefahuoActivity.class,
                new Intent().putExtra("id", "502")).setup().get();
        click(ship, R.id.btn_ensurefahuo);
        waitUntil(() -> toast().equals("该订单不是待发货状态"));
        assertFalse(ship.isFinishing());
        assertEquals("1", row("orders", "502").getString("t"));
    }

    String purchase() throws Exception {
        return JSON.parseObject(post("mod=appapi&act=sellShop&ctrl=createorder", "token", user().getString("token"),
                "gid", "1", "aid", "1", "goods_number", "3", "CashonDelivery", "0")).getJSONObject("data").getString("orderId");
    }

    @Test
    public void purchaseOrdersListAndCancel() throws Exception {
        OrderManagementsActivity a = orders(dashboard());
        String orderId = purchase();
        click(a, R.id.caigou_order);
        ListView all = page(a, "1", 0, 1);
        View row = rowOf(all, 0);
        assertTrue(shownText(row).contains("源头好货供应链\n待付款"));
        assertTrue(shownText(row).contains("纯棉圆领T恤批发\n¥15.00\nX3\n取消订单\n立即付款"));
        row.findViewById(R.id.order_two).performClick();
        popup().findViewById(R.id.ok).performClick();
        waitUntil(() -> all.getAdapter().getCount() == 0);
        assertTrue(server.store.table("orders").stream().noneMatch(o -> orderId.equals(((JSONObject) o).getString("orderId"))));
    }

    @Test
    public void purchaseOrderDetailCancelsThatOrder() throws Exception {
        OrderManagementsActivity a = orders(dashboard());
        purchase();
        click(a, R.id.caigou_order);
        rowOf(page(a, "1", 1, 1), 0).performClick();
        SourceDetailsActivity d = next(a, SourceDetailsActivity.class);
        ListView list = d.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null);
        assertTrue(shown(d).contains("源头好货供应链"));
        assertTrue(shown(d).contains("¥53.00"));
        // header, the one goods row, footer
        rowOf(list, 1).findViewById(R.id.img_order_canel).performClick();
        popup().findViewById(R.id.ok).performClick();
        waitUntil(d::isFinishing);
        assertNull(row("orders", "1000"));
    }
}
