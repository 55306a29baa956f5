package com.fn.www.seller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.fn.www.AppTestBase;
import com.fn.www.HomeTest;
import com.fn.www.R;
import com.fn.www.fragment.MeFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The seller screens as the app reaches them: signed in, from the Me tab's merchant or supplier
 * entry.
 */
public abstract class SellerTestBase extends AppTestBase {

    JSONObject row(String table, String id) {
        return server.store.table(table).stream().map(o -> (JSONObject) o)
                .filter(r -> id.equals(r.getString("id"))).findFirst().orElse(null);
    }

    JSONObject user() {
        return row("users", "1");
    }

    JSONObject shop() {
        return row("stores", "3");
    }

    /**
     * Signs in, starts the app, opens the Me tab and taps grid entry position (5 merchant, 6
     * supplier) once the profile has come.
     */
    Activity tapMe(int position) throws Exception {
        login();
        Activity main = HomeTest.launch();
        main.findViewById(R.id.tab_me).performClick();
        waitUntil(() -> "小明".equals(((TextView) main.findViewById(R.id.nickname)).getText().toString()));
        AdapterView<?> grid = main.findViewById(R.id.my_grid);
        grid.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * The dashboard of the approved merchant (MeFragment.s "0"), its shop loaded.
     */
    BusinessActivity dashboard() throws Exception {
        user().put("check", "2");
        BusinessActivity b = next(tapMe(5), BusinessActivity.class);
        waitUntil(() -> shownText(b.findViewById(android.R.id.content)).contains("小明的小店"));
        assertEquals("0", MeFragment.s);
        return b;
    }

    /**
     * Opens the activity that from starts next (once the reply it waits for has come), as the
     * system would.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        return opened(from, cls).get();
    }

    static <T extends Activity> ActivityController<T> opened(Activity from, Class<T> cls) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /**
     * Hands the result of the finished child to the parent that started it for a result.
     */
    static void back(Activity parent, Activity child) {
        ShadowLooper.idleMainLooper();
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * The content of the popup window shown last.
     */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Takes a photo through the picture popup a shows: its camera row, then the camera's answer.
     */
    static void takePhoto(Activity a) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        popup().findViewById(R.id.female).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Answers the screen that a started last (a picker) with its result.
     */
    static void answer(Activity a, int resultCode, Intent data) {
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), resultCode, data);
        ShadowLooper.idleMainLooper();
    }

    static String shown(Activity a) {
        return shownText(a.getWindow().getDecorView());
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? "" : shownText(t.getView()).trim();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Row position of the list (header views counted), made and clicked as a user taps it.
     */
    static View rowOf(android.widget.ListView list, int position) {
        return list.getAdapter().getView(position, null, (ViewGroup) list);
    }
}
