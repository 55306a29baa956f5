/*
 * Part of the shop server replacement (see ShopServer): one call's params and the helpers every
 * route uses to read them.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public class Call {
    public final ShopServer server;
    public final Map<String, String> params;

    Call(ShopServer server, Map<String, String> params) {
        this.server = server;
        this.params = params;
    }

    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /**
     * A param that must be given.
     */
    public String need(String name, String msg) {
        String v = param(name);
        if (v.isEmpty()) {
            throw new ShopServer.Fail(msg);
        }
        return v;
    }

    /**
     * Keeps a picture sent as base64 JPEG text; returns its URL.
     */
    public String picture(String base64) {
        String path = "up/" + server.store.newId() + ".jpg";
        server.store.pictures.put(path, Base64.getDecoder().decode(base64));
        return ShopServer.PICTURES + path;
    }

    public JSONObject seed() {
        return server.store.data;
    }

    public JSONArray table(String name) {
        return server.store.table(name);
    }

    /**
     * The user the call's token belongs to; a call without a valid token is refused.
     */
    public JSONObject user() {
        String token = param("token");
        for (Object o : table("users")) {
            JSONObject u = (JSONObject) o;
            if (!token.isEmpty() && token.equals(u.getString("token"))) {
                return u;
            }
        }
        throw new ShopServer.Fail("请先登录");
    }

    /**
     * Page p (from 1, default 1) of the list, size rows a page.
     */
    public JSONArray page(List<?> rows, int size) {
        int p = 1;
        try {
            p = Math.max(1, Integer.parseInt(param("p")));
        } catch (NumberFormatException ignored) {
            // no page asked: the first
        }
        JSONArray out = new JSONArray();
        for (int i = (p - 1) * size; i < Math.min(rows.size(), p * size); i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    /**
     * The rows of a table whose field equals the value.
     */
    public List<JSONObject> where(String table, String field, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : table(table)) {
            JSONObject row = (JSONObject) o;
            if (value.equals(row.getString(field))) {
                out.add(row);
            }
        }
        return out;
    }
}
