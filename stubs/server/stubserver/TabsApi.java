/*
 * Part of the shop server replacement (see ShopServer): the main tabs (categories, rebate malls,
 * cart) and the goods pages.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TabsApi {

    static void register(ShopServer s) {
        s.on("appapi", "shoppingcart", "", TabsApi::cart);
        s.on("appapi", "shoppingcart", "Add", TabsApi::addToCart);
        s.on("appapi", "shoppingcart", "Num", TabsApi::cartNum);
        s.on("appapi", "shoppingcart", "Delete", TabsApi::cartDelete);
        s.on("appapi", "shoppingcart", "placeorder", TabsApi::placeOrder);
        s.on("appapi", "category", "getCates", c -> c.where("categories", "pid", "0"));
        s.on("appapi", "category", "getCates3", TabsApi::subCategories);
        s.on("", "api", "getmallalliancecates", c -> c.table("mall_cates"));
        s.on("", "api", "getmallalliance", TabsApi::malls);
        s.on("", "api", "gettaobaoUrl", TabsApi::taobaoUrl);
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

    /**
     * The user's cart row with the given id.
     */
    static JSONObject cartRow(Call c, String id) {
        for (JSONObject row : c.where("cart", "user_id", c.user().getString("id"))) {
            if (row.getString("id").equals(id)) {
                return row;
            }
        }
        throw new ShopServer.Fail("购物车中没有该商品");
    }

    /**
     * Sets the quantity (at least 1) of cart row id.
     */
    static Object cartNum(Call c) {
        JSONObject row = cartRow(c, c.need("id", "购物车中没有该商品"));
        int num;
        try {
            num = Integer.parseInt(c.param("num"));
        } catch (NumberFormatException e) {
            num = 0;
        }
        if (num < 1) {
            throw new ShopServer.Fail("数量不能小于1");
        }
        row.put("num", String.valueOf(num));
        return "";
    }

    /**
     * Removes the user's cart rows whose ids are in the comma list id.
     */
    static Object cartDelete(Call c) {
        String[] ids = c.need("id", "请选择要删除的商品").split(",");
        for (String id : ids) {
            cartRow(c, id);
        }
        for (String id : ids) {
            c.table("cart").remove(cartRow(c, id));
        }
        return new ShopServer.Msg("删除成功", "");
    }

    /**
     * The order to confirm for the user's cart rows in the comma list ids: data.store, one entry per
     * store with its rows, their sum and the store's postage.
     */
    static Object placeOrder(Call c) {
        Map<String, JSONObject> byStore = new LinkedHashMap<>();
        for (String id : c.need("ids", "请选择要结算的商品").split(",")) {
            JSONObject row = cartRow(c, id);
            JSONObject g = goods(c, row.getString("goods_id"));
            JSONObject store = byStore.get(g.getString("store_id"));
            if (store == null) {
                List<JSONObject> s = c.where("stores", "id", g.getString("store_id"));
                store = new JSONObject(true);
                store.put("store_id", g.getString("store_id"));
                store.put("storename", s.isEmpty() ? "" : s.get(0).getString("storename"));
                store.put("postage", s.isEmpty() || s.get(0).getString("postage") == null ? "0" : s.get(0).getString("postage"));
                store.put("sum_price", "0");
                store.put("list", new JSONArray());
                byStore.put(g.getString("store_id"), store);
            }
            JSONObject item = new JSONObject(true);
            item.put("goods_img", g.getString("goods_img"));
            item.put("goods_title", g.getString("goods_title"));
            item.put("goods_price", g.getString("goods_price"));
            item.put("goods_number", row.getString("num"));
            store.getJSONArray("list").add(item);
            store.put("sum_price", new BigDecimal(store.getString("sum_price"))
                    .add(new BigDecimal(g.getString("goods_price")).multiply(new BigDecimal(row.getString("num")))).toPlainString());
        }
        JSONObject data = new JSONObject(true);
        data.put("store", new JSONArray(new ArrayList<>(byStore.values())));
        return data;
    }

    /**
     * The second-level categories under category id, each with its third-level ones in list.
     */
    static Object subCategories(Call c) {
        JSONArray out = new JSONArray();
        for (JSONObject two : c.where("categories", "pid", c.need("id", "分类不存在"))) {
            JSONObject row = new JSONObject(true);
            row.putAll(two);
            row.put("list", c.where("categories", "pid", two.getString("id")));
            out.add(row);
        }
        return out;
    }

    /**
     * The malls of category type; for a signed-in user each mall's address carries the user's id,
     * so the rebate of what is bought there goes to that user.
     */
    static Object malls(Call c) {
        String uid = c.param("token").isEmpty() ? "" : c.user().getString("id");
        JSONArray out = new JSONArray();
        for (JSONObject mall : c.where("malls", "scdg_fenlei_id", c.param("type"))) {
            JSONObject row = new JSONObject(true);
            row.putAll(mall);
            if (!uid.isEmpty()) {
                row.put("scdg_dizhi", mall.getString("scdg_dizhi") + "&uid=" + uid);
            }
            out.add(row);
        }
        return out;
    }

    /**
     * The Taobao rebate page, for the signed-in user when a token is sent.
     */
    static Object taobaoUrl(Call c) {
        String url = c.seed().getString("taobao_url");
        JSONObject data = new JSONObject(true);
        data.put("url", c.param("token").isEmpty() ? url : url + "&uid=" + c.user().getString("id"));
        return data;
    }
}
