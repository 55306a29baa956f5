package com.fn.www.tabs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fn.www.AppTestBase;
import com.fn.www.HomeTest;
import com.fn.www.MainActivity;
import com.fn.www.R;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Starts the app as HomeTest does and follows the screens it opens.
 */
abstract class TabsTestBase extends AppTestBase {

    static Activity launch() throws Exception {
        Activity main = HomeTest.launch();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Clicks a main tab and runs the switch.
     */
    static void tab(Activity main, int id) {
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Presses Back on the main screen: exactly one tab's fragment then shows, and its tab is the
     * checked one. Returns that tab.
     */
    static int back(Activity main) {
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        int[] tabs = {R.id.tab_home, R.id.tab_high_return, R.id.tab_classify, R.id.tab_car, R.id.tab_me};
        int shown = -1;
        for (int i = 0; i < tabs.length; i++) {
            if (MainActivity.fragments[i].isVisible()) {
                assertEquals("two tabs shown", -1, shown);
                shown = i;
            }
            assertEquals(MainActivity.fragments[i].isVisible(), ((RadioButton) main.findViewById(tabs[i])).isChecked());
        }
        return shown;
    }

    /**
     * The root view of main tab i (see MainActivity.fragments).
     */
    static View tabView(int i) {
        return MainActivity.fragments[i].getView();
    }

    /**
     * The next screen the activity started; fails when it started none.
     */
    static Intent next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        return intent;
    }

    static String nextClass(Activity from) {
        return next(from).getComponent().getClassName();
    }

    /**
     * Opens the screen the intent names, as the system would.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String toast() {
        View v = ShadowToast.getLatestToast().getView();
        return ((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the home icon with the given name.
     */
    static void icon(String name) {
        // waits for the icon itself: the pages are laid out after the header's reply, and a name
        // such as 超级秒杀 is shown elsewhere too
        View[] icon = new View[1];
        waitUntil(() -> (icon[0] = iconView(name)) != null);
        icon[0].performClick();
        ShadowLooper.idleMainLooper();
    }

    static View iconView(String name) {
        ViewPager pager = (ViewPager) tabView(0).findViewById(R.id.viewpager);
        for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
            ViewGroup grid = (ViewGroup) pager.getChildAt(i);
            for (int j = 0; j < grid.getChildCount(); j++) {
                if (shownText(grid.getChildAt(j)).equals(name + "\n")) {
                    return grid.getChildAt(j);
                }
            }
        }
        return null;
    }

    /**
     * Clicks recommendation number n (from 1) of the home list.
     */
    static void recommendation(int n) {
        RecyclerView list = (RecyclerView) tabView(0).findViewById(R.id.home_list);
        waitUntil(() -> list.getAdapter() != null);
        // scrolled again while waiting: the header's own reply may lay the list out anew
        waitUntil(() -> {
            list.scrollToPosition(n);
            ShadowLooper.idleMainLooper();
            return list.findViewHolderForAdapterPosition(n) != null;
        });
        list.findViewHolderForAdapterPosition(n).itemView.findViewById(R.id.home_ly).performClick();
        ShadowLooper.idleMainLooper();
    }
}
