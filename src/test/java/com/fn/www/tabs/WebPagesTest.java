/*
 * Tests that open the in-app web screen from the home tab's sign-in icon and the goods detail
 * screen from a home recommendation, then drive each page's WebView through its Robolectric
 * shadow. Each test reads the URL the page loaded, fetches the "AndroidWebView" bridge object or
 * the WebViewClient the screen registered, calls it as a page would, and checks which screen, if
 * any, is started next. Goods detail pages are told apart by the ctrl parameter in their loaded
 * URL.
 */
package com.fn.www.tabs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fn.www.R;
import com.fn.www.fragment.GoodsDetailWebFragment;
import com.fn.www.fragment.GoodsWebFragment;
import com.fn.www.ui.GoodsDetailActivity;
import com.fn.www.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The in-app web page (WebActivity) and the goods detail pages (GoodsDetailActivity). There is no
 * browser engine here: the pages' script calls are made on their bridge objects by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends TabsTestBase {

    /**
     * Both the web screen and the goods detail fragments keep their WebView under main_web, so one
     * lookup serves both.
     */
    private static WebView web(View root) {
        return (WebView) root.findViewById(R.id.main_web);
    }

    /**
     * Robolectric records the address given to loadUrl and fetches nothing, so this is the address
     * the screen asked for, or null if it asked for none.
     */
    private static String loaded(WebView web) {
        return Shadows.shadowOf(web).getLastLoadedUrl();
    }

    /**
     * The activity started by the icon click is opened here. The generic open casts it to
     * WebActivity, so a different screen fails with a ClassCastException rather than a clear
     * message.
     */
    private WebActivity signInPage() throws Exception {
        Activity main = launch();
        icon("签到有礼");
        return open(next(main));
    }

    @Test
    public void webPageLoadsItsAddressAndItsScriptOpensTheCartAndOtherPages() throws Exception {
        // The token is needed to add to the cart, and the goods id 5 line added here is what the
        // cart screen must show after bridge code 1.
        String token = login();
        post("mod=appapi&act=shoppingcart&ctrl=Add", "gid", "5", "token", token, "num", "1");
        WebActivity page = signInPage();
        WebView web = web(page.getWindow().getDecorView());
        assertEquals("https://api.shop.example/?mod=wap&act=sign", loaded(web));
        WebActivity.androidJs js = (WebActivity.androidJs) Shadows.shadowOf(web).getJavascriptInterface("AndroidWebView");
        js.OnClickMethod(1, "");
        Activity car = open(next(page));
        waitUntil(() -> shownText(car.getWindow().getDecorView()).contains("真丝印花围巾"));
        // Code 3 opens its second argument as a page of its own, passed in the "url" extra.
        js.OnClickMethod(3, "https://api.shop.example/?mod=wap&act=notice&id=1");
        assertEquals("https://api.shop.example/?mod=wap&act=notice&id=1", next(page).getStringExtra("url"));
        page.findViewById(R.id.webClose).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void webPageKeepsHttpLinksDialsTelLinksAndBlocksOthers() throws Exception {
        WebActivity page = signInPage();
        WebView web = web(page.getWindow().getDecorView());
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        // False means the WebView loads the https link itself; true means the screen handled it,
        // so nothing further loads.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://api.shop.example/?mod=wap&act=notice&id=2"));
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://pay"));
        // The weixin link is swallowed with no screen started. getNextStartedActivity also removes
        // what it returns, which is why next(page) below sees the dial intent alone.
        assertNull(Shadows.shadowOf(page).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4000000000"));
        Intent dial = next(page);
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // a page that a link led to on another site can't use the bridge
        client.onPageStarted(web, "https://other.example/", null);
        ((WebActivity.androidJs) Shadows.shadowOf(web).getJavascriptInterface("AndroidWebView")).OnClickMethod(1, "");
        assertNull(Shadows.shadowOf(page).getNextStartedActivity());
    }

    private GoodsDetailActivity goodsDetail() throws Exception {
        Activity main = launch();
        // The clicked recommendation is the goods with id 2, which appears as id=2 in the goods
        // page URL checked below.
        recommendation(2);
        GoodsDetailActivity detail = open(next(main));
        // Idling lets the detail pager create its fragments and their WebViews load before page()
        // searches them.
        ShadowLooper.idleMainLooper();
        return detail;
    }

    /**
     * A page is matched by fragment class and by "ctrl=<name>&" in its loaded URL. The trailing
     * "&" keeps goods_detail from matching a ctrl whose name merely starts with it. Fails with an
     * AssertionError when no fragment matches.
     */
    private static Fragment page(GoodsDetailActivity detail, Class<?> cls, String ctrl) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && loaded(web(f.getView())).contains("ctrl=" + ctrl + "&")) {
                return f;
            }
        }
        throw new AssertionError("no page " + ctrl);
    }

    /**
     * A page's script calls the bridge on a thread of the WebView's own, not the UI thread.
     */
    private static void fromScript(Runnable call) throws Exception {
        // FutureTask.get blocks until the call ends and rethrows its failure as an
        // ExecutionException, so an exception in the bridge fails the test. Idling the main looper
        // afterwards runs whatever the bridge posted to the UI thread.
        FutureTask<Void> task = new FutureTask<>(call, null);
        new Thread(task).start();
        task.get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void goodsDetailShowsItsThreePagesAndTheirScriptSwitchesThem() throws Exception {
        String token = login();
        GoodsDetailActivity detail = goodsDetail();
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        WebView goods = web(page(detail, GoodsWebFragment.class, "goods_detail").getView());
        assertEquals("https://api.shop.example/?mod=wap&act=goods&ctrl=goods_detail&id=2&token=" + token, loaded(goods));
        WebView content = web(page(detail, GoodsDetailWebFragment.class, "goods_content").getView());
        // The tab strip starts hidden; scrolling the goods page down to y=150 shows it.
        assertEquals(View.GONE, detail.findViewById(R.id.tabs).getVisibility());
        goods.scrollTo(0, 150);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tabs).getVisibility());
        GoodsWebFragment.androidJs js = (GoodsWebFragment.androidJs) Shadows.shadowOf(goods).getJavascriptInterface("AndroidWebView");
        // the pager is changed on the UI thread, as views must be
        List<Thread> changedOn = new ArrayList<>();
        // Records the thread of each page change, to prove the bridge posts to the UI thread
        // rather than changing the pager from the script thread.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                changedOn.add(Thread.currentThread());
            }
        });
        // Code 6 from the goods page selects page 1; code 7 from the content page selects page 2.
        fromScript(() -> js.OnClickMethod(6, ""));
        assertEquals(1, pager.getCurrentItem());
        fromScript(() -> ((GoodsDetailWebFragment.androidJs) Shadows.shadowOf(content).getJavascriptInterface("AndroidWebView"))
                .OnClickMethod(7, ""));
        assertEquals(2, pager.getCurrentItem());
        // Two selections, both on the test thread, which Robolectric runs as the UI thread.
        assertEquals(Collections.nCopies(2, Thread.currentThread()), changedOn);
        // Code 9 opens the store whose id is the second argument, here store "1".
        js.OnClickMethod(9, "1");
        Intent store = next(detail);
        assertEquals("com.fn.www.ui.store.StoreHomeActivity", store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("store_id"));
    }

    @Test
    public void backWalksThePageHistoryBeforeLeavingAndOtherSitesCantUseTheBridge() throws Exception {
        GoodsDetailActivity detail = goodsDetail();
        WebView goods = web(page(detail, GoodsWebFragment.class, "goods_detail").getView());
        GoodsWebFragment.androidJs js = (GoodsWebFragment.androidJs) Shadows.shadowOf(goods).getJavascriptInterface("AndroidWebView");
        // Once a page from another site starts, bridge calls on that WebView start nothing; code 1
        // would otherwise open the cart.
        Shadows.shadowOf(goods).getWebViewClient().onPageStarted(goods, "https://other.example/", null);
        js.OnClickMethod(1, "");
        WebView content = web(page(detail, GoodsDetailWebFragment.class, "goods_content").getView());
        Shadows.shadowOf(content).getWebViewClient().onPageStarted(content, "https://other.example/", null);
        ((GoodsDetailWebFragment.androidJs) Shadows.shadowOf(content).getJavascriptInterface("AndroidWebView"))
                .OnClickMethod(1, "");
        assertNull(Shadows.shadowOf(detail).getNextStartedActivity());
        // the start page, then a link followed from it
        Shadows.shadowOf(goods).pushEntryToHistory(loaded(goods));
        Shadows.shadowOf(goods).pushEntryToHistory("https://api.shop.example/?mod=wap&act=goods&ctrl=goods_img&id=2");
        // With two history entries Back steps the goods WebView back once instead of finishing the
        // screen.
        detail.onBackPressed();
        assertFalse(detail.isFinishing());
        assertEquals(1, Shadows.shadowOf(goods).getGoBackInvocations());
        // Only the start page is left after that step, so this press finishes the screen.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }
}
