/*
 * Drives the app's launcher activity under Robolectric against the stub shop server that
 * AppTestBase starts. The tests check what the home tab shows, that scrolling to the end of the
 * goods list fetches a second page, and that tab clicks and an activity recreation leave the
 * expected entry of MainActivity.fragments visible and the restored instances in place. Replies
 * come back on server threads, so checks that depend on them wait through waitUntil.
 */
package com.fn.www;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.fn.www.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The app's start: the launcher opens MainActivity on the home tab, filled from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

    /**
     * Launches what the manifest names as the launcher, as a returning user whose city is saved.
     */
    public static Activity launch() throws Exception {
        return launcher().get();
    }

    /**
     * Returns the controller, not the activity, so a test can later recreate it; the class comes
     * from the package's launch intent, so the test follows whatever the manifest names.
     */
    static ActivityController<? extends Activity> launcher() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.setPrefString(context, "city", "北京");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible before returning.
        return Robolectric.buildActivity(launcher, launch).setup();
    }

    @Test
    public void homeTabShowsSeededBannerIconsAndRecommendations() throws Exception {
        Activity activity = launch();
        View root = activity.getWindow().getDecorView();
        // the header (its icons laid out in pages) and the goods come in replies of their own
        waitUntil(() -> shownText(root).contains("纯棉短袖T恤") && shownText(root).contains("浏览记录"));
        String text = shownText(root);
        assertTrue(text.contains("超级秒杀"));
        assertTrue(text.contains("浏览记录"));
        assertTrue(text.contains("新人专享：首单立减5元"));
        assertTrue(text.contains("¥17.2"));
        ConvenientBanner<?> banner = (ConvenientBanner<?>) root.findViewById(R.id.home_banner);
        // The banner's first child is its ViewPager; three pages are expected.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertTrue(MainActivity.fragments[0].isVisible());
        assertFalse(MainActivity.fragments[3].isVisible());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.home_list);
        // Child 0 is the header, so child 1 is the first recommended good; Glide sets its picture
        // asynchronously.
        waitUntil(() -> pictured(list.getChildAt(1).findViewById(R.id.recommend_img)));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        Activity activity = launch();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.home_list);
        // header + 20 goods + the loading footer
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 22);
        // A smooth scroll only moves as looper time passes, so the clock is advanced 100 ms at a
        // time, at most 50 steps, until reaching the end changes the count from 22.
        list.smoothScrollToPosition(21);
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == 22; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // header + the 22 recommended goods of the seed, and no footer after a short page
        waitUntil(() -> list.getAdapter().getItemCount() == 23);
    }

    @Test
    public void aTabClickShowsItsFragmentOnly() throws Exception {
        ActivityController<? extends Activity> main = launcher();
        Activity activity = main.get();
        activity.findViewById(R.id.tab_me).performClick();
        // Runs the posted work so isVisible reflects the click.
        ShadowLooper.idleMainLooper();
        assertTrue(MainActivity.fragments[4].isVisible());
        for (int i = 0; i < 4; i++) {
            assertFalse(MainActivity.fragments[i].isVisible());
        }
        activity.findViewById(R.id.tab_home).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(MainActivity.fragments[0].isVisible());
        assertFalse(MainActivity.fragments[4].isVisible());
        // recreated (a configuration change), the screen keeps the five the manager restored
        FragmentManager fm = ((MainActivity) main.recreate().get()).getSupportFragmentManager();
        // Only tags "0" to "4" are counted, as the manager may hold other fragments;
        // String.valueOf turns a null tag into "null", which the pattern rejects.
        assertEquals(5, fm.getFragments().stream().filter(f -> String.valueOf(f.getTag()).matches("[0-4]")).count());
        for (int i = 0; i < 5; i++) {
            // The static array must hold the instances the manager restored, not fresh ones.
            assertSame(fm.findFragmentByTag(String.valueOf(i)), MainActivity.fragments[i]);
        }
    }
}
