/*
 * Robolectric tests for the home tab of the main screen. They cover choosing a place on the city
 * screen, the brand hall's own city picker, location fixes that offer a switch in a popup, the
 * icon row that opens screens or switches tabs, and opening goods items. chooseOnCityScreen starts
 * from the area label, works through the province, city and district lists, and hands the
 * chooser's result back to the main activity by hand. Place choices are checked on the area label
 * and in saved preferences. Goods openings are checked against the server's footmarks table.
 */
package com.fn.www.tabs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.fn.www.MainActivity;
import com.fn.www.R;
import com.fn.www.fragment.HomeFragment;
import com.fn.www.network.NetAccess;
import com.fn.www.ui.city.CityNewActivity;
import com.fn.www.utils.SPUtils;
import com.tencent.map.geolocation.TencentLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The home tab's own jobs: the place chooser, the icons and opening a goods item.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends TabsTestBase {

    /**
     * Picks a place on the chooser that the home area label opens and hands the result back.
     */
    private Activity chooseOnCityScreen(int province, int city, int district) throws Exception {
        Activity main = launch();
        click(tabView(0), R.id.area_ly);
        // The request is kept so its intent can be passed back with the chooser's result code and
        // data.
        ShadowActivity.IntentForResult req = Shadows.shadowOf(main).getNextStartedActivityForResult();
        CityNewActivity chooser = open(req.intent);
        ListView provinces = (ListView) chooser.findViewById(R.id.province_list);
        ListView cities = (ListView) chooser.findViewById(R.id.city_list);
        // There are three provinces, and a city adapter means the cities of the first province
        // have loaded.
        waitUntil(() -> cities.getAdapter() != null && provinces.getChildCount() == 3);
        // Province 0 is shown from the start, so only another province needs a click and a wait
        // for its two cities.
        if (province > 0) {
            provinces.getChildAt(province).findViewById(R.id.classify_rb).performClick();
            waitUntil(() -> cities.getAdapter().getCount() == 2);
        }
        // No row view is passed; the position and the id are given the same value.
        cities.performItemClick(null, city, city);
        ListView districts = (ListView) chooser.findViewById(R.id.district_list);
        waitUntil(() -> districts.getVisibility() == View.VISIBLE);
        districts.performItemClick(null, district, district);
        // Picking a district finishes the chooser; the result is then delivered to the main
        // activity by hand through receiveResult.
        assertTrue(chooser.isFinishing());
        Shadows.shadowOf(main).receiveResult(req.intent, Shadows.shadowOf(chooser).getResultCode(),
                Shadows.shadowOf(chooser).getResultIntent());
        return main;
    }

    @Test
    public void choosingADistrictRelabelsHomeAndIsSaved() throws Exception {
        // 北京市, then 海淀区 (the list starts with 全城)
        Activity main = chooseOnCityScreen(0, 0, 2);
        // The label and the saved district drop the 区 suffix, and the saved city drops 市.
        assertEquals("海淀", text(tabView(0), R.id.area_tv));
        assertEquals("北京", SPUtils.getPrefString(main, "city", ""));
        assertEquals("海淀", SPUtils.getPrefString(main, "district", ""));
    }

    @Test
    public void anotherProvinceListsItsCitiesAndWholeCityKeepsNoDistrict() throws Exception {
        // 广东省, 深圳市, 全城
        Activity main = chooseOnCityScreen(2, 1, 0);
        assertEquals("深圳", text(tabView(0), R.id.area_tv));
        assertEquals("深圳", SPUtils.getPrefString(main, "city", ""));
        // Choosing the whole city saves an empty district and sets the static is_city flag.
        assertEquals("", SPUtils.getPrefString(main, "district", ""));
        assertTrue(HomeFragment.is_city);
    }

    @Test
    public void theBrandHallPicksItsCityOnTheCityScreen() throws Exception {
        Activity main = launch();
        icon("品牌馆");
        Activity brand = open(next(main));
        click(brand.getWindow().getDecorView(), R.id.right);
        ShadowActivity.IntentForResult req = Shadows.shadowOf(brand).getNextStartedActivityForResult();
        Activity picker = open(req.intent);
        ListView provinces = (ListView) picker.findViewById(R.id.province_list);
        ListView cities = (ListView) picker.findViewById(R.id.city_list);
        waitUntil(() -> provinces.getChildCount() == 3 && cities.getAdapter() != null);
        // a reply that isn't JSON (here a picture) leaves the screen as it was
        System.setProperty(NetAccess.SERVER, server.base() + "img/page");
        provinces.getChildAt(2).findViewById(R.id.classify_rb).performClick();
        quiet();
        System.setProperty(NetAccess.SERVER, server.base());
        provinces.getChildAt(1).findViewById(R.id.classify_rb).performClick();
        // Province 1 lists the single city 上海市.
        waitUntil(() -> shownText(cities).equals("上海市\n"));
        cities.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        Shadows.shadowOf(brand).receiveResult(req.intent, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        // The brand hall's right button shows the picked city.
        assertEquals("上海市", text(brand.getWindow().getDecorView(), R.id.right));
    }

    /**
     * A dynamic proxy for the location interface: getCity and getDistrict return the given names,
     * any method returning double returns 30.0, and every other method returns null. A method with
     * another primitive return type would therefore throw when called.
     */
    private static TencentLocation fix(String city, String district) {
        return (TencentLocation) Proxy.newProxyInstance(TencentLocation.class.getClassLoader(),
                new Class<?>[]{TencentLocation.class}, (p, m, a) -> m.getName().equals("getCity") ? city
                        : m.getName().equals("getDistrict") ? district : m.getReturnType() == double.class ? 30.0 : null);
    }

    /**
     * There is no device to locate: the fixes are handed to the fragment's listener by hand.
     */
    @Test
    public void aFixInAnotherCityOffersTheSwitchAndOkSavesIt() throws Exception {
        Activity main = launch();
        HomeFragment home = (HomeFragment) MainActivity.fragments[0];
        // A fix in 北京市 opens no popup; the fix in 上海市 below does.
        home.onLocationChanged(fix("北京市", "朝阳区"), TencentLocation.ERROR_OK, "");
        assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        home.onLocationChanged(fix("上海市", "浦东新区"), TencentLocation.ERROR_OK, "");
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The district 浦东新区 loses its last character, giving 浦东新, in the title, the label and the
        // saved district; the city 上海市 is saved as 上海.
        assertEquals("当前定位城市为浦东新,需要切换至浦东新吗？", text(pop.getContentView(), R.id.pop_title));
        click(pop.getContentView(), R.id.ok);
        assertFalse(pop.isShowing());
        assertEquals("浦东新", text(tabView(0), R.id.area_tv));
        assertEquals("上海", SPUtils.getPrefString(main, "city", ""));
        assertEquals("浦东新", SPUtils.getPrefString(main, "district", ""));
    }

    @Test
    public void everyHomeIconReachesItsScreen() throws Exception {
        login();
        // The static coordinates are set before launch; the 帮帮 intent carries them joined with a
        // comma, 39.9,116.4.
        HomeFragment.lat = 39.9;
        HomeFragment.lon = 116.4;
        Activity main = launch();
        String[][] targets = {{"签到有礼", "ui.WebActivity"}, {"超级秒杀", "ui.skill.SecKillActivity"},
                {"地方特色", "ui.local.LocalColorActivity"}, {"外卖", "ui.takeout.TakeOutActivity"},
                {"品牌馆", "ui.brand.BrandActivity"}, {"帮帮", "ui.help.HelpActivity"},
                {"浏览记录", "ui.HisBabyActivity"}, {"搜索", "ui.search.SearchHomeActivity"}};
        // Each icon starts one screen, and next takes its intent, so the icons are checked one at
        // a time.
        for (String[] t : targets) {
            icon(t[0]);
            Intent intent = next(main);
            assertEquals(t[0], "com.fn.www." + t[1], intent.getComponent().getClassName());
            if (t[0].equals("签到有礼")) {
                assertEquals("https://api.shop.example/?mod=wap&act=sign", intent.getStringExtra("url"));
            }
            if (t[0].equals("帮帮")) {
                assertEquals("39.9,116.4", intent.getStringExtra("lal"));
            }
        }
        // 高返 switches to tab 1 instead of starting a screen.
        icon("高返");
        assertTrue(MainActivity.fragments[1].isVisible());
        assertFalse(MainActivity.fragments[0].isVisible());
        assertTrue(((RadioButton) main.findViewById(R.id.tab_high_return)).isChecked());
        // Back undoes the switch, and the home tab is checked again
        assertEquals(0, back(main));
        assertFalse(main.isFinishing());
        icon("高返");
        tab(main, R.id.tab_car);
        // Once a tab is picked after the icon's switch, Back keeps the cart tab, 3, showing.
        assertEquals(3, back(main));
    }

    @Test
    public void signedOutTheMemberIconsAskToSignIn() throws Exception {
        Activity main = launch();
        // Signed out, each of these icons opens sign-in, while the brand hall opens as usual.
        for (String name : new String[]{"超级秒杀", "地方特色", "外卖", "帮帮", "浏览记录"}) {
            icon(name);
            assertEquals(name, "com.fn.www.ui.login.LoginActivity", nextClass(main));
        }
        icon("品牌馆");
        assertEquals("com.fn.www.ui.brand.BrandActivity", nextClass(main));
    }

    @Test
    public void openingAGoodsItemShowsItsDetailAndRecordsTheFootmark() throws Exception {
        // a user who has viewed nothing yet
        server.store.table("footmarks").clear();
        login();
        Activity main = launch();
        recommendation(1);
        Intent detail = next(main);
        assertEquals("com.fn.www.ui.GoodsDetailActivity", detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));
        // The footmark row arrives after the detail screen starts, so it is awaited.
        waitUntil(() -> server.store.table("footmarks").size() == 1);
        assertEquals("1", server.store.table("footmarks").getJSONObject(0).getString("goods_id"));
    }

    @Test
    public void aTaobaoItemOpensNoDetailAndSignedOutNoFootmarkIsKept() throws Exception {
        // The count is taken before anything is opened; signed out, it must not change.
        int footmarks = server.store.table("footmarks").size();
        Activity main = launch();
        // goods 3 is a Taobao item: the trade stand-in can't show it
        recommendation(3);
        // Goods 3 starts no screen at all.
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
        recommendation(1);
        assertEquals("1", next(main).getStringExtra("id"));
        // An always-true wait comes before the unchanged footmark count is checked.
        waitUntil(() -> true);
        assertEquals(footmarks, server.store.table("footmarks").size());
    }
}
