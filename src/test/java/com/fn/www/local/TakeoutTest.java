/*
 * Drives the takeout flow as a user does, through the helpers of LocalTestBase, against the test
 * server's tables. directory() opens the store list from the home grid, and store() goes one
 * screen further into a store's menu. press() changes the cart from a menu row and waits until the
 * shown total matches. Each test then checks the cart, orders and users tables that server.store
 * holds, and reads the screens mainly for what the user is shown.
 */
package com.fn.www.local;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fn.www.R;
import com.fn.www.ui.takeout.TakeOutSureOrderAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 外卖 on the home grid: the store directory, a store's menu and cart, checkout and payment, and
 * the comments page.
 */
@RunWith(RobolectricTestRunner.class)
public class TakeoutTest extends LocalTestBase {

    /**
     * Waiting for a store name of the first category makes sure the directory's reply has landed
     * before any tap.
     */
    Activity directory() throws Exception {
        Activity main = home();
        tap(main, "外卖");
        Activity takeout = next(main);
        waitShown(takeout, "川味小厨");
        return takeout;
    }

    /**
     * Waiting for the 饮品 category makes sure the menu has loaded before the caller presses any
     * row.
     */
    Activity store(String name) throws Exception {
        Activity takeout = directory();
        tap(takeout, name);
        Activity store = next(takeout);
        waitShown(store, "饮品");
        return store;
    }

    /**
     * The first row of the server's cart table. The cart assertions in the menu test read it only
     * while the noodle is the one row in the cart.
     */
    JSONObject cartRow() {
        return server.store.table("cart").getJSONObject(0);
    }

    /**
     * Taps the add (or reduce) button of the goods row and waits for the cart and menu to reload.
     */
    static void press(Activity store, String goods, int button, String total) throws InterruptedException {
        // find returns the dish's TextView. Climbing until the parent is the list gives the whole
        // row, so the add or reduce id is looked up in that row only and never in another dish's
        // row.
        View row = find(store.getWindow().getDecorView(), goods);
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        row.findViewById(button).performClick();
        // The total must match exactly, for example "¥36.00" after the second add of an ¥18.00
        // dish.
        waitUntil(() -> total.contentEquals(((TextView) store.findViewById(R.id.all_price)).getText()));
        // the cart rows (for the popup and checkout) come in a reply of their own
        settle();
    }

    @Test
    public void theDirectoryListsTheStoresOfTheChosenCategory() throws Exception {
        Activity takeout = directory();
        // The categories are listed first, then the stores of the first category.
        assertTrue(shown(takeout).contains("快餐简餐\n鲜花蛋糕\n老北京炸酱面馆\n川味小厨"));
        tap(takeout, "鲜花蛋糕");
        // Picking another category replaces the store list rather than adding to it.
        waitShown(takeout, "花语鲜花坊");
        assertFalse(shown(takeout).contains("川味小厨"));
        // after another layout pass (as when a picture arrives) the grid's header row still holds
        // the banner, and it is the chosen category's (Glide keeps its request on the view)
        ViewGroup grid = takeout.findViewById(R.id.grid_seller_right);
        // Forces a new layout pass, and settle() lets posted work run before the header is read.
        grid.requestLayout();
        settle();
        View header = grid.getChildAt(0);
        assertTrue(header.getHeight() > 0);
        Object banner = header.findViewById(R.id.seller_img_head).getTag();
        // The banner is the tag set on the header's image view. Its model field must name the
        // chosen category.
        assertTrue(ReflectionHelpers.<String>getField(banner, "model").contains("cate/12"));
    }

    @Test
    public void theMenuAddsToTheCartAndThePopupCountsEachUnit() throws Exception {
        Activity store = store("老北京炸酱面馆");
        assertTrue(shown(store).contains("招牌面食\n北京小吃\n饮品\n"));
        // The totals trace the cart: 18.00 for one noodle, 36.00 for two, 42.00 once a 6.00 drink
        // is added, and back to 36.00 when the drink is reduced.
        press(store, "老北京炸酱面", R.id.add, "¥18.00");
        assertEquals("1", cartRow().getString("num"));
        press(store, "老北京炸酱面", R.id.add, "¥36.00");
        assertEquals("2", cartRow().getString("num"));
        press(store, "冰镇酸梅汤", R.id.add, "¥42.00");
        tap(store, "购物车");
        View cart = popup().getContentView();
        // The popup lists each dish once with its unit count, not one line per unit.
        assertTrue(shownText(cart).contains("老北京炸酱面\n2\n冰镇酸梅汤\n1\n"));
        assertTrue(shownText(cart).contains("¥42.0"));
        press(store, "冰镇酸梅汤", R.id.reduce, "¥36.00");
        // Reducing the drink from 1 to 0 removes its cart row instead of keeping a row with zero.
        assertEquals(1, server.store.table("cart").size());
        // Clearing from the popup empties both the screen and the server's cart.
        cart.findViewById(R.id.pop_clear).performClick();
        waitShown(store, "购物车是空的");
        assertTrue(server.store.table("cart").isEmpty());
    }

