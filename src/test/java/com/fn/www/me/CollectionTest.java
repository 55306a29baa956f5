/*
 * Tests the collected-goods and collected-stores screens reached from the Me tab. goods() signs
 * in, opens the goods list and waits for its rows. row() then reaches a view inside a laid-out
 * list row by index, so each test acts on shown rows and checks the server's collect_goods,
 * collect_stores and cart tables afterwards. Before the tests add more, the goods list holds two
 * rows, 保温不锈钢水杯 and then 真丝印花围巾.
 */
package com.fn.www.me;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fn.www.R;
import com.fn.www.ui.CollectionGoodsActivity;
import com.fn.www.ui.CollectionStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Collected goods and stores: list, add to cart, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest extends MeTestBase {

    /**
     * Waits for the second of the two listed goods, so both rows are in before the list is
     * returned.
     */
    CollectionGoodsActivity goods() throws Exception {
        login();
        Activity main = me();
        main.findViewById(R.id.goods_collection).performClick();
        CollectionGoodsActivity list = open(main, CollectionGoodsActivity.class);
        waitUntil(() -> text(list).contains("真丝印花围巾"));
        return list;
    }

    static View row(Activity a, int i, int id) {
        // getChildAt counts laid-out children, so i must be a row that is shown.
        return ((ListView) a.findViewById(R.id.collection_list)).getChildAt(i).findViewById(id);
    }

    @Test
    public void collectedGoodsShowWithTheirStores() throws Exception {
        String text = text(goods());
        assertTrue(text.contains("保温不锈钢水杯\n优选百货旗舰店\n¥24.5"));
        assertTrue(text.contains("真丝印花围巾\n田园生鲜小铺\n¥46.4"));
    }

    @Test
    public void aCollectedGoodsGoesIntoTheCart() throws Exception {
        CollectionGoodsActivity list = goods();
        // Row 1 is goods 5, the one that must land in the cart with a count of 1.
        row(list, 1, R.id.car).performClick();
        waitUntil(() -> toast().equals("加入购物车成功！"));
        JSONObject cart = server.store.table("cart").getJSONObject(0);
        assertEquals("5", cart.getString("goods_id"));
        assertEquals("1", cart.getString("num"));
    }

    @Test
    public void deletingACheckedGoodsRemovesItsRecord() throws Exception {
        // four rows: goods 2, 5, 1, 3
        for (String g : new String[]{"1", "3"}) {
            // Adds collections of goods 1 and 3 for user 1 after the two already listed.
            server.store.table("collect_goods").add(JSONObject.parseObject("{\"id\":\"c" + g + "\",\"user_id\":\"1\",\"goods_id\":\"" + g + "\"}"));
        }
        CollectionGoodsActivity list = goods();
        // right switches the list into edit mode, which shows a checkbox in each row.
        list.findViewById(R.id.right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, row(list, 0, R.id.checkbox).getVisibility());
        // Checks rows 1 and 2, which are goods 5 and goods 1. Goods 5 is the scarf that the wait
        // below watches.
        row(list, 1, R.id.checkbox).performClick();
        row(list, 2, R.id.checkbox).performClick();
        list.findViewById(R.id.delete_iv).performClick();
        waitUntil(() -> !text(list).contains("真丝印花围巾"));
        // a second delete among the rows left
        row(list, 0, R.id.checkbox).performClick();
        // Row 0 is now goods 2, the cup, so deleting it leaves only goods 3.
        list.findViewById(R.id.delete_iv).performClick();
        waitUntil(() -> !text(list).contains("保温不锈钢水杯"));
        assertEquals(1, server.store.table("collect_goods").size());
        assertEquals("3", server.store.table("collect_goods").getJSONObject(0).getString("goods_id"));
    }

    @Test
    public void deletingWithNothingCheckedIsRefused() throws Exception {
        CollectionGoodsActivity list = goods();
        list.findViewById(R.id.right).performClick();
        // With no box checked, delete only shows a toast, and both rows stay on the server.
        list.findViewById(R.id.delete_iv).performClick();
        waitUntil(() -> toast().equals("请选择要删除的商品"));
        assertEquals(2, server.store.table("collect_goods").size());
    }

    @Test
    public void scrollingToTheFooterLoadsTheNextPageUntilAShortOne() throws Exception {
        // Twenty more collections plus the two already there make 22 in all.
        for (int i = 1; i <= 20; i++) {
            JSONObject r = new JSONObject();
            r.put("id", "c" + i);
            r.put("user_id", "1");
            r.put("goods_id", String.valueOf(i));
            server.store.table("collect_goods").add(r);
        }
        CollectionGoodsActivity list = goods();
        ListView view = (ListView) list.findViewById(R.id.collection_list);
        // The first page holds 20 rows. The adapter also counts the loading footer, so its count
        // is 21, less 1 gives 20.
        assertEquals(20, view.getAdapter().getCount() - 1);
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(view, "mOnScrollListener");
        // Reports items 15 to 20 as visible out of 21, so the footer is in view. The idle state
        // that follows is what asks for the next page.
        scroll.onScroll(view, 15, 6, 21);
        scroll.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // the second page is short: all 22 shown and the footer gone, so no further page is asked
        waitUntil(() -> view.getAdapter().getCount() == 22);
        assertEquals(0, view.getFooterViewsCount());
    }

    @Test
    public void collectedStoresListAndDelete() throws Exception {
        login();
        Activity main = me();
        main.findViewById(R.id.store_collection).performClick();
        CollectionStoreActivity list = open(main, CollectionStoreActivity.class);
        waitUntil(() -> text(list).contains("优选百货旗舰店\n评分：\n4.8"));
        list.findViewById(R.id.right).performClick();
        // select_all checks every store before the delete.
        list.findViewById(R.id.select_all_iv).performClick();
        list.findViewById(R.id.delete_iv).performClick();
        // Waits on the server's table, then checks that the store left the screen too.
        waitUntil(() -> server.store.table("collect_stores").isEmpty());
        assertFalse(text(list).contains("优选百货旗舰店"));
    }
}
