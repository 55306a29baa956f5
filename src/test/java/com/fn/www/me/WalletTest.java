/*
 * Drives the app's money screens end to end under Robolectric against a server whose store the
 * tests read and edit through user() and server.store, helpers that come from the base class along
 * with login(), me() and open(). Each test logs in, reaches a screen from the me page, and waits
 * for the network reply to fill the views. It then checks both the shown text and the stored rows.
 * vip() and choose() are shared steps: vip() returns a screen whose plan grid has loaded, and
 * choose() taps into that grid.
 */
package com.fn.www.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSONObject;
import com.fn.www.R;
import com.fn.www.ui.IntegraldetailsActivity;
import com.fn.www.ui.MeWalletAcitivity;
import com.fn.www.ui.PaymentAcyivity;
import com.fn.www.ui.RechargeActivity;
import com.fn.www.ui.UpdateVipActivity;
import com.fn.www.ui.order.CertainOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Money and points: the wallet, withdrawing, the capital detail, the VIP upgrade and the choice of
 * payment method.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends MeTestBase {

    @Test
    public void walletShowsTheStoredBalanceAndWithdrawOffersBothPages() throws Exception {
        login();
        // The commission is written into the stored user before the me page loads, so the wallet's
        // first fetch already carries it.
        user().put("commission", "12.50");
        Activity main = me();
        grid(main, 0);
        MeWalletAcitivity wallet = open(main, MeWalletAcitivity.class);
        // The total is the stored balance plus the commission: 200.00 + 12.50 = 212.50. Waiting on
        // it shows the reply has filled all three fields before they are read.
        waitUntil(() -> tv(wallet, R.id.tv_totalmoney).equals("212.50"));
        assertEquals("200.00", tv(wallet, R.id.tv_balanceprice));
        assertEquals("12.50", tv(wallet, R.id.tv_returnprice));
        wallet.findViewById(R.id.relative_withdraw).performClick();
        RechargeActivity withdraw = open(wallet, RechargeActivity.class);
        // Both entries here open a URL with ctrl=Withdraw, and only the withdraw entry adds t=1.
        // The recharge check, which matches the bare suffix, therefore also shows that t=1 is
        // absent.
        withdraw.findViewById(R.id.relative_withdraw).performClick();
        assertTrue(shadowOf(withdraw).getNextStartedActivity().getStringExtra("url").endsWith("ctrl=Withdraw&t=1"));
        withdraw.findViewById(R.id.relative_recharge).performClick();
        assertTrue(shadowOf(withdraw).getNextStartedActivity().getStringExtra("url").endsWith("ctrl=Withdraw"));
    }

    @Test
    public void capitalDetailListsAllThenOnlyEarned() throws Exception {
        login();
        Activity main = me();
        main.findViewById(R.id.layout_jifen).performClick();
        IntegraldetailsActivity detail = open(main, IntegraldetailsActivity.class);
        // Only the unfiltered list holds the 积分兑换 entry, so waiting on it proves the first load is
        // done.
        waitUntil(() -> text(detail).contains("积分兑换"));
        assertEquals("120", tv(detail, R.id.text_user_integral));
        assertEquals("200.00", tv(detail, R.id.text_the_integral));
        assertTrue(text(detail).contains("注册奖励"));
        // The get button filters to earned entries: 积分兑换 drops out while 注册奖励 stays, so the filter
        // is checked by what vanishes rather than by a count.
        detail.findViewById(R.id.get).performClick();
        waitUntil(() -> !text(detail).contains("积分兑换"));
        assertTrue(text(detail).contains("注册奖励"));
        // 25 earned after the short lists: 20 with the footer back, then the rest
        for (int i = 0; i < 24; i++) {
            server.store.table("capital").add(JSONObject.parseObject("{\"user_id\":\"1\",\"type\":\"1\",\"detail\":\"返利\"}"));
        }
        ListView list = detail.findViewById(R.id.listview);
        detail.findViewById(R.id.get).performClick();
        // 21 is twenty rows plus the loading footer.
        waitUntil(() -> list.getAdapter().getCount() == 21);
        // AbsListView has no public getter for its scroll listener, and Robolectric does not
        // scroll on its own, so the listener is read from the field and driven by hand.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // First visible 15 plus 6 visible reaches the total of 21, the end of the list. The idle
        // state that follows is what asks for the next page.
        scroll.onScroll(list, 15, 6, 21);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The second page brings the last 5, giving 20 + 5 = 25, and as a short page it leaves no
        // footer.
        waitUntil(() -> list.getAdapter().getCount() == 25);
        detail.findViewById(R.id.go).performClick();
        // go ends the screen with result code 22.
        assertEquals(22, shadowOf(detail).getResultCode());
    }

    /**
     * Opens the upgrade screen from the me page and returns only once the plan list, which
     * includes 钻石会员, has loaded.
     */
    static UpdateVipActivity vip(Activity main) {
        main.findViewById(R.id.update_vip).performClick();
        UpdateVipActivity vip = open(main, UpdateVipActivity.class);
        waitUntil(() -> text(vip).contains("钻石会员"));
        return vip;
    }

    /**
     * Taps the name view of the grid child at index plan, checks the radio button whose id is way,
     * then submits. The grid must already hold more than plan children, or getChildAt returns
     * null.
     */
    static void choose(UpdateVipActivity vip, int plan, int way) {
        ((GridView) vip.findViewById(R.id.gridview)).getChildAt(plan).findViewById(R.id.name).performClick();
        ((RadioButton) vip.findViewById(way)).setChecked(true);
        vip.findViewById(R.id.ok).performClick();
    }

    @Test
    public void vipUpgradePaidFromTheBalanceRaisesTheLevel() throws Exception {
        login();
        Activity main = me();
        UpdateVipActivity vip = vip(main);
        // With wechat_rg checked, plan 1 is charged to the stored balance: 200.00 − 140.00 shows
        // it costs 60.00.
        choose(vip, 1, R.id.wechat_rg);
        waitUntil(vip::isFinishing);
        assertEquals("升级成功！", toast());
        assertEquals("140.00", user().getString("money"));
        assertEquals("金卡会员", user().getString("lv"));
        // Leaving the me tab and coming back makes the me page load again, so the new level shows.
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_me).performClick();
        waitUntil(() -> text(main).contains("金卡会员"));
        // the plans offered now start above the present level
        assertFalse(text(vip(main)).contains("银卡会员"));
    }

    @Test
    public void vipUpgradeRefusedWhenTheBalanceIsShortAndLeftUnpaidThroughAlipay() throws Exception {
        login();
        UpdateVipActivity vip = vip(me());
        // Plan 2 costs more than the 200.00 balance, so it is refused and the balance is left
        // untouched.
        choose(vip, 2, R.id.wechat_rg);
        waitUntil(() -> toast().equals("余额不足"));
        assertEquals("200.00", user().getString("money"));
        choose(vip, 2, R.id.alipay_rg);
        // With alipay_rg, only a vip_orders row is recorded. The loop then lets the main looper
        // run for about a second in all, so any pending reply reaches the screen before the
        // checks.
        waitUntil(() -> server.store.table("vip_orders").size() == 1);
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertFalse(vip.isFinishing());
        assertEquals("0", server.store.table("vip_orders").getJSONObject(0).getString("paid"));
        assertEquals("普通会员", user().getString("lv"));
    }

    @Test
    public void paymentChoiceReturnsBalanceToTheOrderScreen() throws Exception {
        login();
        post("mod=appapi&act=shoppingcart&ctrl=Add", "token", user().getString("token"), "gid", "2", "num", "2");
        Activity main = com.fn.www.HomeTest.launch();
        main.findViewById(R.id.tab_car).performClick();
        waitUntil(() -> text(main).contains("保温不锈钢水杯"));
        main.findViewById(R.id.car_select_all).performClick();
        main.findViewById(R.id.car_settlement).performClick();
        // Settlement starts the order screen only after a reply, so the test waits for the started
        // intent before open() takes it.
        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        CertainOrderActivity order = open(main, CertainOrderActivity.class);
        assertTrue(text(order).contains("49.00"));
        order.findViewById(R.id.pay_ly).performClick();
        // Robolectric records a for-result start without running it. The payment screen is
        // therefore built from the recorded intent, and its result is handed back through
        // receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(order).getNextStartedActivityForResult();
        PaymentAcyivity pay = org.robolectric.Robolectric.buildActivity(PaymentAcyivity.class, asked.intent).setup().get();
        ((ListView) pay.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        assertTrue(pay.isFinishing());
        Intent chosen = shadowOf(pay).getResultIntent();
        shadowOf(order).receiveResult(asked.intent, shadowOf(pay).getResultCode(), chosen);
        assertEquals("账户余额", tv(order, R.id.pay_way));
    }
}
