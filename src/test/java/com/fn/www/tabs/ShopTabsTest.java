/*
 * Robolectric tests for the categories tab and the rebate tab of the main screen. The categories
 * test picks the second top-level category and opens its first sub-category cell, checking the
 * search intent's cid and title. The rebate tests find the rebate tab's child fragments by tag, 0
 * for the web page and 1 for the malls. mallPage searches the malls fragment's own children by
 * their arg argument and waits until the wanted text shows. Signed in, the web page address and
 * the mall links carry the user id; signed out, a mall opens sign-in.
 */
package com.fn.www.tabs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.fn.www.MainActivity;
import com.fn.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The categories tab (MainActivity tab 2) and the rebate tab (tab 1).
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTabsTest extends TabsTestBase {

    @Test
    public void categoriesShowTheirSubCategoriesAndACellOpensItsGoods() throws Exception {
        Activity main = launch();
        tab(main, R.id.tab_classify);
        View goods = tabView(2);
        // The first category's sub-list, beginning with 热门分类, shows before any click.
        waitUntil(() -> shownText(goods).contains("热门分类\n数码好物\n居家日用\n美食特产\n零食茶饮"));
        assertTrue(shownText(goods).contains("精选\n家居\n"));
        ((android.view.ViewGroup) goods.findViewById(R.id.classify_one)).getChildAt(1)
                .findViewById(R.id.classify_rb).performClick();
        // The wait needs both the new sub-list and the old one gone, so a half-updated screen is
        // not accepted.
        waitUntil(() -> shownText(goods).contains("收纳整理\n收纳盒") && !shownText(goods).contains("热门分类"));
        GridView cells = (GridView) goods.findViewById(R.id.classify_two_grid);
        // The first cell, 收纳盒, opens the search with cid 4 and its name as the title.
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        Intent search = next(main);
        assertEquals("com.fn.www.ui.search.SearchResultActivity", search.getComponent().getClassName());
        assertEquals("4", search.getStringExtra("cid"));
        assertEquals("收纳盒", search.getStringExtra("title"));
    }

    private static Fragment rebateChild(String tag) {
        // Child fragments are found by tag inside the rebate tab fragment, which is held in
        // MainActivity's static fragments array.
        return MainActivity.fragments[1].getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The mall page of category type, once its malls are shown.
     */
    private static View mallPage(String type, String shown) {
        for (Fragment f : rebateChild("1").getChildFragmentManager().getFragments()) {
            // Every child of the malls fragment must have arguments; a child without them makes
            // getString fail.
            if (type.equals(f.getArguments().getString("arg"))) {
                waitUntil(() -> shownText(f.getView()).contains(shown));
                return f.getView();
            }
        }
        // No child with that arg fails the test.
        throw new AssertionError("no mall page " + type);
    }

    @Test
    public void rebateTabShowsTheTaobaoPageAndTheMallsWithTheirRebate() throws Exception {
        login();
        Activity main = launch();
        tab(main, R.id.tab_high_return);
        WebView taobao = (WebView) rebateChild("0").getView().findViewById(R.id.taobao_return_web);
        waitUntil(() -> Shadows.shadowOf(taobao).getLastLoadedUrl() != null);
        assertEquals("https://api.shop.example/?mod=wap&act=taobao&ctrl=fanli&uid=1",
                Shadows.shadowOf(taobao).getLastLoadedUrl());
        Thread.sleep(400);
        click(tabView(1), R.id.mall_return);
        // mall_return shows the malls fragment, tag 1, and hides the web page, tag 0.
        assertTrue(rebateChild("1").isVisible());
        assertFalse(rebateChild("0").isVisible());
        // Category 1 lists two malls, each followed by its rebate.
        View page = mallPage("1", "优品商城\n返5%\n百货大楼\n返3.5%");
        assertTrue(shownText(tabView(1)).contains("综合商城\n旅行出行"));
        click(page, R.id.mall_ly);
        Intent web = next(main);
        assertEquals("com.fn.www.ui.WebActivity", web.getComponent().getClassName());
        // The mall link carries from=fanli and the signed-in user's uid 1.
        assertEquals("https://mall1.example/?from=fanli&uid=1", web.getStringExtra("url"));
        assertEquals("优品商城", web.getStringExtra("title"));
    }

    @Test
    public void eachMallCategoryListsItsOwnMalls() throws Exception {
        Activity main = launch();
        tab(main, R.id.tab_high_return);
        Thread.sleep(400);
        click(tabView(1), R.id.mall_return);
        // Exact equality: category 2 lists only its one mall.
        assertEquals("畅游旅行\n返2%\n", shownText(mallPage("2", "畅游旅行")));
    }

    @Test
    public void signedOutTheRebatePagesCarryNoUserAndAMallAsksToSignIn() throws Exception {
        Activity main = launch();
        tab(main, R.id.tab_high_return);
        WebView taobao = (WebView) rebateChild("0").getView().findViewById(R.id.taobao_return_web);
        waitUntil(() -> Shadows.shadowOf(taobao).getLastLoadedUrl() != null);
        // Signed out, the web page address has no uid.
        assertEquals("https://api.shop.example/?mod=wap&act=taobao&ctrl=fanli", Shadows.shadowOf(taobao).getLastLoadedUrl());
        Thread.sleep(400);
        click(tabView(1), R.id.mall_return);
        click(mallPage("1", "优品商城"), R.id.mall_ly);
        assertEquals("com.fn.www.ui.login.LoginActivity", nextClass(main));
    }
}
