/*
 * Opens the distribution center from the Me grid with Robolectric and checks its screens against
 * the fake server's store. center() signs in, clicks grid position 2 and waits until the member id
 * shows. Each test then clicks a view, uses next() to build the activity that click started, and
 * waits for text or list rows. Some tests change server.store rows, or the NetAccess.SERVER system
 * property, before clicking, so the screens read the changed data. The static helpers next,
 * withText and root are also used by PhotoTest.
 */
package com.fn.www.distribution;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fn.www.AppTestBase;
import com.fn.www.HomeTest;
import com.fn.www.R;
import com.fn.www.network.NetAccess;
import com.fn.www.distrube.CommissionActivity;
import com.fn.www.distrube.DistributionActivity;
import com.fn.www.distrube.DistrubuteOrderActivity;
import com.fn.www.distrube.ModifyAlipayActivity;
import com.fn.www.distrube.MyCommissionActivity;
import com.fn.www.distrube.TeamActivity;
import com.fn.www.distrube.WebWithdrawActivity;
import com.fn.www.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The distribution center (Me tab, 三级分销) and the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DistributionTest extends AppTestBase {

    /**
     * Opens the activity the given one started last, as Robolectric opens a screen.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        // Returns null if nothing was started, and then the next line throws. Each call consumes
        // one started intent.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // The class is loaded from the component name the app put in the intent, so the helper
        // works for any screen.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start and resume and makes the window visible, so the views exist
        // when the method returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The shown view whose text is the given one.
     */
    static View withText(View v, String text) {
        // Searches depth-first with the parent before its children and returns the first exact
        // match. Visibility is not checked.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Me tab, 三级分销 (position 2 of the grid), signed in or not.
     */
    Activity fromMeGrid() throws Exception {
        Activity main = HomeTest.launch();
        main.findViewById(R.id.tab_me).performClick();
        // Lets the tab switch run its posted work before the grid is read.
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) main.findViewById(R.id.my_grid);
        // The view for position 2 is built fresh from the adapter and passed with position and id
        // both 2. The screen this opens depends on whether a token is stored.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        return main;
    }

    DistributionActivity center() throws Exception {
        login();
        DistributionActivity center = next(fromMeGrid());
        // Waiting for the member id means the center's data has arrived before any test reads it.
        waitUntil(() -> shownText(center.getWindow().getDecorView()).contains("我的推广id:1"));
        return center;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    @Test
    public void centerShowsTheMemberAndItsCommissionAndOpensTheTeam() throws Exception {
        DistributionActivity center = center();
        String text = shownText(root(center));
        assertTrue(text.contains("小明"));
        // the completed orders of the seed: 1.72 + 4.64
        assertTrue(text.contains("累计佣金：6.36元"));
        center.findViewById(R.id.team).performClick();
        TeamActivity team = next(center);
        waitUntil(() -> shownText(root(team)).contains("团队成员：1人"));
        assertTrue(shownText(root(team)).contains("小红"));
    }

    @Test
    public void withoutATokenTheGridOpensTheLoginScreen() throws Exception {
        Activity main = fromMeGrid();
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCommissionShowsTheFourAmountsAndWithdrawsWithTheToken() throws Exception {
        DistributionActivity center = center();
        // Changed before the click, so the commission screen loads 12.50 as the free amount.
        server.store.table("users").getJSONObject(0).put("commission", "12.50");
        center.findViewById(R.id.money).performClick();
        CommissionActivity commission = next(center);
        waitUntil(() -> "12.50".equals(((TextView) commission.findViewById(R.id.freedom_money)).getText().toString()));
        assertEquals("9.02", ((TextView) commission.findViewById(R.id.wait_money)).getText().toString());
        assertEquals("6.36", ((TextView) commission.findViewById(R.id.success_money)).getText().toString());
        assertEquals("3.18", ((TextView) commission.findViewById(R.id.balance_money)).getText().toString());
        commission.findViewById(R.id.go).performClick();
        Intent web = Shadows.shadowOf(commission).getNextStartedActivity();
        assertEquals(WebWithdrawActivity.class.getName(), web.getComponent().getClassName());
        String token = server.store.table("users").getJSONObject(0).getString("token");
        // The withdrawal URL must end with the user's current token taken from the store.
        assertTrue(web.getStringExtra("url").endsWith("act=drawals&ctrl=withdrawal&token=" + token));
    }

    @Test
    public void commissionDetailListsTheSourcesAndTheWithdrawals() throws Exception {
        DistributionActivity center = center();
        center.findViewById(R.id.detail).performClick();
        MyCommissionActivity detail = next(center);
        // Both the withdrawal line and the last order must show, because the two lists may arrive
        // at different times.
        waitUntil(() -> shownText(root(detail)).contains("提现5.00元")
                && shownText(root(detail)).contains("订单号：FX20240504"));
        String text = shownText(root(detail));
        assertTrue(text.contains("佣金来源"));
        for (String order : new String[]{"FX20240501", "FX20240502", "FX20240503", "FX20240504"}) {
            assertTrue(text.contains("订单号：" + order));
        }
        assertTrue(text.contains("+9.02元"));
    }

    static ListView ordersOfTab(FragmentActivity a, String type) {
        // Reads the first fragment of the activity, then its child fragments, and matches each one
        // by its "type" argument. A tab whose fragment has no view yet is skipped, and null comes
        // back.
        for (Fragment f : a.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (type.equals(f.getArguments().getString("type")) && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.order_list);
            }
        }
        return null;
    }

    static int rows(ListView list) {
        // -1 means no list or no adapter yet. A ListView with a footer wraps its adapter, and the
        // wrapped count includes footers, so they are subtracted. For example, 20 rows plus 1
        // footer count as 21 and give 20.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    @Test
    public void distributionOrdersListEachTabsState() throws Exception {
        DistributionActivity center = center();
        center.findViewById(R.id.order).performClick();
        DistrubuteOrderActivity orders = next(center);
        // Tab "0" lists all four seeded orders.
        waitUntil(() -> rows(ordersOfTab(orders, "0")) == 4);
        assertTrue(shownText(root(orders)).contains("佣金：3.18元"));
        // the other tabs load when shown
        assertEquals(-1, rows(ordersOfTab(orders, "3")));
        withText(root(orders), "已完成").performClick();
        waitUntil(() -> rows(ordersOfTab(orders, "3")) == 2);
        String done = shownText((View) ordersOfTab(orders, "3"));
        assertTrue(done.contains("FX20240501") && done.contains("FX20240502") && !done.contains("FX20240503"));
        assertTrue(done.contains("已完成"));
    }

    @Test
    public void ordersPageByTwentyAndStopAfterAShortPage() throws Exception {
        for (int i = 0; i < 21; i++) {
            // Copies the first seeded order 21 times with new ids. With the 4 seeded orders this
            // makes 25, so page 1 is full at 20 and page 2 holds 5.
            JSONObject o = (JSONObject) server.store.table("dis_orders").getJSONObject(0).clone();
            o.put("orderId", "P" + i);
            server.store.table("dis_orders").add(o);
        }
        DistributionActivity center = center();
        center.findViewById(R.id.order).performClick();
        DistrubuteOrderActivity orders = next(center);
        waitUntil(() -> rows(ordersOfTab(orders, "0")) == 20);
        ListView list = ordersOfTab(orders, "0");
        // A full first page leaves the load-more footer in place.
        assertEquals(1, list.getFooterViewsCount());
        // stopping with the footer in view asks for page 2, which holds the last 5 of 25
        list.setSelection(20);
        // setSelection needs a layout pass before the footer counts as in view.
        ShadowLooper.idleMainLooper();
        // The idle scroll state is delivered by calling the listener directly, because no real
        // scroll happens.
        Shadows.shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> rows(list) == 25);
        // The 5-row page is shorter than 20, so the footer is removed and paging stops.
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void settingTheAlipayAccountStoresItOnce() throws Exception {
        DistributionActivity center = center();
        center.findViewById(R.id.money).performClick();
        CommissionActivity commission = next(center);
        commission.findViewById(R.id.alipay).performClick();
        ModifyAlipayActivity alipay = next(commission);
        ((EditText) alipay.findViewById(R.id.alipay_tv)).setText("xm@example.com");
        ((EditText) alipay.findViewById(R.id.alipay_name)).setText("王小明");
        // a reply that isn't JSON (here a picture) keeps the screen open
        System.setProperty(NetAccess.SERVER, server.base() + "img/page");
        alipay.findViewById(R.id.ok).performClick();
        // After quiet(), the screen is still open, because a reply that is not JSON does not
        // finish it.
        quiet();
        assertFalse(alipay.isFinishing());
        // The server address is put back so the second click reaches the normal API.
        System.setProperty(NetAccess.SERVER, server.base());
        alipay.findViewById(R.id.ok).performClick();
        waitUntil(alipay::isFinishing);
        JSONObject user = server.store.table("users").getJSONObject(0);
        assertEquals("xm@example.com", user.getString("alipay"));
        assertEquals("王小明", user.getString("realname"));
    }

    @Test
    public void alipayRefusesEmptyFieldsAndASecondBinding() throws Exception {
        DistributionActivity center = center();
        center.findViewById(R.id.money).performClick();
        CommissionActivity commission = next(center);
        commission.findViewById(R.id.alipay).performClick();
        ModifyAlipayActivity alipay = next(commission);
        JSONObject user = server.store.table("users").getJSONObject(0);
        alipay.findViewById(R.id.ok).performClick();
        // With both fields empty, the account is checked first.
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        ((EditText) alipay.findViewById(R.id.alipay_tv)).setText("xm@example.com");
        ((EditText) alipay.findViewById(R.id.alipay_name)).setText("王");
        alipay.findViewById(R.id.ok).performClick();
        // A one-character name is refused before sending, and the stored alipay stays as the
        // seeded empty string.
        assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());
        assertEquals("", user.getString("alipay"));
        // a bound account stays: the server refuses and the screen stays open with its msg
        user.put("alipay", "old@example.com");
        ((EditText) alipay.findViewById(R.id.alipay_name)).setText("王小明");
        alipay.findViewById(R.id.ok).performClick();
        waitUntil(() -> "支付宝只能绑定一次，如要更改请联系客服".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(alipay.isFinishing());
        assertEquals("old@example.com", user.getString("alipay"));
        // The server refused, so realname was never written.
        assertNull(user.getString("realname"));
    }
}
