/*
 * Checks NetResult.isSuccess, which turns a reply or a network error into a yes or no and toasts
 * the reason on failure. A reply whose success field is "1" passes with no toast. A refusal toasts
 * its msg, and an error with no reply toasts the serverError string.
 */
package com.fn.www.network;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fn.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetResultTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the latest toast's text from the first child of its view, which assumes a layout whose
     * first child is a TextView. It returns null when no toast was shown.
     */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = ((ViewGroup) toast.getView()).getChildAt(0);
        return ((TextView) view).getText().toString();
    }

    @Test
    public void aSuccessfulReplyPassesSilently() {
        assertTrue(NetResult.isSuccess(context, true, "{\"success\":\"1\",\"msg\":\"\",\"data\":[]}", null));
        assertNull(toastText());
    }

    @Test
    public void aRefusedReplyFailsAndShowsItsMessage() {
        assertFalse(NetResult.isSuccess(context, true, "{\"success\":\"0\",\"msg\":\"密码错误\",\"data\":\"\"}", null));
        assertEquals("密码错误", toastText());
    }

    @Test
    public void aNetworkErrorFailsWithTheServerErrorText() {
        assertFalse(NetResult.isSuccess(context, false, null, new VolleyError("refused")));
        assertEquals(context.getString(R.string.serverError), toastText());
    }
}
