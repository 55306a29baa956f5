package com.fn.www.seller;

import android.widget.EditText;
import android.widget.ListView;

import com.fn.www.R;
import com.fn.www.distrube.ModifyAlipayActivity;
import com.fn.www.seller.balance.BusinessBalanceAcitivity;
import com.fn.www.seller.balance.BusinessBlockageAcyivity;
import com.fn.www.seller.balance.BusinessTopupActivity;
import com.fn.www.seller.balance.BusinessWithdrawalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * D-8 to D-11: the shop's balance, top-up, withdrawal and frozen funds.
 */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest extends SellerTestBase {

    BusinessBalanceAcitivity balance() throws Exception {
        BusinessActivity b = dashboard();
        click(b, R.id.layout_balance);
        return next(b, BusinessBalanceAcitivity.class);
    }

    @Test
    public void balanceShowsTheShopsFunds() throws Exception {
        assertEquals("800.00", ((android.widget.TextView) balance().findViewById(R.id.text_money)).getText().toString());
    }

    @Test
    public void topUpAsksAlipayForTheAmountAndStaysUnpaid() throws Exception {
        BusinessBalanceAcitivity balance = balance();
        click(balance, R.id.relative_recharge);
        BusinessTopupActivity topup = next(balance, BusinessTopupActivity.class);
        ((EditText) topup.findViewById(R.id.money)).setText("50");
        click(topup, R.id.pay);
        waitUntil(() -> server.store.table("recharges").size() == 1);
        assertEquals("50.00", server.store.table("recharges").getJSONObject(0).getString("money"));
        assertEquals("0", server.store.table("recharges").getJSONObject(0).getString("paid"));
        assertEquals("800.00", shop().getString("zijin"));
        Thread.sleep(300);
        waitUntil(() -> true);
        assertFalse(topup.isFinishing());
    }

    @Test
    public void topUpWithoutAmountSendsNothing() throws Exception {
        BusinessTopupActivity topup = Robolectric.buildActivity(BusinessTopupActivity.class).setup().get();
        click(topup, R.id.pay);
        assertEquals("金额不能为空", toast());
        assertTrue(server.store.table("recharges").isEmpty());
    }

    @Test
    public void withdrawalTakesTheAmountToTheBoundAlipay() throws Exception {
        user().put("alipay", "xiaoming@example.com");
        BusinessBalanceAcitivity balance = balance();
        click(balance, R.id.relative_withdraw);
        BusinessWithdrawalActivity w = next(balance, BusinessWithdrawalActivity.class);
        EditText amount = w.findViewById(R.id.ed_);
        waitUntil(() -> amount.getHint() != null);
        assertEquals("可提现800.00元", amount.getHint().toString());
        assertTrue(shown(w).contains("xiaoming@example.com"));
        amount.setText("300");
        click(w, R.id.ok);
        waitUntil(w::isFinishing);
        assertEquals("提现成功！", toast());
        assertEquals("500.00", shop().getString("zijin"));
        assertEquals("-300.00", server.store.table("bills").getJSONObject(2).getString("interal"));
    }

    @Test
    public void withdrawalRefusesMoreThanTheBalanceAndAnUnboundAccount() throws Exception {
        login();
        BusinessWithdrawalActivity w = Robolectric.buildActivity(BusinessWithdrawalActivity.class).setup().get();
        waitUntil(() -> shown(w).contains("未绑定支付宝"));
        ((EditText) w.findViewById(R.id.ed_)).setText("10");
        click(w, R.id.ok);
        waitUntil(() -> toast().equals("请先绑定支付宝"));
        click(w, R.id.text_account);
        next(w, ModifyAlipayActivity.class);
        user().put("alipay", "xiaoming@example.com");
        ((EditText) w.findViewById(R.id.ed_)).setText("800.01");
        click(w, R.id.ok);
        waitUntil(() -> toast().equals("可提现余额不足"));
        assertFalse(w.isFinishing());
        assertEquals("800.00", shop().getString("zijin"));
    }

    @Test
    public void frozenFundsListTheShopsHeldAmounts() throws Exception {
        BusinessBalanceAcitivity balance = balance();
        click(balance, R.id.relative_blockage);
        BusinessBlockageAcyivity frozen = next(balance, BusinessBlockageAcyivity.class);
        ListView list = frozen.findViewById(R.id.listview);
        waitUntil(() -> list.getAdapter() != null);
        // one short page: the loading footer is gone
        assertEquals(1, list.getCount());
        assertTrue(shownText(rowOf(list, 0)).contains("订单S2024501待确认收货\n2023-11-15 06:15\n¥25.80"));
    }
}
