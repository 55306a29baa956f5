package com.fn.www;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.fn.www.network.NetAccess;
import com.fn.www.utils.Md5;
import com.fn.www.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.ShopServer;

/**
 * Starts the shop server replacement for each test and points the app's requests at it.
 */
public abstract class AppTestBase {
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start();
        System.setProperty(NetAccess.SERVER, server.base());
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty(NetAccess.SERVER);
        server.stop();
        // each test's app gets a queue of its own: a request left over must not answer the next
        if (queue().get(null) != null) {
            ((RequestQueue) queue().get(null)).stop();
            queue().set(null, null);
        }
    }

    /**
     * NetAccess's request queue, the one every screen's requests go through.
     */
    private static Field queue() throws ReflectiveOperationException {
        Field queue = NetAccess.class.getDeclaredField("queue");
        queue.setAccessible(true);
        return queue;
    }

    /**
     * Posts the form to the server replacement as the app would and returns the reply's text.
     */
    public String post(String query, String... keysAndValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(keysAndValues[i], "UTF-8"))
                    .append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL(server.base() + "?" + query).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = http.getInputStream()) {
            in.transferTo(body);
        }
        return body.toString("UTF-8");
    }

    /**
     * Signs the seeded user (demo / 123456) in through the server's login call and saves the
     * token where the app keeps it, as the login screen does.
     */
    public String login() throws Exception {
        String reply = post("mod=appapi&act=register&ctrl=login", "username", "demo", "pwd", Md5.MD5("123456"));
        String token = JSON.parseObject(reply).getJSONObject("data").getString("token");
        SPUtils.setPrefString(RuntimeEnvironment.getApplication(), "token", token);
        return token;
    }

    /**
     * Runs the main looper until every request the app has sent is answered and its reply handled
     * (Volley keeps a request among its current ones until then).
     */
    public static void quiet() {
        waitUntil(() -> {
            try {
                Object q = queue().get(null);
                if (q == null) {
                    return true;
                }
                Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
                current.setAccessible(true);
                Set<?> requests = (Set<?>) current.get(q);
                synchronized (requests) {
                    return requests.isEmpty();
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /**
     * Runs the main looper until the condition holds (replies arrive from the server's threads),
     * for up to about ten seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }

    /**
     * Whether Glide has put a picture it loaded into the image view.
     */
    public static boolean pictured(View image) {
        return ((ImageView) image).getDrawable() instanceof GlideDrawable;
    }

    /**
     * The text of every shown TextView under root, one per line.
     */
    public static String shownText(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
