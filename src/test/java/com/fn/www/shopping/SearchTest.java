/*
 * Exercises the search screens against the test server's goods and store tables: the search home
 * with recommendations and saved history, the goods result list with its sort buttons, price
 * drawer, paging and cart button, and the store search down to one store's goods. Helpers reach
 * the result list either through the home screen (search) or by building it with the keyword in
 * the title extra (result). shown waits until the list's adapter and its laid-out rows both hold
 * an expected count, and first checks the top row's text. Assertions read list text, started
 * intents, toasts, preferences and server rows.
 */
package com.fn.www.shopping;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fn.www.HomeTest;
import com.fn.www.R;
import com.fn.www.ui.login.LoginActivity;
import com.fn.www.ui.search.SearchActivity;
import com.fn.www.ui.search.SearchHomeActivity;
import com.fn.www.ui.search.SearchResultActivity;
import com.fn.www.ui.search.SearchStoreActivity;
import com.fn.www.ui.search.SearchStoreGoodsActivity;
import com.fn.www.utils.SPUtils;
import com.fn.www.widget.WrapViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Search: the search home, goods results, store search and a store's goods list.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ShoppingTestBase {

    static SearchResultActivity search(String keyword) throws Exception {
        Activity main = HomeTest.launch();
        main.findViewById(R.id.search_ly).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        ((EditText) search.findViewById(R.id.search_tv)).setText(keyword);
        // Types the keyword into SearchActivity and presses search, taking the result screen it
        // starts.
        search.findViewById(R.id.search).performClick();
        return next(search, SearchResultActivity.class);
    }

    static SearchResultActivity result(String keyword) {
        // Skips the search screens; the keyword travels in the title extra, the same extra the
        // home screen sets.
        return Robolectric.buildActivity(SearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("title", keyword)).setup().get();
    }

    static boolean first(RecyclerView list, String title) {
        // Returns false on an empty list rather than failing, so waitUntil can poll it.
        return list.getChildCount() > 0 && shownText(list.getChildAt(0)).contains(title);
    }

    static RecyclerView shown(SearchResultActivity a, int count) {
        RecyclerView list = a.findViewById(R.id.search_list);
        // The adapter count and the laid-out child count must both match, so every row is drawn
        // before its text is read; a count of 0 waits for an attached but empty adapter.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    @Test
    public void searchHomeShowsRecommendationsAndOpensGoodsResults() throws Exception {
        Activity main = HomeTest.launch();
        waitUntil(() -> find(main.getWindow().getDecorView(), "搜索") != null);
        click(main.getWindow().getDecorView(), "搜索");
        SearchHomeActivity home = next(main, SearchHomeActivity.class);
        RecyclerView recommend = home.findViewById(R.id.search_recommend);
        // the four goods the seed recommends (is_index 2)
        waitUntil(() -> recommend.getAdapter() != null && recommend.getAdapter().getItemCount() == 4);
        ((EditText) home.findViewById(R.id.search_tv)).setText("杯");
        home.findViewById(R.id.search).performClick();
        // The keyword goes to the result screen in the title extra and is saved at the front of
        // the comma-separated history string under search_history.
        assertEquals("杯", Shadows.shadowOf(home).getNextStartedActivity().getStringExtra("title"));
        assertTrue(home.getSharedPreferences("search_history", 0).getString("search_history", "").startsWith("杯,"));
    }

    @Test
    public void historyButtonsOpenTheirOwnKeywordAndClearingRemovesThem() throws Exception {
        ActivityController<SearchHomeActivity> c = Robolectric.buildActivity(SearchHomeActivity.class).setup();
        SearchHomeActivity home = c.get();
        WrapViewGroup group = home.findViewById(R.id.wrap_group);
        for (String k : new String[]{"杯", "锅", "杯"}) {
            ((EditText) home.findViewById(R.id.search_tv)).setText(k);
            home.findViewById(R.id.search).performClick();
            // The history buttons are checked only after a pause and resume, when the screen shows
            // the saved history again.
            c.pause().resume();
        }
        c.pause().resume();
        // 杯 again moves to the front, once
        assertEquals(2, group.getChildCount());
        assertEquals("杯", ((TextView) group.getChildAt(0)).getText().toString());
        // The searches above left started intents queued; clearing them makes the next one the
        // history button's own.
        Shadows.shadowOf(home).clearNextStartedActivities();
        click(group, "杯");
        assertEquals("杯", Shadows.shadowOf(home).getNextStartedActivity().getStringExtra("title"));
        // Delete asks for confirmation; after ok the history group hides, and the next search
        // starts a fresh history of one keyword.
        home.findViewById(R.id.delete).performClick();
        popup().findViewById(R.id.ok).performClick();
        assertEquals(View.GONE, group.getVisibility());
        ((EditText) home.findViewById(R.id.search_tv)).setText("伞");
        home.findViewById(R.id.search).performClick();
        c.pause().resume();
        assertEquals(1, group.getChildCount());
        assertEquals("伞", ((TextView) group.getChildAt(0)).getText().toString());
    }

    @Test
    public void anEmptyKeywordOpensNothing() throws Exception {
        SearchHomeActivity home = Robolectric.buildActivity(SearchHomeActivity.class).setup().get();
        // An empty keyword only toasts and starts nothing.
        home.findViewById(R.id.search).performClick();
        toast("关键词不能为空!");
        assertNull(Shadows.shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void resultsMatchTheKeywordSortBySalesAndAddToTheCart() throws Exception {
        // Logged in, so the cart button adds instead of opening login; 杯 matches two goods.
        login();
        SearchResultActivity result = search("杯");
        RecyclerView list = shown(result, 2);
        // Sorting by sales puts 陶瓷马克杯 first.
        result.findViewById(R.id.sales_ly).performClick();
        waitUntil(() -> first(list, "陶瓷马克杯"));
        list.getChildAt(0).findViewById(R.id.add_car).performClick();
        // The cart badge reads 1 once the add went through; the server's cart row belongs to user
        // 1 and holds the first shown goods.
        waitUntil(() -> "1".equals(((TextView) result.findViewById(R.id.car_num)).getText().toString()));
        JSONObject cart = (JSONObject) server.store.table("cart").get(0);
        assertEquals("19", cart.getString("goods_id"));
        assertEquals("1", cart.getString("user_id"));
    }

    @Test
    public void thePriceButtonTogglesUpAndDown() throws Exception {
        SearchResultActivity result = result("杯");
        RecyclerView list = shown(result, 2);
        // The first press puts the dearer mug first, the second reverses it to the 24.50 cup
        // first.
        result.findViewById(R.id.price_ly).performClick();
        waitUntil(() -> first(list, "陶瓷马克杯"));
        result.findViewById(R.id.price_ly).performClick();
        waitUntil(() -> first(list, "保温不锈钢水杯"));
    }

    @Test
    public void theFilterDrawerBoundsThePriceAndNothingFoundSaysSo() throws Exception {
        SearchResultActivity result = result("杯");
        shown(result, 2);
        result.findViewById(R.id.search).performClick();
        // A low price of 50 drops the 24.50 cup and keeps only the mug.
        View drawer = popup();
        ((EditText) drawer.findViewById(R.id.low_price)).setText("50");
        drawer.findViewById(R.id.ok).performClick();
        assertTrue(first(shown(result, 1), "陶瓷马克杯"));
        result.findViewById(R.id.search).performClick();
        ((EditText) popup().findViewById(R.id.high_price)).setText("55");
        // With a high price of 55 set, nothing matches: the not-found toast shows and the list
        // empties.
        popup().findViewById(R.id.ok).performClick();
        toast("抱歉，没有搜索到您要的商品");
        shown(result, 0);
        // a price that is no number is refused, not left unanswered
        result.findViewById(R.id.search).performClick();
        ((EditText) popup().findViewById(R.id.high_price)).setText(".");
        popup().findViewById(R.id.ok).performClick();
        toast("请输入正确的数字");
    }

    @Test
    public void uncheckingPromotionInTheDrawerTurnsTheToolbarsOff() {
        // Renaming the first goods puts 杯 in its title, making three matches.
        server.store.table("goods").getJSONObject(0).put("goods_title", "促销杯");
        SearchResultActivity result = result("杯");
        shown(result, 3);
        // The promotion button narrows the three to one; unchecking 促销 in the drawer's second grid
        // brings all three back and turns the button's text gray.
        result.findViewById(R.id.promition_ly).performClick();
        shown(result, 1);
        result.findViewById(R.id.search).performClick();
        click(popup().findViewById(R.id.gridview2), "促销");
        popup().findViewById(R.id.ok).performClick();
        shown(result, 3);
        assertEquals(result.getResources().getColor(R.color.gray),
                ((TextView) result.findViewById(R.id.promition_tv)).getCurrentTextColor());
    }

    @Test
    public void pagingLoadsTheNextPageAndStopsAfterAShortOne() throws Exception {
        // 22 copies of the first goods, ids 100 to 121, all matching 测试商品.
        for (int i = 0; i < 22; i++) {
            JSONObject g = (JSONObject) ((JSONObject) server.store.table("goods").get(0)).clone();
            g.put("id", String.valueOf(100 + i));
            g.put("goods_title", "测试商品" + i);
            server.store.table("goods").add(g);
        }
        SearchResultActivity result = result("测试商品");
        RecyclerView list = result.findViewById(R.id.search_list);
        // 20 goods and the loading footer
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 21);
        // Scrolling to the footer asks for page two; the loop idles at most 50 times 100 ms while
        // the count still shows only the first page.
        list.smoothScrollToPosition(20);
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 21; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // 22 goods, no footer after the short second page
        waitUntil(() -> list.getAdapter().getItemCount() == 22);
    }

    @Test
    public void addingToTheCartLoggedOutOpensLogin() throws Exception {
        SearchResultActivity result = result("杯");
        RecyclerView list = shown(result, 2);
        // Logged out, the cart button opens login and the server cart stays empty.
        list.getChildAt(0).findViewById(R.id.add_car).performClick();
        next(result, LoginActivity.class);
        assertTrue(server.store.table("cart").isEmpty());
    }

    @Test
    public void aStoreSearchListsTheStoresAndOpensAStoresGoods() throws Exception {
        // The store search keeps to the saved city, so it is set first.
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "city", "北京");
        SearchHomeActivity home = Robolectric.buildActivity(SearchHomeActivity.class).setup().get();
        // The type popup switches the search to stores before the keyword is sent.
        home.findViewById(R.id.search_type).performClick();
        popup().findViewById(R.id.store).performClick();
        ((EditText) home.findViewById(R.id.search_tv)).setText("生鲜");
        home.findViewById(R.id.search).performClick();
        SearchStoreActivity stores = next(home, SearchStoreActivity.class);
        ListView list = stores.findViewById(R.id.search_list);
        // the one store of the saved city whose name holds the word
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(shownText(list).contains("田园生鲜小铺"));
        click(list, "查看更多");
        SearchStoreGoodsActivity goods = next(stores, SearchStoreGoodsActivity.class);
        goods.findViewById(R.id.sort_ly).performClick();
        View sort = popup();
        assertTrue(shownText(sort).contains("价格从低到高"));
        click(sort, "价格从低到高");
        // check and popWindow are static on the goods screen and read directly: picking 价格从低到高
        // sets check to 4 and closes the popup.
        assertEquals(4, SearchStoreGoodsActivity.check);
        assertTrue(!SearchStoreGoodsActivity.popWindow.isShowing());
    }
}
