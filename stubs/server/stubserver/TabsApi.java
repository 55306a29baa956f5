/*
 * Part of the shop server replacement (see ShopServer): the main tabs (categories, rebate malls,
 * cart) and the goods pages.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TabsApi {

    static void register(ShopServer s) {
        s.on("appapi", "shoppingcart", "", TabsApi::cart);
        s.on("appapi", "shoppingcart", "Add", TabsApi::addToCart);
        s.on("appapi", "shoppingcart", "placeorder", c -> {
            JSONObject data = new JSONObject(true);
            data.put("store", ShoppingApi.checkout(c));
            return data;
        });
    }

    static JSONObject goods(Call c, String id) {
        List<JSONObject> rows = c.where("goods", "id", id);
        if (rows.isEmpty()) {
            throw new ShopServer.Fail("商品不存在");
        }
        return rows.get(0);
    }

    /**
     * The user's cart, one entry per store with its rows.
     */
    static Object cart(Call c) {
        String uid = c.user().getString("id");
        Map<String, JSONObject> byStore = new LinkedHashMap<>();
        for (JSONObject row : c.where("cart", "user_id", uid)) {
            JSONObject g = goods(c, row.getString("goods_id"));
            JSONObject store = byStore.get(g.getString("store_id"));
            if (store == null) {
                store = new JSONObject(true);
                store.put("store_id", g.getString("store_id"));
                List<JSONObject> s = c.where("stores", "id", g.getString("store_id"));
                store.put("storename", s.isEmpty() ? "" : s.get(0).getString("storename"));
                store.put("list", new JSONArray());
                byStore.put(g.getString("store_id"), store);
            }
            JSONObject item = new JSONObject(true);
            item.put("id", row.getString("id"));
            item.put("goods_id", g.getString("id"));
            item.put("goods_img", g.getString("goods_img"));
            item.put("goods_title", g.getString("goods_title"));
            item.put("goods_price", g.getString("goods_price"));
            item.put("goods_number", row.getString("num"));
            store.getJSONArray("list").add(item);
        }
        return new JSONArray(new ArrayList<>(byStore.values()));
    }

    /**
     * Adds num (default 1) of goods gid to the user's cart; a goods already there grows by num.
     */
    static Object addToCart(Call c) {
        String uid = c.user().getString("id");
        String gid = c.need("gid", "商品不存在");
        goods(c, gid);
        int num = c.param("num").isEmpty() ? 1 : Integer.parseInt(c.param("num"));
        for (JSONObject row : c.where("cart", "user_id", uid)) {
            if (gid.equals(row.getString("goods_id"))) {
                row.put("num", String.valueOf(row.getIntValue("num") + num));
                return new ShopServer.Msg("加入购物车成功", "");
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("id", c.server.store.newId());
        row.put("user_id", uid);
        row.put("goods_id", gid);
        row.put("num", String.valueOf(num));
        c.table("cart").add(row);
        return new ShopServer.Msg("加入购物车成功", "");
    }
}
