package com.fn.www.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fn.www.AppTestBase;
import com.fn.www.HomeTest;
import com.fn.www.MainActivity;
import com.fn.www.R;
import com.fn.www.utils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the account tests share: the Me tab, following started screens, typing and reading.
 */
abstract class AccountFlow extends AppTestBase {

    /**
     * The app started as it starts, on its Me tab; returns MainActivity.
     */
    static Activity meTab() throws Exception {
        Activity main = HomeTest.launch();
        main.findViewById(R.id.tab_me).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    static View me() {
        return MainActivity.fragments[4].getView();
    }

    /**
     * Opens the screen that the given one started last, as Android would.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Hands the finished screen's result back to the screen that started it.
     */
    static void returnTo(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * The profile screen, opened from the Me tab of the demo user, signed in as the login screen
     * does.
     */
    Activity profile() throws Exception {
        login();
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "loginname", "demo");
        Activity main = meTab();
        waitUntil(() -> text(me(), R.id.nickname).equals("小明"));
        click(me(), R.id.personal_ly);
        return open(main);
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String toast() {
        ShadowLooper.idleMainLooper();
        return ShadowToast.getLatestToast() == null ? ""
                : ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    /**
     * Whether the action sent a request: every request it could send shows the loading dialog.
     */
    static boolean sends(Runnable action) {
        Object before = ShadowDialog.getLatestDialog();
        action.run();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog() != before;
    }

    JSONObject user(String field, String value) {
        return server.store.table("users").stream().map(o -> (JSONObject) o)
                .filter(u -> value.equals(u.getString(field))).findFirst().orElse(null);
    }

    /**
     * The code the server sent to the phone or email.
     */
    String code(String to) {
        waitUntil(() -> server.store.table("codes").toJavaList(JSONObject.class).stream()
                .anyMatch(r -> to.equals(r.getString("username"))));
        return server.store.table("codes").toJavaList(JSONObject.class).stream()
                .filter(r -> to.equals(r.getString("username"))).findFirst().get().getString("code");
    }
}
