package com.fn.www.tabs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fn.www.AppTestBase;
import com.fn.www.HomeTest;
import com.fn.www.MainActivity;
import com.fn.www.R;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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
}
