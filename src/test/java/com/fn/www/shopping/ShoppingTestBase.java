/*
 * Helpers that drive Robolectric screens as a user would. next checks the intent the previous
 * activity started and builds that activity with it. click searches visible views depth-first for
 * an exact text and climbs to a clickable parent before clicking. popup runs the main looper
 * before reading the newest popup window. toast waits for a toast's first child text. row looks up
 * a record by id in the inherited server's store table. The helpers keep no state of their own.
 */
package com.fn.www.shopping;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fn.www.AppTestBase;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Helpers for following the app from screen to screen as a user does.
 */
abstract class ShoppingTestBase extends AppTestBase {

    /**
     * Opens the screen the activity started last, as Robolectric opens it.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Robolectric removes the intent from its queue here, so a second call for the same start
        // finds nothing and fails.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Passing the intent hands its extras to the new screen, and setup takes it through
        // create, start and resume.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Clicks the first shown view under root whose text is text, or its nearest clickable parent.
     */
    static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        // Some view between the match and the root must be clickable; past the root, getParent no
        // longer returns a View and the cast fails.
        while (!v.hasOnClickListeners() && !v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    static View find(View v, String text) {
        // A view that is INVISIBLE or GONE prunes its whole subtree, so text on a hidden page is
        // never matched.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only the whole text matches, not a part of it; children are tried in index order, so the
        // first match in depth-first order wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View popup() {
        // Running the queued main-thread work first lets a posted show call open the popup before
        // it is read.
        ShadowLooper.idleMainLooper();
        PopupWindow pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", pop);
        return pop.getContentView();
    }

    /**
     * Waits until the latest toast shows text.
     */
    static void toast(String text) {
        // The cast expects the toast's view to be a LinearLayout whose first child is the TextView
        // holding the message.
        waitUntil(() -> ShadowToast.getLatestToast() != null && text.equals(
                ((TextView) ((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString()));
    }

    JSONObject row(String table, String id) {
        // The ids are compared as strings; with duplicate ids the first row wins, and no match
        // gives null.
        return server.store.table(table).stream().map(o -> (JSONObject) o)
                .filter(r -> id.equals(r.getString("id"))).findFirst().orElse(null);
    }
}
