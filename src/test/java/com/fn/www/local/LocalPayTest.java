package com.fn.www.local;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.fn.www.R;
import com.fn.www.ui.local.LocalPayActivity;
import com.fn.www.ui.local.PaySuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 买单: paying a local store its discounted amount, here from the store list's 买单 row.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPayTest extends LocalTestBase {

    JSONObject user() {
        return server.store.table("users").getJSONObject(0);
    }

    JSONObject lastOrder() {
        return server.store.table("orders").getJSONObject(server.store.table("orders").size() - 1);
    }

    /**
     * The pay screen of the first store, opened from its 买单 row in the store list, with the
     * amounts typed and the discounted price shown.
     */
    LocalPayActivity payScreen(String all, String notDiscounted, String price) throws Exception {
        Activity stores = stores("美食");
        tap(stores, "买单9折");
        LocalPayActivity pay = next(stores);
        // in this order one price request goes out
        ((EditText) pay.findViewById(R.id.no_reduce_price)).setText(notDiscounted);
        ((EditText) pay.findViewById(R.id.all_price)).setText(all);
        waitShown(pay, price);
        return pay;
    }

    @Test
    public void theWalletPaysTheDiscountedAmount() throws Exception {
        LocalPayActivity pay = payScreen("100", "20", "92.00");
        pay(confirm(pay, "确认买单"), 1);
        waitUntil(pay::isFinishing);
        PaySuccessActivity done = next(pay);
        assertTrue(shown(done).contains("¥92.00"));
        assertEquals("108.00", user().getString("money"));
        assertEquals("2", lastOrder().getString("t"));
    }

    @Test
    public void alipayLeavesTheOrderUnpaid() throws Exception {
        LocalPayActivity pay = payScreen("50", "", "45.00");
        View popup = confirm(pay, "确认买单");
        assertTrue(shownText(popup).contains("向老北京炸酱面馆支付\n¥\t45.00\n支付宝\n余额支付(剩余¥200.00元)"));
        pay(popup, 0);
        // the Alipay stand-in answers unpaid on its own thread; the screen stays
        settle();
        assertNull(Shadows.shadowOf(pay).getNextStartedActivity());
        assertEquals("1", lastOrder().getString("t"));
        assertEquals("200.00", user().getString("money"));
    }

    @Test
    public void aShortWalletIsRefused() throws Exception {
        user().put("money", "30.00");
        LocalPayActivity pay = payScreen("100", "", "90.00");
        pay(confirm(pay, "确认买单"), 1);
        waitUntil(() -> toast().contains("余额不足"));
        assertNull(Shadows.shadowOf(pay).getNextStartedActivity());
        assertEquals("1", lastOrder().getString("t"));
        assertEquals("30.00", user().getString("money"));
    }

    @Test
    public void theUndiscountedPartMayNotExceedTheTotal() throws Exception {
        int orders = server.store.table("orders").size();
        LocalPayActivity pay = payScreen("10", "", "9.00");
        ((EditText) pay.findViewById(R.id.no_reduce_price)).setText("20");
        assertTrue(toast().contains("不参与优惠金额不能大于总金额"));
        // a total typed again under that part, or one that is no number, leaves 确认买单 off
        ((EditText) pay.findViewById(R.id.all_price)).setText("15");
        assertFalse(pay.findViewById(R.id.go).isClickable());
        ((EditText) pay.findViewById(R.id.all_price)).setText(".");
        assertFalse(pay.findViewById(R.id.go).isClickable());
        settle();
        assertEquals(orders, server.store.table("orders").size());
        assertNull(popup());
    }
}
