/*
 * Tests Me screens one at a time. Each is opened as a user would open it and checked by its shown
 * text, its toasts and the server's tables. Popups are read from the latest PopupWindow that the
 * application's shadow recorded. clickText() taps home-screen texts whose click listener sits on a
 * parent view.
 */
package com.fn.www.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fn.www.R;
import com.fn.www.ui.AsSelectServiceActivity;
import com.fn.www.ui.AsSubmiteSucceedActivity;
import com.fn.www.ui.CouponsActivity;
import com.fn.www.ui.FeedbackActivity;
import com.fn.www.ui.HelpCenterActivity;
import com.fn.www.ui.HisBabyActivity;
import com.fn.www.ui.RealActivity;
import com.fn.www.ui.SettingActivity;
import com.fn.www.utils.Token;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coupons, browse history, help, settings, feedback, after-sales and the real-name page.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends MeTestBase {

    /**
     * The last PopupWindow shown in the app. The tests read it right after the tap that opens it.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void couponsAreCountedAndListedByState() throws Exception {
        login();
        Activity main = me();
        grid(main, 1);
        CouponsActivity coupons = open(main, CouponsActivity.class);
        waitUntil(() -> text(coupons).contains("新人专享"));
        String text = text(coupons);
        // The tab titles carry the count of each state: 2 usable, 1 used and 1 expired.
        assertTrue(text.contains("可用(2)") && text.contains("已用(1)") && text.contains("失效(1)"));
        // The two validity dates are asserted as the shown text joins them.
        assertTrue(text.contains("￥10") && text.contains("有效期:2020-01-012099-12-31"));
        ((ViewPager) coupons.findViewById(R.id.vPager)).setCurrentItem(2);
        waitUntil(() -> text(coupons).contains("已过期"));
        assertTrue(text(coupons).contains("节日券"));
    }

    @Test
    public void historyFromTheHomeIconListsTheLatestFirstAndClears() throws Exception {
        login();
        Activity main = com.fn.www.HomeTest.launch();
        waitUntil(() -> text(main).contains("浏览记录"));
        // The history entry is an icon in the home header, reached by its label.
        clickText(main.getWindow().getDecorView(), "浏览记录");
        HisBabyActivity his = open(main, HisBabyActivity.class);
        waitUntil(() -> text(his).contains("纯棉短袖T恤"));
        // The newer footmark is listed first.
        assertTrue(text(his).indexOf("纯棉短袖T恤") < text(his).indexOf("家用电热水壶"));
        his.findViewById(R.id.right).performClick();
        // Confirming the popup removes every footmark on the server.
        popup().getContentView().findViewById(R.id.ok).performClick();
        waitUntil(() -> toast().equals("删除成功！"));
        assertTrue(server.store.table("footmarks").isEmpty());
        // With no records left, the list has no adapter.
        assertEquals(null, ((ListView) his.findViewById(R.id.his_list)).getAdapter());
    }

    @Test
    public void viewingAGoodsFromHomePutsItFirstInHistory() throws Exception {
        login();
        Activity main = com.fn.www.HomeTest.launch();
        waitUntil(() -> text(main).contains("保温不锈钢水杯"));
        clickText(main.getWindow().getDecorView(), "保温不锈钢水杯");
        // Viewing a goods adds a third footmark to the two already listed in history.
        waitUntil(() -> server.store.table("footmarks").size() == 3);
        assertEquals("com.fn.www.ui.GoodsDetailActivity", started(main));
        // the icons come with the header's own reply, which may follow the goods
        waitUntil(() -> clickText(main.getWindow().getDecorView(), "浏览记录"));
        HisBabyActivity his = open(main, HisBabyActivity.class);
        waitUntil(() -> text(his).contains("纯棉短袖T恤"));
        // The goods just viewed comes first, right after the title and the clear button.
        assertTrue(text(his).startsWith("浏览记录\n清空\n保温不锈钢水杯"));
    }

    /**
     * Clicks the shown text's nearest view that listens for clicks.
     */
    static boolean clickText(View v, String text) {
        // Searches depth-first, so the first matching TextView in child order wins. Whether it is
        // shown is not checked.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            // Climbs to the nearest view that has a click listener.
            while (!v.hasOnClickListeners()) {
                v = (View) v.getParent();
            }
            // Returns the click's result, so a caller can retry it inside waitUntil.
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void helpCenterShowsThePhoneThenTheCategories() throws Exception {
        login();
        Activity main = me();
        grid(main, 4);
        HelpCenterActivity help = open(main, HelpCenterActivity.class);
        // The phone number comes first, then the categories in order.
        waitUntil(() -> text(help).contains("客服电话：400-800-1234\n新手指南\n返利说明\n售后服务"));
    }

    @Test
    public void settingsClearTheCacheAndLogOut() throws Exception {
        login();
        Activity main = me();
        main.findViewById(R.id.setting).performClick();
        SettingActivity setting = open(main, SettingActivity.class);
        setting.findViewById(R.id.clear).performClick();
        // Clearing the cache asks for confirmation in a popup.
        popup().getContentView().findViewById(R.id.ok).performClick();
        waitUntil(() -> {
            // Idles the main looper for 100 ms on each poll, so delayed work posted by the clear
            // gets to run.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return toast().equals("缓存已清空");
        });
        setting.findViewById(R.id.loginout).performClick();
        assertTrue(setting.isFinishing());
        // Logout finishes settings and empties the stored token.
        assertEquals("", Token.getToken(main));
        // Switching tabs reloads the Me tab in the signed-out state.
        main.findViewById(R.id.tab_home).performClick();
        main.findViewById(R.id.tab_me).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(text(main).contains("立即登录"));
        // logged out, settings hide the logout row
        main.findViewById(R.id.setting).performClick();
        assertTrue(!text(open(main, SettingActivity.class)).contains("退出登录"));
    }

    @Test
    public void feedbackFromSettingsPicksAType() throws Exception {
        // position is static and outlives a test, so it is reset to the first type.
        FeedbackActivity.position = 0;
        Activity main = me();
        main.findViewById(R.id.setting).performClick();
        SettingActivity setting = open(main, SettingActivity.class);
        setting.findViewById(R.id.feedback).performClick();
        FeedbackActivity feedback = open(setting, FeedbackActivity.class);
        // Position 0 shows 功能操作.
        assertEquals("功能操作", tv(feedback, R.id.feedback_type));
        feedback.findViewById(R.id.feedback_type).performClick();
        ListView list = (ListView) popup().getContentView().findViewById(R.id.feekback_list);
        // Lets the popup's list lay out its rows before getChildAt.
        ShadowLooper.idleMainLooper();
        // The radio button of the fourth type, 订单咨询.
        list.getChildAt(3).findViewById(R.id.rb).performClick();
        popup().getContentView().findViewById(R.id.ok).performClick();
        assertEquals("订单咨询", tv(feedback, R.id.feedback_type));
        // The choice is kept in the static position, as 3.
        assertEquals(3, FeedbackActivity.position);
    }

    @Test
    public void afterSalesSubmitEndsOnTheSucceededScreen() throws Exception {
        login();
        Activity main = me();
        main.findViewById(R.id.return_sales).performClick();
        AsSelectServiceActivity select = open(main, AsSelectServiceActivity.class);
        // Submitting the selected service goes straight to the succeeded screen.
        select.findViewById(R.id.ok).performClick();
        AsSubmiteSucceedActivity done = open(select, AsSubmiteSucceedActivity.class);
        assertTrue(text(done).contains("提交成功"));
        done.findViewById(R.id.btn_seeafjindu).performClick();
        // The progress button starts the progress query screen.
        assertEquals("com.fn.www.ui.AsProgressQueryActivity", started(done));
    }

    @Test
    public void realNamePageShowsItsTitleAndGoesBack() {
        // nothing in the app starts this page
        RealActivity real = Robolectric.buildActivity(RealActivity.class, new Intent()).setup().get();
        // Built directly with an empty intent, the page shows its title.
        assertTrue(text(real).contains("实名认证"));
        real.findViewById(R.id.back).performClick();
        // back finishes the page.
        assertTrue(real.isFinishing());
    }
}
