/*
 * Robolectric tests for the cart tab of the main screen. Each test signs in or not and fills the
 * server's cart through the add API with post. It launches the main activity and uses cartTab to
 * wait for the cart reply that follows showing the tab. It then uses rows, counts, select-all,
 * settle and delete, checking both the shown text and the server's cart array read through cart.
 * Signed out, the tab shows the empty cart with its recommended strip, and adding from it opens
 * sign-in.
 */
package com.fn.www.tabs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fn.www.MainActivity;
import com.fn.www.R;
import com.fn.www.ui.login.LoginActivity;
import com.fn.www.ui.order.CertainOrderActivity;
import com.fn.www.utils.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The cart tab (MainActivity tab 3): its list, the recommended strip and the empty cart.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends TabsTestBase {

    /**
     * Read at each assertion, so it shows whatever requests the screen has sent to the server by
     * then.
     */
    private JSONArray cart() {
        return server.store.data.getJSONArray("cart");
    }

    /**
     * The cart tab, once the server's reply is shown.
     */
    private View cartTab(Activity main, String shown) {
        // signed in, the cart comes on start and again when the tab shows, each reply in a new adapter
        boolean signedIn = !Token.getToken(main).isEmpty();
        // Looked up before the tab is selected, so the start-up reply can be told apart from the
        // tab's own reply.
        ListView list = (ListView) tabView(3).findViewById(R.id.shopping_car_list);
        // Signed in, the first reply sets an adapter; signed out, nothing is awaited here, and
        // later only the text is awaited.
        waitUntil(() -> !signedIn || list.getAdapter() != null);
        ListAdapter first = list.getAdapter();
        tab(main, R.id.tab_car);
        View car = tabView(3);
        // A new adapter instance marks the reply sent when the tab showed, and the text check
        // makes sure that reply is on screen.
        waitUntil(() -> (!signedIn || list.getAdapter() != first) && shownText(car).contains(shown));
        return car;
    }

    @Test
    public void cartTabListsTheSignedInUsersCart() throws Exception {
        String token = login();
        post("mod=appapi&act=shoppingcart&ctrl=Add", "gid", "1", "token", token, "num", "2");
        post("mod=appapi&act=shoppingcart&ctrl=Add", "gid", "2", "token", token, "num", "1");
        View car = cartTab(launch(), "保温不锈钢水杯");
        String text = shownText(car);
        // Rows show the store name and then the goods name on the next line, so each goods is
        // checked under its own store.
        assertTrue(text.contains("田园生鲜小铺\n纯棉短袖T恤"));
        assertTrue(text.contains("优选百货旗舰店\n保温不锈钢水杯"));
        // With rows in the cart, the empty-cart view is hidden.
        assertEquals(View.GONE, car.findViewById(R.id.emty_car).getVisibility());
    }

    @Test
    public void addingARecommendedItemShowsItInTheCart() throws Exception {
        login();
        // The empty cart shows the recommended strip, and 手机钢化膜 is awaited from that strip.
        View car = cartTab(launch(), "手机钢化膜");
        assertEquals(View.VISIBLE, car.findViewById(R.id.emty_car).getVisibility());
        RecyclerView strip = (RecyclerView) car.findViewById(R.id.emty_car).findViewById(R.id.car_footer);
        strip.getChildAt(0).findViewById(R.id.car_footer_add).performClick();
        waitUntil(() -> car.findViewById(R.id.have_car).getVisibility() == View.VISIBLE);
        assertEquals(1, cart().size());
        // The strip's first item is goods 23, added with quantity 1.
        assertEquals("23", cart().getJSONObject(0).getString("goods_id"));
        // The new row reads store, name, price 87.8, the minus sign, count 1 and the plus sign.
        assertTrue(shownText(car).contains("田园生鲜小铺\n手机钢化膜\n¥87.8\n-\n1\n+"));
    }

    @Test
    public void goShoppingFromAnEmptyCartGoesHome() throws Exception {
        Activity main = launch();
        View car = cartTab(main, "去逛逛");
        click(car, R.id.go);
        assertTrue(MainActivity.fragments[0].isVisible());
        assertFalse(MainActivity.fragments[3].isVisible());
        assertTrue(((RadioButton) main.findViewById(R.id.tab_home)).isChecked());
        // a tab clicked after the switch takes its place: Back leaves that tab alone shown
        tab(main, R.id.tab_high_return);
        // back reports the tab left showing: 1, the rebate tab, not the home tab.
        assertEquals(1, back(main));
    }

    @Test
    public void signedOutTheCartAsksToSignInBeforeAdding() throws Exception {
        Activity main = launch();
        View car = cartTab(main, "手机钢化膜");
        RecyclerView strip = (RecyclerView) car.findViewById(R.id.emty_car).findViewById(R.id.car_footer);
        strip.getChildAt(0).findViewById(R.id.car_footer_add).performClick();
        assertEquals(LoginActivity.class.getName(), nextClass(main));
        assertEquals(0, cart().size());
    }

    @Test
    public void quantityAndTotalFollowTheServer() throws Exception {
        String token = login();
        post("mod=appapi&act=shoppingcart&ctrl=Add", "gid", "1", "token", token, "num", "1");
        View car = cartTab(launch(), "纯棉短袖T恤");
        // Checking the store checks its only row: 1 × 17.20 gives the total 17.20 and a count of 1
        // to settle.
        click(car, R.id.store_check);
        assertEquals("合计：¥17.20", text(car, R.id.car_all_price));
        assertEquals("结算(1)", text(car, R.id.car_settlement));
        click(car, R.id.num_add);
        waitUntil(() -> text(car, R.id.num_count).equals("2"));
        assertEquals("2", cart().getJSONObject(0).getString("num"));
        // After the plus, the server holds 2, and the total doubles to 2 × 17.20 = 34.40.
        assertEquals("合计：¥34.40", text(car, R.id.car_all_price));
        click(car, R.id.num_minus);
        waitUntil(() -> text(car, R.id.num_count).equals("1"));
        // at 1 the minus sends nothing
        click(car, R.id.num_minus);
        waitUntil(() -> true);
        // The second minus at 1 must leave the server's quantity at 1.
        assertEquals("1", cart().getJSONObject(0).getString("num"));
    }

    @Test
    public void settlingNeedsACheckedRowAndOrdersTheCheckedOnes() throws Exception {
        String token = login();
        post("mod=appapi&act=shoppingcart&ctrl=Add", "gid", "1", "token", token, "num", "2");
        post("mod=appapi&act=shoppingcart&ctrl=Add", "gid", "3", "token", token, "num", "1");
        Activity main = launch();
        View car = cartTab(main, "无线蓝牙耳机");
        click(car, R.id.car_settlement);
        // With nothing checked, settling only shows this message.
        assertEquals("请选择要结算的商品!", toast());
        click(car, R.id.car_select_all);
        // The count adds up quantities, not rows: 2 of goods 1 plus 1 of goods 3 gives 3.
        assertEquals("结算(3)", text(car, R.id.car_settlement));
        click(car, R.id.car_settlement);
        // Peeking leaves the intent in the queue for next to take.
        waitUntil(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);
        Intent order = next(main);
        assertEquals(CertainOrderActivity.class.getName(), order.getComponent().getClassName());
        JSONObject store = JSONObject.parseObject(order.getStringExtra("object"))
                .getJSONObject("data").getJSONArray("store").getJSONObject(0);
        assertEquals("田园生鲜小铺", store.getString("storename"));
        // 66.20 is more than goods 1's 2 × 17.20 = 34.40, so the first store's sum includes goods
        // 3 as well.
        assertEquals("66.20", store.getString("sum_price"));
        assertEquals("0.00", store.getString("postage"));
        // The checked rows' cart ids are joined with commas in cart order.
        assertEquals(cart().getJSONObject(0).getString("id") + "," + cart().getJSONObject(1).getString("id"),
                order.getStringExtra("id"));
    }

    @Test
    public void deletingInEditModeEmptiesTheCart() throws Exception {
        String token = login();
        post("mod=appapi&act=shoppingcart&ctrl=Add", "gid", "1", "token", token, "num", "1");
        View car = cartTab(launch(), "纯棉短袖T恤");
        // The right button switches to edit mode; its text becomes 完成 and the delete button shows.
        click(car, R.id.right);
        assertEquals("完成", text(car, R.id.right));
        assertEquals(View.VISIBLE, car.findViewById(R.id.car_delete).getVisibility());
        click(car, R.id.car_delete);
        assertEquals("请选择要删除的商品!", toast());
        click(car, R.id.car_select_all);
        click(car, R.id.car_delete);
        // Deleting every row brings back the empty-cart view and leaves the server's cart empty.
        waitUntil(() -> car.findViewById(R.id.emty_car).getVisibility() == View.VISIBLE);
        assertEquals(0, cart().size());
    }
}
