package com.fn.www.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fn.www.AppTestBase;
import com.fn.www.HomeTest;
import com.fn.www.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The way into the Me tab and the screens it opens, as a user goes.
 */
abstract class MeTestBase extends AppTestBase {

    /**
     * Starts the app and shows the Me tab.
     */
    static Activity me() throws Exception {
        Activity main = HomeTest.launch();
        main.findViewById(R.id.tab_me).performClick();
        ShadowLooper.idleMainLooper();
        // the profile is asked on start and again as the tab shows: both replies are in once no
        // loading dialog shows
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        return main;
    }

    /**
     * Taps entry position of the Me tab's grid.
     */
    static void grid(Activity main, int position) {
        ((GridView) main.findViewById(R.id.my_grid)).performItemClick(null, position, position);
    }

    static String tv(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Activity a) {
        return shownText(a.getWindow().getDecorView());
    }

    /**
     * Opens the screen the activity started last, which must be of class cls.
     */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * The text of the last toast (utils.T's or a plain one).
     */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return "";
        }
        View v = t.getView();
        return v instanceof ViewGroup ? ((TextView) ((ViewGroup) v).getChildAt(0)).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /**
     * The row of a table of the server's state whose id is given.
     */
    JSONObject row(String table, String id) {
        return server.store.table(table).stream().map(o -> (JSONObject) o)
                .filter(r -> id.equals(r.getString("id"))).findFirst().orElse(null);
    }

    JSONObject user() {
        return row("users", "1");
    }
}
