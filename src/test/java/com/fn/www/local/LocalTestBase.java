package com.fn.www.local;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fn.www.AppTestBase;
import com.fn.www.HomeTest;
import com.fn.www.R;
import com.fn.www.fragment.HomeFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotNull;

/**
 * Helpers of the local and takeout tests: the user taps shown texts and each started screen is
 * opened as Robolectric opens the next activity.
 */
abstract class LocalTestBase extends AppTestBase {

    /**
     * Signs in, puts the user near the seeded stores (there is no location fix under Robolectric)
     * and starts the app on the home feed.
     */
    Activity home() throws Exception {
        login();
        HomeFragment.lat = 39.90;
        HomeFragment.lon = 116.41;
        Activity main = HomeTest.launch();
        waitUntil(() -> find(main.getWindow().getDecorView(), "外卖") != null);
        return main;
    }

    /**
     * The local stores of the category, opened from 地方特色 on the home grid.
     */
    Activity stores(String category) throws Exception {
        Activity main = home();
        tap(main, "地方特色");
        Activity colors = next(main);
        tap(colors, category);
        return next(colors);
    }

    static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Confirms: the popup of payment ways opens.
     */
    static View confirm(Activity pay, String button) {
        tap(pay, button);
        waitUntil(() -> popup() != null && popup().isShowing());
        return popup().getContentView();
    }

    /**
     * Picks the payment row (0 Alipay, 1 wallet) in the popup and pays.
     */
    static void pay(View popup, int row) {
        ((ListView) popup.findViewById(R.id.listview)).performItemClick(null, row, row);
        tap(popup, "确认支付");
    }

    static TextView find(View v, String text) {
        return find(v, text, false);
    }

    /**
     * The first shown TextView with the text (that a tap reaches, when tappable).
     */
    static TextView find(View v, String text, boolean tappable) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()
                && (!tappable || target(v) != null)) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text, tappable);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The view itself or the nearest parent that takes taps.
     */
    static View target(View v) {
        while (v != null && !v.isClickable() && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /**
     * Taps the shown text, once it is shown.
     */
    static void tap(View root, String text) {
        waitUntil(() -> find(root, text, true) != null);
        target(find(root, text, true)).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /**
     * Opens the screen the activity started last.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        try {
            return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static String shown(Activity a) {
        return shownText(a.getWindow().getDecorView());
    }

    static void waitShown(Activity a, String text) {
        waitUntil(() -> shown(a).contains(text));
    }

    /**
     * Lets replies and posted work arrive for half a second, where nothing shown tells of them.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    static String toast() {
        return ShadowToast.getLatestToast() == null ? "" : shownText(ShadowToast.getLatestToast().getView());
    }
}
