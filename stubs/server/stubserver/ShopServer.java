/*
 * Replacement for the shop's API server, which can't be had here: a small working server on the
 * JDK's com.sun.net.httpserver, on 127.0.0.1. The app's network layer sends each request's path and
 * query here when the system property shop.server names this server's base URL.
 *
 * Every call is a POST (or GET) routed on the query's mod, act and ctrl; the form fields are its
 * params. State lives in memory, seeded from stubs/seed.json, and each call does the real work it
 * implies on it. Every reply is the envelope the app's NetResult checks:
 * {"success": "1" or "0", "msg": text, "data": ...}.
 *
 * Pictures: the state names them under PICTURES (the seed's picture host), and replies give them
 * under this server's base + "img/", where it answers each one: an uploaded picture as it was sent,
 * any other (the seed's) as a plain square of one colour, chosen by its path.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ShopServer {
    public static final String PICTURES = "https://img.shop.example/";

    /**
     * One route: returns the reply's data, or throws Fail for a "success": "0" reply.
     */
    public interface Api {
        Object handle(Call call);
    }

    /**
     * A refused call; its message goes to the reply's msg.
     */
    public static class Fail extends RuntimeException {
        public Fail(String msg) {
            super(msg);
        }
    }

    private final Map<String, Api> routes = new HashMap<>();
    public final Store store;
    private HttpServer http;

    public ShopServer(Store store) {
        this.store = store;
        HomeApi.register(this);
        AccountApi.register(this);
        TabsApi.register(this);
        MeApi.register(this);
        ShoppingApi.register(this);
        LocalApi.register(this);
        HelpApi.register(this);
        SellerApi.register(this);
        DistributionApi.register(this);
    }

    /**
     * A server on a free port of 127.0.0.1, seeded from stubs/seed.json.
     */
    public static ShopServer start() throws IOException {
        return start(0);
    }

    public static ShopServer start(int port) throws IOException {
        ShopServer server = new ShopServer(Store.load(Paths.get("stubs", "seed.json")));
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.http.createContext("/", server::serve);
        server.http.createContext("/img/", server::picture);
        server.http.setExecutor(Executors.newFixedThreadPool(4));
        server.http.start();
        return server;
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Routes mod/act/ctrl to api; a part the URL leaves out is "".
     */
    public void on(String mod, String act, String ctrl, Api api) {
        if (routes.put(mod + "/" + act + "/" + ctrl, api) != null) {
            throw new IllegalStateException("route given twice: " + mod + "/" + act + "/" + ctrl);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        Map<String, String> params = new LinkedHashMap<>(query);
        params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        String key = query.getOrDefault("mod", "") + "/" + query.getOrDefault("act", "") + "/"
                + query.getOrDefault("ctrl", "");
        JSONObject reply = new JSONObject(true);
        Api api = routes.get(key);
        try {
            if (api == null) {
                throw new Fail("unknown call " + key);
            }
            Object data;
            synchronized (store) {
                data = api.handle(new Call(this, params));
            }
            reply.put("success", "1");
            reply.put("msg", data instanceof Msg ? ((Msg) data).msg : "");
            reply.put("data", data instanceof Msg ? ((Msg) data).data : data);
        } catch (Fail | NumberFormatException f) {
            reply.put("success", "0");
            reply.put("msg", f instanceof Fail ? f.getMessage() : "请输入正确的数字");
            reply.put("data", "");
        }
        byte[] body = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).replace(PICTURES, base() + "img/")
                .getBytes(StandardCharsets.UTF_8);
        send(exchange, "application/json; charset=utf-8", body);
    }

    private void picture(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] kept = store.pictures.get(path.substring("/img/".length()));
        if (kept != null) {
            send(exchange, "image/jpeg", kept);
            return;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.getHSBColor(Math.floorMod(path.hashCode(), 360) / 360f, 0.5f, 0.65f));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * A successful reply that also carries a message for the user.
     */
    public static class Msg {
        final String msg;
        final Object data;

        public Msg(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    static Map<String, String> parse(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Runs the server alone: java stubserver.ShopServer [port].
     */
    public static void main(String[] args) throws IOException {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("shop server on " + server.base());
    }

}
