/*
 * Tests the flash sale screen against the test server's goods and reminds tables: the slot pager,
 * each slot's goods list, reminders for a coming sale and the reminders tab. open logs in and
 * reaches the screen from the home entry. slot and list reach into SecKillActivity's static
 * fragments array to find the visible slot page's list and wait until it holds the expected goods.
 */
package com.fn.www.shopping;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.fn.www.HomeTest;
import com.fn.www.R;
import com.fn.www.ui.login.LoginActivity;
import com.fn.www.ui.skill.SecKillActivity;
import com.fn.www.ui.skill.SecKillItemFragment;
import com.fn.www.ui.skill.SeckillFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Flash sales: the slots, their goods, setting a reminder and the user's reminders.
 */
@RunWith(RobolectricTestRunner.class)
public class SecKillTest extends ShoppingTestBase {

    SecKillActivity open() throws Exception {
        login();
        Activity main = HomeTest.launch();
        View root = main.getWindow().getDecorView();
        waitUntil(() -> find(root, "超级秒杀") != null);
        click(root, "超级秒杀");
        return next(main, SecKillActivity.class);
    }

    /**
     * The list of slot page, once it shows count goods.
     */
    static ListView slot(int page, int count) {
        // fragments[0] is the slots tab; its pager gets an adapter only once the slots have
        // loaded.
        SeckillFragment slots = (SeckillFragment) SecKillActivity.fragments[0];
        waitUntil(() -> slots.viewPager.getAdapter() != null);
        slots.viewPager.setCurrentItem(page);
        // The adapter holds one row more than the goods, and another once count reaches 20: 4
        // goods give 5 rows, 20 give 22; the child count check waits for the rows to be laid out.
        waitUntil(() -> list(slots) != null && list(slots).getAdapter().getCount() == count + 1 + (count < 20 ? 0 : 1)
                && list(slots).getChildCount() > count);
        return list(slots);
    }

    static ListView list(SeckillFragment slots) {
        for (Fragment f : slots.getChildFragmentManager().getFragments()) {
            // Picks the page fragment whose user-visible hint is set, the one the pager shows;
            // returns null until its list has an adapter, so waitUntil keeps polling.
            if (f instanceof SecKillItemFragment && f.getUserVisibleHint() && f.getView() != null) {
                ListView list = f.getView().findViewById(R.id.listview);
                return list.getAdapter() == null ? null : list;
            }
        }
        return null;
    }

    @Test
    public void theSlotsAreTheRunningAndTheNextOne() throws Exception {
        open();
        SeckillFragment slots = (SeckillFragment) SecKillActivity.fragments[0];
        waitUntil(() -> slots.viewPager.getAdapter() != null);
        // Two slots: the running one and the next.
        assertEquals(2, slots.viewPager.getAdapter().getCount());
        assertTrue(slots.viewPager.getAdapter().getPageTitle(0).toString().endsWith(":00\n已开抢"));
        assertTrue(slots.viewPager.getAdapter().getPageTitle(1).toString().endsWith(":00\n即将开抢"));
    }

    @Test
    public void theRunningSlotShowsItsGoodsOnSale() throws Exception {
        open();
        String text = shownText(slot(0, 4));
        assertTrue(text.contains("距离结束还有"));
        assertTrue(text.contains("保温不锈钢水杯"));
        assertTrue(text.contains("已抢26件"));
        assertTrue(text.contains("马上抢"));
    }

    @Test
    public void aReminderIsSetForAComingSale() throws Exception {
        open();
        ListView list = slot(1, 2);
        assertTrue(shownText(list).contains("距离开抢还有"));
        // The reminder set from child 1 is stored on the server under that row's goods id.
        click(list.getChildAt(1), "提醒我");
        toast("设置提醒成功，开抢前将通知您");
        assertEquals("58000003", server.store.table("reminds").getJSONObject(0).getString("gid"));
    }

    @Test
    public void myRemindersListAndCancelTheReminders() throws Exception {
        SecKillActivity sec = open();
        // A reminder is added through the API with the first user's token, so the tab has one to
        // list.
        post("mod=appapi&act=miaosha&ctrl=addremind", "gid", "58000011",
                "token", server.store.table("users").getJSONObject(0).getString("token"));
        sec.findViewById(R.id.tab_alarm).performClick();
        ListView list = SecKillActivity.fragments[1].getView().findViewById(R.id.alarm_list);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertTrue(shownText(list).contains("高山绿茶礼盒"));
        click(list, "取消提醒");
        toast("已取消提醒");
        assertTrue(server.store.table("reminds").isEmpty());
    }

    @Test
    public void aReminderLoggedOutAsksForLogin() {
        SecKillActivity sec = Robolectric.buildActivity(SecKillActivity.class).setup().get();
        // Built without a login, the screen still lists the coming slot; the reminder is refused
        // and login opens.
        click(slot(1, 2).getChildAt(1), "提醒我");
        toast("请先登录");
        next(sec, LoginActivity.class);
        assertTrue(server.store.table("reminds").isEmpty());
    }

    @Test
    public void aSlotWithoutGoodsSaysSo() throws Exception {
        // signed in, the reminders tab behind loads without a refusal of its own
        login();
        // superspike 0 on every goods leaves no flash-sale goods at all.
        for (Object g : server.store.table("goods")) {
            ((com.alibaba.fastjson.JSONObject) g).put("superspike", "0");
        }
        Robolectric.buildActivity(SecKillActivity.class).setup();
        toast("暂无秒杀商品，敬请期待");
    }
}
