/*
 * Drives the shop settings screen of the approved merchant and checks that each change reaches the
 * fake server's row for shop 7. Most tests reach the screen through settings(), which goes through
 * the dashboard, taps a grid tile and waits for the seeded introduction to show. The deposit
 * refusal and Alipay tests sign in and start CashPayActivity directly instead. Child screens are
 * driven until they finish, and back() hands their result to the settings screen, after which both
 * its views and the stores row are compared. The Alipay test replaces PayTask with a shadow so no
 * real payment runs.
 */
package com.fn.www.seller;


import com.alipay.sdk.app.PayTask;
import com.fn.www.R;
import com.fn.www.seller.setting.BusinessSetupShopActivity;
import com.fn.www.seller.setting.CashPayActivity;
import com.fn.www.seller.setting.MessageSetActivity;
import com.fn.www.seller.setting.ModifyStoreNmaeActivity;
import com.fn.www.seller.setting.ShopIntroduceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D-27 to D-32: the shop's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends SellerTestBase {

    /**
     * Alipay answering paid, for the branch that follows a paid order.
     */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * Stands in for the real call in any test whose Config names this shadow; it ignores the
         * order string and the loading flag and answers with a map holding only resultStatus.
         */
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            return Collections.singletonMap("resultStatus", "9000");
        }
    }

    /**
     * The grid tile at position 3 starts BusinessSetupShopActivity, and waiting for the seeded
     * introduction text makes sure the shop's data has loaded before any test reads a field.
     */
    BusinessSetupShopActivity settings() throws Exception {
        BusinessActivity b = dashboard();
        tap(b, R.id.mestore_grid, 3);
        BusinessSetupShopActivity s = next(b, BusinessSetupShopActivity.class);
        waitUntil(() -> shown(s).contains("家居好物，当天发货"));
        return s;
    }

    @Test
    public void settingsSwitchesAndLogo() throws Exception {
        BusinessSetupShopActivity s = settings();
        assertEquals("北京市朝阳区建国路88号", text(s, R.id.text_shipaddress));
        assertEquals("立即缴纳", text(s, R.id.text_Ensuregold));
        // Each checkbox click sends an update through the app's request, so the stores row changes
        // only later and has to be polled: is_open becomes "0" and is_show becomes "1".
        click(s, R.id.cbwnb);
        waitUntil(() -> "0".equals(shop().getString("is_open")));
        click(s, R.id.cbanv);
        waitUntil(() -> "1".equals(shop().getString("is_show")));
        // Keeps the seeded logo so the wait below can tell that the photo taken through the
        // picture popup replaced it, whatever value the server stores.
        String seeded = shop().getString("logo");
        click(s, R.id.ly);
        takePhoto(s);
        waitUntil(() -> !seeded.equals(shop().getString("logo")));
    }

    @Test
    public void renameShop() throws Exception {
        BusinessSetupShopActivity s = settings();
        click(s, R.id.linear_setshopname);
        ModifyStoreNmaeActivity m = next(s, ModifyStoreNmaeActivity.class);
        assertEquals("小明的小店", text(m, R.id.ed_storename));
        type(m, R.id.ed_storename, "小明家居馆");
        click(m, R.id.btn_sure);
        // Waiting for the rename screen to finish confirms that its save returned before back()
        // passes the result on, because the settings screen takes the new name from that result.
        waitUntil(m::isFinishing);
        back(s, m);
        assertEquals("小明家居馆", text(s, R.id.text_setshopname));
        assertEquals("小明家居馆", shop().getString("storename"));
    }

    @Test
    public void introduceShop() throws Exception {
        BusinessSetupShopActivity s = settings();
        click(s, R.id.linear_shopintroduced);
        ShopIntroduceActivity i = next(s, ShopIntroduceActivity.class);
        type(i, R.id.ed_shopindroduce, "只卖好用的家居");
        click(i, R.id.btn_shopsave);
        waitUntil(i::isFinishing);
        back(s, i);
        assertEquals("只卖好用的家居", text(s, R.id.text_shopintroduced));
        assertEquals("只卖好用的家居", shop().getString("induct"));
    }

    @Test
    public void messageSettings() throws Exception {
        BusinessSetupShopActivity s = settings();
        click(s, R.id.linear_messageset);
        MessageSetActivity m = next(s, MessageSetActivity.class);
        assertTrue(((android.widget.CheckBox) m.findViewById(R.id.goods)).isChecked());
        click(m, R.id.order);
        // The order checkbox shows a dialog while its request runs, so once the dialog closes,
        // orderInfo can be read from the stores row.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", shop().getString("orderInfo"));
        click(m, R.id.back);
        // Leaving the message screen puts the current orderInfo into its result intent, and back()
        // hands that intent to the settings screen.
        assertEquals("1", shadowOf(m).getResultIntent().getStringExtra("orderInfo"));
        back(s, m);
    }

    @Test
    public void depositPaidFromTheBalance() throws Exception {
        BusinessSetupShopActivity s = settings();
        click(s, R.id.linear_ensuregold);
        CashPayActivity pay = next(s, CashPayActivity.class);
        // The payment choices appear only once the deposit amount has loaded. Position 0 of the
        // list is the choice that pays from the shop balance.
        waitUntil(() -> shown(pay).contains("确定\t¥500.00"));
        tap(pay, R.id.listview, 0);
        click(pay, R.id.go);
        waitUntil(() -> toast().equals("缴纳成功"));
        back(s, pay);
        assertEquals("已缴纳", text(s, R.id.text_Ensuregold));
        // The 500.00 deposit is taken from the seeded 800.00, so 300.00 is left and is_cash turns
        // to "1".
        assertEquals("300.00", shop().getString("zijin"));
        assertEquals("1", shop().getString("is_cash"));
        // paid once only
        click(pay, R.id.go);
        // The second attempt is refused by the server with a different toast, and the balance
        // stays at 300.00.
        waitUntil(() -> toast().equals("保证金已缴纳"));
        assertEquals("300.00", shop().getString("zijin"));
    }

    @Test
    public void depositRefusedOnShortBalance() throws Exception {
        // The balance is set one cent below the deposit: 499.99 < 500.00, so the payment is
        // refused and is_cash stays "0".
        shop().put("zijin", "499.99");
        login();
        CashPayActivity pay = start(CashPayActivity.class);
        waitUntil(() -> shown(pay).contains("¥500.00"));
        click(pay, R.id.go);
        waitUntil(() -> toast().equals("余额不足"));
        assertEquals("0", shop().getString("is_cash"));
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void depositPaidByAlipayReturns4() throws Exception {
        login();
        CashPayActivity pay = start(CashPayActivity.class);
        waitUntil(() -> shown(pay).contains("¥500.00"));
        // Position 1 picks Alipay. With the shadow in place, payV2 answers at once, so the screen
        // shows its toast, finishes and sets result code 4.
        tap(pay, R.id.listview, 1);
        click(pay, R.id.go);
        waitUntil(pay::isFinishing);
        assertEquals("缴纳成功！", toast());
        assertEquals(4, shadowOf(pay).getResultCode());
    }

    @Test
    public void helpOpensPayDeposit() throws Exception {
        BusinessSetupShopActivity s = settings();
        click(s, R.id.linear_helpfeedback);
        // The help screen is opened from settings, and its pay_deposit entry must start
        // PayDepositActivity, which next() asserts by class name.
        HelpFeedbackActivity h = next(s, HelpFeedbackActivity.class);
        click(h, R.id.pay_deposit);
        next(h, PayDepositActivity.class);
    }
}
