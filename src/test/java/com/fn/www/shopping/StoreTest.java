/*
 * Robolectric tests that walk through a store's screens using the server's store tables. They
 * cover reaching a store from a goods page's script bridge, collecting and uncollecting it,
 * switching its tabs, searching inside it, sorting the results and opening its details. Each test
 * builds its first screen directly, through store or from the home screen, and then follows each
 * started intent with next. goods waits until a list's adapter reports an exact item count before
 * the test reads shown text or server tables.
 */
package com.fn.www.shopping;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fn.www.HomeTest;
import com.fn.www.R;
import com.fn.www.fragment.GoodsWebFragment;
import com.fn.www.ui.GoodsDetailActivity;
import com.fn.www.ui.store.StoreDetailsActivity;
import com.fn.www.ui.store.StoreHomeActivity;
import com.fn.www.ui.store.StoreSearchActivity;
import com.fn.www.ui.store.StoreSearchGoodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Stores: a store's home, searching inside it and its details.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest extends ShoppingTestBase {

    /**
     * Opens a store's home directly with only the store_id extra, without going through a goods
     * page.
     */
    static StoreHomeActivity store(String id) {
        return Robolectric.buildActivity(StoreHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreHomeActivity.class).putExtra("store_id", id)).setup().get();
    }

    /**
     * The count must match exactly, so a list still holding the previous tab's items is not
     * accepted. The count includes header rows, which is why the tests pass 12 for a header plus
     * 11 goods.
     */
    static RecyclerView goods(Activity a, int id, int count) {
        RecyclerView list = a.findViewById(id);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    @Test
    public void theGoodsPageOpensItsStoreWhichListsItsGoodsAndCanBeCollected() throws Exception {
        login();
        Activity main = HomeTest.launch();
        View root = main.getWindow().getDecorView();
        // The home list fills in asynchronously, so the goods name must show before it can be
        // clicked.
        waitUntil(() -> find(root, "纯棉短袖T恤") != null);
        click(root, "纯棉短袖T恤");
        GoodsDetailActivity detail = next(main, GoodsDetailActivity.class);
        Fragment page = null;
        // The loop keeps the last GoodsWebFragment among the detail screen's fragments; if there
        // is none, page stays null and the next line throws.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            page = f instanceof GoodsWebFragment ? f : page;
        }
        WebView web = page.getView().findViewById(R.id.main_web);
        // the goods page's script asks for its store (bridge call 9 with the store id)
        Object bridge = Shadows.shadowOf(web).getJavascriptInterface("AndroidWebView");
        // The bridge object is typed only as Object, so its method is found and called by
        // reflection with the script's arguments.
        bridge.getClass().getMethod("OnClickMethod", int.class, String.class).invoke(bridge, 9, "2");
        StoreHomeActivity store = next(detail, StoreHomeActivity.class);
        // header, the 11 home-page goods of store 2 (is_index 1), no footer
        goods(store, R.id.home_list, 12);
        assertEquals("田园生鲜小铺", ((TextView) store.findViewById(R.id.title)).getText().toString());
        // Store 2 has no collectors here; compare 1万 for store 1 after one collection in the next
        // test.
        assertEquals("0万", ((TextView) store.findViewById(R.id.num)).getText().toString());
        ((CheckBox) store.findViewById(R.id.cb_like)).setChecked(true);
        toast("收藏成功！");
        // Earlier rows may already be in the table, so only the newest one must name store 2.
        int last = server.store.table("collect_stores").size() - 1;
        assertEquals("2", server.store.table("collect_stores").getJSONObject(last).getString("store_id"));
    }

    @Test
    public void tabsPickTheGoodsAndUncollectingRemovesTheStore() throws Exception {
        login();
        // Store 1 is collected through the API first, with the token of the first user row, so the
        // screen opens with one collector.
        post("mod=appapi&act=user&ctrl=CollectionStore", "id", "1", "token", server.store.table("users").getJSONObject(0).getString("token"));
        StoreHomeActivity store = store("1");
        goods(store, R.id.home_list, 12);
        assertEquals("1万", ((TextView) store.findViewById(R.id.num)).getText().toString());
        // 新品上架: the store's two new goods
        click(store.findViewById(R.id.hot_radio), "新品上架");
        // 3 is the header plus the store's two new goods.
        goods(store, R.id.home_list, 3);
        CheckBox like = store.findViewById(R.id.cb_like);
        like.setChecked(true);
        toast("收藏成功！");
        like.setChecked(false);
        toast("取消成功！");
        // After the uncollect, no collect_stores row may be left, including the one made through
        // the API.
        assertTrue(server.store.table("collect_stores").isEmpty());
    }

    @Test
    public void searchingInsideTheStoreListsItsMatchingGoods() throws Exception {
        // No sign-in: a store's home and its search work signed out.
        StoreHomeActivity store = store("2");
        goods(store, R.id.home_list, 12);
        store.findViewById(R.id.store_search).performClick();
        StoreSearchActivity search = next(store, StoreSearchActivity.class);
        ((EditText) search.findViewById(R.id.search_tv)).setText("枣");
        search.findViewById(R.id.search).performClick();
        StoreSearchGoodsActivity found = next(search, StoreSearchGoodsActivity.class);
        // The adapter reports one match before its row is laid out, so the child count is awaited
        // before the text is read.
        RecyclerView list = goods(found, R.id.search_list, 1);
        waitUntil(() -> list.getChildCount() == 1);
        assertTrue(shownText(list).contains("新疆灰枣"));
    }

    @Test
    public void theSortTabsReorderAndLeaveTheListGridSwitchAlone() throws Exception {
        // Opened directly with an empty title, the results screen lists all 13 of store 1's goods,
        // with no header row.
        StoreSearchGoodsActivity found = Robolectric.buildActivity(StoreSearchGoodsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreSearchGoodsActivity.class)
                        .putExtra("title", "").putExtra("store_id", "1")).setup().get();
        RecyclerView list = goods(found, R.id.search_list, 13);
        // 销量 puts the best seller first, and 综合 brings back the store's own order
        found.findViewById(R.id.sales_ly).performClick();
        waitUntil(() -> list.getChildCount() > 0 && shownText(list.getChildAt(0)).contains("帆布双肩包"));
        found.findViewById(R.id.comprehensive).performClick();
        waitUntil(() -> list.getChildCount() > 0 && shownText(list.getChildAt(0)).contains("保温不锈钢水杯"));
        found.findViewById(R.id.price_ly).performClick();
        waitUntil(() -> list.getChildCount() > 0 && shownText(list.getChildAt(0)).contains("便携折叠雨伞"));
        // The switch hides the list and shows the grid at once, so visibility is checked without
        // waiting.
        found.findViewById(R.id.change_ly).performClick();
        assertEquals(View.GONE, list.getVisibility());
        RecyclerView grid = found.findViewById(R.id.search_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // A second price click puts 土蜂蜜500g first instead of 便携折叠雨伞, and that order now shows in
        // the grid.
        found.findViewById(R.id.price_ly).performClick();
        waitUntil(() -> grid.getChildCount() > 0 && shownText(grid.getChildAt(0)).contains("土蜂蜜500g"));
    }

    @Test
    public void anEmptyStoreSearchOpensNothing() {
        // Built with no extras and with nothing typed into the search box.
        StoreSearchActivity search = Robolectric.buildActivity(StoreSearchActivity.class).setup().get();
        search.findViewById(R.id.search).performClick();
        toast("关键词不能为空!");
        assertNull(Shadows.shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void theStoreLogoOpensItsDetails() throws Exception {
        StoreHomeActivity store = store("2");
        goods(store, R.id.home_list, 12);
        store.findViewById(R.id.image_log).performClick();
        StoreDetailsActivity details = next(store, StoreDetailsActivity.class);
        // The store name shows only after the reply arrives; after that, one snapshot of the text
        // serves the other checks.
        waitUntil(() -> shownText(details.getWindow().getDecorView()).contains("田园生鲜小铺"));
        String text = shownText(details.getWindow().getDecorView());
        assertTrue(text.contains("0粉丝"));
        assertTrue(text.contains("田园生鲜农业合作社"));
        assertTrue(text.contains("2017-01-01"));
        assertEquals("13", ((TextView) details.findViewById(R.id.one)).getText().toString());
    }
}
