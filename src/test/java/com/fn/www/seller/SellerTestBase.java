package com.fn.www.seller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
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
        return row("stores", "7");
    }

    /**
     * Signs in, starts the app and taps the Me tab's grid entry position (5 merchant, 6 supplier).
     */
    Activity tapMe(int position) throws Exception {
        login();
        Activity main = HomeTest.launch();
        main.findViewById(R.id.tab_me).performClick();
        waitUntil(() -> text(main, R.id.nickname).equals("小明"));
        tap(main, R.id.my_grid, position);
        return main;
    }

    /**
     * The dashboard of the approved merchant (MeFragment.s "0"), its shop loaded.
     */
    BusinessActivity dashboard() throws Exception {
        user().put("check", "2");
        BusinessActivity b = next(tapMe(5), BusinessActivity.class);
        waitUntil(() -> shown(b).contains("小明的小店"));
        assertEquals("0", MeFragment.s);
        return b;
    }

    /**
     * Opens the activity that from starts next, once started, as the system would.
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

    static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * Hands the child's result to the parent that started it.
     */
    static void back(Activity parent, Activity child) {
        ShadowLooper.idleMainLooper();
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Answers the screen that a started last (a picker) with its result.
     */
    static void answer(Activity a, int resultCode, Intent data) {
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), resultCode, data);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The content of the popup window shown last.
     */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Takes a photo through the picture popup a shows: camera row, then the camera's answer.
     */
    static void takePhoto(Activity a) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        popup().findViewById(R.id.female).performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
    }

    static String shown(Activity a) {
        return shownText(a.getWindow().getDecorView());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Object in, int id, String text) {
        View root = in instanceof Activity ? ((Activity) in).getWindow().getDecorView() : (View) in;
        ((TextView) root.findViewById(id)).setText(text);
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
     * Taps the item at position of the adapter view id.
     */
    static void tap(Activity a, int id, int position) {
        ((AdapterView<?>) a.findViewById(id)).performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The list id once its adapter holds count rows (header and footer views counted).
     */
    static ListView list(Activity a, int id, int count) {
        ListView list = a.findViewById(id);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Row position of the list (headers counted), made as the list makes it.
     */
    static View rowOf(ListView list, int position) {
        return list.getAdapter().getView(position, null, (ViewGroup) list);
    }

    /**
     * Lets a payment thread finish and its answer reach the screen.
     */
    static void settle() throws InterruptedException {
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }
}
