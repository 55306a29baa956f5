/*
 * Tests the Me tab against the test server's users and orders tables, starting each case from
 * me(). Entries are checked by the intent they start, read with started() or open(). Reading the
 * next started intent removes it, so each check sees only the latest click. Counters and the
 * sign-in state are checked both as shown text and as the row the server keeps.
 */
package com.fn.www.me;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.fn.www.R;
import com.fn.www.WBShareActivity;
import com.fn.www.fragment.MeFragment;
import com.fn.www.push.MyApplication;
import com.fn.www.ui.MessageActivity;
import com.fn.www.utils.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Me tab: profile and counters, daily sign-in, its entries; the application and the Weibo
 * callback screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends MeTestBase {

    /**
     * Reads which resource the ImageView's drawable was created from, so icons compare by resource
     * id.
     */
    static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void profileShowsTheUsersPointsCollectionsAndOrderCounters() throws Exception {
        login();
        // One order of user 1 with t of 1, which the not-paid counter must show as 1.
        JSONObject order = new JSONObject();
        order.put("id", "9");
        order.put("user_id", "1");
        order.put("t", "1");
        server.store.table("orders").add(order);
        Activity main = me();
        waitUntil(() -> text(main).contains("小明"));
        assertEquals("120", tv(main, R.id.jifen_num));
        assertEquals("2", tv(main, R.id.goods_num));
        assertEquals("1", tv(main, R.id.store_num));
        assertEquals("1", tv(main, R.id.not_pay_count));
        assertTrue(text(main).contains("普通会员"));
        // A signed-in user sees the new_on message icon.
        assertEquals(R.mipmap.new_on, icon(main, R.id.message));
    }

    @Test
    public void loggedOutShowsZerosAndEveryEntryAsksForLogin() throws Exception {
        Activity main = me();
        assertTrue(text(main).contains("立即登录"));
        assertEquals("0", tv(main, R.id.jifen_num));
        assertEquals(R.mipmap.new_off, icon(main, R.id.message));
        assertEquals(R.mipmap.set, icon(main, R.id.setting));
        for (int id : new int[]{R.id.message, R.id.goods_collection, R.id.sign_integral, R.id.update_vip}) {
            // Each click is checked on its own, because started() takes the intent that this click
            // queued.
            main.findViewById(id).performClick();
            assertEquals("com.fn.www.ui.login.LoginActivity", started(main));
        }
        // Grid position 4 also asks for login.
        grid(main, 4);
        assertEquals("com.fn.www.ui.login.LoginActivity", started(main));
    }

    @Test
    public void signInAddsPointsOnceADay() throws Exception {
        login();
        Activity main = me();
        waitUntil(() -> text(main).contains("小明"));
        // Signing in adds 5 points, 120 to 125, and stores today's date as yyyy-MM-dd.
        main.findViewById(R.id.sign_integral).performClick();
        waitUntil(() -> text(main).contains("今日已签到"));
        assertEquals("125", user().getString("integral"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), user().getString("sign_date"));
        // the button stays clickable until the next refresh; the server refuses a second sign-in
        main.findViewById(R.id.sign_integral).performClick();
        waitUntil(() -> toast().equals("今日已签到"));
        assertEquals("125", user().getString("integral"));
        // Leaving and returning to the tab reloads the profile, which now turns the sign-in button
        // unclickable.
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_me).performClick();
        waitUntil(() -> !main.findViewById(R.id.sign_integral).isClickable());
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        login();
        Activity main = me();
        waitUntil(() -> text(main).contains("小明"));
        // Grid positions 0 to 4 map in order to these screens, each matched as a class-name
        // suffix.
        String[] screens = {"MeWalletAcitivity", "CouponsActivity", "distrube.DistributionActivity",
                "FindOrderActivity", "HelpCenterActivity"};
        for (int i = 0; i < screens.length; i++) {
            grid(main, i);
            assertTrue(started(main).endsWith("." + screens[i]));
        }
        grid(main, 7);
        // Position 7 opens a web page whose url extra carries act=agent.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertTrue(web.getStringExtra("url").contains("act=agent"));
        // Each id is paired by index with the class it must start.
        int[] ids = {R.id.setting, R.id.store_collection, R.id.layout_jifen, R.id.wait_receiver, R.id.return_sales};
        String[] targets = {"ui.SettingActivity", "ui.CollectionStoreActivity", "ui.IntegraldetailsActivity",
                "ui.order.MyOrderActivity", "ui.AsSelectServiceActivity"};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals("com.fn.www." + targets[i], started(main));
        }
        main.findViewById(R.id.message).performClick();
        // The message entry opens the message centre, which is checked by its title.
        assertTrue(text(open(main, MessageActivity.class)).contains("消息中心"));
    }

    @Test
    public void merchantAndSupplierEntriesRouteOnTheApplicationState() throws Exception {
        login();
        // source_check of "2" on the user row decides where the merchant entries lead.
        user().put("source_check", "2");
        Activity main = me();
        waitUntil(() -> text(main).contains("小明"));
        grid(main, 5);
        assertEquals("com.fn.www.seller.open.OpenStepOneActivity", started(main));
        // Position 5 sets MeFragment.s to "0", and position 6 sets it to "1".
        assertEquals("0", MeFragment.s);
        grid(main, 6);
        assertEquals("com.fn.www.seller.BusinessActivity", started(main));
        assertEquals("1", MeFragment.s);
        user().put("check", "1");
        // The points change only so the wait below can tell when the refreshed profile has
        // arrived.
        user().put("integral", "121");
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_me).performClick();
        waitUntil(() -> tv(main, R.id.jifen_num).equals("121"));
        grid(main, 5);
        // With check set to 1, the same entry only shows a toast and starts nothing.
        waitUntil(() -> toast().equals("您的开店申请正在审核中"));
        assertEquals(null, started(main));
    }

    @Test
    public void theApplicationIsTheOneTheManifestNames() throws Exception {
        login();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // A login leaves a non-empty token.
        assertFalse(Token.getNewToken().isEmpty());
    }

    @Test
    public void weiboShareCallbackIsDeclaredAndClosesAtOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WBShareActivity.class);
        // resolveActivity finds the screen only if the manifest declares it.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        // The screen is already finishing right after setup.
        assertTrue(Robolectric.buildActivity(WBShareActivity.class, intent).setup().get().isFinishing());
    }
}