    @Test
    public void checkoutCreatesTheOrderAndTheWalletPaysIt() throws Exception {
        Activity store = store("老北京炸酱面馆");
        // Two at 25.00 make 50.00, and the order screen adds the 5.0 delivery fee for a total of
        // 55.0.
        press(store, "卤煮火烧", R.id.add, "¥25.00");
        press(store, "卤煮火烧", R.id.add, "¥50.00");
        tap(store, "去结算");
        // next() takes its activity type from the assignment, so if a different screen starts, the
        // cast fails here.
        TakeOutSureOrderAcitivity order = next(store);
        waitShown(order, "卤煮火烧\nx2\n¥25.00\n配送费\n5.0\n合计\n55.0");
        waitShown(order, "小明\n13800000000\n北京市北京市朝阳区建国路88号\n老北京炸酱面馆\n");
        View popup = confirm(order, "提交订单");
        assertTrue(shownText(popup).contains("向老北京炸酱面馆支付\n¥\t55.0\n"));
        // Row 1 of the payment popup is the wallet.
        pay(popup, 1);
        waitUntil(order::isFinishing);
        assertTrue(shown(next(order)).contains("¥55.0"));
        JSONObject paid = server.store.table("orders").getJSONObject(server.store.table("orders").size() - 1);
        // The newest order row is the one just paid: t is "2" and payment is 55.00.
        assertEquals("2", paid.getString("t"));
        assertEquals("55.00", paid.getString("payment"));
        // The user's wallet after 55.00 is taken.
        assertEquals("145.00", server.store.table("users").getJSONObject(0).getString("money"));
        assertTrue(server.store.table("cart").isEmpty());
    }

    @Test
    public void checkoutWithoutAnAddressOrdersNothing() throws Exception {
        // With the addresses table empty, the order screen has no address to send.
        server.store.table("addresses").clear();
        int orders = server.store.table("orders").size();
        Activity store = store("老北京炸酱面馆");
        press(store, "打卤面", R.id.add, "¥16.00");
        tap(store, "去结算");
        Activity order = next(store);
        // 16.00 for the dish plus the 5.0 delivery fee.
        waitShown(order, "21.0");
        tap(order, "提交订单");
        // The refusal shows as a toast, and no order row is added.
        assertTrue(toast().contains("请先选择收货地址!"));
        assertEquals(orders, server.store.table("orders").size());
    }

    @Test
    public void aClosedStoreSaysSoAndLeavesOnConfirm() throws Exception {
        Activity takeout = directory();
        tap(takeout, "川味小厨");
        Activity store = next(takeout);
        // For a closed store, the notice popup shows on the store screen itself.
        waitUntil(() -> popup() != null && popup().isShowing());
        popup().getContentView().findViewById(R.id.ok).performClick();
        assertTrue(store.isFinishing());
    }

    @Test
    public void aLocalStoresTakeoutRowOpensItsMenuWhoseCategoriesScrollIt() throws Exception {
        // Reaches the same menu screen from the local stores of 美食 instead of from the takeout
        // directory.
        Activity stores = stores("美食");
        tap(stores, "外卖满30减5");
        Activity store = next(stores);
        waitShown(store, "饮品");
        ListView categories = (ListView) store.findViewById(R.id.left_listview);
        // performItemClick returns true only when the list has an item click listener. Position 2
        // is the third category.
        assertTrue(categories.performItemClick(null, 2, 2));
        ShadowLooper.idleMainLooper();
        TextView drinks = (TextView) categories.getChildAt(2).findViewById(R.id.name);
        // The chosen category's name turns red.
        assertEquals(ContextCompat.getColor(store, R.color.red), drinks.getCurrentTextColor());
    }

    @Test
    public void theCommentsPageListsEveryStoresComments() throws Exception {
        Activity takeout = directory();
        // The comments open inside the directory screen, so no new activity is taken.
        tap(takeout, "评价");
        waitShown(takeout, "够辣够味");
        assertTrue(shown(takeout).contains("排队太久了"));
    }
}
